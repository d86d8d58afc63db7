/*
 * Draws a green quadratic curve from a start point to an end point on a transparent surface placed
 * above other views. The control point's Y moves by dragging, by setLevel, or one step at a time
 * with increaseLevel and decreaseLevel. Its X always follows as 1.5 times Y. Levels 1 to 5 map to
 * controlY = minY + step * (level - 1), where step is a quarter of maxY - minY, and level changes
 * go to the LevelListener. When the surface is created, a thread draws the curve once and ends.
 */
package com.zalnoza.smartlinkrclib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Draws one quadratic curve whose control point moves between minY and maxY and snaps to five
 * levels.
 */
public class CurveView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	private int minY;
	private int maxY;
	private Paint whitePaint;
	private Path curvePath;
	private Paint strokePaint;
	private Canvas canvas;
	private SurfaceHolder holder;
	private boolean running; // スレッドストップ用
	private Thread drawThread; // 描写スレッド
	private boolean frameDrawn; // 枠を描き終わったか
	/**
	 * Y of the previous touch sample, used to turn each move event into a delta.
	 */
	private double lastTouchY = -1;
	private int startX;
	private int startY;
	private int endX;
	private int endY;
	private int controlX;
	private int controlY;
	/**
	 * Keeps the unrounded Y while dragging so fractions of a pixel add up: 200 plus two moves of
	 * 0.6 gives 201.2, and controlY 201.
	 */
	private double dragY=100;
	/**
	 * Static, so these hold the size of the most recently created surface, shared by all
	 * instances.
	 */
	public static int width;
	public static int height;
	private int level = 3;
	/**
	 * Must be set before setLevel, a touch release, or a level step that changes the level,
	 * because those call it without a null check.
	 */
	private LevelListener levelListener;

	public CurveView(final Context context) {
		this(context, null);
	}

	public CurveView(final Context context, AttributeSet attrs) {
		super(context, attrs);

		holder = getHolder();
		// Together with the translucent format, this lets views underneath show through the
		// cleared pixels.
		setZOrderOnTop(true);
		holder.addCallback(this);

		whitePaint = new Paint();
		whitePaint.setColor(Color.WHITE);
		whitePaint.setAntiAlias(true);

		setFocusable(true);
		curvePath = new Path();
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(2);
		strokePaint.setColor(Color.GREEN);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
	}

	private void drawCurve() {

		try {
			canvas = holder.lockCanvas();
			if (null != canvas) {
				// CLEAR erases the previous curve. lockCanvas returns null while no surface is
				// available, and then nothing is drawn.
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				Canvas c = canvas;

				curvePath.reset();
				curvePath.moveTo(startX, startY);
				curvePath.quadTo(controlX, controlY, endX, endY);
				c.drawPath(curvePath, strokePaint);
			}
		} catch (Exception e) {} finally {
			if (null != canvas) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
	}

	public final void setBounds(int minY, int maxY) {
		this.minY = minY;
		this.maxY = maxY;
	}

	public final void setStartPoint(Point point) {
		startX = point.x;
		startY = point.y;
	}

	public final void setEndPoint(Point point) {
		endX = point.x;
		endY = point.y;
	}

	public final void setControlPoint(Point point) {
		controlX = point.x;
		controlY = point.y;
	}

	public final void decreaseLevel() {

		// With minY 0 and maxY 400, each level is 100 apart. setBounds must run first, or every
		// level maps to minY.
		int oneLevelHeight = (maxY - minY) / 4;
		level--;
		// Stepping below 1 keeps level 1 and skips the listener, but the curve is still redrawn.
		if (level <= 0) {
			level = 1;
		} else {
			levelListener.onLevelChanged(level);
		}

		// For level 3 with minY 0 and step 100, controlY is 200 and controlX is 300.
		controlY = minY + oneLevelHeight * (level - 1);
		controlX = (int) (controlY * 1.5f);

		dragY = controlY;
		lastTouchY = controlY;
		drawCurve();
	}

	/**
	 * The level is not limited to 1 to 5 here, and the listener is notified even when the level is
	 * unchanged.
	 */
	public final void setLevel(final int level) {
		this.level = level;
		int oneLevelHeight = (maxY - minY) / 4;
		levelListener.onLevelChanged(this.level);
		controlY = minY + oneLevelHeight * (this.level - 1);
		controlX = (int) (controlY * 1.5f);

		dragY = controlY;
		lastTouchY = controlY;
		drawCurve();
	}

	public final void setLevelListener(final LevelListener levelListener) {
		this.levelListener = levelListener;
	}

	public final void increaseLevel() {
		int oneLevelHeight = (maxY - minY) / 4;
		level++;
		// Stepping above 5 keeps level 5 without calling the listener.
		if (level > 5) {
			level = 5;
		} else {
			levelListener.onLevelChanged(level);
		}
		controlY = minY + oneLevelHeight * (level - 1);
		controlX = (int) (controlY * 1.5f);

		dragY = controlY;
		lastTouchY = controlY;

		drawCurve();
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:

			// The drag accumulates finger movement, then is clamped between minY and maxY so the
			// curve cannot leave that range.
			dragY += event.getY() - lastTouchY;
			controlY = (int) dragY;
			if (controlY < minY) {
				controlY = minY;
				dragY = minY;
			} else if (controlY > maxY) {
				controlY = maxY;
				dragY = maxY;
			}
			controlX = (int) (controlY * 1.5f);
			drawCurve();
			lastTouchY = event.getY();
			break;

		case MotionEvent.ACTION_UP:

			int tmpControlY = controlY;
			int oneLevelHeight = (maxY - minY) / 4;
			// With minY 0 and maxY 400, step is 100 and margin 50. A release at controlY 330 falls
			// in 250 to 349, so level 4 snaps controlY to 300 and controlX to 450.
			int margin = oneLevelHeight / 2;
			if (tmpControlY >= minY && tmpControlY < minY + margin) {
				level = 1;
			} else if (tmpControlY >= minY + margin && tmpControlY < minY + oneLevelHeight + margin) {
				level = 2;
			} else if (tmpControlY >= minY + oneLevelHeight + margin && tmpControlY < minY + oneLevelHeight * 2 + margin) {
				level = 3;
			} else if (tmpControlY >= minY + oneLevelHeight * 2 + margin && tmpControlY < minY + oneLevelHeight * 3 + margin) {
				level = 4;
			} else if (tmpControlY >= minY + oneLevelHeight * 3 + margin && tmpControlY < minY + oneLevelHeight * 4 + margin) {
				level = 5;
			}

			// A value that matches no range leaves level as it was, so the previous level is
			// reused.
			controlY = minY + oneLevelHeight * (level - 1);
			controlX = (int) (controlY * 1.5f);

			dragY = controlY;
			lastTouchY = tmpControlY;
			// The listener hears every release, even one that keeps the same level.
			levelListener.onLevelChanged(level);
			drawCurve();

		}
		return true;

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		width = getWidth();
		height = getHeight();

		running = true;
		// A surface created again, e.g. on return to the screen, gets the curve drawn anew.
		frameDrawn = false;
		drawThread = new Thread(this);
		drawThread.start(); // run()呼び出し
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void run() {
		// The loop draws once and then clears running, so the thread ends after the first frame.
		while (running) {
			if (!frameDrawn) {// まだ描いていない場合
				drawCurve();
				frameDrawn = true;
				running = false;

			}
		}
	}
}
