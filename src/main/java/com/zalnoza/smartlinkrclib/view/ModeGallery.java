/*
 * A Gallery whose flings are swallowed. onFling reports the gesture as handled without calling the
 * superclass, so a fling does not scroll the items.
 */
package com.zalnoza.smartlinkrclib.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class ModeGallery extends Gallery {

	public ModeGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ModeGallery(Context context) {
		super(context);
	}

	@Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }
	
	/**
	 * Only delegates to Gallery's own focus handling.
	 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
	
	
}
