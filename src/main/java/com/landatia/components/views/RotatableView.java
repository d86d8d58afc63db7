/*
 * A view that draws a bitmap at a stored position and can move its bounds rectangle onto a circle
 * around a pivot. drawRotated draws first and then recomputes the bounds, so callers see the new
 * rectangle through getBounds while the bitmap itself stays at position. handleClick forwards to
 * the listener given to setOnClickListener.
 */
package com.landatia.components.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

public final class RotatableView extends View {
	
	private RectF bounds;
	private Bitmap image;
	
	private PointF pivot;
	private PointF position;
	
	private ViewGroup.LayoutParams layoutParams;
	private float radius;
	
	private boolean clockwise;
	private boolean clickable;
	
	private View.OnTouchListener touchListener;
	private View.OnClickListener clickListener;
	
	public RotatableView(Context context) {
		super(context);
	}
	
	/**
	 * clickable is true only after a non-null listener was set, so the call here never meets null.
	 */
	public final void handleClick() {
		if(clickable)
			clickListener.onClick(this);
	}
	
	public final void redraw(Canvas canvas) {
		onDraw(canvas);
	}
	
	// Moves the bounds to the point at the given angle on the circle around the pivot
	public final void drawRotated(Canvas canvas, float angle) {
		onDraw(canvas);
		
		// Example: counterclockwise, angle 0 gives the point (pivot.x + radius, pivot.y);
		// clockwise, angle 0 maps to 180 degrees and gives (pivot.x - radius, pivot.y).
		final float direction = clockwise ? (180 - angle) : (-1 * angle);
		float radianAngle = (float)(Math.PI * direction / 180);
		
		double sinTemp = Math.sin(radianAngle);
		double cosTemp = Math.cos(radianAngle);
		double dX = pivot.x + cosTemp * radius;
		// Subtracting turns positive sine upward, since screen y grows downward.
		double dY = pivot.y - sinTemp * radius;
		
		// The point becomes a fraction of the layout size, so layout width and height must be
		// non-zero for a finite result.
		double modX = dX / layoutParams.width;
		double modY = dY / layoutParams.height;
		
		double modLeft = position.x / layoutParams.width;
		double modTop = position.y / layoutParams.height;
		
		// The bounds keep their size and are recentred on the scaled point.
		double halfWidth = (bounds.right - bounds.left) / 2.0;
		double halfHeight = (bounds.bottom - bounds.top) / 2.0;
		
		bounds.left = (float)(modX - halfWidth);
		bounds.top = (float)(modY - halfHeight);
		bounds.right = (float)(modX + halfWidth);
		bounds.bottom = (float)(modY + halfHeight);
	}
	
	public final RectF getBounds() {
		return bounds;
	}
	
	@Override
	protected final void onDraw(Canvas canvas) {
		Paint imgPaint = new Paint();
		imgPaint.setAntiAlias(true);
		imgPaint.setFilterBitmap(true);
		// Draws nothing until an image is given.
		if (image != null)
			canvas.drawBitmap(image, this.position.x, position.y, imgPaint);
	}
	
	@Override
	public final void setOnClickListener(View.OnClickListener clickListener) {
		// Clicks on the view and handleClick both reach the listener.
		super.setOnClickListener(clickListener);
		this.clickListener = clickListener;
		this.clickable = clickListener != null;
	}
	
	@Override
	public final void setOnTouchListener(View.OnTouchListener touchListener) {
		super.setOnTouchListener(touchListener);
		this.touchListener = touchListener;
	}
}
