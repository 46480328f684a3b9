/*
 * Runs the app's main menu. On creation it starts the StartApp SDK, shows its splash screen and an
 * interstitial ad, and stores the display size in static fields. Three image buttons and a button
 * share one click handler, which opens the Layout screen or a web page in whatever app handles it.
 * On API 23 and above it then asks at runtime for storage, camera and fine location, through
 * ask4permission, addPermission and sometimes an OK/Cancel dialog, and the outcome arrives in
 * onRequestPermissionsResult. The static ad objects are created here and read by the more-apps
 * screen, so this activity has to be created first.
 */
package com.selravik.kid_frame;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuClass extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static so the more-apps screen can reach the interstitial; both fields stay null until this
     * activity's onCreate has run.
     */
    public static StartAppAd rewardedVideo;
    public static StartAppAd startAppAd;

    private ImageView txtStyle1, txtStyle2, txtStyle3;
    private Button privateBtn;

    public static int CAMERA_WIDTH;
    public static int CAMERA_HEIGHT;

    String appAddress[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        startAppAd = new StartAppAd(this);
        rewardedVideo = new StartAppAd(this);

        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        // The user is never asked, so personalised-ad consent is recorded as not given, with the
        // current time as its timestamp.
        StartAppSDK.setUserConsent(this,
                "pas",
                System.currentTimeMillis(),
                false);
        StartAppAd.showSplash(this, savedInstanceState);

        setContentView(R.layout.menu);

        // Display.getWidth and getHeight give the default display's current size in pixels, so the
        // stored values follow the orientation at the time this activity was created.
        Display display = getWindowManager().getDefaultDisplay();
        CAMERA_WIDTH = display.getWidth();
        CAMERA_HEIGHT = display.getHeight();

        // The interstitial is shown and then loadAd fetches another one on the same object.
        startAppAd.showAd();
        startAppAd.loadAd();
        txtStyle1 = (ImageView) findViewById(R.id.txt_style1);
        txtStyle1.setOnClickListener(this);
        txtStyle2 = (ImageView) findViewById(R.id.txt_style2);
        txtStyle2.setOnClickListener(this);
        txtStyle3 = (ImageView) findViewById(R.id.txt_style3);
        txtStyle3.setOnClickListener(this);
        privateBtn = (Button) findViewById(R.id.privatebtn);
        privateBtn.setOnClickListener(this);

        // Runtime permission requests exist only from API 23, so older devices skip them. The VM
        // policy built here has no checks enabled and replaces whatever policy was active.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            ask4permission();
        }
    }

    // open more application
    public void onBackPressed() {
        // super.onBackPressed is not called. Back starts the more-apps screen and finishes this
        // menu, so the menu is not left under it.
        startActivity(new Intent(getApplicationContext(), MoreApp.class));
        finish();
    }

    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    public void onResume() {
        super.onResume();
        startAppAd.onResume();

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id, and ids without a case do nothing. Each web case
        // builds an ACTION_VIEW intent for a fixed URL.
        switch (v.getId()) {
            case R.id.txt_style1:
                startActivity(new Intent(getApplicationContext(), Layout.class));
                break;

            case R.id.txt_style2:
                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                rateIntent.setData(Uri
                        .parse("https://play.google.com/store/apps/details?id="
                                + "com.example.kid_frame"));
                startActivity(rateIntent);
                break;

            case R.id.txt_style3:
                Intent moreIntent = new Intent(Intent.ACTION_VIEW);
                moreIntent.setData(Uri
                        .parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
                startActivity(moreIntent);
                break;

            case R.id.privatebtn:
                Intent privateIntent = new Intent(Intent.ACTION_VIEW);
                privateIntent.setData(Uri
                        .parse("https://www.startapp.com/policy/privacy-policy/"));
                startActivity(privateIntent);
                break;
        }
    }
    /**
     * Ties the result delivered to onRequestPermissionsResult back to the request made in
     * ask4permission.
     */
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * permissionsList collects every permission not yet granted, and permissionsNeeded gets a
     * label only for those whose rationale should be shown. If any label exists, the labels are
     * joined into one message, such as "You need to grant access to Write storage, Camera", and
     * the whole permissionsList is requested only after OK. With denials but no rationale due, the
     * request goes out at once. When all three are granted nothing happens.
     */
    private void ask4permission() {
        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write storage");
        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionsNeeded.add("Camera");
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION))
            permissionsNeeded.add("GDS");

        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // Need Rationale
                String message = "You need to grant access to " + permissionsNeeded.get(0);
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);
                showMessageOKCancel(message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(MenuClass.this, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                            }
                        });
                return;
            }
            ActivityCompat.requestPermissions(MenuClass.this, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return;
        }
    }

    /**
     * Appends the permission to the list whenever it is not granted. Returns false only when it is
     * not granted and the system says a rationale should be shown, so the list can grow even when
     * this returns true.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                return false;
        }
        return true;
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                // All three permissions start as granted, so any that were already granted and
                // left out of the request still pass. The real results then overwrite them by
                // name: requesting only CAMERA and getting DENIED leaves the other two granted and
                // shows the toast. If the result arrays are empty, nothing is overwritten and no
                // toast appears.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                // The toast appears if any one of the three ends up not granted.
                if (perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Storage access was denied. App cannot work properly", Toast.LENGTH_LONG).show();
                }
            }
            break;
        }
    }
}
