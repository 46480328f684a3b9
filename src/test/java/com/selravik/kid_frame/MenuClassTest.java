/*
 * Robolectric tests of the menu activity, each launching a new MenuClass with setup(). They check
 * the display size it stores, which permissions it requests and when, the two buttons of the
 * rationale dialog, the activities and addresses its buttons open, the toast after a permission
 * result, and what Back does.
 */
package com.selravik.kid_frame;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuClassTest {

    private static MenuClass launch() {
        return Robolectric.buildActivity(MenuClass.class).setup().get();
    }

    @Test
    public void launchKeepsDisplaySizeAndRequestsPermissionsNotYetGranted() {
        // Storage is granted beforehand, so only the missing camera and location permissions are
        // requested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        MenuClass menu = launch();

        DisplayMetrics metrics = menu.getResources().getDisplayMetrics();
        // The static sizes equal the display size in pixels.
        assertEquals(metrics.widthPixels, MenuClass.CAMERA_WIDTH);
        assertEquals(metrics.heightPixels, MenuClass.CAMERA_HEIGHT);
        ShadowActivity.PermissionsRequest request = shadowOf(menu).getLastRequestedPermission();
        assertArrayEquals(new String[]{CAMERA, ACCESS_FINE_LOCATION}, request.requestedPermissions);
        // The request uses code 124, the same code the result test passes back.
        assertEquals(124, request.requestCode);
    }

    @Test
    public void rationaleDialogRequestsOnOkAndNothingOnCancel() {
        // When a camera rationale is due, launching shows a dialog before anything is requested.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(CAMERA, true);
        // Each button gets its own newly launched menu, and getLatestDialog returns the dialog
        // from that launch.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            MenuClass menu = launch();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("You need to grant access to Camera",
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // Nothing is requested while the dialog is open.
            assertNull(shadowOf(menu).getLastRequestedPermission());

            dialog.getButton(button).performClick();
            // Idling runs the click handling and anything it posts before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (button == DialogInterface.BUTTON_NEGATIVE) {
                assertNull(shadowOf(menu).getLastRequestedPermission());
            } else {
                // OK requests storage, camera and location together, in that order.
                assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, CAMERA, ACCESS_FINE_LOCATION},
                        shadowOf(menu).getLastRequestedPermission().requestedPermissions);
            }
        }
    }

    @Test
    public void startOpensTheEditor() {
        MenuClass menu = launch();
        menu.findViewById(R.id.txt_style1).performClick();
        assertEquals(Layout.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateMoreAppsAndPrivacyOpenTheirAddresses() {
        MenuClass menu = launch();
        int[] buttons = {R.id.txt_style2, R.id.txt_style3, R.id.privatebtn};
        String[] addresses = {
                "https://play.google.com/store/apps/details?id=com.example.kid_frame",
                "https://play.google.com/store/apps/developer?id=Example+Studio",
                "https://www.startapp.com/policy/privacy-policy/"};
        // getNextStartedActivity takes the started Intents in order, so each pass reads the Intent
        // its click has just started.
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            Intent view = shadowOf(menu).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(addresses[i], view.getDataString());
        }
    }

    @Test
    public void deniedPermissionShowsToastAndAllGrantedShowsNone() {
        MenuClass menu = launch();
        String[] permissions = {WRITE_EXTERNAL_STORAGE, CAMERA, ACCESS_FINE_LOCATION};
        int granted = PackageManager.PERMISSION_GRANTED;
        // The result is passed in directly with code 124; when all three permissions are granted,
        // no toast is shown.
        menu.onRequestPermissionsResult(124, permissions, new int[]{granted, granted, granted});
        assertEquals(0, ShadowToast.shownToastCount());

        // Denying only the third permission is enough to bring up the storage message.
        menu.onRequestPermissionsResult(124, permissions,
                new int[]{granted, granted, PackageManager.PERMISSION_DENIED});
        assertEquals("Storage access was denied. App cannot work properly",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensMoreAppsAndFinishesTheMenu() {
        MenuClass menu = launch();
        // Back starts MoreApp and also finishes the menu.
        menu.onBackPressed();
        assertEquals(MoreApp.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }
}
