/*
 * Turns headset plug broadcasts into the gameplay screen's connection state: sending is enabled or
 * disabled and the headsetPlugged and connected flags are updated.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HeadsetPlugReceiver extends BroadcastReceiver {
	final GameplayActivity gameplayActivity;

	HeadsetPlugReceiver(GameplayActivity gameplayActivity) {
		this.gameplayActivity = gameplayActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
			// A missing "state" extra defaults to 0, so it counts as unplugged.
			int state = intent.getIntExtra("state", 0);
			if (state == 0) {
				gameplayActivity.flightController.disableSending();
				gameplayActivity.headsetPlugged = false;
				gameplayActivity.connected = false;
			}
			else {
				gameplayActivity.flightController.enableSending();
				gameplayActivity.headsetPlugged = true;
				gameplayActivity.connected = true;
			}
		}
	}
}
