/*
 * Robolectric tests of the more-apps screen, opened through the intent the menu starts on Back.
 * They check that the grid holds fourteen cells, each an icon over a name. They check that a tap
 * starts a view intent for one app's store page, and that only the close button finishes the
 * screen.
 */
package com.selravik.kid_frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAppTest {

    /**
     * Both fields are set afresh by openFromMenu before each test, so no test sees another's
     * clicks or finished state.
     */
    private MoreApp moreApp;
    private GridView grid;

    /** The screen is reached as the user reaches it: Back on the menu. */
    @Before
    public void openFromMenu() {
        MenuClass menu = Robolectric.buildActivity(MenuClass.class).setup().get();
        menu.onBackPressed();
        // The intent the menu really started is fed to the controller, so MoreApp gets whatever
        // action and extras the menu puts in it.
        moreApp = Robolectric.buildActivity(MoreApp.class, shadowOf(menu).getNextStartedActivity())
                .setup().get();
        grid = (GridView) moreApp.findViewById(R.id.gridView1);
    }

    @Test
    public void gridShowsEachAppIconOverName() {
        // Fourteen entries make 0 and 13 the first and last cells checked below.
        assertEquals(14, grid.getAdapter().getCount());
        int[] positions = {0, 13};
        String[] names = {"Magazine Cover Maker", "Fun Photo Montage"};
        int[] icons = {R.drawable.maga, R.drawable.fun_photo_montage};
        for (int i = 0; i < positions.length; i++) {
            // A null convertView makes the adapter build a new cell; the test expects a ViewGroup
            // with the ImageView at child 0 and the TextView at child 1.
            ViewGroup cell = (ViewGroup) grid.getAdapter().getView(positions[i], null, grid);
            ImageView icon = (ImageView) cell.getChildAt(0);
            // getCreatedFromResId checks which drawable resource the icon was loaded from, not how
            // it looks.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(names[i], ((TextView) cell.getChildAt(1)).getText().toString());
        }
    }

    @Test
    public void tappingACellOpensThatAppsStorePage() {
        // The click listener is called directly with no cell view, position 3 and id 3; that
        // position must map to the baby_montage package below.
        grid.performItemClick(null, 3, 3);
        Intent view = shadowOf(moreApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.sampleapps.baby_montage",
                view.getDataString());
    }

    @Test
    public void closeFinishesAndBackStays() {
        // Back alone must leave the screen open.
        moreApp.onBackPressed();
        assertFalse(moreApp.isFinishing());
        moreApp.findViewById(R.id.closeBtn).performClick();
        assertTrue(moreApp.isFinishing());
    }
}
