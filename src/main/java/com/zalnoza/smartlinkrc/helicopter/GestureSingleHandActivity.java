/*
 * One-hand flight screen: phone tilt drives pitch and roll, while a ControlPanel supplies throttle
 * and yaw. onTilt measures tilt against the first reading, applies a dead zone and a ±maxTilt cap,
 * scales the result into channel values and sends them with the current throttle. onThrottle
 * updates throttle and yaw whenever the stick state accepts the input. showHighlight and
 * hideHighlight switch tilt control on and off through gestureEnabled, and stopping the rotor
 * switches it off again. A full-screen ToggleButtonPair overlay covers the panel until it is
 * clicked.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalnoza.smartlinkrc.helicopter.control.SensitivitySettings;
import com.zalnoza.smartlinkrc.helicopter.controls.ButtonListener;
import com.zalnoza.smartlinkrc.helicopter.controls.ControlPanel;
import com.zalnoza.smartlinkrc.helicopter.controls.Highlightable;
import com.zalnoza.smartlinkrc.helicopter.controls.ToggleButtonPair;
import com.zalnoza.smartlinkrclib.sensor.TiltListener;
import com.zalnoza.smartlinkrclib.sensor.TiltSensorListener;
import com.zalnoza.smartlinkrclib.view.AspectRatioLayout;

public class GestureSingleHandActivity extends GameplayActivity 
									   implements ButtonListener,
									   			  Highlightable,
									   			  TiltListener {
	private final String pagePath = "/GestureSingleHand";
	private ToggleButtonPair singleHandOverlay;
	private ControlPanel gestureView;
	private float deadZone = 0.2f;
	/**
	 * maxTilt caps processed pitch and roll, and it sets scaleGesture's range of 2*maxTilt.
	 */
	float maxTilt = 2;

	@Override
	public final void onTilt(float x, float y) {
		
		// The first reading after creation or onDestroy becomes the baseline, even while tilt
		// control is off.
		if (initialTiltX == -999) 
			initialTiltX =x;
		if (initialTiltY == -999) 
			initialTiltY =y;
		
	    if (!gestureEnabled)
	        return;
	    // A falling y relative to the baseline gives positive pitch; the sign of roll follows x.
	    pitchInput = (initialTiltY-y)*pitchSensitivity;
		rollInput = (x-initialTiltX)*rollSensitivity;

	    if (Math.abs(x) > 1 && Math.abs(y) >= deadZone)
	    	rollInput = 0;
	    
	    float pitch = pitchInput;
	    float roll = rollInput;
	    float yaw = yawInput;
	    
	    // With deadZone 0.2 and maxTilt 2: 0.1 becomes 0, 1.0 becomes 0.8, and 2.5 is capped at 2
	    // with no deadZone subtraction.
	    if( (pitch> deadZone) || (pitch< -deadZone) ){
	    	if (pitch > maxTilt)
	    		pitch= maxTilt;
	    	else if (pitch < -maxTilt)
	    		pitch= -maxTilt;
	    	else if(pitch > 0)
	    		pitch = pitch - deadZone;
	    	else 
	    		pitch = pitch + deadZone;	    	
	    }else{
	    	pitch = 0;
	    }	    
	    if( (roll> deadZone) || (roll< -deadZone) ){
	    	if (roll > maxTilt)
	    		roll= maxTilt;
	    	else if (roll < -maxTilt)
	    		roll= -maxTilt;
	    	else if(roll > 0)
	    		roll = roll - deadZone;
	    	else 
	    	roll = roll + deadZone;	    	
	    }else{
	    	roll = 0;
	    }	    

		if (pitch == 0)
			pitchValue = flightController.pitchMid;
		else
			pitchValue = scaleGesture(pitch,flightController.pitchMax);
		if (roll == 0)
			rollValue = flightController.pitchMid;
		else
			rollValue = scaleGesture(roll,flightController.pitchMax);
		if (yaw == 0)
			yawValue = flightController.yawMid;
		else
			yawValue = scaleToChannel(yaw,flightController.yawMax);
		// Roll values below 14 are multiplied by 0.7 and truncated back to int; for example, 13
		// becomes 9 (from 9.1).
		if (rollValue < 14){
			rollValue *= 0.7f;			
		}

		// When isHtcDevice is set, pitch and roll are mirrored as 31 minus the value and passed to
		// setControls in swapped order. The panel's joystick also gets both inputs negated and
		// swapped.
		if (this.isHtcDevice){
			rollValue	= 31 -rollValue;
			pitchValue	= 31 - pitchValue;
			flightController.setControls(yawValue, throttleValue, rollValue, pitchValue , modeDirection);
			gestureView.setJoystickPosition(-pitchInput, -rollInput);
			
		}else{
			flightController.setControls(yawValue, throttleValue, pitchValue , rollValue , modeDirection);			
			gestureView.setJoystickPosition(rollInput, pitchInput);			
		}
	}
    /**
     * Maps an axis in [-maxTilt, maxTilt] to 0..maxValue. gesture = maxTilt + axis, capped at
     * 2*maxTilt; hundredths are truncated, and the result is divided by 400. With maxValue 31,
     * axis 0.8 gives 280/400*31 = 21.7, so 21, and axis -0.5 gives 150/400*31 = 11.6, so 11. On
     * the negative side a gesture above maxTilt becomes 0, which needs an axis below -2*maxTilt.
     */
    private int scaleGesture(float axis, int maxValue) 
    {
    	float gesture=0;

    	if (axis>=0){
    		gesture = maxTilt + axis;					
    		if (gesture> maxTilt*2)
    			gesture= maxTilt*2;    			
    	}
		else{
			gesture = Math.abs(-maxTilt - axis);
			if (gesture > maxTilt)
				gesture= 0;    			
		}    		

		float percent = (int) (gesture*100);
		float range = maxTilt*2*100;
        return (int) ( percent / range * maxValue );
    }

	@Override
	public final void onThrottle(float throttle) {
		// collect control inputs
		float pitch = pitchInput;
		float roll = rollInput;
		throttleInput = throttle;
		yawInput = gestureView.getThrottle();
		
		// Nothing changes unless the stick state accepts this input. When it does, isRollActive
		// drives the emergency, hovering and rotor indicators.
		if (channelSelector.update(throttleInput, pitch, roll, yawInput)) {
			throttleValue = scaleToChannel(throttle,flightController.roterMax);
			if (throttleValue > flightController.roterMax)
				throttleValue = flightController.roterMax;
			if (yawInput == 0)
				yawValue = flightController.yawMid;
			else
				yawValue = scaleToChannel(yawInput,flightController.yawMax);			
			flightController.setControls(yawValue, throttleValue, pitchValue , rollValue , modeDirection);
			gestureView.setEmergencyEnabled(channelSelector.isRollActive());
			gestureView.setHovering(channelSelector.isRollActive());
			int rotorSpeed = channelSelector.isRollActive() ? 1 : 0;
			gestureView.setRotorSpeed(rotorSpeed);
			// With the rotor at 0, tilt control is switched off, channels return to neutral and
			// the panel buttons become usable; while the rotor turns, the buttons are disabled.
			if (rotorSpeed == 0) {
				hideHighlight();
				resetChannels();
				gestureView.setButtonsEnabled(true);
			} else
				gestureView.setButtonsEnabled(false);
		}
	}
	
	@Override
	public void buttonWasClicked(View view) {
		// Clicking the overlay removes it, enables touch on the panel and switches the throttle
		// view to image set 1.
		if (view == singleHandOverlay) {
			singleHandOverlay.setVisibility(View.GONE);
			gestureView.enableTouch();
	        gestureView.getThrottleView().swapImageSet(1,this);
		}
	}

	@Override
	public final void onEnabled(boolean enabled){
		// Replaces the base handler without calling it. enabled maps to modeDirection 1 or 0,
		// missedPolls restarts at zero, and the current values are sent at once.
		modeDirection= enabled ? 1:0;
		missedPolls =0;
		flightController.setControls(yawValue, throttleValue, pitchValue , rollValue , modeDirection);
	}
	@Override
	public final void onChannelSwitch() {
		super.onChannelSwitch();
		
		// Runs after the base switch, so the panel shows the new frame.
		gestureView.setEmergencyLevel(channelSelector.getFrame());
	}
	@Override
	public final void onPrimaryAction() {
		onBackPressed();
	}
	@Override
	public final void onSecondaryAction() {
		AnalyticsTracker.trackDisconnect(this.getGameMode());
		AnalyticsTracker.trackPageView("/OptionActivity");
		finish();
		startActivity(new Intent(this, OptionActivity.class));
		overridePendingTransition(R.anim.animate_slide_from_right, R.anim.animate_slide_to_left);
	}

	@Override
	public final void showHighlight() {
		gestureEnabled = true;
	}
	
	@Override
	public final void hideHighlight() {
		// Turning tilt off zeroes the inputs, centres the panel joystick and sets pitch and roll
		// to mid. The next onTilt then returns early until showHighlight runs.
		gestureEnabled = false;
		pitchInput = 0;
		rollInput = 0;
		gestureView.setJoystickPosition(pitchInput, rollInput);
		rollValue = flightController.pitchMid;
		pitchValue = flightController.pitchMid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate must run first: it builds the controller and sets screenWidth, which
		// ControlPanel needs below.
		super.onCreate(savedInstanceState);
		// The mode is set to 1 before trackConnect, so the connect event carries it.
		super.setGameMode(1);
		AnalyticsTracker.trackConnect(this.getGameMode());
		
		backgroundLayout = new RelativeLayout(this);
		overlayLayout = new RelativeLayout(this);

		// The container stacks the panel's layout and the overlay's layout at full size, and it is
		// itself centred in contentLayout.
		gestureContainer = new AspectRatioLayout(this);
		if (backgroundLayout != null) {
			gestureContainer.addView(backgroundLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
																			   	  ViewGroup.LayoutParams.MATCH_PARENT));
		    gestureContainer.addView(overlayLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
																			   ViewGroup.LayoutParams.MATCH_PARENT));
		}
		RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				   																  RelativeLayout.LayoutParams.WRAP_CONTENT);
		childParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	    contentLayout = new RelativeLayout(this);
		contentLayout.addView(gestureContainer, childParams);
		setContentView(contentLayout);

		tiltListener = new TiltSensorListener(this, this);
		
        gestureView = new ControlPanel(this, screenWidth);            
        gestureView.setListener(this);
		gestureView.setCompassListener(this);
		backgroundLayout.addView(gestureView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		backgroundLayout.setBackgroundColor(Color.WHITE);
		
        childParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        											  RelativeLayout.LayoutParams.MATCH_PARENT);
		singleHandOverlay = new ToggleButtonPair(this, 1);
		singleHandOverlay.setListener(this);
		overlayLayout.addView(singleHandOverlay, childParams);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		gestureView.clearViews();
	}

	@Override
	protected void onPause() {
		// Tilt events stop before the base pause neutralises the channels.
		tiltListener.stopListening();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		gestureView.setEmergencyLevel(this.channelSelector.getFrame());
		tiltListener.startListening();
		// Sensitivities are reread on every resume, after the base onResume has loaded the curve
		// level.
		pitchSensitivity = SensitivitySettings.getInstance(this).getLeftSensitivity(1,this);
		rollSensitivity = SensitivitySettings.getInstance(this).getRightSensitivity(1,this);
		gestureView.reloadSprites();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
