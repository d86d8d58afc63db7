/*
 * Holds the tutorial screen's button and header rectangles and scales them against a 960-pixel
 * reference width, capped by screen height.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.graphics.Rect;

final class TutorialLayoutMetrics {
	
    public static final Rect twoHandsButtonBounds = new Rect(295, 20, 881, 132);
    public static final Rect headerBounds = new Rect(295, 0, 913, 135);
    public static final Rect singleHandButtonBounds = new Rect(295, 20, 881, 132);
    public static final Rect  joystickButtonBounds= new Rect(295, 20, 881, 132);
    public static float scale = 1.0F;
    public static int referenceWidth = 960;

    public static int getScaledHeight(Rect rect) {
        return (int)(scale * rect.height());
    }

    /**
     * referenceWidth is the smaller of width and 1.5 × height. On 1280×720 that is 1080, so scale
     * is 1.125 and the 586-wide button becomes 659.
     */
    public static void updateScale(int width, int height) {
        referenceWidth = Math.min(width, (int)(1.5F * height));
        scale = 1.0F * referenceWidth / 960.0F;
    }

    public static int getScaledWidth(Rect rect) {
        return (int)(scale * rect.width());
    }
}
