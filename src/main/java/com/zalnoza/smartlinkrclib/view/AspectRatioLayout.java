/*
 * Lays out children in a box whose width is capped at height times aspectRatio and whose height is
 * capped at width times aspectRatio, then lets RelativeLayout measure the children.
 */
package com.zalnoza.smartlinkrclib.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public final class AspectRatioLayout extends RelativeLayout {

	private float aspectRatio = 3f / 2f;

	public AspectRatioLayout(Context context) {
		super(context);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// At width 900 and height 500 the result is 750x500, which is 3:2.
		int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
		int hm = View.MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		int wm = View.MeasureSpec.getMode(widthMeasureSpec);
		int width = Math.min(widthSize, (int) (heightSize * aspectRatio));
		int height = Math.min(heightSize, (int) (widthSize * aspectRatio));
		setMeasuredDimension(width, height);
		// The capped sizes keep the parent's original modes, so RelativeLayout measures the
		// children against the capped box.
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, wm),
				MeasureSpec.makeMeasureSpec(height, hm));
	}
}
