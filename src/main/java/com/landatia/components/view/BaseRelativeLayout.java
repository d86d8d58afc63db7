/*
 * A RelativeLayout that keeps its construction Context for subclasses and carries a public
 * layoutMode value.
 */
package com.landatia.components.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 该类作为base类 
 *
 */
public class BaseRelativeLayout extends RelativeLayout {

	public int layoutMode;
	protected Context context;

	public BaseRelativeLayout(Context context) {
		super(context);
		// 为context赋初始值
		this.context = context;
	}

}
