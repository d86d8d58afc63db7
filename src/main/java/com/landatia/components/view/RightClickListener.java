/*
 * Click listener that raises the TrimView value by stepSize through setValue, which clamps it and
 * moves the thumb, then reports the result to the view's listener.
 */
package com.landatia.components.view;

import android.view.View;

final class RightClickListener
    implements android.view.View.OnClickListener
{

	final TrimView trimView;
    RightClickListener(TrimView trimView)
    {
	this.trimView = trimView;
    }

    @Override
    public final void onClick(View view)
    {
	trimView.setValue(trimView.currentValue + trimView.stepSize);
	if (trimView.listener != null)
	    trimView.listener.onValueChanged(trimView.currentValue);
    }

}
