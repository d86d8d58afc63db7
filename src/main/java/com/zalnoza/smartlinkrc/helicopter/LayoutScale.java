/*
 * Holds static scale state and fixed rectangles laid out for a 960-pixel design width. Call
 * updateScale with the screen size before the getScaled methods give sizes for the device.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.graphics.Rect;

final class LayoutScale {

	public static int getScaledHeight(final Rect unscaledRect) {
		// The int cast truncates toward zero.
		return (int)(unscaledRect.height() * scale);
	}

	public static void updateScale(final int width, final int height) {
		// Width is capped at 1.5 times height. Example: 1280x720 gives min(1280, 1080) = 1080 and
		// scale 1080 / 960 = 1.125.
		screenWidth = Math.min(width, (int)(1.5f * height));
		scale = 1.0f * screenWidth / 960.0f;
	}

	public static int getScaledWidth(final Rect unscaledRect) {
		return (int)(unscaledRect.width() * scale);
	}

	public static final Rect helpButtonBounds = new Rect(295, 0, 664, 115);
	public static final Rect logoBounds = new Rect(0, 0, 960, 153);
	public static final Rect optionsButtonBounds = new Rect(295, 0, 664, 115);
	public static final Rect playButtonBounds = new Rect(295, 0, 664, 115);
	public static final Rect scrollButtonBounds = new Rect(0, 0, 960, 157);
	public static float scale = 1.0f;
	public static int screenWidth = 960;
}
