/*
 * Handles clicks on the touch button's inner image button. It flips the owner's pressed flag and
 * reports the owner, not the image button, to the listener; clicks from any other view are
 * ignored.
 */
package com.zalnoza.smartlinkrc.helicopter.controls;

import android.view.View;

final class TouchButtonListener implements View.OnClickListener
{
final TouchButton owner;

TouchButtonListener(TouchButton owner)
{
	this.owner = owner;
}

@Override
public final void onClick(View v)
{
	if (v == owner.button) {
    if (!owner.pressed) {
    	owner.pressed = true;
    } else {
    	owner.pressed = false;
    	}
		owner.listener.buttonWasClicked(owner);
    }
}
}
