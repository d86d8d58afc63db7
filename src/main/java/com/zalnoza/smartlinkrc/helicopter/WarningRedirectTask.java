package com.zalnoza.smartlinkrc.helicopter;

import android.content.Intent;

final class WarningRedirectTask implements Runnable {
	
	final WarningActivity activity;

	WarningRedirectTask(final WarningActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Skips the redirect if the user already clicked or left; otherwise closes this screen and
		// then opens the title screen.
		if (!activity.clicked && !activity.isFinishing()) {
			activity.finish();
			final Intent intent = new Intent(activity, TitleActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(2130968576, 2130968578);
		}
	}
	
}
