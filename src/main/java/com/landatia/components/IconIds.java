/*
 * Holds two drawable resource ids as named constants.
 */
package com.landatia.components;

public final class IconIds {
	public static final int ARROW_ICON_ID =
			R.drawable.compas_arrow_bg;
	
	public static final int BUTTON_ICON_ID =
			R.drawable.compas_arrowup;
}
