/*
 * Runs the frame editor: onCreate records the display height and the camera file, then routes the
 * four buttons to onClick. The gallery and camera buttons start other activities, whose results
 * come back through onActivityResult, and each result adds a SandboxView3 or a SandboxView2 to
 * photoArea. The text button opens ChoiceStickerBg, whose completion reaches mHandler4, which
 * reads the sticker PNG and adds a SandboxView. photoArea is the shared state: each added child
 * sits above the earlier ones, and savePicture renders all of them into one bitmap, keeping its
 * running number through PreferenceUtil.
 */
package com.selravik.kid_frame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The photo frame editor. Photos from the gallery or the camera and text stickers from
 * ChoiceStickerBg are stacked in the photo area, the newest on top taking the touches, and Save
 * writes the area as a numbered PNG.
 */
public class Layout extends AppCompatActivity implements View.OnClickListener {

    /**
     * These request codes tell onActivityResult which of the two started activities answered, so
     * they must differ.
     */
    private static final int PICK_IMAGE = 1;
    private static final int TAKE_PHOTO = 2;

    /**
     * Display height in pixels, set in onCreate. ChoiceStickerBg places itself with it.
     */
    public static int height;

    /**
     * Every photo and sticker view is added here, and savePicture captures this view alone.
     */
    private FrameLayout photoArea;
    /**
     * The camera writes to this fixed path and onActivityResult reads it back, so each new capture
     * overwrites the last.
     */
    private File cameraFile;

    /**
     * Done in ChoiceStickerBg has written the sticker to the file that savePhoto(false) names.
     */
    private final Handler mHandler4 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The sticker is read from its fixed path, not from the message, so the file must be
            // completely written before the message is sent. decodeFile returns null if the file
            // is missing or cannot be decoded.
            File sticker = new File(new File(Environment.getExternalStorageDirectory(),
                    "Tattoo Art Design"), ".temp_to_share.png");
            photoArea.addView(new SandboxView(Layout.this,
                    BitmapFactory.decodeFile(sticker.getPath())));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor);
        // height is static and set on every onCreate, so it holds the value from the most recently
        // created editor.
        height = getWindowManager().getDefaultDisplay().getHeight();
        cameraFile = new File(Environment.getExternalStorageDirectory(), ".camera.jpg");

        photoArea = (FrameLayout) findViewById(R.id.photo_area);
        findViewById(R.id.gallery_btn).setOnClickListener(this);
        findViewById(R.id.camera_btn).setOnClickListener(this);
        findViewById(R.id.text_btn).setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A switch on view ids needs R ids that are compile-time constants, as they are in an app
        // module.
        switch (v.getId()) {
            case R.id.gallery_btn:
                // ACTION_PICK on the images collection returns the chosen image's content Uri in
                // data.getData().
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
                break;

            case R.id.camera_btn:
                // MenuClass's VmPolicy lets the file Uri through to the camera app.
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT set, the camera writes the full-size image to cameraFile, so
                // onActivityResult reads the file rather than the returned Intent.
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                startActivityForResult(captureIntent, TAKE_PHOTO);
                break;

            case R.id.text_btn:
                // The sticker grids are empty, so the first handler never gets a message.
                new ChoiceStickerBg(this, new Handler(Looper.getMainLooper()), mHandler4).show();
                break;

            case R.id.save_btn:
                savePicture();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture adds nothing. The camera branch below never reads data,
        // which can be null when EXTRA_OUTPUT was set.
        if (resultCode != RESULT_OK)
            return;
        // Without corners, each view fits the photo to its own size, which fills the photo area.
        if (requestCode == PICK_IMAGE) {
            // try-with-resources closes the stream even if decoding fails. decodeStream returns
            // null for data it cannot decode.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                photoArea.addView(new SandboxView3(this, BitmapFactory.decodeStream(in)));
            } catch (IOException e) {
                // If the Uri cannot be opened, the error is only logged and no view is added.
                e.printStackTrace();
            }
        } else if (requestCode == TAKE_PHOTO) {
            photoArea.addView(new SandboxView2(this,
                    BitmapFactory.decodeFile(cameraFile.getPath())));
        }
    }

    /**
     * Writes the photo area to "Kid Frame/frameN.png" in external storage, N rising by one each
     * time, has it scanned into the media store and tells where.
     */
    private void savePicture() {
        // The next number is the stored last number plus one, starting at 1 when nothing is
        // stored; a stored 4, for example, gives frame5.png.
        int number = PreferenceUtil.getValue(this, ChoiceStickerBg.NUMBERFRAME, 0) + 1;
        File parent = new File(Environment.getExternalStorageDirectory(), "Kid Frame");
        // The result of mkdir is ignored. If the folder cannot be made, the FileOutputStream below
        // throws and the method returns before the counter is changed.
        parent.mkdir();
        File file = new File(parent, "frame" + number + ".png");
        try (FileOutputStream fout = new FileOutputStream(file)) {
            ChoiceStickerBg.getBitmapFromView(photoArea)
                    .compress(Bitmap.CompressFormat.PNG, 100, fout);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The counter is stored only after the write succeeds, so a failed save reuses the same
        // number the next time.
        PreferenceUtil.setValue(this, ChoiceStickerBg.NUMBERFRAME, number);
        // Scanning makes the new file show in apps that read the media store. The null MIME types
        // let the scanner work out the type, and the null callback means no completion is
        // reported.
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, null);
        Toast.makeText(this, "Saved to " + file, Toast.LENGTH_LONG).show();
    }
}
