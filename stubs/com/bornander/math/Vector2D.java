/*
 * Stand-in for com.bornander.math.Vector2D, outside code that no registry serves: a small
 * working 2D vector with just the members that the SandboxViews and TouchManager call.
 */
package com.bornander.math;

public class Vector2D {
    private float x;
    private float y;

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void add(Vector2D other) {
        x += other.x;
        y += other.y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getLength() {
        return (float) Math.hypot(x, y);
    }

    /**
     * The angle in radians, in (-π, π], that turns a onto b. On the screen, where y points down,
     * a positive angle is clockwise.
     */
    public static float getSignedAngleBetween(Vector2D a, Vector2D b) {
        return (float) Math.atan2(a.x * b.y - a.y * b.x, a.x * b.x + a.y * b.y);
    }
}
