/*
 * Robolectric tests of TouchManager, fed hand-built multi-touch events. They follow the press
 * count, each finger's move delta and the vector from finger 0 to finger 1 as fingers go down,
 * move, lift and cancel. They show that a finger coming or going never makes a jump, and that
 * fingers past the limit given to the constructor are not tracked.
 */
package com.selravik.kid_frame;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.bornander.math.Vector2D;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchManagerTest {

    /** A touch event whose pointers have the ids firstId, firstId + 1, ... at the given x, y. */
    static MotionEvent touch(int action, int firstId, float... xy) {
        // Values come in x, y pairs; an odd last value is dropped by the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Consecutive ids let a test start at id 1 to keep the surviving finger's id after
            // finger 0 lifts.
            properties[i].id = firstId + i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The remaining arguments fill in zero times, meta state, buttons, device, edge flags,
        // source and flags, and a precision of 1.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static int pointer(int action, int index) {
        // Puts the pointer index in the bits above the action, e.g. ACTION_POINTER_DOWN (5) for
        // index 1 gives 5 | 0x100 = 0x105.
        return action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    private static void assertVector(float x, float y, Vector2D vector) {
        assertEquals(x, vector.getX(), 0.001f);
        assertEquals(y, vector.getY(), 0.001f);
    }

    @Test
    public void fingersGoingDownAndLiftingCauseNoJump() {
        TouchManager touches = new TouchManager(2);
        touches.update(touch(MotionEvent.ACTION_DOWN, 0, 10, 10));
        // A fresh press has no earlier position, so its delta is zero.
        assertVector(0, 0, touches.moveDelta(0));
        touches.update(touch(MotionEvent.ACTION_MOVE, 0, 15, 10));
        // 15 - 10 = 5 in x.
        assertVector(5, 0, touches.moveDelta(0));

        touches.update(touch(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), 0, 15, 10, 100, 10));
        assertEquals(2, touches.getPressCount());
        // Finger 0 is at 15 and finger 1 at 100, so the vector is 85 wide; the previous vector
        // equals it, so a new finger starts no zoom or turn.
        assertVector(85, 0, touches.getVector(0, 1));
        assertVector(85, 0, touches.getPreviousVector(0, 1));
        touches.update(touch(MotionEvent.ACTION_MOVE, 0, 15, 10, 130, 10));
        // 130 - 15 = 115 now, while the previous vector keeps the 85 from before the move.
        assertVector(115, 0, touches.getVector(0, 1));
        assertVector(85, 0, touches.getPreviousVector(0, 1));

        // The first finger lifts: the second becomes finger 0 and goes on from where it was.
        touches.update(touch(pointer(MotionEvent.ACTION_POINTER_UP, 0), 0, 15, 10, 130, 10));
        assertEquals(1, touches.getPressCount());
        // The survivor, now finger 0, is at 130 rather than 15, yet its delta is zero.
        assertVector(0, 0, touches.moveDelta(0));
        // It keeps pointer id 1 and moves from (130, 10) to (140, 20), a delta of (10, 10).
        touches.update(touch(MotionEvent.ACTION_MOVE, 1, 140, 20));
        assertVector(10, 10, touches.moveDelta(0));

        touches.update(touch(MotionEvent.ACTION_UP, 1, 140, 20));
        assertEquals(0, touches.getPressCount());
    }

    @Test
    public void keepsAtMostMaxTouchPointsAndCancelLiftsAll() {
        TouchManager touches = new TouchManager(2);
        touches.update(touch(MotionEvent.ACTION_DOWN, 0, 10, 10));
        touches.update(touch(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), 0, 10, 10, 20, 20));
        touches.update(touch(pointer(MotionEvent.ACTION_POINTER_DOWN, 2), 0, 10, 10, 20, 20, 30, 30));
        // The third pointer, at index 2, is over the limit of 2 and is not counted.
        assertEquals(2, touches.getPressCount());
        // (20 - 10, 20 - 10) between the two kept fingers.
        assertVector(10, 10, touches.getVector(0, 1));

        touches.update(touch(MotionEvent.ACTION_CANCEL, 0, 10, 10, 20, 20, 30, 30));
        assertEquals(0, touches.getPressCount());
    }
}
