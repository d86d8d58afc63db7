/*
 * Dialog button handler that parses its stored url and opens it with an ACTION_VIEW intent, so the
 * system picks an app that can show it.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class TitleLinkClickListener implements DialogInterface.OnClickListener {
	
	final TitleActivity activity;
	private final String url;

	TitleLinkClickListener(final TitleActivity activity, final String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final Uri uri = Uri.parse(url);
		final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}
}
