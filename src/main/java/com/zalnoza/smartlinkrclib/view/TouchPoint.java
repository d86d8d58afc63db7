package com.zalnoza.smartlinkrclib.view;

import android.graphics.Point;
import android.graphics.PointF;

/**
 * Centre and edge are view fractions. A pointerId of -1 means the point is free.
 */
final class TouchPoint {
    public PointF pressPosition, relativeCenter, relativeEdge;
    public Point screenCenter, screenEdge;
    public int pointerId;
    final MultiTouchView owner;

    public TouchPoint(MultiTouchView owner, PointF center, PointF edge, int width, int height) {
        this.owner = owner;

        // Assign the relative dimensions
        this.relativeCenter = center;
        this.relativeEdge = edge;

        // Update the screen points if the view's dimensions are valid.
        if(width > 0 && height > 0)
            updateScreenPoints(width, height);
        else {
            this.screenCenter = new Point(-1, -1);
            this.screenEdge = new Point(-1, -1);
        }

        // This point currently has no touch.
        this.pointerId = -1;
    }

    /**
     * Example: centre (0.5, 0.25) in an 800x400 view gives (400, 100). Casting truncates toward
     * zero.
     */
    public final void updateScreenPoints(int w, int h) {
        // Determine the absolute screen dimensions for the relative points.
        this.screenCenter = new Point((int) (relativeCenter.x * w), (int) (relativeCenter.y * h));
        this.screenEdge = new Point((int) (relativeEdge.x * w), (int) (relativeEdge.y * h));
    }

}
