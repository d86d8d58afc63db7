/*
 * Shows a two-channel selector button whose image follows the selected channel; the toggled state
 * adds a channel-colored background. The channel is loaded from the planeChannel preference at
 * construction and written back by setChannel. Clicks go through ChannelToggleListener, which asks
 * the listener to turn the toggle on or off but leaves the toggled flag for setToggled to change.
 */
package com.zalnoza.smartlinkrc.helicopter.controls;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zalnoza.smartlinkrc.R;
import com.zalnoza.smartlinkrclib.settings.Prefs;

public final class ChannelToggle extends LinearLayout
{
Context context;
ImageButton button;
ToggleListener listener = null;
boolean toggled;
int channel;

/**
 * Values above 1 become 1, so setChannel(3) stores and returns 1. A negative value is kept as is:
 * it skips the preference write, clears toggled and the background, and is returned unchanged.
 */
public final int setChannel(int ch)
{
	if (ch > 1)
		channel = 1;
	else
		channel = ch;

	switch (channel)
	{
		case 0:
			Prefs.init(context);
			Prefs.putInt("planeChannel", 0);
			button.setImageResource(R.drawable.button_upper_btn_on);
			break;
		case 1:
			Prefs.init(context);
			Prefs.putInt("planeChannel", 1);
			button.setImageResource(R.drawable.button_lower_btn_on);
			break;
		default:
			toggled = false;
			button.setBackgroundColor(Color.TRANSPARENT);
	}
	
	return channel;
}

/**
 * Centers the button horizontally on posX using its measured width. That width stays 0 until a
 * layout pass has measured the button, so an earlier call aligns the left edge on posX instead.
 */
public final void positionButton(float posX, float posY)
{
	LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	p.leftMargin = (int)posX - (button.getMeasuredWidth() / 2);
	p.topMargin = (int)posY;

	button.setLayoutParams(p);
}

public final void setListener(ToggleListener listener)
{
	this.listener = listener;
}


/**
 * When toggled, the button shows the upper off image for either channel over a background picked
 * by channel. When untoggled, it shows the channel's on image over a transparent background.
 */
public final void setToggled(boolean toggle)
{
	toggled = toggle;

	if (toggled) {

		button.setImageResource(R.drawable.button_upper_btn_off);

		// pane color depends on the selected channel
		if (channel == 0)
			button.setBackgroundResource(R.drawable.button_upper_btn_off_bg);
		else
			button.setBackgroundResource(R.drawable.button_lower_btn_off_bg);
	} else {
		if (channel == 0)
			button.setImageResource(R.drawable.button_upper_btn_on);
		else
			button.setImageResource(R.drawable.button_lower_btn_on);
		
		button.setBackgroundColor(Color.TRANSPARENT);
	}
}



public ChannelToggle(Context context)
{
	super(context);
	
	this.context = context;
	
	Prefs.init(context);
	// The stored value is used without the clamp that setChannel applies; any nonzero value
	// selects the lower image below.
	channel = Prefs.getInt("planeChannel", 0); // default channel is zero
	toggled = false;

	button = new ImageButton(context);
	button.setBackgroundColor(Color.TRANSPARENT);
	if (channel == 0)
		button.setImageResource(R.drawable.button_upper_btn_on);
	else
		button.setImageResource(R.drawable.button_lower_btn_on);
	button.setPadding(0, 0, 0, 0);
	button.setOnClickListener(new ChannelToggleListener(this));

	LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	// Fixed left offset in pixels, which stays until positionButton replaces the button's layout
	// params.
	p.leftMargin = 85;
	addView(button, p);
}
}
