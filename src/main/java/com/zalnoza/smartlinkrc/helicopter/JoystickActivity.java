/*
 * Turns the on-screen HelicopterView into flight commands. The view reports stick positions to
 * onStickMoved, which records them in stateMonitor and asks channelSelector whether the frame
 * changed. On a change it maps throttle onto 0..roterMax; when connected, it then passes yaw,
 * throttle, pitch, roll and modeDirection to flightController. onEnabled flips modeDirection and
 * sends the cached values at once. onCreate builds the view hierarchy and joystickView, and
 * onResume reloads sensitivities and refreshes the view's curve. The primary action follows the
 * back path, while the secondary one logs a disconnect and moves to OptionActivity.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalnoza.smartlinkrc.helicopter.control.SensitivitySettings;
import com.zalnoza.smartlinkrc.helicopter.controls.HelicopterView;
import com.zalnoza.smartlinkrclib.view.AspectRatioLayout;

public class JoystickActivity extends GameplayActivity

{

	/**
	 * Built in onCreate and dereferenced by the stick callback, refreshControls, onResume and
	 * onDestroy, so these need onCreate to have run first.
	 */
	private HelicopterView joystickView;

	/**
	 * Every callback updates the stick monitor. Throttle, direction and the view's enabled state
	 * are recomputed only when the channel selector's update reports a change.
	 */
	@Override
	public final void onStickMoved(float throttleAxis, float pitchAxis,
			float yawAxis, float extraAxis) 
	{
        // The view's throttle is captured once and fed to both channelSelector.update and
        // updateChannels alongside the raw axes.
        float viewThrottle = joystickView.getThrottle();

        TouchState monitor = stateMonitor;
        monitor.throttle = throttleAxis;
        // a real throttle change ends the untouched state; 999 marks an unset value
        if (monitor.throttle != monitor.lastThrottle && monitor.throttle != 999.0f
                && monitor.lastThrottle != 999.0f && monitor.untouched)
        {
            monitor.untouched = false;
        }
        // lastThrottle is updated after the check, so the comparison above sees the previous
        // callback's value; e.g. a previous 0.2 followed by 0.4 clears untouched.
        monitor.lastThrottle = monitor.throttle;

        monitor.yaw = yawAxis;
        monitor.pitch = pitchAxis;
        // lastYaw and lastPitch copy the values just stored, so after this callback they equal yaw
        // and pitch rather than the previous reading.
        monitor.lastYaw = monitor.yaw;
        monitor.lastPitch = monitor.pitch;
        	
        if (channelSelector.update(throttleAxis, yawAxis, pitchAxis, viewThrottle))
        {
            joystickView.setChannel(channelSelector.getFrame());
                
            int maxGas = flightController.roterMax;
             
            // Clamping to [-1, 1] keeps the mapping below within 0..roterMax.
            if (throttleAxis > 1f) throttleAxis = 1f;
            if (throttleAxis < -1f) throttleAxis = -1f;
                
            // Both branches give throttleAxis + 1 for inputs in [-1, 1], so the steps below
            // compute (axis + 1) / 2 * roterMax; e.g. axis 0.5 with roterMax 200 becomes 1.5, 150,
            // 0.75 and then 150.
            throttleAxis = (throttleAxis > 0f) ? (throttleAxis + 1f) : Math.abs(-1f - throttleAxis);
            // 0 is min, 200 is max
            throttleAxis *= 100;
            throttleAxis /= 200;
            throttleAxis *= maxGas;
                
            // The cast truncates toward zero, so a result such as 74.6 becomes 74.
            throttleValue = (int)throttleAxis;
                
            if (throttleValue > flightController.roterMax) throttleValue = flightController.roterMax;
                
            // rollValue is tested after this call, so the check below sees whatever updateChannels
            // leaves in it.
            updateChannels(yawAxis, pitchAxis, viewThrottle);

            // A roll value at either pitch limit recentres pitch to pitchMid for this send.
            if (rollValue == flightController.pitchMin || rollValue == flightController.pitchMax) 
            {
                pitchValue = flightController.pitchMid;
            } 
    	
            // The view is disabled whenever throttle is above idle (roterMin).
            if (throttleValue > flightController.roterMin)
            {
                joystickView.setEnabledState( false );
            } 
            else 
            {
                joystickView.setEnabledState( true );
            }
        } 
        
        // This runs on every callback, even when update returned false, so the last computed
        // values are sent again.
        if (connected) flightController.setControls(yawValue, throttleValue, pitchValue, rollValue,
                modeDirection);

	}

    /**
     * Sets modeDirection to 1 when enabled and 0 otherwise, clears missedPolls, and sends controls
     * at once without checking connected.
     */
    @Override
    public final void onEnabled( boolean isEnabled )
	{

    	if( isEnabled )
    	{        		
    		modeDirection = 1;
    	} 
    	else
    	{   
    		modeDirection = 0;
    	}    	
        
        missedPolls = 0;
    	
        flightController.setControls(yawValue, throttleValue, pitchValue, rollValue, modeDirection);       	
	}

	@Override
	public final void refreshControls()
	{
		// The superclass refresh runs first, then the view is synced to channelSelector's current
		// frame and roll-active flag.
		super.refreshControls();
        
		joystickView.setChannel( channelSelector.getFrame() );
		joystickView.setToggled( channelSelector.isRollActive() );
	}

	@Override
	public final void onPrimaryAction() 
	{
        // Delegating to onBackPressed gives the primary action the same exit path as the back key.
        onBackPressed();
	}

	@Override
	public final void onSecondaryAction() 
	{
		// The disconnect is logged under the current game mode before the activity finishes.
		AnalyticsTracker.trackDisconnect(super.getGameMode());
		AnalyticsTracker.trackPageView("/OptionActivity");
        // Finishing before starting OptionActivity keeps this screen off the back stack behind it.
        finish();
        Intent optionIntent = new Intent(this, OptionActivity.class);
        startActivity(optionIntent);
        this.overridePendingTransition(2130968576, 2130968578);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Mode 0 is set before trackConnect, so the connect event is recorded under it.
		super.setGameMode( 0 );
		
		AnalyticsTracker.trackConnect(super.getGameMode());
		
		backgroundLayout = new RelativeLayout( this );
		overlayLayout = new RelativeLayout( this );
		gestureContainer = new AspectRatioLayout( this );
		
		if ( backgroundLayout != null )
		{
			// Both layers fill gestureContainer; the overlay is added second, so it sits above the
			// background that later receives joystickView.
			gestureContainer.addView( backgroundLayout, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT ) );
			gestureContainer.addView( overlayLayout, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT ) );
		}
		
		RelativeLayout.LayoutParams		params = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
		params.addRule( RelativeLayout.CENTER_IN_PARENT );
		
		contentLayout = new RelativeLayout( this );
		// The aspect-ratio container is centred in contentLayout at wrap-content size.
		contentLayout.addView( gestureContainer, params );
		
		setContentView( contentLayout );
		
		// gameDirection (0 or 1) is the view's stick layout preset.
		joystickView = new HelicopterView( this, gameDirection, screenWidth, screenHeight );
		// The callback is set before the view is added, so it is in place as soon as the view
		// joins the hierarchy.
		joystickView.setCallback( this );
		backgroundLayout.addView( joystickView, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT ) ); 
	}

	@Override
	protected void onDestroy()
	{
		// Sticks are reset while joystickView is still referenced, before the superclass teardown.
		joystickView.resetSticks();
		
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Resume resyncs the roll toggle, then reads left and right sensitivity with argument 2
		// into pitchSensitivity and rollSensitivity, calling getInstance before each read;
		// refreshCurve runs after both are loaded.
		joystickView.setToggled( channelSelector.isRollActive() );
		SensitivitySettings.getInstance(this);
		pitchSensitivity = SensitivitySettings.getLeftSensitivity( 2, this );
		SensitivitySettings.getInstance(this);
		rollSensitivity = SensitivitySettings.getRightSensitivity( 2, this );

		joystickView.refreshCurve();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
		
}
