package com.zalnoza.smartlinkrc.helicopter;

/**
 * Represents a container for scale-o-mat information.
 */
final class DisplayScale {

	/**
	 * Caps the width at 3:2 of the height. For example, 800x480 gives min(800, 720) = 720, so
	 * scale = 0.75.
	 */
	public static void updateScale(final int width, final int height) {
		screenWidth = Math.min(width, (int)(1.5f * height));
		scale = 1.0f * screenWidth / 960.0f;
	}

	/**
	 * Scaling factor relative to a design width of 960 pixels.
	 */
	public static float scale = 1.0f;

	/**
	 * Usable width of screen in pixel, limited to a 3:2 aspect ratio of the
	 * height.
	 */
	public static int screenWidth = 960;
}
