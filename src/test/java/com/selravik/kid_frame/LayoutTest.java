/*
 * Robolectric tests of the editor as it is reached from the menu's Start button, with native
 * graphics so that the photo area can be drawn and its pixels read. picture() makes a bitmap that
 * is half red and half blue, and drawn() finds where those colours land in a capture of the photo
 * area, so the tests can check placement, size and rotation from pixels alone. The tests cover the
 * gallery and camera results, one- and two-finger gestures on every stacked-view type, the text
 * sticker's Done path, and numbered saving.
 */
package com.selravik.kid_frame;

import static com.selravik.kid_frame.TouchManagerTest.pointer;
import static com.selravik.kid_frame.TouchManagerTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutTest {

    private Layout editor;
    private FrameLayout area;

    /** The editor is reached as the user reaches it: Start on the menu. */
    @Before
    public void openFromMenu() {
        MenuClass menu = Robolectric.buildActivity(MenuClass.class).setup().get();
        menu.findViewById(R.id.txt_style1).performClick();
        // The editor is built from the Intent the menu started, so it gets whatever that Intent
        // carries.
        editor = Robolectric.buildActivity(Layout.class, shadowOf(menu).getNextStartedActivity())
                .setup().get();
        area = (FrameLayout) editor.findViewById(R.id.photo_area);
    }

    /** A 300×60 picture, its left half red and its right half blue. */
    private static Bitmap picture() {
        Bitmap picture = Bitmap.createBitmap(300, 60, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        // The whole bitmap is filled blue, then clipped to the left 150 px and filled red, so
        // pixels with x < 150 are red and the rest are blue.
        canvas.drawColor(Color.BLUE);
        canvas.clipRect(0, 0, 150, 60);
        canvas.drawColor(Color.RED);
        return picture;
    }

    private static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes to PNG bytes, so that both the content resolver and the camera file can serve a
        // decodable image.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * The photo area as drawn: {left, top, right, bottom} of the picture's pixels, then the mean
     * y of its red and of its blue pixels.
     */
    private float[] drawn() {
        // Runs pending main-looper tasks before the capture.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap shot = ChoiceStickerBg.getBitmapFromView(area);
        int width = shot.getWidth();
        int[] pixels = new int[width * shot.getHeight()];
        shot.getPixels(pixels, 0, width, 0, 0, width, shot.getHeight());
        // The minimums start at the largest possible values and the maximums at -1, so the first
        // coloured pixel sets all four bounds. Slots 4 and 5 collect the sums of y.
        float[] found = {width, pixels.length, -1, -1, 0, 0};
        int red = 0, blue = 0;
        for (int i = 0; i < pixels.length; i++) {
            // These thresholds accept red and blue that scaling has softened, while rejecting the
            // white background, whose green is 255, and red–blue blends.
            boolean isRed = Color.red(pixels[i]) > 200 && Color.green(pixels[i]) < 60 && Color.blue(pixels[i]) < 60;
            boolean isBlue = Color.blue(pixels[i]) > 200 && Color.green(pixels[i]) < 60 && Color.red(pixels[i]) < 60;
            if (!isRed && !isBlue)
                continue;
            // Pixels are stored row by row, so index i is at x = i % width and y = i / width; with
            // a width of 480, for example, i = 1000 gives (40, 2).
            int x = i % width, y = i / width;
            found[0] = Math.min(found[0], x);
            found[1] = Math.min(found[1], y);
            found[2] = Math.max(found[2], x);
            found[3] = Math.max(found[3], y);
            if (isRed) {
                red++;
                found[4] += y;
            } else {
                blue++;
                found[5] += y;
            }
        }
        // If no red or no blue pixel is found, 0 / 0 gives NaN, and any assertion that uses that
        // value fails.
        found[4] /= red;
        found[5] /= blue;
        return found;
    }

    @Test
    public void galleryFitsPhotoCameraAddsPrintAndCancelAddsNothing() throws Exception {
        editor.findViewById(R.id.gallery_btn).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A cancelled result with null data adds nothing.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(0, area.getChildCount());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        // openInputStream returns this registered stream for this Uri.
        shadowOf(editor.getContentResolver())
                .registerInputStream(photo, new ByteArrayInputStream(png(picture())));
        editor.findViewById(R.id.gallery_btn).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(),
                Activity.RESULT_OK, new Intent().setData(photo));
        assertTrue(area.getChildAt(0) instanceof SandboxView3);
        float[] fitted = drawn();
        // Fitting means the picture spans the area's width: the leftmost coloured pixel is at 0
        // and the rightmost at width - 1, within 1 px.
        assertEquals(0, fitted[0], 1);
        assertEquals(area.getWidth() - 1, fitted[2], 1);

        editor.findViewById(R.id.camera_btn).performClick();
        Intent capture = shadowOf(editor).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the picture to the path the camera was given, then reports success.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            out.write(png(picture()));
        }
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        // The camera view goes on top as child 1, above the gallery view.
        assertTrue(area.getChildAt(1) instanceof SandboxView2);
    }

    /** Two fingers go down at (100, 150) and (200, 150), move to the given places and lift. */
    private void twoFingers(float x0, float y0, float x1, float y1) {
        area.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 100, 150));
        // While both fingers are down, each event carries both pointers; the final ACTION_UP
        // carries only finger 0.
        area.dispatchTouchEvent(touch(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), 0, 100, 150, 200, 150));
        area.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, x0, y0, x1, y1));
        area.dispatchTouchEvent(touch(pointer(MotionEvent.ACTION_POINTER_UP, 1), 0, x0, y0, x1, y1));
        area.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0, x0, y0));
    }

    @Test
    public void oneFingerPansTwoFingersZoomAndTurnInEachView() {
        // The views given corners get the whole area, while the ones without corners fit the
        // picture by themselves.
        Point corner = new Point(area.getWidth(), area.getHeight());
        View[] views = {new SandboxView(editor, picture()),
                new SandboxView2(editor, picture(), new Point(0, 0), corner),
                new SandboxView3(editor, picture(), new Point(0, 0), corner),
                new SandboxView2(editor, picture()), new SandboxView3(editor, picture())};
        for (View view : views) {
            area.removeAllViews();
            area.addView(view);
            // These are the baseline bounds for this view before any gesture.
            float[] before = drawn();

            // Up by 20 px, so that zooming in does not push the picture out of the area.
            area.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 100, 200));
            area.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 100, 180));
            area.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0, 100, 180));
            float[] panned = drawn();
            // A 20 px finger move shifts the picture's top edge by 20 px, within 1 px.
            assertEquals(before[1] - 20, panned[1], 1);

            // From 100 to 150 px apart.
            twoFingers(75, 150, 225, 150);
            float[] zoomed = drawn();
            // The height grows by the ratio of finger spreads, 150 / 100 = 1.5, within 2 px.
            assertEquals(1.5f * (panned[3] - panned[1]), zoomed[3] - zoomed[1], 2);
            // The mean y of red and of blue stays equal, so the zoom did not rotate the picture.
            assertEquals(zoomed[4], zoomed[5], 1);

            // The fingers turn clockwise by 90°, so the red left half turns to the top.
            twoFingers(100, 150, 100, 250);
            float[] turned = drawn();
            // Each gesture starts from the same horizontal pair of fingers, so the vector between
            // them goes from (100, 0) to (0, 100). After the turn, red's mean y is more than 20 px
            // above blue's, whereas before the turn they were equal.
            assertTrue(turned[4] + 20 < turned[5]);
        }
    }

    @Test
    public void textDonePutsTheStickerOnThePicture() {
        editor.findViewById(R.id.text_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = (EditText) dialog.findViewById(R.id.work_enter);
        text.setText("Hi");
        // Idling lets the main-looper work queued by the text change run before Done is pressed.
        shadowOf(Looper.getMainLooper()).idle();

        dialog.findViewById(R.id.done_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(text.isCursorVisible());
        assertFalse(dialog.isShowing());
        // Done writes the sticker PNG to the path that mHandler4 reads, and the SandboxView built
        // from that file becomes the first child.
        assertTrue(new File(Environment.getExternalStorageDirectory(),
                "Tattoo Art Design/.temp_to_share.png").exists());
        assertTrue(area.getChildAt(0) instanceof SandboxView);
        // The sticker's black text shows on the white photo area.
        Bitmap shot = ChoiceStickerBg.getBitmapFromView(area);
        // Counts pixels with a low red channel. The white background has a red value of 255, so
        // more than 20 dark pixels means text was drawn.
        int dark = 0;
        for (int x = 0; x < shot.getWidth(); x++)
            for (int y = 0; y < shot.getHeight(); y++)
                if (Color.red(shot.getPixel(x, y)) < 80)
                    dark++;
        assertTrue(dark > 20);
    }

    @Test
    public void saveWritesNumberedPngsAndSaysWhere() {
        File folder = new File(Environment.getExternalStorageDirectory(), "Kid Frame");
        // Two saves in a row must give frame1 and then frame2, which shows that the stored counter
        // starts at 1 and rises after each save.
        for (int number = 1; number <= 2; number++) {
            editor.findViewById(R.id.save_btn).performClick();
            File saved = new File(folder, "frame" + number + ".png");
            assertTrue(saved.exists());
            // Each saved file must also have been handed to the media scanner.
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.toString()));
            assertEquals("Saved to " + saved, ShadowToast.getTextOfLatestToast());
        }
    }
}
