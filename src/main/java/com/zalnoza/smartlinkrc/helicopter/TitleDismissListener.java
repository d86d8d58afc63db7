/*
 * Dialog button handler whose onClick does nothing, leaving the click to the dialog's own
 * handling.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.content.DialogInterface;

final class TitleDismissListener implements DialogInterface.OnClickListener {
	
	final TitleActivity activity;

	TitleDismissListener(final TitleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}
}
