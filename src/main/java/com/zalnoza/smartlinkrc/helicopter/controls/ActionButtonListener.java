/*
 * Forwards clicks on the inner button to the owner's current listener, passing the owner; a
 * listener must be set before the first click.
 */
package com.zalnoza.smartlinkrc.helicopter.controls;

import android.view.View;

final class ActionButtonListener implements View.OnClickListener
{
final ActionButton owner;

ActionButtonListener(ActionButton owner)
{
	this.owner = owner;
}

@Override
public final void onClick(View v)
{
	owner.listener.buttonWasClicked(owner);
}

}
