/*
 * Lays out and runs the helicopter control screen, built from sticks, a channel toggle, action
 * buttons, a touch-lock button and a trim overlay. The constructor builds everything from the
 * ControlLayout preset chosen by side and registers itself as listener for the buttons, the toggle
 * and the trim overlay. dispatchTouchEvent routes touches by hand: the first button that consumes
 * an event stops it there. Otherwise both added sticks and the overlay get the event, and the
 * current normalized positions are then sent to the FlightListener. The trim value is kept apart
 * and read through getThrottle.
 */
package com.zalnoza.smartlinkrc.helicopter.controls;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalnoza.smartlinkrc.R;
import com.zalnoza.smartlinkrc.helicopter.control.SensitivitySettings;
import com.zalnoza.smartlinkrc.helicopter.layout.ControlLayout;
import com.zalnoza.smartlinkrclib.settings.Prefs;
import com.zalnoza.smartlinkrclib.view.BitmapUtils;
import com.zalnoza.smartlinkrclib.view.Direction;
import com.zalnoza.smartlinkrclib.view.JoystickView;
import com.landatia.components.callbacks.LifecycleCallback;
import com.landatia.components.callbacks.ValueCallback;
import com.landatia.components.view.TrimView;

public final class HelicopterView extends RelativeLayout implements ButtonListener, ToggleListener, LifecycleCallback, ValueCallback
{
	private static final int[] baseFrames = new int[] { R.drawable.knob_dark };
/**
 * Frame lists handed to JoystickView: the throttle knob has eleven frames and the yaw knob one.
 */
private static final int[] throttleFrames = new int[] { 2130837542, R.drawable.th_left_knob1, R.drawable.th_left_knob2, R.drawable.th_left_knob3, R.drawable.th_left_knob4, R.drawable.th_left_knob5, R.drawable.th_left_knob6,   R.drawable.th_left_knob7, R.drawable.th_left_knob8, R.drawable.th_left_knob9, R.drawable.th_left_knob10 };
private static final int[] yawFrames = new int[] { R.drawable.yw_right_knob1 };
private static final int[] pitchBaseFrames = new int[] { R.drawable.main_knob_horiz_base_dark };
private static final int[] pitchFrames = new int[] { R.drawable.main_knob_vert_base1_splash, R.drawable.main_knob_vert_base1_splash, R.drawable.main_knob_vert_base2_splash, R.drawable.main_knob_vert_base3_splash, R.drawable.main_knob_vert_base3_splash};

private boolean busy;
PointF origin;
private FlightListener callback;
JoystickView throttleStick;
JoystickView yawStick;
JoystickView pitchStick; 
private Context context;
ActionButton actionButton;
OptionsButton modeButton;
TouchButton touchButton;
ChannelToggle channelToggle;

ImageView leftIndicator;
ImageView rightIndicator;
/**
 * Last trim value mapped to -1..1 by onValueChanged; it starts at 0 and is read only through
 * getThrottle.
 */
private float throttleValue;

TrimView overlay;

public final void setChannel(int channel)
{
	channelToggle.setChannel(channel);
}

public final void setCallback(FlightListener callback)
{
	this.callback = callback;
}

/**
 * Applies the same state to both action buttons; the touch-lock button and the channel toggle are
 * unaffected.
 */
public final void setEnabledState(Boolean enabled)
{
	actionButton.setEnabledState(enabled);
	modeButton.setEnabledState(enabled);
}

public final void setToggled(boolean enabled)
{
	channelToggle.setToggled(enabled);
}

@Override
public final void onToggleOn()
{
	// Only reports the switch request; the toggle's look changes only when setToggled is called.
	if(callback != null)
	{
		callback.onChannelSwitch();
	}
}

@Override
public final void onToggleOff()
{
	// Clears the toggle first, then refreshes the two sticks so the report below carries their
	// current positions.
	setToggled(false);
	
	throttleStick.refresh();
	yawStick.refresh();
	
	if(callback != null)
	{
		// Arguments follow onStickMoved(throttle, yaw, pitch, roll) as throttle Y, yaw Y, yaw X,
		// then pitch X; the same mapping is used in onValueChanged and dispatchTouchEvent.
		callback.onStickMoved(throttleStick.getNormalizedY(), yawStick.getNormalizedY(), yawStick.getNormalizedX(), pitchStick.getNormalizedX());
	}	
}

@Override

public final void onValueChanged(int value)
{
	// maps the trim value 0..100 to -1..1
	throttleValue = (value - 50) / 50.0f;

	// Example: value 75 gives 0.5 and 0 gives -1. The new trim value is not among the arguments
	// sent here and is read through getThrottle.
	if(callback != null)
	{
		callback.onStickMoved(throttleStick.getNormalizedY(), yawStick.getNormalizedY(), yawStick.getNormalizedX(), pitchStick.getNormalizedX());
	}
}

@Override
public final void buttonWasClicked(View v)
{
	// Compares identities against the stored children, so a click from any other view is ignored.
	// The callback is used without a null check here, so setCallback must run before any button
	// can be clicked.
	if (v == actionButton) {
		callback.onPrimaryAction();
		return;
	} else if (v == modeButton) {
		callback.onSecondaryAction();
		return;
	} else if (v == touchButton) {
		// Reports the touch button's pressed state after the click has already flipped it.
		callback.onEnabled(touchButton.isToggled());
		return;
	} 
}

public HelicopterView(Context context, int side, int screenWidth, int screenHeight)
{
	super(context);

	this.context = context;

	busy = false;
	callback = null;
	
	// side indexes ControlLayout.presets, so only 0 to 4 are valid; any other value throws
	// ArrayIndexOutOfBoundsException.
	RectF outerRect = ControlLayout.presets[side].outerRect;
	RectF innerRect = ControlLayout.presets[side].innerRect;
	PointF throttleCenter = ControlLayout.presets[side].throttleCenter;
	PointF yawOffset = ControlLayout.presets[side].yawOffset;
	PointF pitchOffset = ControlLayout.presets[side].pitchOffset;
	origin = ControlLayout.presets[side].togglePosition;
		

	// create throttle joystick
	throttleStick = new JoystickView(context, outerRect, baseFrames, throttleFrames, throttleCenter.x, throttleCenter.y);
	// The throttle stick's reset mode comes from the sprOn preference, default 1, and its clamp
	// mode is the side value itself.
	throttleStick.setMode(2);
	Prefs.init(context);
	throttleStick.setResetMode(Prefs.getInt("sprOn", 1));
	throttleStick.setAxisLocks(false, true);
	throttleStick.setClampMode(side);
	throttleStick.enableAnchorMove();
	throttleStick.setDirection(Direction.Bottom);

	// create yaw joystick
	yawStick = new JoystickView(context, innerRect, baseFrames, yawFrames, yawOffset.x, yawOffset.y);
	yawStick.enableAnchorMove();
	yawStick.setMode(3);
	
	// The yaw stick gets the opposite clamp mode to the side: side 0 gives 1, and any other side
	// gives 0.
	if(side == 0)
		yawStick.setClampMode(1);
	else
		yawStick.setClampMode(0);
	
	// Half the decoded height of a pitch knob frame, passed as the pitch stick's last constructor
	// argument.
	float scale = BitmapUtils.decodeBounds(getResources(), R.drawable.main_knob_vert_base2_splash).y / 2.0f;

	// Unlike the other two sticks, pitchStick is not added with addView or passed touches below;
	// only its normalized X is read, as the roll argument.
	pitchStick = new JoystickView(context, pitchBaseFrames, pitchFrames, pitchOffset.x, pitchOffset.y, scale);
	pitchStick.useSmallScale();
	pitchStick.setMode(4);
	pitchStick.disableReset();
	
	pitchStick.setAxisLocks(true, false);
	pitchStick.enableCentering();

	channelToggle = new ChannelToggle(context);
	channelToggle.setListener(this);
	
	RelativeLayout.LayoutParams stickParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	RelativeLayout.LayoutParams chanParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

	// Children are drawn in insertion order: the sticks first, then the toggle and buttons on top,
	// with the overlay attached last.
	addView(throttleStick, stickParams);
	addView(yawStick, stickParams);
	
	chanParams.setMargins(0,0,0,0);
	addView(channelToggle, chanParams);

	// The background bitmap is decoded to fit the screen size passed in, not the view's measured
	// size.
	setBackgroundDrawable(new BitmapDrawable(BitmapUtils.decodeScaledToFit(getResources(), R.drawable.main_new_bg, screenWidth, screenHeight)));
	
	RelativeLayout.LayoutParams mLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	
	actionButton = new ActionButton(context);
	actionButton.setListener(this);
	addView(actionButton, mLP);

	RelativeLayout.LayoutParams pOnOffLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

	modeButton = new OptionsButton(context);
	modeButton.setListener(this);
	addView(modeButton, pOnOffLP);

	// Hit rect in fractions of the touch button's own size: the middle fifth horizontally and the
	// bottom tenth vertically.
	RectF touchRect = new RectF(0.40f, 0.90f, 0.60f, 1.0f);
	touchButton = new TouchButton(context, touchRect);
	touchButton.setListener(this);
	addView(touchButton, pOnOffLP);

// setup the "crop" timer indicator
	RectF trimRect = new RectF(0.40f, 0.00f, 0.80f, 0.20f);
	leftIndicator = new ImageView(this.context);
	rightIndicator = new ImageView(this.context);
	ImageView center = new ImageView(this.context);
	
	leftIndicator.setBackgroundResource(R.drawable.timer_bg_dark);
	rightIndicator.setBackgroundResource(R.drawable.timer_bg_dark);
	center.setBackgroundResource(R.drawable.main_knob_horiz_base_dark);
	
	ImageButton leftTrim = new ImageButton(this.context);
	ImageButton rightTrim = new ImageButton(this.context);

	leftTrim.setBackgroundResource(R.drawable.plus_btn);
	rightTrim.setBackgroundResource(R.drawable.minus_btn);

	// The context must be an Activity, or the cast throws ClassCastException. The full display
	// size then sizes the overlay's layout params.
	Activity a = (Activity) context;
	Display disp = a.getWindowManager().getDefaultDisplay();
	@SuppressWarnings("deprecation")
	RelativeLayout.LayoutParams oLP = new RelativeLayout.LayoutParams(disp.getWidth(), disp.getHeight());
	overlay = new TrimView(this.context);
	
	// The two indicators start dark; onShow and onHide swap their backgrounds and hand them back
	// to the overlay.
	overlay.setImages(leftIndicator, rightIndicator, center, leftTrim, rightTrim);
	overlay.initContainer(trimRect);
	overlay.attachTo(this, oLP);
	overlay.enableLongPress();
	overlay.setOffset(8);
	overlay.enable();
	overlay.enableMove();
	overlay.setCallback(this);
	overlay.enableClickSeek();
	overlay.setFineStep();
	overlay.setCentered();
	overlay.setListener(this);
}

public final void refreshCurve()
{
	// Re-reads the reset mode and applies the singleton's curve factor. The factor comes from the
	// level cached by the last loadCurveLevel, so a changed curveLevel preference takes effect
	// only after that has run; with no load yet the factor is 1.0.
	Prefs.init(context);
	throttleStick.setResetMode(Prefs.getInt("sprOn", 1));
	throttleStick.setSensitivity(SensitivitySettings.getInstance(context).getCurveFactor());
}

@Override
public final void onShow()
{
	leftIndicator.setBackgroundResource(R.drawable.timer_bg);
	rightIndicator.setBackgroundResource(R.drawable.timer_bg);
	overlay.setCropImage(rightIndicator);
	overlay.setFrameImage(leftIndicator);
}

@Override
public final void onHide()
{
	leftIndicator.setBackgroundResource(R.drawable.timer_bg_dark);
	rightIndicator.setBackgroundResource(R.drawable.timer_bg_dark);
	overlay.setCropImage(rightIndicator);
	overlay.setFrameImage(leftIndicator);
}

public final float getThrottle()
{
return this.throttleValue;
}

public final void resetSticks()
{
	// Frees the bitmaps held by all three sticks.
	throttleStick.releaseBitmaps();
	yawStick.releaseBitmaps();
	pitchStick.releaseBitmaps();
}

@Override
public final boolean dispatchTouchEvent(MotionEvent me)
{
	// Buttons get the first chance in this order. The first one that consumes the event ends
	// dispatch, so a touch on a button never reaches the sticks or triggers a stick report.
	if(channelToggle.dispatchTouchEvent(me))
		return true;
	if(actionButton.dispatchTouchEvent(me))
		return true;
	if(modeButton.dispatchTouchEvent(me))
		return true;
	if(touchButton.dispatchTouchEvent(me))
		return true;
	
	// Both sticks and the overlay see every remaining event, whatever each one returns.
	throttleStick.dispatchTouchEvent(me);
	yawStick.dispatchTouchEvent(me);
	overlay.dispatchTouchEvent(me);
	
	if(callback != null)
	{
		callback.onStickMoved(throttleStick.getNormalizedY(), yawStick.getNormalizedY(), yawStick.getNormalizedX(), pitchStick.getNormalizedX());
	}
	
	// Always claims the event, so RelativeLayout's own child dispatch never runs.
	return true;
}

@Override
protected final void onSizeChanged(int w, int h, int oldw, int oldh)
{
	super.onSizeChanged(w, h, oldw, oldh);
}
}
