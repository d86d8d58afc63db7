/*
 * Draws a knob bitmap rotated about a center point, using the pressed or normal image according to
 * a highlight flag. It also tracks one touch pointer that lands inside a region given as fractions
 * of the view size. setKnobState supplies center, angle and highlight but does not invalidate, so
 * a new state appears only on the next draw. The Highlightable callback is told when the tracked
 * pointer goes down and up.
 */
package com.zalnoza.smartlinkrclib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.zalnoza.smartlinkrc.helicopter.controls.Highlightable;

public final class RotatingKnobView extends View {
	private Bitmap normalBitmap;
	private Bitmap pressedBitmap;
	private RectF bounds;
	private Point center;
	private boolean highlighted;
	private double angle;
	private Highlightable callback;

	public RotatingKnobView(Context context, Bitmap normalBitmap,
			Bitmap pressedBitmap, RectF buttonBounds) {
		super(context);
		this.normalBitmap = normalBitmap;
		this.pressedBitmap = pressedBitmap;
		this.bounds = buttonBounds;
	}

	public final void setCallback(Highlightable callback) {
		this.callback = callback;
	}

	public final void setKnobState(boolean highlighted, Point center,
			double angle) {
		this.highlighted = highlighted;
		this.center = center;
		this.angle = angle;
	}

	@Override
	protected final void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		onDraw(canvas);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		if (this.center != null && this.pressedBitmap != null) {
			canvas.save();
			// Both images are offset by pressedBitmap's size, so the normal bitmap is centred
			// correctly only when it has the same size.
			int drawX = center.x - (pressedBitmap.getWidth() / 2);
			int drawY = center.y - (pressedBitmap.getHeight() / 2);
			// angle is in radians and is turned about the center, so the bitmap spins in place.
			canvas.rotate((float) Math.toDegrees(angle), center.x, center.y);
			if (highlighted) {
				canvas.drawBitmap(pressedBitmap, drawX, drawY, null);
			}
			else {
				canvas.drawBitmap(normalBitmap, drawX, drawY, null);
			}
			canvas.restore();
		}
	}

	/**
	 * INVALID_POINTER_ID is negative, so any value below zero means no pointer is tracked.
	 */
	protected int activePointer = MotionEvent.INVALID_POINTER_ID;

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		final int pointerIndex = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		final int pointerId = event.getPointerId(pointerIndex);

		float x = event.getX(pointerIndex);
		float y = event.getY(pointerIndex);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN: {
			// A second pointer going down while one is already tracked is refused.
			if (activePointer < 0 && bounds != null) {
				// Touch is scaled to 0..1 to match bounds: x 50 on a 200-wide view becomes 0.25.
				float normX = x / getWidth();
				float normY = y / getHeight();

				if (bounds.contains(normX, normY)) {
					if (callback != null) {
						callback.showHighlight();
					}
					activePointer = pointerId;
				}
				else {
					return false;
				}
			}
			else {
				return false;
			}
			break;
		}

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP: {
			if (pointerId == activePointer) {
				if (callback != null) {
					callback.hideHighlight();
				}
				activePointer = MotionEvent.INVALID_POINTER_ID;
				return true;
			}
			else {
				return false;
			}
		}
		case MotionEvent.ACTION_MOVE: {
			break;
		}
		default: {
			return false;
		}
		}

		// Moves and accepted downs are consumed only when the first pointer is the tracked one.
		if (event.getPointerCount() > 0) {
			return event.getPointerId(0) == activePointer;
		}
		return true;
	}
}
