/*
 * Runs as a JUnit test so that Robolectric can host the activity, and the NATIVE graphics mode
 * makes the captured bitmap hold real drawn pixels.
 */
package com.selravik.kid_frame;

import android.app.Activity;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, with Robolectric as its host: launches the launcher activity, MenuClass, writes
 * a PNG of its screen and prints the file's path. The README's start command runs it; the test
 * command does not.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setup() runs the activity through create, start and resume and makes it visible, so its
        // decor view is laid out before it is drawn.
        Activity menu = Robolectric.buildActivity(MenuClass.class).setup().get();
        // The path is resolved against the working directory. If the target folder does not exist,
        // FileOutputStream throws and the run fails; getAbsoluteFile makes the printed path a full
        // one.
        File png = new File("target/menu.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The decor view covers the whole window, so the PNG shows the full screen. PNG is
            // lossless, so the quality argument of 100 is ignored.
            ChoiceStickerBg.getBitmapFromView(menu.getWindow().getDecorView())
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Menu screen: " + png);
    }
}
