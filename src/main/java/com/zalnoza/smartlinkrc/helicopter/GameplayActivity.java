/*
 * Base for the flight screens. It owns the AudioController that turns channel values into control
 * output, and it keeps pitch, roll, yaw and throttle both as raw float inputs and as integer
 * channel values. onCreate builds the controller from stored preferences, sets its reversal and
 * channel, and neutralises every channel. It also starts a one-second HeadsetPollTask alongside a
 * headset-plug receiver. Subclasses feed inputs through the FlightListener callbacks and push the
 * values to the controller; onPause, onResume and resetChannels return channels to neutral, and
 * onDestroy stops the controller, timer and receiver.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zalnoza.smartlinkrc.helicopter.control.SensitivitySettings;
import com.zalnoza.smartlinkrc.helicopter.control.StickState;
import com.zalnoza.smartlinkrc.helicopter.controls.FlightListener;
import com.zalnoza.smartlinkrclib.activity.RCJoystickActivity;
import com.zalnoza.smartlinkrclib.audio.VolumeController;
import com.zalnoza.smartlinkrclib.settings.Prefs;
import com.zalnoza.smartlinkrclib.sensor.TiltSensorListener;
import com.zalnoza.smartlinkrclib.view.AspectRatioLayout;
import com.landatia.audio.AudioController;
import com.landatia.audio.ModelType;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public abstract class GameplayActivity extends RCJoystickActivity implements FlightListener {

	private int gameMode;
	protected int pitchValue;
	protected int rollValue;
	protected int yawValue;
	
	protected int missedPolls;
	/**
	 * Maps an axis to 0..maxValue. The axis is clamped to [-1, 1], both branches give percent = 1
	 * + axis, and the result is (1 + axis) / 2 * maxValue, truncated. With maxValue 31, axis 0.5
	 * gives 1.5*100/200*31 = 23.25, so 23; axis -1 gives 0 and axis 1 gives 31.
	 */
	protected static int scaleToChannel(float axis, int maxValue) {
		axis = axis > 1 ? 1 : axis;
		axis = axis < -1 ? -1 : axis;
		float percent = axis > 0 ? 1 + axis : Math.abs(-1 - axis);
		float range = 100 * 2;
        return (int)(percent * 100 / range * maxValue);
    }
	
	public final int getGameMode() { return this.gameMode; }
  
	protected AudioController flightController;
	protected RelativeLayout overlayLayout;
	protected boolean resumed;
	protected boolean gestureEnabled;
	protected RelativeLayout backgroundLayout;
	protected RelativeLayout contentLayout;
	AspectRatioLayout gestureContainer;
	Boolean headsetPlugged =false;
	protected TiltSensorListener tiltListener;
	protected StickState channelSelector;
	protected int modeDirection;
	/**
	 * Raw stick or tilt inputs, as opposed to the integer channel values above.
	 */
	protected float pitchInput;
	protected float yawInput;
	protected float rollInput;
	protected float throttleInput;
	protected float pitchSensitivity;
	protected float rollSensitivity;

	@Override
	public void onThrottle(float throttle) { }
	@Override
	public void onChannelSwitch() {
		// The frame decides the channel: 0 selects HELI_3CH_A, 1 selects HELI_3CH_B, and any other
		// frame leaves the controller's channel unchanged. refreshControls then lets the subclass
		// redraw.
		channelSelector.advanceFrame();
        if (channelSelector.getFrame() == 0)
        	flightController.selectChannel(ModelType.HELI_3CH_A);
        else if (channelSelector.getFrame() == 1)
        	flightController.selectChannel(ModelType.HELI_3CH_B);
        refreshControls();
	}
	/**
	 * Called once a channel switch is done; screens override it to show the new channel.
	 */
	public void refreshControls() { }
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnalyticsTracker.trackDisconnect(gameMode);
		this.finish();
		overridePendingTransition(R.anim.animate_slide_to_left,R.anim.animate_slide_from_left);			
	}
	@Override
	public void onEnabled(boolean enabled) {
		
		// Only records whether the sticks are held; GestureSingleHandActivity replaces this
		// handler without calling it.
		channelSelector.setHeld(enabled);
	}
	@Override
	public void onStickMoved(float x, float y, float x2, float y2) { }
	
    private Timer refreshTimer;
    private Date startTime;
    

	/**
	 * A zero axis gives the controller's exact mid value instead of the scaled half-range
	 * (scaleToChannel(0, 31) would give 15). Roll (y) shares pitchMid and pitchMax.
	 */
	protected final void updateChannels(float x, float y, float z) {
		if (x == 0)
			pitchValue = flightController.pitchMid;
		else
			pitchValue = scaleToChannel(x,flightController.pitchMax);
		if (y == 0)
			rollValue = flightController.pitchMid;
		else
			rollValue = scaleToChannel(y,flightController.pitchMax);
		if (z == 0)
			yawValue = flightController.yawMid;
		else
			yawValue = scaleToChannel(z,flightController.yawMax);
	}
	/**
	 * Puts throttle at its minimum and the other channels at their mid values; pitch and roll both
	 * use pitchMid.
	 */
	public final void resetChannels() {
		this.throttleValue = flightController.roterMin;
		this.yawValue = flightController.yawMid;
		this.rollValue = flightController.pitchMid;
		this.pitchValue = flightController.pitchMid;
	}
	protected int throttleValue;

	public final void setGameMode(int mode) { gameMode = mode; }
	private final BroadcastReceiver headsetReceiver = new HeadsetPlugReceiver(this);

	TouchState stateMonitor  = new TouchState(this);
	
	/**
	 * -999 marks that no baseline tilt has been taken yet; the first tilt reading replaces it.
	 */
	float initialTiltX = -999f;
    float initialTiltY = -999f;
    boolean signalSizeEnabled;
    VolumeController audioPlayer = null;
    protected int gameDirection =1;
    protected int screenWidth=0;
    protected int screenHeight=0;
    boolean isHtcDevice;
    boolean connected;
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        startTime = new Date(System.currentTimeMillis());

        refreshTimer = new Timer();
        // The poll task is built here but only scheduled at the end of onCreate, after the
        // controller and channels are set up.
        final TimerTask updateTask = new HeadsetPollTask(this);
        registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

        Prefs.init(this);
		int controllerVersion =Prefs.getInt("controllerVersion", 0); 
	    // controllerVersion picks the raw resource the controller is built from; both versions
	    // start on HELI_3CH_A.
	    if (controllerVersion ==1){
	  	flightController= AudioController.getInstance(this, this.getResources().openRawResource(R.raw.controller_v1), ModelType.HELI_3CH_A);
	    }else if (controllerVersion==2){
	    	flightController= AudioController.getInstance(this, this.getResources().openRawResource(R.raw.controller_v2), ModelType.HELI_3CH_A);			
	    }
		audioPlayer = volumeController;

		Prefs.init(this);
		// With TEST_VER set, reversal and volume reduction come from stored flags, which default
		// to true and false. Otherwise reversal depends on the device model string.
		if (Prefs.getBoolean("TEST_VER", false)){
			Prefs.init(this);
			boolean signalReverse = Prefs.getBoolean("SIGNAL_REVERSE", true);
			Prefs.init(this);
			signalSizeEnabled = Prefs.getBoolean("SIANAL_SIZE", false);
			flightController.setReversed(signalReverse);
			if (signalSizeEnabled)
				audioPlayer.reduceVolume();
		}else{
			if (android.os.Build.MODEL.toLowerCase().indexOf("htc") >= 0)				
				flightController.setReversed(false);
			else
				flightController.setReversed(true);

			// headsetPlugged starts false, so this branch disables sending. connected is set back to
			// true a few lines below.
			if (! headsetPlugged) {
				flightController.disableSending();	
				connected =false;
			}
		}
		if (android.os.Build.MODEL.equalsIgnoreCase("HTC A810E"))
			isHtcDevice =true;		
		else
			isHtcDevice =false;
		// The controller is started and its sticks reset before any channel values are set below.
		flightController.start();
		connected =true;
		flightController.resetSticks();
		gameDirection = getIntent().getIntExtra("com.silverlit.smartlinkrc.gamemodedir", 1);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must run before any content is added. That holds because subclasses
        // call setContentView only after this onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        
		// -1 puts the throttle input at the bottom of its range, matching the roterMin throttle
		// channel set below.
		throttleInput = -1;
		yawInput = 0;
		pitchInput = 0;
		rollInput = 0;
		resumed = true;
		gestureEnabled = false;
		Prefs.openPreferences(this, "RCHelicopter");
		throttleValue = flightController.roterMin;
		rollValue = flightController.pitchMid;
		pitchValue = flightController.pitchMid;
		yawValue = flightController.yawMid;
        channelSelector = new StickState();
		Prefs.init(this);
		// The stored frame restores the last channel, using the same 0/1 mapping as
		// onChannelSwitch.
		int frame = Prefs.getInt("planeChannel",0);
		channelSelector.setFrame(frame);

        if (frame== 0)
    	    flightController.selectChannel(ModelType.HELI_3CH_A);
        else if (frame== 1)
        	flightController.selectChannel(ModelType.HELI_3CH_B); 
		// Runs HeadsetPollTask at once and then every 1000 ms until onDestroy cancels the timer.
		refreshTimer.schedule(updateTask, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		// The receiver registered in onCreate is unregistered first, and the controller's sticks
		// are reset before it is stopped.
		unregisterReceiver(headsetReceiver);
		super.onDestroy();
		System.gc();
        flightController.resetSticks();
        flightController.stop();
        this.connected = false;
		if (this.refreshTimer != null) {
        	this.refreshTimer.cancel();
        	this.refreshTimer = null;
        }
		initialTiltX=-999;
		initialTiltY=-999;
	}

	@Override
	protected void onPause() {
		// Restores the volume raised in onResume and returns every channel to neutral while the
		// screen is in the background.
		audioPlayer.restoreVolume();
		resumed = false;
		throttleValue = flightController.roterMin;
		pitchValue = flightController.pitchMid;
		rollValue = flightController.pitchMid;
		yawValue = flightController.yawMid;
		super.onPause();
	}

	@Override
	protected void onResume() {
		audioPlayer.setMaxVolume();
		if (signalSizeEnabled)
			audioPlayer.reduceVolume();
		throttleValue = flightController.roterMin;
		pitchValue = flightController.pitchMid;
		rollValue = flightController.pitchMid;
		yawValue = flightController.yawMid;
		// The curve level is loaded before super.onResume, so subclass code that runs after its
		// own super.onResume call sees it.
		SensitivitySettings.getInstance(this).loadCurveLevel();
		super.onResume();
	}


}
