/*
 * Builds the helicopter flight screen from the layout preset chosen by layoutIndex: a rotor
 * joystick, a throttle joystick, a compass knob, a trim bar, two lights, an emergency toggle and
 * three buttons. Touches are routed by hand in dispatchTouchEvent instead of through normal child
 * dispatch. Each rotor-stick touch sends the stick's vertical position to a FlightListener as the
 * throttle. The compass centre and radius stay unset until onSizeChanged runs, so
 * setJoystickPosition and onDraw do nothing before the first layout. Toggle, trim, show/hide and
 * button callbacks all return to this class through the interfaces it implements.
 */
package com.zalnoza.smartlinkrc.helicopter.controls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalnoza.smartlinkrc.helicopter.R;
import com.zalnoza.smartlinkrc.helicopter.layout.ControlLayout;
import com.zalnoza.smartlinkrclib.settings.Prefs;
import com.zalnoza.smartlinkrclib.view.BitmapUtils;
import com.zalnoza.smartlinkrclib.view.Direction;
import com.zalnoza.smartlinkrclib.view.JoystickView;
import com.zalnoza.smartlinkrclib.view.RotatingKnobView;
import com.landatia.components.callbacks.LifecycleCallback;
import com.landatia.components.callbacks.ValueCallback;
import com.landatia.components.view.TrimView;

/**
 * Thumbpad pair with touch area, compass and ascend/descend button
 */
public final class ControlPanel extends RelativeLayout implements ButtonListener, ToggleListener, LifecycleCallback, ValueCallback {

	/**
	 * Rotor sprite frames
	 */

	private static final int[] rotorFrames = {
			R.drawable.skd_images_rotorscenter_rotor_prop1_prop2, R.drawable.skd_images_rotorscenter_rotor_prop1_prop2_alt };
	
	/**
	 * Tail sprite frames
	 */
	
	private static final int[] tailFrames = { R.drawable.skd_images_rotorscenter_rotor_prop1 };

	/**
	 * Throttle body sprite
	 */
	 
	private static final int[] bodyFrames = { R.drawable.skd_images_rotorscenter_rotor_thrust };
	
	/**
	 * Throttle side sprite
	 */
	private static final int[] sideFrames = {R.drawable.skd_images_rotorscenter_rotor_thrust_shadowl2,
		R.drawable.skd_images_rotorscenter_rotor_thrust_shadowl2,
		R.drawable.skd_images_rotorscenter_rotor_thrust_shadowl2,
		R.drawable.skd_images_rotorscenter_rotor_thrust_shadowl2,
		R.drawable.skd_images_rotorscenter_rotor_thrust_shadowcenter,
		R.drawable.skd_images_rotorscenter_rotor_thrust_shadowr2,
		R.drawable.skd_images_rotorscenter_rotor_thrust_shadowr2,
		R.drawable.skd_images_rotorscenter_rotor_thrust_shadowr2,
		R.drawable.skd_images_rotorscenter_rotor_thrust_shadowr2};
	
	/**
	 * Receives flight events; it is null until setListener is called.
	 */
	private FlightListener listener;
	private TouchButton bottomPanel;
	private LightButton leftLights, rightLights;
	private ActionButton primaryButton;
	private OptionsButton actionButton;
	private JoystickView rotorView, throttleView;
	private RotatingKnobView headingView;
	private IndicatorLayout indicator;
	private ChannelToggle emergencyLayout;
	
	/**
	 * Trim control at the top
	 */
	
	private TrimView touchPad;
	/**
	 * Do we need to flip layout for lefties?
	 */
	private boolean mirrored;
	/**
	 * Layout preset index
	 */
	private int layoutIndex;
	
	/**
	 * Gate for stick and trim input: until enableTouch sets it, dispatchTouchEvent passes nothing
	 * beyond the buttons and the emergency toggle.
	 */
	private boolean touchActive;
	
	/**
	 * Last trim value after onValueChanged maps it to -1..1; it is read back only through
	 * getThrottle.
	 */
	private float throttle;
	private Bitmap arrowBitmap, hubBitmap;
	private boolean hovering;
	/**
	 * Fractions of the panel size; onSizeChanged multiplies them by the width and height to place
	 * the emergency toggle.
	 */
	private PointF togglePosition;
	private Context context;
	/**
	 * Set from asin(roll), so it stays within -π/2..π/2; onDraw passes it to the compass knob.
	 */
	private double heading;
	/**
	 * Largest distance in pixels the compass may move from the middle of the inner rectangle; set
	 * in onSizeChanged.
	 */
	private double radius;
	/**
	 * Current compass position in pixels; null until onSizeChanged, and the early returns in
	 * setJoystickPosition and onDraw test for that.
	 */
	private Point center;
	/**
	 * Holds the preset's own inner RectF object, so a change made through this field also changes
	 * the preset.
	 */
	RectF touchArea;
	
	public ControlPanel(Context context, int screenX) {
		super(context);

		this.context = context;
		this.listener = null;

		this.touchActive = false;

		// Every preset lookup in this class uses this index, so ControlLayout.presets must hold at
		// least five entries.
		this.layoutIndex = 4;
		
		/**
		 * Compass location is set once the size is known
		 */
		
		this.center = null;
		this.arrowBitmap = null;
		this.hubBitmap = null;
		this.radius = 0;
		
		this.hovering = false;
		
		/**
		 * Floating point heading in radians, 0 - up
		 */
		
		this.heading = 0.0;

		/**
		 * Grab layout rectangles from presets
		 */

		final RectF outerRect = ControlLayout.presets[layoutIndex].outerRect;
		
		touchArea = ControlLayout.presets[layoutIndex].innerRect;
		PointF stickCenter = ControlLayout.presets[layoutIndex].throttleCenter;
		PointF sideCenter = ControlLayout.presets[layoutIndex].pitchOffset;
		
		this.togglePosition = ControlLayout.presets[layoutIndex].togglePosition;
		final RelativeLayout.LayoutParams lp = 
				new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		/**
		 * Create the rotor(key) and throttle view, each of which consists
		 * of a body and a shadow
		 */
		
		this.rotorView = new JoystickView(context, outerRect,
				ControlPanel.rotorFrames, ControlPanel.tailFrames, 
				stickCenter.x, stickCenter.y, 0.0f, 640, 960, false);
		this.rotorView.setMode(1);
		Prefs.init(context);
		// Reads the "sprOn" preference, or 1 when it is unset; reloadSprites repeats the read
		// later so a changed value can be applied.
		this.rotorView.setResetMode(Prefs.getInt("sprOn", 1));
		this.rotorView.setAxisLocks(false, true);
		Prefs.init(context);
		this.rotorView.setResetMode(Prefs.getInt("sprOn", 1));
		this.rotorView.enableClipping();
		this.rotorView.setDirection(Direction.Bottom);

		// Only the bounds of the centre shadow image are decoded; half its height becomes the
		// throttle stick's last constructor argument.
		Point shadowSize = BitmapUtils.decodeBounds(getResources(), R.drawable.skd_images_rotorscenter_rotor_thrust_shadowcenter);
		// The nine side frames run from the l2 shadow at indexes 0–3, through the centre shadow at
		// index 4, to the r2 shadow at indexes 5–8, so index 4 is the middle frame.
		this.throttleView = new JoystickView(context,
				ControlPanel.bodyFrames, ControlPanel.sideFrames, 
				sideCenter.x, sideCenter.y, shadowSize.y/2f);
		this.throttleView.useSmallScale();
		this.throttleView.setMode(4);
		this.throttleView.disableReset();
		this.throttleView.setAxisLocks(true, false);
		this.throttleView.enableRelocate();
		this.throttleView.enableCentering();
		this.throttleView.swapImageSet(0, context);
		this.emergencyLayout = new ChannelToggle(context);
		this.emergencyLayout.setListener(this);
		this.indicator = new IndicatorLayout(context);
		
		/**
		 * Create compass and attach to view
		 */
		
		this.arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.skd_images_compass_arrow);
		this.hubBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.skd_images_compass_hub);

		// As fractions of the panel, the compass knob gets the area from 20% to 80% across and
		// from 20% down to the bottom.
		RectF rect = new RectF(0.2f, 0.2f, 0.8f, 1.0f);
		this.headingView = new RotatingKnobView(context, hubBitmap, arrowBitmap, rect);
		this.headingView.setKnobState(hovering, center, heading);
		this.addView(this.headingView, lp);

		// As fractions of the panel, the trim bar covers the right 60% of the width and the top
		// 20% of the height.
		RectF touchRect = new RectF(0.4f, 0.0f, 1.0f, 0.2f);
		leftPanel = new ImageView(context);
		rightPanel = new ImageView(context);
		ImageView frameImg = new ImageView(context);
		leftPanel.setBackgroundResource(R.drawable.skd_images_topcenter_bgon);
		rightPanel.setBackgroundResource(R.drawable.skd_images_topcenter_bgon);
		frameImg.setBackgroundResource(R.drawable.skd_images_rotorscenter_rotor_thrust);

		final ImageButton leftButton = new ImageButton(context);
		final ImageButton rightButton = new ImageButton(context);
		leftButton.setBackgroundResource(R.drawable.skd_images_topcenter_buttonminus_normal);
		rightButton.setBackgroundResource(R.drawable.skd_images_topcenter_buttonplus_normal);

		// The context is cast to Activity, so this panel must be built with an Activity context;
		// the full display size becomes the trim view's layout size.
		Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		LayoutParams tLp = new RelativeLayout.LayoutParams(width, height);

		touchPad = new TrimView(context);
		touchPad.setImages(leftPanel, rightPanel, frameImg, leftButton, rightButton);
		touchPad.initContainer(touchRect);
		touchPad.attachTo(this, tLp);
		touchPad.enableLongPress();
		touchPad.setOffset(30);
		touchPad.enable();
		touchPad.enableMove();
		// Show and hide events go to onShow and onHide.
		touchPad.setCallback(this);
		touchPad.enableClickSeek();
		touchPad.setFineStep();
		touchPad.setCentered();
		touchPad.setListener(this);

		// Children added later draw above earlier ones, so the rotor stick sits over the compass
		// and the lights and buttons added below sit over both.
		addView(this.emergencyLayout, lp);
		addView(this.rotorView, lp);

		RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		this.leftLights = new LightButton(context, 0, 2);
		this.leftLights.setImage(R.drawable.skd_images_lights_lefton);
		addView(this.leftLights, leftLp);

		RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		this.rightLights = new LightButton(context, 1, 2);
		this.rightLights.setImage(R.drawable.skd_images_lights_righton);
		addView(this.rightLights, rightLp);
		
		// The requested bounds are (int)(screenX × 1.5) and screenX; for example, screenX 800 asks
		// for 1200 and 800.
		Bitmap backgroundBitmap = BitmapUtils.decodeScaledToFit(
				getResources(), R.drawable.skd_501angry, (int) (screenX * 1.5), screenX);
		
		// The mirrored copy is made with preScale(-1, 1). The source is recycled only after
		// createBitmap has produced the flipped bitmap, because recycling earlier would leave
		// nothing to read from.
		if(this.mirrored) {
			Matrix m = new Matrix();
			m.preScale(-1.0f, 1.0f);
			Bitmap temp = Bitmap.createBitmap(backgroundBitmap, 0, 0,
					backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), m, true);
			
			backgroundBitmap.recycle();
			backgroundBitmap = temp;
		}
		
		/**
		 * Other layouts
		 */
		
		setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
		
		RelativeLayout.LayoutParams bar = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		this.primaryButton = new ActionButton(context);
		this.primaryButton.setListener(this);
		addView(this.primaryButton, bar);
		
		RelativeLayout.LayoutParams butLayout = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		this.actionButton = new OptionsButton(context);
		this.actionButton.setListener(this);
		addView(this.actionButton, butLayout);
		
		/**
		 * Add the bottom panel
		 */
		
		RelativeLayout.LayoutParams panelLayout = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// The bottom toggle covers the middle fifth of the width and the lowest tenth of the
		// height.
		RectF bottomRect = new RectF(0.4f, 0.9f, 0.6f, 1.0f);
		
		this.bottomPanel = new TouchButton(context, bottomRect);
		this.bottomPanel.setListener(this);
		addView(this.bottomPanel, panelLayout);
	}

	/**
	 * The two halves of the trim bar background; onShow and onHide switch them between the off and
	 * on images.
	 */
	ImageView leftPanel, rightPanel;

	/**
	 * Fired when toggled on
	 */

	@Override
	public final void onToggleOn() {
		// Does nothing when no listener is set.
		if(this.listener != null) this.listener.onChannelSwitch();
	}
	
	public final void setJoystickPosition(float pitch, float roll) {
		// With no centre or radius before the first onSizeChanged, the call is dropped, not
		// queued.
		if (center == null) return;

		// Inputs outside -1..1 are clamped, so a roll of 1.7 acts as 1.
		pitch = Math.min(Math.max(pitch, -1.0f), 1.0f);
		roll = Math.min(Math.max(roll, -1.0f), 1.0f);
		
		int layoutWidth = getWidth();
		int layoutHeight = getHeight();
		// Pixel centre and half-extents of the inner rectangle: for a width of 1000, left 0.2 and
		// width fraction 0.6, centerX is 1000 × (0.2 + 0.3) = 500 and horRadius is 300.
		int centerX = (int)(layoutWidth *
				(ControlLayout.presets[layoutIndex].innerRect.left +
				ControlLayout.presets[layoutIndex].innerRect.width() / 2.0f));
		
		int centerY = (int)(layoutHeight *
				(ControlLayout.presets[layoutIndex].innerRect.top +
				ControlLayout.presets[layoutIndex].innerRect.height() / 2.0f));
		
		int horRadius = (int)(layoutWidth *
				ControlLayout.presets[layoutIndex].innerRect.width() / 2.0f);
		
		int verRadius = (int)(layoutHeight *
				ControlLayout.presets[layoutIndex].innerRect.height() / 2.0f);
		
		double dx = horRadius * roll;
		double dy = verRadius * pitch;
		// f is the allowed radius over the length of the requested offset. When the offset is
		// longer (f < 1), both parts shrink so the point lands on the circle: roll 1, pitch 0,
		// horRadius 300 and radius 200 give f ≈ 0.667 and dx 200. When both inputs are 0 the
		// length is 0, f is infinite, and no scaling happens.
		double f = radius / Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
		
		if(f < 1) {
			dx *= f;
			dy *= f;
		}
		
		int x = (int)(dx + centerX);
		// Screen y grows downward, so a positive pitch is subtracted to move the compass up.
		int y = (int)(centerY - dy);
		
		// The result lies in -π/2..π/2. A roll of 1 gives π/2, which is drawn as 90
		// degrees.
		this.heading = Math.asin(roll);

		// The existing Point is updated in place; invalidate then triggers a redraw, and onDraw
		// hands the new position to the compass knob.
		center.set(x, y);
		
		invalidate();
	}
	
	public final void setEmergencyLevel(final int value) {
		this.emergencyLayout.setChannel(value);
	}
	
	/**
	 * Bind listeners
	 */
	
	public final void setListener(FlightListener listener) {
		this.listener = listener;
	}
	
	public final void setCompassListener(Highlightable listener) {
		this.headingView.setCallback(listener);
	}
	
	public final void setEmergencyEnabled(boolean enabled) {
		this.emergencyLayout.setToggled(enabled);
	}
	
	/**
	 * Disable emergency and refresh the rotor stick when toggled off
	 */

	@Override
	public final void onToggleOff() {
		setEmergencyEnabled(false);
        rotorView.refresh();
        if(this.listener != null) {
			// The read comes after refresh, so the listener receives the stick's refreshed
			// vertical position.
			float normalizedY = rotorView.getNormalizedY();
			// the throttle stick is polled but not added to the value
			throttleView.getNormalizedX();
			this.listener.onThrottle(normalizedY);
		}
	}
	
	/**
	 * Catch changes in ascend/descend
	 */
	
	@Override
	public final void onValueChanged(int value) {
		/**
		 * Map 0..100 to -1..1
		 */
		this.throttle = (value - 50)/50f;

		// A trim value of 25 stores -0.5 above, but the listener is sent the rotor stick's
		// vertical position; the mapped value is available only through getThrottle.
		if (this.listener != null) {
			float normalizedY = rotorView.getNormalizedY();
			throttleView.getNormalizedX();
			this.listener.onThrottle(normalizedY);
		}
	}
	
	/**
	 * Compass setter
	 */
	
	public final void setHovering(boolean value) {
		this.hovering = value;
	}
	
	@Override
	public final void buttonWasClicked(View view) {
		// Buttons are told apart by identity, and clicks from any other view are ignored. There is
		// no null check here, so setListener must be called before any of the three buttons can be
		// clicked.
		if(view == this.primaryButton) 
			this.listener.onPrimaryAction();
		else if(view == this.actionButton) 
			this.listener.onSecondaryAction();
		else if(view == this.bottomPanel)
			this.listener.onEnabled(this.bottomPanel.isToggled());
	}

	public final float getThrottle() {
		return this.throttle;
	}
	
	public final void setRotorSpeed(int idx) {
		// rotorFrames holds two frames, at indexes 0 and 1.
		this.rotorView.setFrameIndex(idx);
	}
	
	public final void setButtonsEnabled(boolean state) {
		primaryButton.setEnabledState(state);
		actionButton.setEnabledState(state);
	}
	
	public final void enableTouch() {
		this.touchActive = true;
	}
	
	/**
	 * Input handling
	 */

	@Override
	protected final void dispatchDraw(Canvas canvas) {
		// onDraw runs after the children on every dispatch, so the compass knob and the lights
		// follow heading and hovering on each frame.
		super.dispatchDraw(canvas);
		onDraw(canvas);
	}
	
	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		/**
		 * Buttons get the event first
		 */
		
		if(!this.primaryButton.dispatchTouchEvent(event) && 
				!this.actionButton.dispatchTouchEvent(event) && 
				!this.bottomPanel.dispatchTouchEvent(event))
		{
			// Reached only when none of the three buttons took the event; if the emergency toggle
			// takes it, nothing else sees it.
			if(this.emergencyLayout.dispatchTouchEvent(event))
			{
				Log.e("","emergencyAndChannelButtonLayout");
			}else if(this.touchActive){

				// The trim bar has first claim. Only events it rejects go on, and the compass and
				// the rotor stick then both receive the same event.
				if(!this.touchPad.dispatchTouchEvent(event)) {
					this.headingView.dispatchTouchEvent(event);
					this.rotorView.dispatchTouchEvent(event);
					
					// The listener is sent the stick's vertical position after every forwarded
					// touch, even when the value has not changed.
					if(this.listener != null) {
						float normalizedY = this.rotorView.getNormalizedY();
						this.throttleView.getNormalizedX();
						this.listener.onThrottle(normalizedY);
					}
				}	
			}
		}

		// Returning true keeps the rest of each gesture coming here. super is never called, so
		// only the views named above receive touches.
		return true;
	}

	public final JoystickView getThrottleView() {
		return this.throttleView;
	}
	
	/**
	 * Switch the panel backgrounds when shown
	 */
	
	@Override
	public final void onShow() {
		// Both halves switch to the off background and are given to the trim view again as its
		// crop and frame images.
		leftPanel.setBackgroundResource(R.drawable.skd_images_topcenter_bgoff);
		rightPanel.setBackgroundResource(R.drawable.skd_images_topcenter_bgoff);
		touchPad.setCropImage(rightPanel);
		touchPad.setFrameImage(leftPanel);
	}
	
	/**
	 * Switch the panel backgrounds when hidden
	 */
	
	@Override
	public final void onHide() {
		// Restores the on background set in the constructor and hands both images back to the trim
		// view.
		leftPanel.setBackgroundResource(R.drawable.skd_images_topcenter_bgon);
		rightPanel.setBackgroundResource(R.drawable.skd_images_topcenter_bgon);
		touchPad.setCropImage(rightPanel);
		touchPad.setFrameImage(leftPanel);
	}

	public final void reloadSprites() {
		Prefs.init(this.context);
		// Re-reads "sprOn" (default 1) so a changed preference reaches the rotor stick without
		// rebuilding the panel.
		this.rotorView.setResetMode(Prefs.getInt("sprOn", 1));
	}

	public final void clearViews() {
		// Frees the bitmaps held by both joysticks.
		this.rotorView.releaseBitmaps();
		this.throttleView.releaseBitmaps();
	}

	/**
	 * Update the compass
	 */
	
	@Override
	protected final void onDraw(Canvas canvas) {
		// Nothing is drawn until onSizeChanged has set the centre and the arrow bitmap exists.
		if (this.center == null || this.arrowBitmap == null)
			return;

		/**
		 * Forward heading to hi-res compass
		 */
		
		this.headingView.setKnobState(hovering, center, heading);
		
		/**
		 * Updating the compass
		 */
		
		canvas.save();
		
		// Canvas.rotate takes degrees, so heading is converted and the rotation is made around the
		// compass centre; save and restore keep it from carrying into later drawing.
		canvas.rotate((float)Math.toDegrees(this.heading), center.x, center.y);
		
		/**
		 * Deal with the light buttons and rotor indicator
		 */
		
		if(!this.hovering) this.indicator.hide();
		// The lights are visible only while hovering, and the indicator is hidden whenever
		// hovering is false.
		this.leftLights.setVisible(this.hovering);
		this.rightLights.setVisible(this.hovering);
		
		canvas.restore();
	}

	@Override
	protected final void onSizeChanged(int w, int h,
			int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// For example, togglePosition (0.5, 0.1) on a 1000 × 600 panel places the toggle at (500,
		// 60).
		this.emergencyLayout.positionButton(
				w * togglePosition.x,
				h * togglePosition.y);
		
		// This is the same centre calculation as in setJoystickPosition, so both agree on where
		// the compass rests at zero input.
		int centerX = (int)(w * (ControlLayout.presets[layoutIndex].innerRect.left +
				ControlLayout.presets[layoutIndex].innerRect.width() / 2.0f));
		
		int centerY = (int)(h * (ControlLayout.presets[layoutIndex].innerRect.top +
				ControlLayout.presets[layoutIndex].innerRect.height() / 2.0f));

		double rectWidth = ControlLayout.presets[layoutIndex].innerRect.width() * w;
		double rectHeight = ControlLayout.presets[layoutIndex].innerRect.height() * h;
		double arrowWidth = arrowBitmap.getWidth();

		// The radius is half of the inner rectangle's diagonal minus the arrow width: a 600 × 400
		// rectangle has a diagonal of about 721.1, so with a 64-pixel arrow the radius is (721.1 −
		// 64) / 2 ≈ 328.6. arrowBitmap must already be decoded, which the constructor does.
		this.radius = (Math.sqrt(Math.pow(rectWidth, 2) + Math.pow(rectHeight, 2)) - arrowWidth) / 2.0;
		// A new Point replaces any earlier one, so each size change returns the compass to the
		// centre and enables setJoystickPosition and onDraw.
		this.center = new Point(centerX, centerY);
	}

}
