/*
 * Draws one bitmap that the user moves, scales and rotates by touch. onTouch changes position,
 * scale and angle from a two-pointer TouchManager and then calls invalidate. onDraw rebuilds a
 * Matrix from that state on every draw. The position is set to the view's centre on the first
 * draw, once the view size is known, and the scale starts at half size.
 */
package com.selravik.kid_frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.bornander.math.Vector2D;

public class SandboxView extends View
        implements View.OnTouchListener {
    private Matrix transform;
    private Vector2D position;
    private float scale;
    private float angle;
    private TouchManager touchManager;
    private boolean isInitialized;
    private Bitmap bitmap;
    private final int height;
    private final int width;


    public SandboxView(Context context, Bitmap bitmap) {
        super(context);
        transform = new Matrix();
        position = new Vector2D();
        scale = 0.5f;
        angle = 0.0f;
        touchManager = new TouchManager(2);
        isInitialized = false;
        this.bitmap = bitmap;
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        setOnTouchListener(this);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        if (!isInitialized) {
            int w = getWidth();
            int h = getHeight();
            position.set(w / 2, h / 2);
            isInitialized = true;
        }

        Paint paint = new Paint();
        paint.setFilterBitmap(true);

        // The order matters. The bitmap's centre is moved to the origin first so that rotating and
        // scaling happen about that centre, and only then is it placed at position. For example, a
        // 400x300 bitmap at scale 0.5 and position (540, 960) is drawn 200x150, centred on (540,
        // 960).
        transform.reset();
        transform.postTranslate(-width/2f, -height/2f);
        transform.postRotate(getDegreesFromRadians(angle));
        transform.postScale(scale, scale);
        transform.postTranslate(position.getX(), position.getY());

        canvas.drawBitmap(bitmap, transform, paint);

        try {

            paint.setColor(Color.rgb(0, 128, 0));  paint.setColor(Color.rgb(127, 0, 0));

            paint.setColor(Color.RED);

            paint.setColor(Color.GREEN);
        }
        catch (NullPointerException e) {}
    }

    public boolean onTouch(View v, MotionEvent event) {
        try {
            touchManager.update(event);

            // Pointer counts other than one or two change nothing but still trigger a redraw.
            if (touchManager.getPressCount() == 1) {
                // One finger pans the picture around the canvas.
                Vector2D delta = touchManager.moveDelta(0);

                position.add(delta);

            } else if (touchManager.getPressCount() == 2) {
                Vector2D touchVector = touchManager.getVector(0, 1);
                Vector2D previousTouchVector = touchManager.getPreviousVector(0, 1);
                // Scale is multiplied by the ratio of the current finger distance to the previous
                // one, so 200 px growing to 300 px gives ×1.5. A previous distance of zero is
                // skipped to avoid dividing by zero.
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
        // Returning true keeps the rest of the gesture coming to this view. Any exception raised
        // while handling an event is swallowed, so that event is dropped.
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
     * Matrix.postRotate takes degrees while angle is kept in radians, so π/2 becomes 90.
     */
    private static float getDegreesFromRadians(float angle) {
        return (float) (angle * 180.0 / Math.PI);
    }
}
