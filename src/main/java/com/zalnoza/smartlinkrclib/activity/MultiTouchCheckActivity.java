/*
 * Puts a full-screen MultiTouchView inside a RelativeLayout and registers two pairs of points on
 * it. Each coordinate is a float between 0 and 1, either 1/6 or 5/6.
 */
package com.zalnoza.smartlinkrclib.activity;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.zalnoza.smartlinkrclib.view.MultiTouchView;

public class MultiTouchCheckActivity extends Activity {
	MultiTouchView multiTouchView;
	RelativeLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout = new RelativeLayout(this);
		multiTouchView = new MultiTouchView(this);
		// The f suffix makes the division use floats. In int arithmetic 1 / 6 would be 0, but here
		// the results are 0.1667 and 0.8333.
		multiTouchView.addTouchPoint(new PointF(1 / 6f, 5 / 6f), new PointF(1 / 6f, 1 / 6f));
		multiTouchView.addTouchPoint(new PointF(5 / 6f, 1 / 6f), new PointF(5 / 6f, 5 / 6f));
		layout.addView(multiTouchView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		setContentView(layout);
	}

}
