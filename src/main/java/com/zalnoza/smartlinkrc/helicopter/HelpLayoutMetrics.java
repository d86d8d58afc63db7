/*
 * Holds the help screen's fixed button and header rectangles and converts them to pixel sizes
 * using one shared scale chosen from the screen width.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.graphics.Rect;

final class HelpLayoutMetrics {
    public static final Rect instructionButtonBounds = new Rect(295, 50, 1000, 233);
    public static final Rect headerBounds = new Rect(295, 0, 664, 153);
    public static final Rect tutorialButtonBounds = new Rect(295, 50, 1000, 233);
    public static float scale = 1.0F;
    public static int referenceWidth = 960;

    public static int getScaledHeight(Rect rect) {
        return (int)(scale * rect.height());
    }

    /**
     * Widths below 480 leave scale unchanged. With width 1280 the scale is 0.8, so the 705×183
     * instruction button becomes 564×146.
     */
    public static void updateScale(int width) {
        if (width >= 1500){
            scale = 1.2F;
        }else if(width>=1000) {
            scale = 0.8F;
        }else if(width>=800){
            scale = 0.6F;
        }else if(width>=480){
            scale = 0.5F;
        }
    }

    public static int getScaledWidth(Rect rect) {
        return (int)(scale * rect.width());
    }
}
