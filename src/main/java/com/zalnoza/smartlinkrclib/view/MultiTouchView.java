package com.zalnoza.smartlinkrclib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.zalnoza.smartlinkrclib.R;

import java.util.ArrayList;

/**
 * Shows a marker bitmap at the press position of each touch point that currently holds a pointer.
 */
public final class MultiTouchView extends View {
	private ArrayList	touchPoints = new ArrayList();
	int					viewWidth = -1, viewHeight = -1;
	Bitmap              markerBitmap;


	public MultiTouchView(Context context) 
	{
		super(context);

		markerBitmap = Bitmap.createBitmap(
			BitmapFactory.decodeResource(context.getResources(), R.drawable.overlay)
		);
	}

	// Create a touch point that exists relative to the view's dimensions.
	public final void addTouchPoint(PointF center, PointF edge)
	{
		// Added before layout, the point keeps screen coordinates of -1 until onSizeChanged.
		touchPoints.add(
		    new TouchPoint(
		            this, center, edge, viewWidth, viewHeight
		    )
		);
	}

	@Override
	protected final void onDraw(Canvas canvas) 
	{
	    canvas.save();
        for (Object touchPoint : touchPoints) {
            TouchPoint point = (TouchPoint) touchPoint;
            // A pointerId of -1 marks a free point, which is not drawn.
            if (point.pointerId != -1)
                canvas.drawBitmap(
                        markerBitmap,
                        point.pressPosition.x - markerBitmap.getWidth() / 2f,
                        point.pressPosition.y - markerBitmap.getHeight() / 2f,
                        null
                );
        }
	    canvas.restore();
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		viewHeight = h;
		viewWidth = w;

        // Update all the touch points
        for (Object touchPoint : touchPoints) {
            TouchPoint point = (TouchPoint) touchPoint;
            point.updateScreenPoints(w, h);
        }
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event)
    {
        int maskedAction    = event.getAction() & MotionEvent.ACTION_MASK;
        int pointerIndex    = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
        int pointerId       = event.getPointerId(pointerIndex);
        float x             = event.getX(pointerIndex);
        float y             = event.getY(pointerIndex);

        switch(maskedAction) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Test each point to see if it has been hit.

                for (Object touchPoint : touchPoints) {
                    TouchPoint point = (TouchPoint) touchPoint;
                    PointF check = new PointF(x, y);
                    // The hit box reaches half the marker width around the point's screen centre
                    // on each side. The first free point hit takes the pointer.
                    int halfWidth = markerBitmap.getWidth() / 2;
                    boolean hitTest = check.x > point.screenCenter.x - halfWidth && check.x < point.screenCenter.x + halfWidth && check.y > point.screenCenter.y - halfWidth && check.y < point.screenCenter.y + halfWidth && point.pointerId == -1;
                    if (hitTest) {
                        // Capture the pointer since a valid point was hit.
                        point.pointerId = pointerId;
                        point.pressPosition = new PointF(check.x, check.y);
                        break;
                    }
                }

                // Every point held by a pointer takes that pointer's position.
                for (Object touchPoint : touchPoints) {
                    TouchPoint point = (TouchPoint) touchPoint;
                    for (int i = 0; i < event.getPointerCount(); i++) {
                        if (event.getPointerId(i) == point.pointerId)
                            point.pressPosition = new PointF(event.getX(i), event.getY(i));
                    }
                }

                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_POINTER_UP:
                break;

	            default:
                return true;
        }

        // Release the touch point held by this pointer when it lifts.
        if (maskedAction == MotionEvent.ACTION_UP || maskedAction == MotionEvent.ACTION_POINTER_UP)
        for (Object touchPoint : touchPoints) {
            TouchPoint point = (TouchPoint) touchPoint;
            if (point.pointerId == pointerId) {
                point.pointerId = -1;
                break;
            }
        }
        invalidate();

        // Every action is taken, so the lift and further fingers of the gesture come here too.
        return true;
	}

}
