/*
 * Holds one light image in a transparent image button, vertically centred and pushed to the left
 * edge when side is 0, or to the right edge otherwise. mode sets the size: 30 × 320 for mode 1, or
 * 24 × 36 with a 5-pixel bottom margin and starting hidden for mode 2; any other mode adds no
 * button at all. setVisible switches between VISIBLE and INVISIBLE, so the light keeps its layout
 * space while hidden.
 */
package com.zalnoza.smartlinkrc.helicopter.controls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Single light image aligned to the left or right side
 */

public final class LightButton extends ContainerLayout {
	
	ImageButton light;
	Context context;
	
	public LightButton(final Context context, final int side, final int mode) {
		super(context);
		this.context = context;
		this.light = new ImageButton(context);
		this.light.setBackgroundColor(Color.TRANSPARENT);
		
		/**
		 * Do the gravity thing
		 */
		
		if(side == 0)
		{
			// The two gravity flags use separate bits, so adding them gives the same result as
			// OR-ing them.
			this.setGravity(Gravity.CENTER_VERTICAL + Gravity.LEFT);
		}
		else
		{
			this.setGravity(Gravity.CENTER_VERTICAL + Gravity.RIGHT);
		}
		
		this.light.setScaleType(ImageView.ScaleType.FIT_XY);
		this.light.setPadding(0, 0, 0, 0);

		if(mode == 1)
		{
			LinearLayout.LayoutParams overlayLayoutParams =
					new LinearLayout.LayoutParams(30, 320);

			addView(this.light, overlayLayoutParams);	
		}
		else if(mode == 2)
		{
			LinearLayout.LayoutParams overlayLayoutParams =
					new LinearLayout.LayoutParams(24, 36);

			overlayLayoutParams.bottomMargin = 5;
			
			this.light.setVisibility(View.INVISIBLE);
			
			addView(this.light, overlayLayoutParams);
		}
		
	}
	
	/**
	 * Initialize with image
	 */
	
	public final void setImage(final int source)
	{
		this.light.setImageResource(source);
	}
	
	/**
	 * Show or hide the light
	 * @param state
	 */
	
	public final void setVisible(boolean state) {
		if(state)
		{
			this.light.setVisibility(View.VISIBLE);
		}
		else
		{
			this.light.setVisibility(View.INVISIBLE);
		}	
	}
}
