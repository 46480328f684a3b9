/*
 * Robolectric tests of the text-sticker dialog, opened the way Layout opens it. Before each test,
 * the editor is built, its Text button is pressed, the main looper is idled, and the newest dialog
 * and its text field are kept. The tests then drive the dialog's tabs, tool buttons, thumbnail
 * rows and seek bar, and check the views these change and the window's placement. They also check
 * that closing the dialog, either by Done with an unusable folder or by a tap outside, leaves the
 * editor's photo area empty.
 */
package com.selravik.kid_frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChoiceStickerBgTest {

    private Layout editor;
    private Dialog dialog;
    private EditText text;

    /** The dialog is reached as the user reaches it: the editor's Text button. */
    @Before
    public void openFromEditor() {
        editor = Robolectric.buildActivity(Layout.class).setup().get();
        editor.findViewById(R.id.text_btn).performClick();
        // Runs the tasks queued on the main looper before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
        text = (EditText) dialog.findViewById(R.id.work_enter);
    }

    private int image(int buttonId) {
        ImageButton button = (ImageButton) dialog.findViewById(buttonId);
        // Robolectric's drawable shadow records the resource id a drawable was made from, which
        // tells the test which image a button shows.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /** Clicks the thumbnail at index in the LinearLayout row listId. */
    private void pick(int listId, int index) {
        ((ViewGroup) ((ViewGroup) dialog.findViewById(listId)).getChildAt(index)).getChildAt(0)
                .performClick();
    }

    @Test
    public void opensAtTheBottom() {
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        assertEquals(Gravity.BOTTOM, attributes.gravity);
        // The division happens first in integer arithmetic: a height of 800 gives 800 / 16 = 50,
        // then 50 × 0.9 = 45.0, cast to 45.
        assertEquals((int) (Layout.height / 16 * 0.9), attributes.y);
    }

    @Test
    public void tabsAndToolsSwitchPanelsAndImages() {
        ViewFlipper tabs = (ViewFlipper) dialog.findViewById(R.id.mViewFlipper0);
        dialog.findViewById(R.id.tab3_btn).performClick();
        // Tabs count from one and flipper children from zero, so tab 3 shows child 2 and tab 4
        // shows child 3.
        assertEquals(2, tabs.getDisplayedChild());
        assertEquals(R.drawable.tab1_not_select, image(R.id.tab1_btn));
        assertEquals(R.drawable.tab3_selected, image(R.id.tab3_btn));
        dialog.findViewById(R.id.tab4_btn).performClick();
        assertEquals(3, tabs.getDisplayedChild());
        // Only the tab chosen last shows its selected image.
        assertEquals(R.drawable.tab3_not_select, image(R.id.tab3_btn));
        assertEquals(R.drawable.tab4_selected, image(R.id.tab4_btn));

        ViewFlipper tools = (ViewFlipper) dialog.findViewById(R.id.mViewFlipper1);
        assertEquals(0, tools.getDisplayedChild());
        dialog.findViewById(R.id.textsize_btn).performClick();
        // Tool buttons do not map to consecutive children: text size shows child 3 and alignment
        // shows child 5.
        assertEquals(3, tools.getDisplayedChild());
        assertEquals(R.drawable.textsize_selected, image(R.id.textsize_btn));
        dialog.findViewById(R.id.textalign_btn).performClick();
        assertEquals(5, tools.getDisplayedChild());
        assertEquals(R.drawable.textsize_not_select, image(R.id.textsize_btn));
        assertEquals(R.drawable.align_btn_selected, image(R.id.textalign_btn));
    }

    @Test
    public void fontColourSizeBubbleAndAlignmentApplyToTheText() {
        pick(R.id.fontList, 5);
        Paint expected = new Paint();
        // Typefaces are not compared directly. Instead, the same string is measured in Impact at
        // the same size, and the width must match within 0.01 px.
        expected.setTypeface(Typeface.createFromAsset(editor.getAssets(), "Impact.ttf"));
        expected.setTextSize(text.getTextSize());
        assertEquals(expected.measureText("Kid Frame"), text.getPaint().measureText("Kid Frame"), 0.01f);

        pick(R.id.colorList, 16);
        // The colour thumbnail at index 16 sets exactly this colour.
        assertEquals(Color.parseColor("#FF1493"), text.getCurrentTextColor());

        ((SeekBar) dialog.findViewById(R.id.textSizeBar)).setProgress(42);
        // Progress is taken as a size in sp, so the pixel size is progress times scaledDensity;
        // with a scaledDensity of 2, for example, 42 gives 84 px.
        assertEquals(42 * editor.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01f);

        pick(R.id.bubbleList, 3);
        ImageView bubble = (ImageView) dialog.findViewById(R.id.imageview2);
        assertEquals(R.drawable.textbox3, shadowOf(bubble.getDrawable()).getCreatedFromResId());

        int[] buttons = {R.id.alig0_btn, R.id.alig1_btn, R.id.alig2_btn, R.id.alig3_btn,
                R.id.alig4_btn, R.id.alig5_btn, R.id.alig6_btn, R.id.alig7_btn, R.id.alig8_btn};
        // The buttons run row by row through a 3 × 3 grid: i / 3 picks the vertical gravity and i
        // % 3 picks the horizontal one, so alig5 (i = 5) gives CENTER_VERTICAL | RIGHT.
        int[] vertical = {Gravity.TOP, Gravity.CENTER_VERTICAL, Gravity.BOTTOM};
        int[] horizontal = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};
        for (int i = 0; i < buttons.length; i++) {
            dialog.findViewById(buttons[i]).performClick();
            assertEquals(vertical[i / 3] | horizontal[i % 3], text.getGravity());
        }
    }

    @Test
    public void doneWithAnUnwritableFolderAddsNoSticker() throws Exception {
        // createNewFile puts a plain file where the sticker folder would go, so no folder can be
        // made there and the sticker cannot be written into it.
        new File(Environment.getExternalStorageDirectory(), "Tattoo Art Design").createNewFile();
        dialog.findViewById(R.id.done_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Done still closes the dialog even though the write fails.
        assertFalse(dialog.isShowing());
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.photo_area)).getChildCount());
    }

    @Test
    public void tappingOutsideClosesWithoutWriting() {
        // An ACTION_OUTSIDE event at negative coordinates is a tap beyond the dialog's window.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -10, -10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // No sticker file exists afterwards, so closing this way writes nothing.
        assertFalse(new File(Environment.getExternalStorageDirectory(),
                "Tattoo Art Design/.temp_to_share.png").exists());
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.photo_area)).getChildCount());
    }
}
