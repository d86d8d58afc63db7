/*
 * Wraps a single image button in a layout pinned to the bottom-left corner. Clicks reach the
 * listener through ActionButtonListener with this container as the view, not the inner
 * ImageButton, so the receiver can compare it against its own reference.
 */
package com.zalnoza.smartlinkrc.helicopter.controls;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageButton;

import com.zalnoza.smartlinkrc.R;

public final class ActionButton extends ContainerLayout
{
Context context;
ImageButton button;
ButtonListener listener = null;

public final void setListener(ButtonListener listener)
{
	this.listener = listener;
}


/**
 * Disabling blocks clicks and switches to the off image; enabling restores the on image used at
 * construction.
 */
public final void setEnabledState(boolean newState)
{
	if (newState) {
		button.setEnabled(newState);
		button.setImageResource(R.drawable.button_on);
	} else {
		button.setEnabled(newState);
		button.setImageResource(R.drawable.button_button_off);
	}
}

public ActionButton(Context context)
{
	super(context);
	
	this.context = context;
	
	button = new ImageButton(context);
	button.setBackgroundColor(Color.TRANSPARENT);
	button.setImageResource(R.drawable.button_on);
	button.setPadding(0, 0, 0, 0);
	setGravity(android.view.Gravity.BOTTOM | android.view.Gravity.LEFT);
	button.setOnClickListener(new ActionButtonListener(this));

	LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	addView(button, p);
}
}
