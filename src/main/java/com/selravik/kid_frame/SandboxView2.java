/*
 * Draws a bitmap inside a white frame, first centred in a target rectangle, and then lets the user
 * move, scale and rotate it by touch. The rectangle is given by two corners, or is the whole view
 * when none are given. The first onDraw adds the border, works out the starting scale and centre,
 * and sets isInitialized. Later draws only rebuild the Matrix from position, scale and angle,
 * which onTouch changes before calling invalidate.
 */
package com.selravik.kid_frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.bornander.math.Vector2D;

public class SandboxView2 extends View implements View.OnTouchListener
{
    private Matrix transform;
    private Vector2D position;
    private float scale;
    private float angle;
    private TouchManager touchManager;
    private boolean isInitialized;
    private Bitmap bitmap;
    /**
     * Corners of the target rectangle. xy0 is treated as the upper-left one, because the starting
     * centre is xy0 plus half the rectangle's size.
     */
    private Point xy0, xy1;

    private final int height;
    private final int width;


    public SandboxView2(Context context, Bitmap bitmap) {
        super(context);
        transform = new Matrix();
        position = new Vector2D();
        scale = 1;
        angle = 0.0f;
        touchManager = new TouchManager(2);
        isInitialized = false;
        this.bitmap = bitmap;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // With no corners given, the rectangle is the whole view. Its size is known only at the
        // first draw, which takes it while xy1 is still null.
        xy0 = new Point(0,0); xy1 = null;
        setOnTouchListener(this);
    }
    /**
     * The corner Points are stored as given, so later changes made to them by the caller before
     * the first draw are picked up.
     */
    public SandboxView2(Context context, Bitmap bitmap, Point cornerUpperLeft, Point cornerDownRight) {
        super(context);
        transform = new Matrix();
        position = new Vector2D();
        scale = 1;
        angle = 0.0f;
        touchManager = new TouchManager(2);
        isInitialized = false;
        this.bitmap = bitmap;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        xy0 = cornerUpperLeft;
        xy1 = cornerDownRight;
        setOnTouchListener(this);
    }
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!isInitialized) {
            // Runs once. The bordered bitmap is 40 px wider and taller, while width and height
            // keep the size captured in the constructor, which the scale is fitted to.
            bitmap = addWhiteBorder(bitmap, 20);
            if (xy1 == null) xy1 = new Point(getWidth(), getHeight());
            int faceWidth = Math.abs(xy1.x - xy0.x);
            int faceHeight = Math.abs(xy1.y - xy0.y);
            // Each factor is how many times a side of the original bitmap exceeds the matching
            // side of the rectangle, and the scale uses the smaller factor. For an 800x600 bitmap
            // in a 400x400 rectangle, W is 2 and H is 1.5, giving a scale of 0.5 / 1.5 ≈ 0.33. The
            // bordered 840x640 bitmap then starts at about 280x213.
            float scaleFactorW = width / (float)faceWidth;
            float scaleFactorH = height / (float)faceHeight;
            if (scaleFactorW > scaleFactorH) {
                scale = 0.5f / scaleFactorH;
            } else {
                scale = 0.5f / scaleFactorW;
            }
            // Integer halves, so a 401 px wide rectangle puts the centre 200 px to the right of
            // xy0.x.
            position.set(xy0.x + faceWidth/2, xy0.y + faceHeight/2);
            isInitialized = true;
        }
        Paint paint = new Paint();
        paint.setFilterBitmap(true);

        transform.reset();
        // Centres on the bordered bitmap's own size rather than on the width and height fields, so
        // rotation pivots on the middle of the frame.
        transform.postTranslate(-bitmap.getWidth()/2f, -bitmap.getHeight()/2f);
        transform.postRotate(getDegreesFromRadians(angle));
        transform.postScale(scale, scale);
        transform.postTranslate(position.getX(), position.getY());
        canvas.drawBitmap(bitmap, transform, paint);

        try {
            paint.setColor(Color.rgb(0, 128, 0));  paint.setColor(Color.rgb(127, 0, 0));


            paint.setColor(Color.rgb(255, 0, 0));
            paint.setColor(Color.GREEN);
        }
        catch (NullPointerException e) {}
    }
    /**
     * One pointer pans by the move delta. Two pointers scale by the ratio of finger distances, for
     * example 100 to 150 px gives ×1.5, and subtract the signed angle between the old and new
     * finger vectors. Returning true keeps the gesture coming, and exceptions are swallowed.
     */
    public boolean onTouch(View v, MotionEvent event) {
        try {
            touchManager.update(event);

            if (touchManager.getPressCount() == 1) {
                Vector2D delta = touchManager.moveDelta(0);
                position.add(delta);

            } else if (touchManager.getPressCount() == 2) {
                Vector2D touchVector = touchManager.getVector(0, 1);
                Vector2D previousTouchVector = touchManager.getPreviousVector(0, 1);
                float scaleDiff = touchVector.getLength();
                float prevLength = previousTouchVector.getLength();
                if (prevLength != 0) {
                    scaleDiff /= prevLength;
                    scale *= scaleDiff;
                }
                float newAngle = Vector2D.getSignedAngleBetween(touchVector, previousTouchVector);
                angle -= newAngle;
            }
            invalidate();
        }
        catch (Throwable t) {}
        return true;
    }
    private Bitmap addWhiteBorder(Bitmap bmp, int borderSize) {
        Bitmap bmpWithBorder = Bitmap.createBitmap(bmp.getWidth() + borderSize * 2, bmp.getHeight() + borderSize * 2, bmp.getConfig());
        Canvas canvas = new Canvas(bmpWithBorder);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bmp, borderSize, borderSize, null);
        return bmpWithBorder;
    }
    /**
     * Matrix works in degrees while angle is stored in radians, so π becomes 180.
     */
    private static float getDegreesFromRadians(float angle) {
        return (float) (angle * 180.0 / Math.PI);
    }
}
