/*
 * Shows a grid of other apps and opens the store page of whichever one is tapped. Names, icons and
 * links sit in three parallel arrays, and all three are handed to the grid's adapter. A tap at
 * grid position i opens appAddress[i]. Back is turned off, so the close button is the only way out
 * defined here. That button passes the press to the menu's static interstitial and then finishes
 * this screen.
 */
package com.selravik.kid_frame;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import java.util.ArrayList;

public class MoreApp extends AppCompatActivity implements View.OnClickListener {
    GridView gv;
    ListViewAdapter adapter;
    String appName[], appAddress[];
    int appIcon[];
    int selFlag;
    ArrayList<WorldPopulation> arraylist = new ArrayList<WorldPopulation>();
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_app);

        ImageButton close_more = (ImageButton) findViewById(R.id.closeBtn);
        close_more.setOnClickListener(this);

        // Application names, icons and store links, index-aligned
        appName = new String[]{"Magazine Cover Maker", "Troll Faces", "Blurred Photo Collage",
                "Baby Photo Montage", "Draw and Paint",
                "Find Number", "Birthday Photo Frames",
                "Photo Collage Maker", "Lovely Frames",
                "Text On Photo Design",
                "Monster Customes",
                "Photo Grid Design", "Christmas Sticker",
                "Fun Photo Montage"};

        appIcon = new int[]{R.drawable.maga, R.drawable.troll, R.drawable.blurred,
                R.drawable.baby_photo_montage, R.drawable.paint,
                R.drawable.findnum, R.drawable.birthday,
                R.drawable.photo, R.drawable.lovely_frame,
                R.drawable.textonphoto,
                R.drawable.monster,
                R.drawable.photo_grid, R.drawable.christmas,
                R.drawable.fun_photo_montage};

        // Each link is the store details URL with a package id appended. Taps read
        // appAddress[position], so an appAddress shorter than the grid would throw
        // ArrayIndexOutOfBoundsException on a tap past its end.
        appAddress = new String[]{
                "https://play.google.com/store/apps/details?id=" + "com.example.magazine_cover_maker",
                "https://play.google.com/store/apps/details?id=" + "com.example.troll_face_maker",
                "https://play.google.com/store/apps/details?id=" + "com.example.blurredphotocollage",
                "https://play.google.com/store/apps/details?id=" + "com.sampleapps.baby_montage",
                "https://play.google.com/store/apps/details?id=" + "com.example.paint_for_kids",
                "https://play.google.com/store/apps/details?id=" + "com.demoapps.numberfinding",
                "https://play.google.com/store/apps/details?id=" + "com.sampleapps.birthday_photo_collage",
                "https://play.google.com/store/apps/details?id=" + "com.example.photo_collage_maker",
                "https://play.google.com/store/apps/details?id=" + "com.example.lovely_frames",
                "https://play.google.com/store/apps/details?id=" + "com.example.text_on_photo",
                "https://play.google.com/store/apps/details?id=" + "com.example.monster_costome_for_kid_montage",
                "https://play.google.com/store/apps/details?id=" + "com.sampleapps.photo_grid_design",
                "https://play.google.com/store/apps/details?id=" + "com.sampleapps.christmas_sticker",
                "https://play.google.com/store/apps/details?id=" + "com.sampleapps.funny_photo_montage_for_kid"
        };

        gv = (GridView) findViewById(R.id.gridView1);
        CustomAdapter adapter = new CustomAdapter(this, appName, appIcon, appAddress);
        gv.setAdapter(adapter);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intentl = new Intent(
                        Intent.ACTION_VIEW);
                // position is the tapped cell's grid index, used directly as the index into
                // appAddress. The system picks the app that handles the https URL.
                intentl.setData(Uri.parse(appAddress[position]));
                startActivity(intentl);
            }
        });
    }

    /**
     * An empty body with no super call means the Back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.closeBtn:
                // MenuClass.startAppAd is set only in MenuClass.onCreate, so this needs the menu
                // to have been created earlier in the same process. If it is still null, this call
                // throws NullPointerException. The ad object gets the back press before this
                // screen finishes.
                MenuClass.startAppAd.onBackPressed();
                finish();
                break;
        }
    }
}
