package com.zalnoza.smartlinkrc.helicopter;

import android.content.Context;

/**
 * Holds one touch: where it went down and where it is now. Callers set the public fields directly.
 */
public final class TouchState {
	public Context context;

	public boolean enabled = true;

	public float thresholdX = 999;
	public float thresholdY = 999;

	public float downX;
	public float downY;
	public float currentX;
	public float currentY;

	public TouchState(Context context) {
		this.context = context;
	}
}
