/*
 * Holds the instruction list's six identical 765×106 button rectangles and its 325×90 header.
 * Their pixel sizes are derived from one shared scale chosen by screen width.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.graphics.Rect;

final class InstructionLayoutMetrics {
	public static final Rect button1Bounds = new Rect(295, 0, 1060, 106);
	public static final Rect button2Bounds = new Rect(295, 0, 1060, 106);
	public static final Rect button3Bounds = new Rect(295, 0, 1060, 106);
	public static final Rect button4Bounds = new Rect(295, 0, 1060, 106);
	public static final Rect button5Bounds = new Rect(295, 0, 1060, 106);
	public static final Rect button6Bounds = new Rect(295, 0, 1060, 106);
	public static final Rect headerBounds = new Rect(295, 0, 620, 90);
    public static float scale = 1.0F;
    public static int referenceWidth = 960;

    public static int getScaledHeight(Rect rect) {
        return (int)(scale * rect.height());
    }

    /**
     * Widths below 480 keep the previous scale, which starts at 1.0. Width 900 picks 0.6, so a
     * 765×106 button scales to 459×63.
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

    /**
     * The cast truncates, so fractional pixels are dropped rather than rounded.
     */
    public static int getScaledWidth(Rect rect) {
        return (int)(scale * rect.width());
    }
}
