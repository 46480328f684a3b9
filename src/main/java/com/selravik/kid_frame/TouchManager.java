/*
 * Turns each MotionEvent into a snapshot of at most maxTouchPoints fingers, each with a pointer
 * id, a current position and a previous position. update must be called once per event before any
 * query. It rebuilds all three arrays, and when a finger's pointer id was already down, that
 * finger's last position becomes its previous one. moveDelta, getVector and getPreviousVector then
 * read these arrays by slot index, which must be below getPressCount(), or they hit a null entry.
 */
package com.selravik.kid_frame;

import android.view.MotionEvent;

import com.bornander.math.Vector2D;

/**
 * Follows up to maxTouchPoints fingers through a gesture. Fingers are numbered in the order of the
 * event's pointers, and each keeps its position at this event and at the previous one.
 */
public class TouchManager {

    private final int maxTouchPoints;
    /**
     * The number of filled slots. Slots at or past this count hold no finger.
     */
    private int pressCount;
    private int[] ids;
    private Vector2D[] points;
    private Vector2D[] previousPoints;

    public TouchManager(int maxTouchPoints) {
        this.maxTouchPoints = maxTouchPoints;
        ids = new int[maxTouchPoints];
        points = new Vector2D[maxTouchPoints];
        previousPoints = new Vector2D[maxTouchPoints];
    }

    public void update(MotionEvent event) {
        int action = event.getActionMasked();
        // Fresh arrays are made for each event, so slots left behind by a lifted finger are not
        // kept.
        int[] newIds = new int[maxTouchPoints];
        Vector2D[] newPoints = new Vector2D[maxTouchPoints];
        Vector2D[] newPreviousPoints = new Vector2D[maxTouchPoints];
        int count = 0;
        // ACTION_CANCEL stops the loop before its first pass, which leaves no fingers. Pointers
        // beyond maxTouchPoints are dropped.
        for (int i = 0; i < event.getPointerCount() && count < maxTouchPoints
                && action != MotionEvent.ACTION_CANCEL; i++) {
            // The finger that lifts leaves with this event.
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)
                    && i == event.getActionIndex())
                continue;
            newIds[count] = event.getPointerId(i);
            newPoints[count] = new Vector2D();
            // getX(i) and getY(i) are relative to the view that received the event.
            newPoints[count].set(event.getX(i), event.getY(i));
            // A finger already down goes on from where it was; a new one starts where it lands.
            newPreviousPoints[count] = newPoints[count];
            // Fingers are matched by pointer id, not by index, because indices shift when another
            // finger lifts. For example, with fingers 0 and 1 down, when finger 0 lifts, finger 1
            // moves to slot 0 but keeps its previous point from its old slot 1.
            for (int j = 0; j < pressCount; j++)
                if (ids[j] == newIds[count])
                    newPreviousPoints[count] = points[j];
            count++;
        }
        ids = newIds;
        points = newPoints;
        previousPoints = newPreviousPoints;
        // On ACTION_UP the last finger is skipped, so the count drops to 0.
        pressCount = count;
    }

    public int getPressCount() {
        return pressCount;
    }

    public Vector2D moveDelta(int index) {
        // Gives the vector from the previous position to the current one, which is zero for a
        // finger that has just landed.
        return difference(previousPoints[index], points[index]);
    }

    public Vector2D getVector(int indexA, int indexB) {
        // Gives the vector from finger indexA to finger indexB. Comparing it with
        // getPreviousVector gives the change in distance and angle between two fingers.
        return difference(points[indexA], points[indexB]);
    }

    public Vector2D getPreviousVector(int indexA, int indexB) {
        return difference(previousPoints[indexA], previousPoints[indexB]);
    }

    private static Vector2D difference(Vector2D from, Vector2D to) {
        Vector2D vector = new Vector2D();
        vector.set(to.getX() - from.getX(), to.getY() - from.getY());
        return vector;
    }
}
