/*
 * Returns from the advanced sensitivity screen to OptionActivity when the bound view is tapped,
 * and finishes the current screen so it leaves the back stack.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.content.Intent;
import android.view.View;

final class AdvSensitivityReturnListener implements View.OnClickListener {
	final AdvSensitivityActivity activity;

	AdvSensitivityReturnListener(AdvSensitivityActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		Intent intent = new Intent();
		intent.setClass(activity,OptionActivity.class);
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(2130968576, 2130968578);
	}

}
