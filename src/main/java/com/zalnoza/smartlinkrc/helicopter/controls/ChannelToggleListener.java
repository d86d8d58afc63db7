/*
 * Routes clicks on the channel toggle to the listener: onToggleOff when already toggled,
 * onToggleOn otherwise. It never flips the toggled flag itself, and a listener must be set before
 * the first click.
 */
package com.zalnoza.smartlinkrc.helicopter.controls;

import android.view.View;

final class ChannelToggleListener implements View.OnClickListener
{
final ChannelToggle owner;

ChannelToggleListener(ChannelToggle owner)
{
	this.owner = owner;
}

@Override
public final void onClick(View v)
{
	if(owner.toggled)
		owner.listener.onToggleOff();
	else
		owner.listener.onToggleOn();
}
}
