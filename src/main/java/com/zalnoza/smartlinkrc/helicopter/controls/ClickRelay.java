/*
 * Forwards a view click to the listener held by the owning OptionsButton, and passes that owner
 * rather than the clicked view.
 */
package com.zalnoza.smartlinkrc.helicopter.controls;

import android.view.View;

final class ClickRelay implements View.OnClickListener {

    final OptionsButton owner;
	
	ClickRelay(OptionsButton owner) {
	    this.owner = owner;
	}

    @Override
    public final void onClick(View v) {
    	this.owner.listener.buttonWasClicked(this.owner);
    }
}
