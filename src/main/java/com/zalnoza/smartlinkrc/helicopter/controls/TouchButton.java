/*
 * Acts as a touch-lock switch laid out at the bottom center. Its onTouchEvent captures one pointer
 * that lands inside a hit rect given in fractions of the view size, flips pressed and notifies the
 * listener. The inner image button's click listener flips the same flag, so isToggled reports the
 * state after whichever path last ran.
 */
package com.zalnoza.smartlinkrc.helicopter.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.zalnoza.smartlinkrc.R;

public final class TouchButton extends ContainerLayout
{
Context context;
ImageButton button;
ButtonListener listener;
private RectF hitArea;
/**
 * Pointer id captured by a press, or -1 when none; only one pointer is tracked at a time.
 */
protected int touchId = -1;
boolean pressed = false;

// Motion handler code

@Override
public final boolean onTouchEvent(MotionEvent me)
{
	boolean ret = false;

	// instrument the event
	int type = me.getAction() & MotionEvent.ACTION_MASK;
	// Pointer index taken from the action's upper bits; for ACTION_DOWN and ACTION_MOVE it is 0.
	int index = me.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
	int pid = me.getPointerId(index);
	float fX = me.getX(index);
	float fY = me.getY(index);

	// action code switch
	switch(type)
	{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			if ((touchId < 0) && (hitArea != null))
			{
				// Example: a 1000 by 200 view touched at (500, 190) gives (0.5, 0.95), inside the
				// 0.40..0.60 by 0.90..1.0 rect that HelicopterView passes.
				float normalizedX = fX / getWidth();
				float normalizedY = fY / getHeight();

				if (hitArea.contains(normalizedX, normalizedY))
				{
					touchId = pid;
					button.setImageResource(R.drawable.lock_touch_on);
					// Each captured press flips pressed and notifies the listener at once, before
					// any release.
					if (!pressed) {
						pressed = true;
					} else {
						pressed = false;
					}
					listener.buttonWasClicked(this);

					// a captured touch is then handled like a move
					if(me.getPointerCount() > 0)
					{
						// Claims the event only when the captured pointer is the first pointer;
						// the else branch covers a pointer count of zero.
						if (me.getPointerId(0) == touchId)
							ret = true;
					}
					else
					{
						ret = true;
					}
				}
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:

			// Any pointer lifting resets the image, but only the captured pointer frees the
			// capture and claims the event.
			button.setImageResource(R.drawable.lock_touch_off);
			if (pid == touchId)
			{
				invalidate();
				touchId = -1;
				ret = true;
			}

			break;

		case MotionEvent.ACTION_MOVE:

			// Moves are claimed only while the first pointer is the captured one.
			if(me.getPointerCount() > 0)
			{
				if (me.getPointerId(0) == touchId)
					ret = true;
			}
			else
			{
				ret = true;
			}

			break;
	}

	return ret;
}

public final boolean isToggled() {
	return pressed;
}

public final void setListener(ButtonListener listener)
{
	this.listener = listener;
}

@Override
public final boolean dispatchTouchEvent(MotionEvent me)
{
	return super.dispatchTouchEvent(me);
}



public TouchButton(Context context, RectF activeArea)
{
	super(context);
	
	// Copies the rect, so later changes to the caller's RectF do not move the hit area.
	this.hitArea = new RectF(activeArea);
	
	listener = null;
	
	this.context = context;
	
	button = new ImageButton(context);
	button.setBackgroundColor(Color.TRANSPARENT);
	button.setImageResource(R.drawable.lock_touch_off);
	setGravity(android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL);
	button.setPadding(0, 0, 0, 0);
	button.setOnClickListener(new TouchButtonListener(this));

	LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	addView(button, p);
}
}
