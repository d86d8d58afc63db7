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
		// w holds the height spec's size and h the width's. At width 900 and height 500 the result
		// is 750x500, which is 3:2.
		int w = View.MeasureSpec.getSize(heightMeasureSpec);
		int hm = View.MeasureSpec.getMode(heightMeasureSpec);
		int h = View.MeasureSpec.getSize(widthMeasureSpec);
		int wm = View.MeasureSpec.getMode(widthMeasureSpec);
		int width = Math.min(h, (int) (w * aspectRatio));
		int height = Math.min(w, (int) (h * aspectRatio));
		setMeasuredDimension(width, height);
		// Children are measured at the computed size, keeping the parent's original modes.
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, wm),
				MeasureSpec.makeMeasureSpec(height, hm));
	}
}
