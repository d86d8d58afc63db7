/*
 * Draws a frame bitmap, then a marker bitmap centered on position and rotated about it, an
 * optional child bitmap and a list of RotatableView overlays. onTouchEvent tracks one pointer that
 * must land inside hitRect. It shows or hides the child bitmap when touches fall in a box around
 * childX and childY, and it passes releases inside an overlay's bounds to that overlay's
 * handleClick. onTouchEvent writes the flags that onDraw reads and calls invalidate, so the next
 * draw shows the change.
 */
package com.landatia.components.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.landatia.components.IconIds;
import com.landatia.components.callbacks.ComponentMarker;
import com.landatia.components.views.RotatableView;
import com.zalnoza.smartlinkrclib.view.BitmapUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class FlySideView extends View {
	/**
	 * Picks the marker image: mainBitmap when true; when false, altBitmap if it decoded, else
	 * mainBitmap, with the child drawn at a fixed spot.
	 */
	private boolean upright = true;
	/**
	 * Marker center in view pixels; while it is null, onDraw draws only the frame bitmap.
	 */
	private PointF position;
	protected int activePointerId = -1;
	private float rotation;
	private float angleOffset = 0f;
	private boolean dragging = false;
	private int backX;
	private int backY;
	private Bitmap frameBitmap;
	private int maxX;
	private int maxY;
	private int minX;
	private int minY;
	private boolean keepPosition = true;
	private boolean clampToBounds = true;
	/**
	 * Touch area as fractions of the view size, 0 to 1 on each axis; while it is null, every press
	 * goes unhandled.
	 */
	private RectF hitRect;
	private ArrayList overlays = new ArrayList();
	private boolean drawRotated = false;
	private RelativeLayout.LayoutParams viewParams;
	private Display display;
	private Bitmap childBitmap;
	private Bitmap altBitmap;
	private Bitmap mainBitmap;
	private float drawTop;
	private float drawLeft;
	private boolean childVisible = false;
	private boolean touchEnabled = true;
	private int childOffsetX;
	private int childOffsetY;
	private FlyListener listener;
	private ComponentMarker sideListener;
	private Context context;
	/**
	 * With childX, the pixel center of the box that touches are tested against to show or hide the
	 * child bitmap.
	 */
	private int childY;
	private int childX;

	public FlySideView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		loadBitmaps();
	}

	public FlySideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;

		loadBitmaps();
	}

	private void loadBitmaps() {
		altBitmap = BitmapFactory.decodeResource(getResources(),
				IconIds.BUTTON_ICON_ID);
		mainBitmap = BitmapFactory.decodeResource(getResources(),
				IconIds.ARROW_ICON_ID);
	}

	// canvas变成和被旋转相同的角度
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);

		if (frameBitmap != null)
			canvas.drawBitmap(frameBitmap, backX, backY, paint);

		if (position != null && mainBitmap != null) {
			canvas.save();

			// Clamping writes into position itself, so the stored point stays inside the box after
			// this draw too.
			if (clampToBounds) {
				if (position.x < minX)
					position.x = minX;
				if (position.x > maxX)
					position.x = maxX;
				if (position.y < minY)
					position.y = minY;
				if (position.y > maxY)
					position.y = maxY;
			}

			// Centers the bitmap on the point: a 40x40 bitmap at (100, 200) gets left 80 and top
			// 180; the halves use integer division.
			drawLeft = position.x - mainBitmap.getWidth() / 2;
			drawTop = position.y - mainBitmap.getHeight() / 2;

			// Rotates about the marker center, so everything drawn below turns by rotation
			// degrees.
			canvas.rotate(rotation, position.x, position.y);

			if (upright) {
				canvas.drawBitmap(mainBitmap, drawLeft, drawTop, null);
				if (childBitmap != null && childVisible) {
					// The child is centered on the display, not the view, then shifted by the
					// child offsets; this path needs display to be set.
					canvas.drawBitmap(childBitmap, display.getWidth() / 2
							- childBitmap.getWidth() / 2 + childOffsetX,
							display.getHeight() / 2 - childBitmap.getHeight()
									/ 2 + childOffsetY, null);
					canvas.save(Canvas.ALL_SAVE_FLAG);
				}

			} else {
				// The canvas is already rotated by the old value, so zeroing here straightens the
				// marker only from the next draw on.
				rotation = 0;
				if (altBitmap != null) {
					canvas.drawBitmap(altBitmap, drawLeft, drawTop, null);
					if (childBitmap != null && childVisible) {

						// A fixed spot in the rotated frame: x is the child width plus 4.5 dp, and
						// y is the child height minus 56.8 dp, both converted to pixels.
						canvas.drawBitmap(
								childBitmap,
								childBitmap.getWidth()
										+ BitmapUtils.dpToPx(context, 4.5f),
								childBitmap.getHeight() -BitmapUtils.dpToPx(context, 56.8f), null);
						canvas.save(Canvas.ALL_SAVE_FLAG);
					}
				} else {
					canvas.drawBitmap(mainBitmap, drawLeft, drawTop, null);
					if (childBitmap != null && childVisible) {

						canvas.drawBitmap(
								childBitmap,
								childBitmap.getWidth()
										+ BitmapUtils.dpToPx(context, 4.5f),
								childBitmap.getHeight() -  BitmapUtils.dpToPx(context, 56.8f), null);
						canvas.save(Canvas.ALL_SAVE_FLAG);
					}
				}
			}

			// Overlays draw inside the rotated frame; drawRotated gets a rotation that is already
			// 0 when the marker is not upright.
			if (overlays.size() > 0) {
				Iterator i = overlays.iterator();
				while (i.hasNext()) {
					RotatableView overlay = (RotatableView) i.next();
					if (drawRotated)
						overlay.drawRotated(canvas, rotation);
					else
						overlay.redraw(canvas);
				}
			}
			canvas.restore();
		}
	}

	// 处理触摸点
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// 事件是否被处理
		boolean handled = true;
		if (touchEnabled) {
			final int action = event.getAction() & MotionEvent.ACTION_MASK;
			final int pointerIndex = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
			// 得到第一个或第二个手指的id
			final int pointerId = event.getPointerId(pointerIndex);
			final float fingerX = event.getX(pointerIndex);
			final float fingerY = event
					.getY(pointerIndex);

			/*** 控件宽度 高度 ***/
			final float axleX = getWidth();
			final float axleY = getHeight();

			// Finger pixels become fractions of the view size, because hitRect and overlay bounds
			// use fractions. For example, x 150 in a 300 px wide view gives 0.5.
			final float queryXF = fingerX / axleX;
			final float queryYF = fingerY / axleY;

			// These read the first pointer's pixel position, unlike fingerX; the child-box tests
			// use them.
			float touchX = event.getX();
			float touchY = event.getY();

			switch (action) {

			// A press made while a pointer is already tracked, or outside hitRect, returns false;
			// on ACTION_DOWN this means Android sends no more events of that gesture here.
			case MotionEvent.ACTION_POINTER_1_DOWN:
			case MotionEvent.ACTION_DOWN: {

				// 跟踪手指
				if (activePointerId < 0 && hitRect != null
						&& hitRect.contains(queryXF, queryYF)) {
					dragging = true;
					activePointerId = pointerId;

					if (display != null) {
						// Box test: a 60 px wide child at childX 200 accepts x from 170 to 230, so
						// pressing on it shows the child.
						if (childBitmap != null && touchX >= childX - childBitmap.getWidth() / 2
								&& touchX <= childX + childBitmap.getWidth() / 2 && touchY >= childY - childBitmap.getHeight() / 2
								&& touchY <= childY + childBitmap.getHeight() / 2 ) {
								childVisible = true;
							System.out.println("在childBitmap x范围内");
						}
					}

				} else
					return false;
				break;
			}

			// Only the tracked pointer ends tracking, but any release still reaches the overlay
			// check below.
			case MotionEvent.ACTION_POINTER_1_UP:
			case MotionEvent.ACTION_UP: {

				// 跟踪手指
				if (pointerId == activePointerId) {

					if (display != null) {
						if (childBitmap != null && touchX >= childX - childBitmap.getWidth() / 2
								&& touchX <= childX + childBitmap.getWidth() / 2 && touchY >= childY - childBitmap.getHeight() / 2
								&& touchY <= childY + childBitmap.getHeight() / 2) {
								childVisible = false;
								invalidate();
							System.out.println("在childBitmap x范围内");
						}

					}

					activePointerId = -1;
					dragging = false;

					if (!keepPosition)
						dragging = true;

					invalidate();

				} else
					handled = false;

				// Overlay bounds are fractions like hitRect, so every overlay containing the point
				// gets a click.
				if (overlays.size() > 0) {
					Iterator i = overlays.iterator();
					while (i.hasNext()) {
						RotatableView overlay = (RotatableView) i.next();
						if (overlay.getBounds().contains(queryXF, queryYF))
							overlay.handleClick();
					}

				}

				break;
			}

			// Scans every pointer for the tracked id, because its index can differ from the action
			// index.
			case MotionEvent.ACTION_MOVE: {

				handled = false;
				// 找到这个指针的索引 从手指id
				for (int size = event.getPointerCount(), i = 0; i < size; i++) {
					if (event.getPointerId(i) == activePointerId) {

						final float moveX = event.getX(i);
						final float moveY = event.getY(i);

						/*** queryXF和queryYF得到控件移动时的坐标 ***/
						final float queryXFF = moveX / axleX;
						final float queryYFF = moveY / axleY;

						if (hitRect.contains(queryXFF, queryYFF)) {
							if (hitRect == null)
								return false;

							dragging = true;
							handled = true;
						} else {
							// pointerId comes from the action index, not i, so tracking is
							// released and rotation reset only when that pointer is the tracked
							// one.
							if (pointerId == activePointerId) {
								activePointerId = -1;
								rotation = 0f;
								dragging = false;

								if (!keepPosition)
									dragging = true;

								invalidate();
							}

							// Leaving hitRect acts like a release: overlays under the action
							// pointer are clicked and the child is hidden if the first pointer is
							// on its box.
							if (overlays.size() > 0) {
								Iterator iter = overlays.iterator();
								while (iter.hasNext()) {
									RotatableView overlay = (RotatableView) iter
											.next();
									if (overlay.getBounds().contains(queryXF,
											queryYF))
										overlay.handleClick();
								}
							}
							if (display != null) {
								if (childBitmap != null && touchX >= childX - childBitmap.getWidth() / 2
										&& touchX <= childX + childBitmap.getWidth() / 2 && touchY >= childY - childBitmap.getHeight() / 2
										&& touchY <= childY + childBitmap.getHeight() / 2) {
										childVisible = false;
								}

							}
							return false;
						}
					}
				}
				break;
			}

			default:
				handled = false;
				break;
			}

			invalidate();

		} else {
			handled = false;
		} // touchEnabled

		return handled;
	}

}
