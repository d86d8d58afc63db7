/*
 * Stacks a secondary image button under a primary one in an AbsoluteLayout and places both during
 * the first five draw passes, when their drawn sizes can be read. The mode decides where the
 * primary sits, and the secondary is always centred on the primary. A click on either button
 * reaches the ButtonListener with this pair as the view, so the receiver cannot tell the two
 * buttons apart. The primary is clickable from construction, but the secondary only after the
 * first onDraw has given it a click listener.
 */
package com.zalnoza.smartlinkrc.helicopter.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zalnoza.smartlinkrc.helicopter.R;

/**
 * Pair of stacked image buttons, positioned during the first
 * frames according to the mode
 */

public final class ToggleButtonPair extends FrameLayout implements View.OnClickListener {

	ImageButton primaryButton;
	ImageButton secondaryButton;
	AbsoluteLayout layout;
	ButtonListener listener;
	Context context;

	/**
	 * Counts draw passes; the buttons are only positioned
	 * during the first frames
	 */
	
	int frameCount;
	
	/**
	 * Layout mode
	 */
	
	int mode;
	
	public ToggleButtonPair(final Context context, final int mode) {
		super(context);

		this.listener = null;
		this.context = context;

		this.primaryButton = new ImageButton(context);
		this.secondaryButton = new ImageButton(context);
		this.secondaryButton.setBackgroundColor(Color.TRANSPARENT);
		this.primaryButton.setBackgroundColor(Color.TRANSPARENT);

		this.layout = new AbsoluteLayout(context);
		// The secondary is added first so the primary draws on top of it.
		this.layout.addView(this.secondaryButton);
		this.layout.addView(this.primaryButton);
		this.mode = mode;
		this.frameCount = 0;

		/**
		 * Assign button image
		 */

		this.secondaryButton.setImageResource(R.drawable.skd_images_emergency_buttondown_normal);
		this.primaryButton.setImageResource(R.drawable.skd_images_emergency_buttonup_normal);
		
		this.primaryButton.setOnClickListener(this);
		addView(this.layout, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 
				FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Set the button listener
	 */

	public final void setListener(final ButtonListener listener) {
		this.listener = listener;
	}

	/**
	 * Only draw until frame 5
	 */

	@Override
	protected final void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// After five passes onDraw is skipped, so later size changes no longer move the buttons.
		if(this.frameCount < 5) this.onDraw(canvas);
	}
	
	@Override
	public final void onClick(View v) {
		// There is no null check, so setListener must be called before the first click.
		this.listener.buttonWasClicked(this);
	}
	
	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int w = this.getWidth();
		int h = this.getHeight();
		
		int primaryW = this.primaryButton.getWidth();
		int primaryH = this.primaryButton.getHeight();
		
		int secondaryW = this.secondaryButton.getWidth();
		int secondaryH = this.secondaryButton.getHeight();
		
		// For mode 1 with a 400 × 200 frame and an 80 × 60 primary: x = 200 − 40 = 160 and y = 100
		// − 30 = 70, and the zero offsets below leave both unchanged.
		if(this.mode == 1) {
			/**
			 * Center the button
			 */
			
			int x = w / 2 - primaryW / 2;
			int y = h / 2 - primaryH / 2;

			/**
			 * Apply Initial offset position
			 */
			
			x += (int)(w * 0f);
			y += (int)(h * 0f);
			
			// Centring the secondary on the primary: a 100 × 100 secondary in the mode 1 example
			// gets 160 + 40 − 50 = 150 and 70 + 30 − 50 = 50.
			AbsoluteLayout.LayoutParams secondaryParams = new AbsoluteLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 
					x + primaryW / 2 - secondaryW / 2, 
					y + primaryH / 2 - secondaryH / 2);
			
			AbsoluteLayout.LayoutParams primaryParams = new AbsoluteLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, x, y);

			/**
			 * Set layout params to both buttons
			 */

			this.secondaryButton.setLayoutParams(secondaryParams);
			this.primaryButton.setLayoutParams(primaryParams);
		}
		else if(this.mode == 2)
		{
			/**
			 * Place the button
			 */

			int x = w / 4 - primaryW / 2;
			// Mode 2 starts a quarter of the way across, then moves right by 10% and down by 6%:
			// for 400 × 200 and an 80 × 60 primary, x = 100 − 40 + 40 = 100 and y = 70 + 12 = 82.
			int y = h / 2 - primaryH / 2;

			/**
			 * Apply Initial offset position
			 */

			x += (int)(w * 0.1f);
			y += (int)(h * 0.06f);

			AbsoluteLayout.LayoutParams secondaryParams = new AbsoluteLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					x + primaryW / 2 - secondaryW / 2,
					y + primaryH / 2 - secondaryH / 2);

			AbsoluteLayout.LayoutParams primaryParams = new AbsoluteLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, x, y);

			/**
			 * Set layout params to both buttons
			 */

			this.secondaryButton.setLayoutParams(secondaryParams);
			this.primaryButton.setLayoutParams(primaryParams);
		}
		else if(this.mode == 3)
		{
			/**
			 * Place the button
			 */

			int x = w / 4 - primaryW / 2;
			// Mode 3 differs from mode 2 only in a 40% shift to the right: the same sizes give x =
			// 60 + 160 = 220 and y = 82.
			int y = h / 2 - primaryH / 2;

			/**
			 * Apply Initial offset position
			 */

			x += (int)(w * 0.4f);
			y += (int)(h * 0.06f);

			AbsoluteLayout.LayoutParams secondaryParams = new AbsoluteLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					x + primaryW / 2 - secondaryW / 2,
					y + primaryH / 2 - secondaryH / 2);

			AbsoluteLayout.LayoutParams primaryParams = new AbsoluteLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, x, y);

			/**
			 * Set layout params to both buttons
			 */

			this.secondaryButton.setLayoutParams(secondaryParams);
			this.primaryButton.setLayoutParams(primaryParams);
		}

		/**
		 * Some additional initialization
		 */

		this.secondaryButton.setOnClickListener(this);
		// Counting every pass lets dispatchDraw stop calling onDraw once five passes have run.
		this.frameCount++;
	}

}
