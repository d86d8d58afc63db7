/*
 * Click listener that lowers the TrimView value by stepSize through setValue, which clamps it,
 * then reports the result to the view's listener.
 */
package com.landatia.components.view;

import android.view.View;

final class LeftClickListener implements android.view.View.OnClickListener
{
	final TrimView trimView;

	LeftClickListener(TrimView trimView)
	{
	    this.trimView = trimView;
	}

	@Override
	public final void onClick(View view)
	{
	    trimView.setValue(trimView.currentValue - trimView.stepSize);
	    if (trimView.listener != null)
	        trimView.listener.onValueChanged(trimView.currentValue);
	}

}
