/*
 * Runnable that repeats a TrimView release step at the last touch x and reposts itself every
 * scrollInterval milliseconds until it is removed from the handler.
 */
package com.landatia.components.view;

import android.view.MotionEvent;

final class ScrollTask implements Runnable
{
	final TrimView trimView;

	ScrollTask(TrimView trimView)
	{
	    this.trimView = trimView;
	}

	// 长按时重复执行单击处理
	@Override
	public final void run()
	{
	    trimView.handleAction(MotionEvent.ACTION_UP, 0.0F, trimView.lastTouchX);
	    trimView.handler.postDelayed(this, trimView.scrollInterval);
	}

}
