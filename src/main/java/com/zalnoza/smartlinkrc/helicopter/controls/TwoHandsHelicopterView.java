/*
 * Builds every control from the ControlLayout preset chosen by layoutIndex and stacks them as
 * children in construction order. Touch dispatch is handled here rather than by the children: the
 * buttons are tried first, and once enableTouch has run, the knob, left stick and trim slider each
 * get every event. After each stick event, toggle-off and slider change, it reads the left stick's
 * normalised Y and sends it to the FlightListener as throttle. onSizeChanged derives the arrow's
 * centre and radius, moveIndicator moves the arrow from pitch and roll, and onDraw passes that
 * state to the knob on every draw pass.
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
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
 * Hosts the flight controls (left stick, rotating knob, action buttons, light toggles and trim
 * slider), routes touches to them and reports throttle and button events to the FlightListener.
 */
@SuppressWarnings({"ResultOfMethodCallIgnored"})
public final class TwoHandsHelicopterView extends RelativeLayout implements ButtonListener, ToggleListener, LifecycleCallback, ValueCallback
{

    // animation frames for the left stick
    private static final int[] leftBaseFrames = new int[]{R.drawable.joystick, R.drawable.trim_base_1};
    private static final int[] leftStickFrames = new int[]{R.drawable.trim_slider};
    // Passed to the right stick as its first frame set. The trim handle uses the same drawable
    // directly.
    private static final int[] hintFrame = new int[]{R.drawable.trim_hint};

    // frames for the right stick
    private static final int[] indicatorFrames = new int[]
            {
                    R.drawable.trim_base_2,
                    R.drawable.trim_base_2,
                    R.drawable.trim_base_2,
                    R.drawable.trim_base_2,
                    R.drawable.trim_base_3,
                    R.drawable.trim_base,
                    R.drawable.trim_base,
                    R.drawable.trim_base,
                    R.drawable.trim_base
            };

    // Kept for reloadSettings, which needs it for Prefs.init.
    private Context context;
    // Starts false. Until enableTouch sets it, dispatchTouchEvent feeds only the buttons, so the
    // knob, left stick and trim slider see no touches.
    private boolean touchActive;

    // joysticks
    JoystickView leftStick;
    JoystickView rightStick;
    private RotatingKnobView ringPanel;
    ChannelToggle channelToggle;
    ActionButton actionButton;
    OptionsButton menuPad;
    // When it is clicked, its toggled state is sent to listener.onEnabled.
    TouchButton lockButton;

    // the indicators for the trim screen
    ImageView leftIndicator;
    ImageView rightIndicator;
    TrimView trimView;

    // properties of the current control layout (sizes and offsets)
    RectF areaRect;
    // Holds fractions of the view size; onSizeChanged turns them into pixels.
    PointF togglePosition;
    private boolean leftHanded;
    // Also indexes ControlLayout.presets in moveIndicator and onSizeChanged, so it must stay a
    // valid preset index for the view's whole lifetime.
    private int layoutIndex = 2;

    LightButton frontToggle;
    LightButton rearToggle;
    LightButton lowLightToggle;
    LightButton highLightToggle;

    // receives the control events of this view
    private FlightListener listener;

    // image data and location data for the control arrow
    private Point center = null;
    // onSizeChanged subtracts its width from the diagonal to get maxRadius, and onDraw does
    // nothing while it is null.
    private Bitmap arrowBitmap = null;

    private Bitmap ringBitmap = null;

    // the current angle of the indicator arrow in radians
    private double angle = 0.0;
    private float sliderValue;

    // whether or not to show the indicator arrow
    private boolean showArrow = false;

    // the maximum allowed radius of the outer circle around which the indicator arrow can move
    private double maxRadius = 0;

    // constructor
    public TwoHandsHelicopterView(Context context, int layoutIndex, int backgroundWidth, int backgroundHeight)
    {
        super(context);
        this.context = context;

        // With no listener, the throttle and toggle callbacks skip their sends until setListener
        // runs. buttonWasClicked does not make this check.
        listener = null;
        touchActive = false;

        // reset layout number
        this.layoutIndex = 2;


        // center must stay null here: moveIndicator and onDraw both return early until
        // onSizeChanged creates it.
        center = null;
        arrowBitmap = null;
        ringBitmap = null;
        angle = 0.0;
        showArrow = false;
        maxRadius = 0.0;

        // load layout properties for selected layout
        // and assign local variables
        this.layoutIndex = layoutIndex;
        // Only preset 2 counts as left-handed; the same index also puts the ring on the left half
        // and mirrors the background.
        leftHanded = layoutIndex == 2;
        // layoutIndex must be a valid index into ControlLayout.presets, or this throws.
        RectF backgroundRect = ControlLayout.presets[layoutIndex].outerRect;
        // This rect is the area the arrow moves in. moveIndicator and onSizeChanged read it from
        // the preset again rather than from this field.
        areaRect = ControlLayout.presets[layoutIndex].innerRect;
        // throttleCenter places the left stick and pitchOffset places the right one.
        PointF leftOffset = ControlLayout.presets[layoutIndex].throttleCenter;
        PointF rightOffset = ControlLayout.presets[layoutIndex].pitchOffset;
        togglePosition = ControlLayout.presets[layoutIndex].togglePosition;

        // create and add joysticks
        LayoutParams joystickParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        leftStick = new JoystickView(context, backgroundRect, leftBaseFrames, leftStickFrames, leftOffset.x, leftOffset.y, 0.0f, 960, 640, false);
        leftStick.setMode(1);
        leftStick.setAxisLocks(false, true);
        // Prefs must be initialised before reading; the reset mode falls back to 1 when "sprOn" is
        // unset.
        Prefs.init(context);
        leftStick.setResetMode(Prefs.getInt("sprOn", 1));
        leftStick.enableClipping();
        leftStick.setDirection(Direction.Bottom);

        // construct the right stick
        float hintHeight = BitmapUtils.decodeBounds(getResources(), R.drawable.trim_base_3).y / 2f;
        // The right stick is never added as a child and never receives touches here; only its
        // state is queried.
        rightStick = new JoystickView(context, hintFrame, indicatorFrames, rightOffset.x, rightOffset.y, hintHeight);
        rightStick.useSmallScale();
        rightStick.setMode(4);
        rightStick.disableReset();
        rightStick.setAxisLocks(true, false);
        rightStick.enableRelocate();
        rightStick.enableCentering();
        rightStick.swapImageSet(0, context);

        // toggle button that reports back to this view
        channelToggle = new ChannelToggle(context);
        // The toggle calls this view back through ToggleListener, reaching onToggleOn and
        // onToggleOff below.
        channelToggle.setListener(this);

        // Decoded in the constructor, before any layout, because onSizeChanged reads the arrow's
        // width.
        arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.control_arrow);
        ringBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.helo_knob_base);
        RectF ringRect;
        // Fractions of the view: the ring takes the left half when layoutIndex is 2, otherwise the
        // right half, spanning 20% to 90% of the height.
        if (layoutIndex == 2)
            ringRect = new RectF(0.0f, 0.2f, 0.5f, 0.9f);
        else
            ringRect = new RectF(0.5f, 0.2f, 1.0f, 0.9f);
        // The knob receives both bitmaps and the ring rect here. Its arrow state arrives later,
        // through setKnobState.
        ringPanel = new RotatingKnobView(context,
                ringBitmap, arrowBitmap, ringRect);
        // center is still null here; it is set only once onSizeChanged runs.
        ringPanel.setKnobState(showArrow, center, angle);

        // Children added later are drawn above earlier ones, so the adding order sets the stacking
        // order.
        addView(leftStick, joystickParams);
        addView(channelToggle, joystickParams);
        addView(ringPanel, joystickParams);

        // setup control panel background
        Bitmap panelStrip = BitmapUtils.decodeScaledToFit(getResources(), R.drawable.tablet_gradient_s, backgroundWidth, backgroundHeight);
        if (leftHanded)
        {
            // flip image horizontally for left-handed layout
            Matrix matrix = new Matrix();
            // A negative x scale mirrors the strip. createBitmap places the mirrored pixels back
            // into a bitmap of the same width and height.
            matrix.preScale(-1.0f, 1.0f);
            // The flipped copy replaces the source, which is recycled right after and must not be
            // used again.
            Bitmap flippedStrip = Bitmap.createBitmap(panelStrip, 0, 0, panelStrip.getWidth(), panelStrip.getHeight(), matrix, true);
            panelStrip.recycle();
            panelStrip = flippedStrip;
        }
        // The drawable wraps the strip directly, so that bitmap must stay un-recycled while it is
        // the background.
        setBackgroundDrawable(new BitmapDrawable(panelStrip));

        actionButton = new ActionButton(context);
        actionButton.setListener(this);
        // Added after the knob, so it is drawn above it.
        addView(actionButton, joystickParams);


        // secondary action button
        LayoutParams menuViewParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        menuPad = new OptionsButton(context);
        menuPad.setListener(this);
        addView(menuPad, menuViewParams);

        LayoutParams lockButtonParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        // toggle button at the bottom centre
        RectF lockButtonRect = new RectF(0.4f, 0.9f, 0.6f, 1.0f);
        // Covers 40% to 60% of the width in the bottom 10% of the height.
        lockButton = new TouchButton(context, lockButtonRect);
        lockButton.setListener(this);
        addView(lockButton, lockButtonParams);


        // set up toggle buttons
        LayoutParams toggleStyle = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        frontToggle = new LightButton(context, 0, 1);
        frontToggle.setImage(R.drawable.trim_gear_dn);
        addView(frontToggle, toggleStyle);

        toggleStyle = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        rearToggle = new LightButton(context, 1, 1);
        rearToggle.setImage(R.drawable.trim_gear_up);
        addView(rearToggle, toggleStyle);

        toggleStyle = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        lowLightToggle = new LightButton(context, 0, 2);
        lowLightToggle.setImage(R.drawable.img_light1);
        addView(lowLightToggle, toggleStyle);

        toggleStyle = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        highLightToggle = new LightButton(context, 1, 2);
        highLightToggle.setImage(R.drawable.img_light2);
        addView(highLightToggle, toggleStyle);

        // create trim control slider at the top
        RectF trimRect = new RectF(0.4f, 0f, 0.8f, 0.2f);


        // image views for the trim control slider:
        // two rails and the handle
        leftIndicator = new ImageView(context);
        rightIndicator = new ImageView(context);
        // The handle uses trim_hint, the same drawable as the right stick's hint frame.
        ImageView handle = new ImageView(context);
        leftIndicator.setBackgroundResource(R.drawable.trim_rail);
        rightIndicator.setBackgroundResource(R.drawable.trim_rail);
        handle.setBackgroundResource(R.drawable.trim_hint);

        // buttons at both ends of the trim slider
        ImageButton topButton = new ImageButton(context);
        ImageButton bottomButton = new ImageButton(context);
        topButton.setBackgroundResource(R.drawable.trim_button_t);
        bottomButton.setBackgroundResource(R.drawable.trim_button_b);

        // define trim control slider position and size
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();  // deprecated
        int height = display.getHeight();  // deprecated

        // The trim slider's layout params span the full display size.
        LayoutParams trimControlStyle = new LayoutParams(width, height);

        trimView = new TrimView(context);
        trimView.setImages(leftIndicator, rightIndicator, handle, topButton, bottomButton);
        trimView.initContainer(trimRect);
        trimView.attachTo(this, trimControlStyle);
        trimView.enableLongPress();
        trimView.setOffset(8);
        trimView.enable();
        trimView.enableMove();
        // setCallback and setListener both register this view. It implements LifecycleCallback
        // (onShow, onHide) and ValueCallback (onValueChanged), which are the slider callbacks
        // handled below.
        trimView.setCallback(this);
        trimView.enableClickSeek();
        trimView.setFineStep();
        trimView.setCentered();
        trimView.setListener(this);
    }

    // notify the listener that trimming started
    @Override
    public final void onToggleOn()
    {
        // Does nothing until a listener has been set.
        if (listener != null)
            listener.onChannelSwitch();
    }

    // method to set the indicator arrow position
    public final void moveIndicator(float pitch, float roll)
    {
        // if picture should not be shown
        if (center == null)
            return;

        // constrain input data to valid range
        pitch = Math.min(Math.max(pitch, -1.0f), +1.0f);
        roll = Math.min(Math.max(roll, -1.0f), +1.0f);
        int centerX;
        int centerY;
        int pWidth;
        int pHeight;

        // get the global size of main view
        pWidth = this.getWidth();
        pHeight = this.getHeight();

        // calculate the center and the radii of the area in which the arrow can be moved
        centerX = (int) (pWidth * (ControlLayout.presets[layoutIndex].innerRect.left + ControlLayout.presets[layoutIndex].innerRect.width() / 2));
        centerY = (int) (pHeight * (ControlLayout.presets[layoutIndex].innerRect.top + ControlLayout.presets[layoutIndex].innerRect.height() / 2));
        // The radii are half the inner area's width and height: 200 and 180 in that example.
        int pRadiusX = (int) (pWidth * ControlLayout.presets[layoutIndex].innerRect.width() / 2);
        int pRadiusY = (int) (pHeight * ControlLayout.presets[layoutIndex].innerRect.height() / 2);

        // roll moves the arrow horizontally, pitch vertically
        // legal parameter range is [-1.0f,+1.0f]
        double X = pRadiusX * roll;
        double Y = pRadiusY * pitch;

        // Limits the offset to maxRadius. With a 1000x600 view, innerRect (0.1, 0.2, 0.5, 0.8) and
        // roll = pitch = 1: X = 200, Y = 180, length ≈ 269; with maxRadius ≈ 249 the scale is ≈
        // 0.926, giving X ≈ 185 and Y ≈ 167. At zero input the division gives Infinity or NaN,
        // neither below 1, so nothing is scaled.
        double tempScale = maxRadius / Math.sqrt(Math.pow(X, 2) + Math.pow(Y, 2));
        if (tempScale < 1)
        {
            X = X * tempScale;
            Y = Y * tempScale;
        }

        // calculate the new (X,Y) - coordinate of the center of the arrow
        // taking into account the translation
        X = X + centerX;
        // Screen Y grows downwards, so positive pitch moves the arrow up. In the example above, Y
        // = 300 - 167 = 133.
        Y = centerY - Y;

        // calculate arrow angle from the roll value
        angle = Math.asin(roll);
        // Mutates the shared Point in place; the knob receives it on the next draw.
        center.set((int) X, (int) Y);
        // Requests a redraw, after which onDraw hands the new centre and angle to the knob. The
        // angle is asin of the clamped roll, so it stays between -π/2 and π/2: roll 1 gives a
        // quarter turn and roll 0 none. In the example, X becomes 185 + 300 = 485.
        invalidate();
    }

    // forward the channel to the toggle button
    public final void setChannel(final int channel)
    {
        channelToggle.setChannel(channel);
    }

    // save reference to the listener
    public final void setListener(FlightListener listener)
    {
        this.listener = listener;
    }

    public final void setStatusDisplay(Highlightable statusDisplay)
    {
        // The status display is handed to the knob as its callback.
        ringPanel.setCallback(statusDisplay);
    }

    // enable or disable button pad views
    public final void setControlsEnabled(boolean enabled)
    {
        // Only the action button and the menu pad change; the lock button and the toggles keep
        // their state.
        actionButton.setEnabledState(enabled);
        menuPad.setEnabledState(enabled);
    }

    // reset the toggle, refresh the left stick and send the throttle value
    @Override
    public final void onToggleOff()
    {
        // Clears the toggle and refreshes the left stick before its Y value is read.
        setYawEnabled(false);
        leftStick.refresh();
        if (listener != null)
        {
            float throttle = leftStick.getNormalizedY();
            rightStick.getNormalizedX();
            listener.onThrottle(throttle);
        }
    }

    // store the slider value mapped to [-1, 1] and send the throttle value
    @Override
    public final void onValueChanged(int value)
    {
        // Maps 0 to -1, 50 to 0 and 100 to +1; values outside 0..100 land outside [-1, 1].
        sliderValue = (value - 50) / 50f;
        if (listener != null)
        {
            // The slider value itself is not sent. Only the left stick's Y goes out as throttle,
            // just as on toggle-off.
            float throttle = leftStick.getNormalizedY();
            rightStick.getNormalizedX();
            listener.onThrottle(throttle);
        }
    }

    // set yaw enable toggle button state
    public final void setYawEnabled(boolean yawEnabled)
    {
        channelToggle.setToggled(yawEnabled);
    }

    // implements button click callback from ButtonListener
    @Override
    public final void buttonWasClicked(final View originView)
    {
        // The listener must be set before any of these buttons is clicked; clicks from other views
        // are ignored.
        if (originView == actionButton)
            listener.onPrimaryAction();
        else if (originView == menuPad)
            listener.onSecondaryAction();
        else if (originView == lockButton)
            listener.onEnabled(lockButton.isToggled());
    }

    public final float getSliderValue()
    {
        // Stays 0 until the first onValueChanged call.
        return sliderValue;
    }

    // forward the pitch rate to the left stick
    public final void setPitchRate(int frameIndex)
    {
        // Forwarded unchanged to the left stick as a frame index.
        leftStick.setFrameIndex(frameIndex);
    }

    public final void setShowArrow(boolean state)
    {
        // Takes effect on the next draw; no redraw is requested here.
        showArrow = state;
    }

    // recycle the resources of both sticks
    public final void resetSticks()
    {
        // Releases only the stick bitmaps; the arrow, ring and background bitmaps are kept.
        leftStick.releaseBitmaps();
        rightStick.releaseBitmaps();
    }

    @Override
    protected final void dispatchDraw(Canvas canvas)
    {
        // The children are drawn first, then this view's own pass.
        super.dispatchDraw(canvas);
        // Runs onDraw after the children, so the knob state and light toggles are updated on every
        // pass.
        onDraw(canvas);
    }

    // dispatch touch event to correct view and send single throttle event
    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent)
    {
        // Buttons get the event first, in this order; the first one that consumes it stops the
        // rest.
        if (channelToggle.dispatchTouchEvent(motionEvent) ||
                menuPad.dispatchTouchEvent(motionEvent) ||
                actionButton.dispatchTouchEvent(motionEvent) ||
                lockButton.dispatchTouchEvent(motionEvent))
            return true;

        else if (touchActive)
        {
            // Each of the three gets every event, so one gesture can drive the knob, stick and
            // slider together. Their return values are not checked.
            ringPanel.dispatchTouchEvent(motionEvent);
            leftStick.dispatchTouchEvent(motionEvent);
            trimView.dispatchTouchEvent(motionEvent);
            if (listener != null)
            {
                // A throttle value is sent after every event that reaches this branch, whichever
                // control it moved.
                float throttle = leftStick.getNormalizedY();
                rightStick.getNormalizedX();
                listener.onThrottle(throttle);
            }
        }
        // Every event counts as consumed, even before touch is enabled.
        return true;
    }

    public final JoystickView getRightStick()
    {
        return rightStick;
    }

    // show the pressed rail images
    @Override
    public final void onShow()
    {
        leftIndicator.setBackgroundResource(R.drawable.trim_rail_dn);
        rightIndicator.setBackgroundResource(R.drawable.trim_rail_dn);
        // The slider is handed the rail views again after their backgrounds change.
        trimView.setCropImage(rightIndicator);
        trimView.setFrameImage(leftIndicator);
    }

    // show the normal rail images again
    @Override
    public final void onHide()
    {
        leftIndicator.setBackgroundResource(R.drawable.trim_rail);
        rightIndicator.setBackgroundResource(R.drawable.trim_rail);
        trimView.setCropImage(rightIndicator);
        trimView.setFrameImage(leftIndicator);
    }

    public final void enableTouch()
    {
        // Nothing in this class clears this flag again.
        touchActive = true;
    }

    public final void reloadSettings()
    {
        // Re-reads the reset mode so a changed "sprOn" applies without rebuilding the view.
        Prefs.init(context);
        leftStick.setResetMode(Prefs.getInt("sprOn", 1));
    }

    // update the knob state and the light toggles
    @Override
    protected final void onDraw(Canvas canvas)
    {
        // Skipped until onSizeChanged has set center.
        if (center == null || arrowBitmap == null)
            return;
        // save and restore bracket the rotation, so the canvas leaves this method in the state it
        // arrived in.
        canvas.save();
        // The knob gets the current arrow flag, centre and angle on every pass. This is how
        // moveIndicator and setShowArrow take effect.
        ringPanel.setKnobState(showArrow, center, angle);
        canvas.rotate((float) Math.toDegrees(angle), center.x, center.y);
        // The light toggles are shown only while the arrow is shown.
        lowLightToggle.setVisible(showArrow);
        highLightToggle.setVisible(showArrow);

        canvas.restore();
    }


    // position the toggle and derive the arrow center and its max radius from the view size
    @Override
    protected final void onSizeChanged(int w, int h, int oldW, int oldH)
    {
        super.onSizeChanged(w, h, oldW, oldH);

        // The toggle sits at the preset's togglePosition fractions of the view size.
        channelToggle.positionButton(togglePosition.x * w, togglePosition.y * h);

        // calculate the diagonal of the area and subtract the arrow width to derive max radius
        int middleX = (int) (w * (ControlLayout.presets[layoutIndex].innerRect.left + ControlLayout.presets[layoutIndex].innerRect.width() / 2));
        int middleY = (int) (h * (ControlLayout.presets[layoutIndex].innerRect.top + ControlLayout.presets[layoutIndex].innerRect.height() / 2));
        // The inner area's full size in pixels, 400 by 360 in that example.
        double tempX = w * ControlLayout.presets[layoutIndex].innerRect.width();
        double tempY = h * ControlLayout.presets[layoutIndex].innerRect.height();
        // Half the inner area's diagonal minus half the arrow width. For 400x360 the diagonal is ≈
        // 538; with a 40 px arrow this gives (538 - 40) / 2 ≈ 249.
        maxRadius = (Math.sqrt(Math.pow(tempX, 2) + Math.pow(tempY, 2)) - arrowBitmap.getWidth()) / 2;
        // A new Point on every size change; the knob picks it up on the next onDraw.
        center = new Point(middleX, middleY);
    }


}
