/*
 * Builds a horizontal trim control from crop, frame and thumb images, plus optional left and right
 * buttons, in one container. It maps the thumb's place in the frame linearly onto
 * minValue..maxValue. Setup runs setImages, attachTo, setOffset and initContainer; then the first
 * dispatchDraw sizes everything through layoutViews, applyScale and applyOffset. Touches are
 * tested as fractions of the container size: a press in the center band jumps the thumb, moves
 * drag it through handleAction, and releases outside the band step the value.
 */
package com.landatia.components.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.landatia.components.callbacks.ComponentMarker;
import com.landatia.components.callbacks.LifecycleCallback;
import com.landatia.components.callbacks.ValueCallback;

public final class TrimView extends BaseRelativeLayout{
	private boolean centered;
	/**
	 * Fraction of the container width at the crop's center; the center band is this value plus or
	 * minus clickRange.
	 */
	private float middlePosition;
	private boolean marginsApplied;
	/**
	 * A release step needs idle and active both true; a drag step clears idle, and the next
	 * release only sets it back, so releasing after a drag makes no step.
	 */
	private boolean idle;
	private boolean active;
	private int offsetX;
	private boolean laidOut;
	private int offsetY;
	private boolean scaled;
	private float currentX;
	/**
	 * Pixel x of the tracked finger, updated after each drag step so the next step is measured
	 * from it; ScrollTask reuses it.
	 */
	float lastTouchX;
	private float dragSpeed;
	private float scale;
	/**
	 * Half-width of the center band in container-width fractions; layoutViews replaces the initial
	 * 1.0.
	 */
	private float clickRange;
	private boolean moveEnabled;
	private boolean clickSeekEnabled;
	private boolean longPressEnabled;
	private int longPressDelay;
	private int maxValue;
	private int minValue;
	private int defaultValue;
	int currentValue;
	int scrollInterval;
	private int activePointerId;
	LifecycleCallback callback;
	ValueCallback listener;
	int stepSize;
	Handler handler;
	private RelativeLayout container;
	/**
	 * Touch area as fractions of the container size; scrollBounds is the part in which moves drag
	 * the thumb.
	 */
	private RectF bounds;
	private RectF scrollBounds;
	private RelativeLayout.LayoutParams containerParams;
	private RelativeLayout.LayoutParams frameParams;
	private RelativeLayout.LayoutParams cropParams;
	private RelativeLayout.LayoutParams thumbParams;
	private RelativeLayout.LayoutParams leftParams;
	private RelativeLayout.LayoutParams rightParams;
	private ImageView frameImage;
	private ImageView cropImage;
	private ImageView thumbImage;
	private ImageView leftButton;
	private ImageView rightButton;
	/**
	 * Inset in fractions; when it is null, layoutViews derives scrollBounds and clickRange from
	 * the frame width.
	 */
	private Float fixedMargin;
	private int gap;

	public TrimView(Context context) {
		super(context);

		activePointerId = -1;
		scale = 1.0F;

		maxValue = ComponentMarker.MAX_VALUE;
		defaultValue = ComponentMarker.DEFAULT_VALUE;
		minValue = ComponentMarker.MIN_VALUE;

		marginsApplied = false;
		idle = true;
		active = false;
		laidOut = false;

		dragSpeed = 1.0F;

		stepSize = 5;

		moveEnabled = true;
		clickSeekEnabled = true;

		clickRange = 1.0F;
		longPressEnabled = false;

		longPressDelay = 2000;
		scrollInterval = 100;
		handler = new Handler();

		longPressEnabled = false;
		centered = false;

		layoutMode =1;

	}

	private Runnable scrollTask = new ScrollTask(this);

	    /**
	     * ACTION_DOWN is a drag step: pixelOffset moves the thumb. ACTION_UP is a click:
	     * touchX is the touch x in pixels, compared as a fraction of the container width with
	     * the middle ± clickRange.
	     */
	    final void handleAction(int action, float pixelOffset, float touchX) {
		  switch (action) {
		    case MotionEvent.ACTION_DOWN:
			  idle = false;
			
			// xoffset：当前偏移量+拖动距离  
			moveThumb(Math.round(pixelOffset));

			// 算出当前值
			currentValue = computeValue();

			break;
		  
		    case MotionEvent.ACTION_UP:
			// 单击检测非拖动效果
			if (idle && active) {

				// Example: a 400 px container and touchX 300 give 0.75; with middlePosition 0.5
				// and clickRange 0.2 this is right of the band, so the value rises by stepSize.
				float lastTouchXF = touchX / containerParams.width;

				if (lastTouchXF > middlePosition + clickRange) {
					Log.i("clickTrim", "leftclick: " + currentValue);
					setValue(currentValue + stepSize);

				} else if (lastTouchXF < middlePosition - clickRange) {
					Log.i("clickTrim", "rightclick: " + currentValue);
					setValue(currentValue - stepSize);
				}
			} else
				idle = true;
			break;
		}
	}

	    /**
	     * Pixel leftMargin limits for the thumb; moveThumb relies on layoutViews having set them.
	     */
	    private int minLeft;
	    private int maxLeft;
	    private void moveThumb(int offset) {
		
		// offset is relative: margin 100, offset 30 and maxLeft 120 end at 120.
		int thumbOffset = thumbParams.leftMargin + offset;
		// 控制滑动的左右边界
		if (thumbOffset < minLeft)//不到里画面的最左两端的距离
			thumbOffset = minLeft;
		if (thumbOffset > maxLeft)//		不超过画面右端的距离
			thumbOffset = maxLeft;

		Log.i("trimValue", "xoffset: " + thumbOffset + "trimerValue"
				+ currentValue);
		
		thumbParams.leftMargin = thumbOffset;
		thumbImage.setLayoutParams(thumbParams);

	}

	    /**
	     * Reads bounds, so initContainer must run first; it also recenters the thumb.
	     */
	    private void layoutViews() {
		// Y轴居中
		frameParams.topMargin = (cropParams.height - frameParams.height) / 2;
		thumbParams.topMargin = (cropParams.height - thumbParams.height) / 2;
		// X轴居中
		thumbParams.leftMargin = (containerParams.width - thumbParams.width) / 2;

		if (leftButton != null && rightButton != null) {
			// Y轴居中
			leftParams.topMargin = (cropParams.height - leftParams.height) / 2;
			rightParams.topMargin = (cropParams.height - rightParams.height) / 2;
			// 左右按钮水平位置
			leftParams.leftMargin = (containerParams.width - frameParams.width)
					/ 2 - leftParams.width + gap;
			rightParams.leftMargin = (containerParams.width + frameParams.width)
					/ 2 + rightParams.width / 4 - gap;

		}
		// With container 400, frame 300, thumb 20 and offsetX 0, centered mode gives limits 40 and
		// 340, so the thumb's center reaches both frame edges; otherwise the limits are 50 and
		// 330, which keeps the thumb inside the frame.
		if (centered) {
			minLeft = (containerParams.width - frameParams.width) / 2 + offsetX
					- thumbParams.width / 2;
			maxLeft = minLeft + frameParams.width ;
		} else {
			// 包括偏移量
			minLeft = (containerParams.width - frameParams.width) / 2 + offsetX ;
			maxLeft = (containerParams.width + frameParams.width) / 2
					- thumbParams.width + offsetX ;
		}
		
		// The integer part is summed before the float division: frame left 50 plus half a 300 px
		// crop, over 400, gives 0.5.
		float middlePositionF = (float) (((containerParams.width - frameParams.width) / 2
				 + offsetX + (cropParams.width / 2)))
				/ containerParams.width;

		middlePosition = middlePositionF;
		Log.i("rectF", "middlePositionF: " + middlePositionF);

		// A 300 px frame in 400 px gives 0.75, so scrollBounds spans 0.125 to 0.875 and a
		// clickRange of 0.375 matches the band to the frame.
		float offsetF = (float) frameParams.width / containerParams.width;
		
		// 固定margin距离
		if (fixedMargin == null) {

			scrollBounds = new RectF(middlePositionF - offsetF / 2, bounds.top,
					middlePositionF + offsetF / 2, bounds.bottom);
			clickRange = offsetF / 2;

			Log.i("rectF", "scrollRectF left: " + (middlePositionF - offsetF / 2)
					+ " right: " + (middlePositionF + offsetF / 2));
			Log.i("rectF", "OnClickRectF: " + clickRange);

		} else {
			scrollBounds = new RectF(bounds.left + fixedMargin, bounds.top,
					bounds.right - fixedMargin, bounds.bottom);
			clickRange = fixedMargin;
		}
	}

    /**
     * layoutViews overwrites margins, so the offset is added after it, and marginsApplied stops a
     * second addition.
     */
    private void applyOffset() {
	if (!marginsApplied) {
	    for (RelativeLayout.LayoutParams params : new RelativeLayout.LayoutParams[]{frameParams, cropParams, thumbParams}) {
		params.leftMargin = params.leftMargin + offsetX;
		params.topMargin = params.topMargin + offsetY;
	    }

	    if (leftButton != null && rightButton != null) {
		for (RelativeLayout.LayoutParams params : new RelativeLayout.LayoutParams[]{leftParams, rightParams}) {
		    params.leftMargin = params.leftMargin + offsetX;
		    params.topMargin = params.topMargin + offsetY;
		}
	    }
	    marginsApplied = true;
	}
    }

    /**
     * Scales each size once with truncation, e.g. 21 px at 1.5 becomes 31, then lays out again
     * with the new sizes.
     */
    private void applyScale() {
	if (!scaled) {
	    for (RelativeLayout.LayoutParams params : new RelativeLayout.LayoutParams[]{frameParams, cropParams, thumbParams}) {
		params.width = (int) (params.width * scale);
		params.height = (int) (params.height * scale);
	    }

	    if (leftButton != null && rightButton != null) {
		for (RelativeLayout.LayoutParams params : new RelativeLayout.LayoutParams[]{leftParams, rightParams}) {
		    params.width = (int) (params.width * scale);
		    params.height = (int) (params.height * scale);
		}
	    }
	    scaled = true;
	    layoutViews();
	}
    }

    /**
     * Uncentered example: frame left 50, width 300, thumb 20 at left 190 and range 0..100 give
     * round(140 / 280 × 100) = 50; the result is also stored in currentValue.
     */
    private int computeValue() {
	int value;
	if (centered) {

	    value = Math.round((float) (thumbParams.leftMargin + thumbParams.width / 2 - frameParams.leftMargin) / frameParams.width * (maxValue - minValue));

	} else {

	    value = Math.round((float) (thumbParams.leftMargin - frameParams.leftMargin) / (frameParams.width - thumbParams.width) * (maxValue - minValue));
	}

	// Centers a symmetric range: for -50..50, the right end gives 100 - 50 = 50.
	if (minValue < 0) {
	    value -= (maxValue - minValue) / 2;
	}

	if (value > maxValue) {
	    value = maxValue;
	}
	if (value < minValue) {
	    value = minValue;
	}
	currentValue = value;

	return value;

    }

	public final void enable() {
	active = true;
    }

    /**
     * Divides before multiplying: a width of 450 and pixel 3 give 4 × 3 = 12. Needs attachTo first
     * and must run before the first draw.
     */
    public final void setOffset(int pixel) {
	offsetX = containerParams.width / 100 * pixel;
	offsetY = containerParams.height / 100 * 1;
    }

    /**
     * The children go in as crop, frame, thumb, so the thumb draws above the others.
     */
    public final void initContainer(RectF rect) {
	container = new RelativeLayout(context);
	bounds = rect;
	currentValue = defaultValue;
	container.addView(cropImage);
	container.addView(frameImage);
	container.addView(thumbImage);
	if (leftButton != null && rightButton != null) {
	    container.addView(rightButton);
	    container.addView(leftButton);
	}
	addView(container);
    }

    public final void setFrameImage(ImageView image) {
	frameImage = image;
    }

    /**
     * left and right must not be null, because their listeners are set directly.
     */
    public final void setImages(ImageView frame, ImageView crop,
	    ImageView thumb, ImageView left, ImageView right) {
	frameImage = frame;
	cropImage = crop;
	thumbImage = thumb;
	leftButton = left;
	rightButton = right;
	leftButton
		.setOnClickListener(new LeftClickListener(this));
	rightButton
		.setOnClickListener(new RightClickListener(this));
    }

    public final void attachTo(RelativeLayout parent,
	    RelativeLayout.LayoutParams params) {
	containerParams = params;
	parent.addView(this, containerParams);
    }

    public final void setCallback(LifecycleCallback callback) {
	this.callback = callback;
    }

    public final void setListener(ValueCallback listener) {
	this.listener = listener;
    }

    public final void setFineStep() {
	stepSize = 3;
    }

    /**
     * Turns the value into a target margin and passes the distance from the current margin to
     * moveThumb, which clamps it; needs the params from the first dispatchDraw.
     */
    public final void setValue(int value) {
	currentValue = value;

	// 到达两边的最大值后适应
	if (value <= minValue)
	    currentValue = minValue;

	if (value >= maxValue)
	    currentValue = maxValue;

	// xoffset当前偏移量
	int xoffset;

	if (centered) {

	    xoffset = Math.round((float) (value - minValue) / (maxValue - minValue)
		    * frameParams.width)
		    + (containerParams.width - frameParams.width) / 2 + offsetX
		    - thumbParams.width / 2 - thumbParams.leftMargin;

	} else {

	    // Example: range 0..100, value 50, frame 300, thumb 20, container 400, margin 50: 140 + 50
	    // - 50 = 140, so the thumb ends at 190, which computeValue maps back to 50.
	    xoffset = Math.round((float) (value - minValue) / (maxValue - minValue)
		    * (frameParams.width - thumbParams.width))
		    + (containerParams.width - frameParams.width) / 2 + offsetX
		    - thumbParams.leftMargin;
	}

	moveThumb(xoffset);
    }

    public final void setCropImage(ImageView image) {
	cropImage = image;
    }

    /**
     * enable the ability to drag the thumb
     */
    public final void enableMove() {
	moveEnabled = true;
    }

    // enable the ability to jump (click seek)
    public final void enableClickSeek() {
	clickSeekEnabled = true;
    }

    /**
     * Replaces the constructor's 2000 ms delay and 100 ms repeat with 500 ms and 50 ms.
     */
    public final void enableLongPress() {
	longPressEnabled = true;
	longPressDelay = 500;
	scrollInterval = 50;
    }

    public final void setCentered() {
	centered = true;
    }

    /**
     * Setup waits for the first draw, when the images' measured sizes are known; laidOut limits it
     * to once.
     */
    @Override
    protected final void dispatchDraw(Canvas canvas) {
	if (!laidOut) {
	    container.setLayoutParams(containerParams);

	    cropParams = new RelativeLayout.LayoutParams(cropImage.getWidth(), cropImage.getHeight());
	    frameParams = new RelativeLayout.LayoutParams(frameImage.getWidth(), frameImage.getHeight());
	    thumbParams = new RelativeLayout.LayoutParams(thumbImage.getWidth(), thumbImage.getHeight());

	    cropParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    frameParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    thumbParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

	    // 调整 x轴居中
	    cropParams.leftMargin = (containerParams.width - cropImage.getWidth()) / 2;
	    frameParams.leftMargin = (containerParams.width - frameImage.getWidth()) / 2;

	    frameImage.setLayoutParams(frameParams);

	    cropImage.setLayoutParams(cropParams);
	    thumbImage.setLayoutParams(thumbParams);

	    if (leftButton != null && rightButton != null) {

		leftParams = new RelativeLayout.LayoutParams(leftButton.getWidth(), leftButton.getHeight());
		rightParams = new RelativeLayout.LayoutParams(rightButton.getWidth(), rightButton.getHeight());

		leftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		rightButton.setLayoutParams(rightParams);
		leftButton.setLayoutParams(leftParams);
	    }

	    // layoutViews needs the new params, applyScale lays out again at the scaled size, and
	    // applyOffset goes last so its shift is not overwritten.
	    layoutViews();
	    applyScale();
	    applyOffset();

	    laidOut = true;
	}
	super.dispatchDraw(canvas);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

	boolean handled = true;

	final int action = event.getAction() & MotionEvent.ACTION_MASK;

	final int pointerIndex = event.getAction()
		>> MotionEvent.ACTION_POINTER_ID_SHIFT;

	final int pointerId = event.getPointerId(pointerIndex);

	final float fingerX = event.getX(pointerIndex);
	final float fingerY = event.getY(pointerIndex);
	final float axleX = containerParams.width;
	final float axleY = containerParams.height;
	final float queryXF = fingerX / axleX;
	final float queryYF = fingerY / axleY;

	switch (action) {
	// down
	case MotionEvent.ACTION_POINTER_1_DOWN:
	case MotionEvent.ACTION_DOWN: {

		// 判别是否追踪同一根手指

		if (activePointerId < 0 && bounds != null
			&& bounds.contains(queryXF, queryYF)) {

		    float leftEdge;
		    float rightEdge;
		    leftEdge = middlePosition - clickRange;
		    rightEdge = middlePosition + clickRange;

		    // Only shows the pressed state; the step itself happens on release or in scroll
		    // repeats.
		    if (leftButton != null && rightButton != null && active) {

			    if (queryXF < leftEdge) {

				leftButton.setPressed(true);

			    } else if (queryXF > rightEdge) {

				rightButton.setPressed(true);

			    }

		    }

		    activePointerId = pointerId;
		    lastTouchX = fingerX;
		    // 触摸和单击

		    if (clickSeekEnabled && queryXF > leftEdge
			    && queryXF < rightEdge) {

			// Centered puts the thumb's center at the finger (finger 200, left 100, width 20 moves
			// it by 90); otherwise the thumb's left edge goes there.
			if (centered) {

			    moveThumb(Math.round(lastTouchX
				    - thumbParams.leftMargin - thumbParams.width / 2));

			} else {

			    moveThumb(Math.round(lastTouchX
				    - thumbParams.leftMargin));

			}

			computeValue();

		    }

		    // 长按检测

		    if (longPressEnabled) {
			// Repeats call handleAction directly, so listener hears of the value only on release.
			handler.postDelayed(scrollTask, longPressDelay);
		    }
		    if (callback != null) {
			    callback.onShow();
		    }
		} else {
		    return false;
		}

		break;
	    }

	case MotionEvent.ACTION_POINTER_1_UP:
	case MotionEvent.ACTION_UP: {

		// 判别同一个手指
		if (pointerId == activePointerId) {

		    // If the finger dragged, handleAction only resets idle and makes no step.
		    handleAction(MotionEvent.ACTION_UP, 0, lastTouchX);

		    if (leftButton != null && rightButton != null) {

			leftButton.setPressed(false);
			rightButton.setPressed(false);
		    }

		    activePointerId = -1;

		    if (listener != null) {

			listener.onValueChanged(currentValue);
		    }

		    // 长按检测

		    if (longPressEnabled) {
			handler.removeCallbacks(scrollTask);
		    }

		    if (callback != null) {
			callback.onHide();
		    }
		} else {

		    handled = false;
		}
		break;
	    }

	case MotionEvent.ACTION_MOVE: {

		// 同一手指上的索引
		handled = false;

		for (int i = 0, size = event.getPointerCount(); i < size; i++) {
		    if (event.getPointerId(i) == activePointerId) {
			float moveX = event.getX(i);
			float moveXF = moveX / axleX;
			float moveYF = event.getY(i) / axleY;

			if (bounds == null) {
			    return false;
			}

			if (moveEnabled) {
			    // Leaving scrollBounds returns false but keeps the pointer tracked, so dragging
			    // resumes when the finger comes back.
			    if (scrollBounds.contains(moveXF, moveYF)) {
				currentX = moveX;
				handleAction(
					MotionEvent.ACTION_DOWN,
					Math.round((currentX - lastTouchX) * dragSpeed),
					0);
				lastTouchX = currentX;

				if (listener != null) {
				    listener.onValueChanged(currentValue);
				}

				handled = true;
			    } else {
				return false;
			    }
			}
		    }
		}

		break;
	    }

	// A parent took the gesture: the press ends without a click step.
	case MotionEvent.ACTION_CANCEL: {
		// No value goes to listener, and the long-press task is removed even when long press is
		// off.
		if (leftButton != null && rightButton != null) {
		    leftButton.setPressed(false);
		    rightButton.setPressed(false);
		}
		activePointerId = -1;
		handler.removeCallbacks(scrollTask);
		if (callback != null) {
		    callback.onHide();
		}
		break;
	    }

	default:
		handled = false;
		break;
	}
	return handled;
    }
}
