/*
 * Click handler that ignores every click; it only stores the OptionActivity passed to it.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.view.View;

final class OptionNoOpClickListener implements View.OnClickListener {
	OptionNoOpClickListener(OptionActivity activity) {
		optionActivity = activity;
	}
	@Override
	public final void onClick(View view) {
	}
	final OptionActivity optionActivity;
}
