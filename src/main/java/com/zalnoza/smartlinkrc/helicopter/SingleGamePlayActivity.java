/*
 * Base for single-player gameplay screens. onCreate registers a headset-plug receiver, starts the
 * AudioController engine and reads the stick direction preset from the intent. It also goes full
 * screen, seeds the stick fields and sensitivities, and builds a centred aspect-ratio container
 * with a game layer under an overlay layer that subclasses can fill. onResume resets the
 * StickState session, raises the volume and enables sending, while onPause restores the volume.
 * onDestroy unregisters the receiver and resets the engine sticks, and back navigation returns to
 * ControlSelectionActivity.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zalnoza.smartlinkrc.helicopter.control.StickState;
import com.zalnoza.smartlinkrc.helicopter.controls.FlightListener;
import com.zalnoza.smartlinkrclib.activity.RCJoystickActivity;
import com.zalnoza.smartlinkrclib.audio.HeadsetPluginDetector;
import com.zalnoza.smartlinkrclib.audio.VolumeController;
import com.zalnoza.smartlinkrclib.settings.Prefs;
import com.zalnoza.smartlinkrclib.view.AspectRatioLayout;
import com.landatia.audio.AudioController;
import com.landatia.audio.ModelType;

public abstract class SingleGamePlayActivity extends RCJoystickActivity implements FlightListener
{	
	
	protected RelativeLayout		contentLayout;
	protected RelativeLayout		gameLayout;
	protected AudioController 		engine;
	protected int 					forwardSensitivity, turningSensitivity;
	protected boolean 				isActive;
	protected RelativeLayout 		overlayLayout;
	
	/**
	 * Stays 1 unless onCreate finds the gamemodedir extra, whose default there is also 1.
	 */
	protected int 					gameModeDir = 1;
	
	protected float 				joyLeftX, joyLeftY, joyRightX, joyRightY;
	
	protected int 					screenWidth = 0;
	protected int 					screenHeight = 0;
    
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private final BroadcastReceiver headsetReceiver = new HeadsetPluginDetector();

    @Override
    public void onBackPressed()
    {
    	super.onBackPressed();
    	finish();
        this.overridePendingTransition(2130968578, 2130968577);
        // Back finishes this screen and opens ControlSelectionActivity with its own transition.
        startActivity(new Intent(this, ControlSelectionActivity.class));
    }
	
	
	AspectRatioLayout		rootView;
	protected StickState 		gameSession;
	protected boolean isReady;
	
	VolumeController audioPlayer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

		engine = AudioController.getInstance( this, getResources().openRawResource( 2131099648 ), ModelType.HELI_3CH_A );
		if (Build.MODEL.toLowerCase().indexOf("htc") > 0)
			engine.setReversed( true );
		else
			engine.setReversed( false );
		
		// resetSticks runs before start, and again in onDestroy.
		engine.resetSticks();
		engine.start();
		
		gameModeDir = getIntent().getIntExtra("com.silverlit.smartlinkrc.gamemodedir", 1);

    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
    	// requestWindowFeature has to precede the setContentView call below, which Android
    	// enforces.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();	
        
        // The left vertical axis starts at the -1 end while the other three axes start at 0.
        joyLeftY = -1f;
        joyRightX = 0.0f;
        joyLeftX = 0.0f;
        joyRightY = 0.0f;
        
    	isActive = true;
    	isReady = true;	
	
    	Prefs.openPreferences( this, "RCHelicopter" );
		forwardSensitivity = Prefs.getForwardSensitivity();
		turningSensitivity = Prefs.getTurningSensitivity();
		
		gameLayout = new RelativeLayout( this );
		overlayLayout = new RelativeLayout( this );
		rootView = new AspectRatioLayout( this );
		
		if ( gameLayout != null )
		{
			rootView.addView( gameLayout, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT ) );
			rootView.addView( overlayLayout, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT ) );
		}
		
		RelativeLayout.LayoutParams		params = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
		params.addRule( RelativeLayout.CENTER_IN_PARENT );
		
		contentLayout = new RelativeLayout( this );
		contentLayout.addView( rootView, params );
		setContentView( contentLayout );
		
		// audioPlayer and gameSession are created here and used by onPause and onResume, which
		// therefore depend on onCreate having run.
		audioPlayer = new VolumeController( this );
		
		gameSession = new StickState();
	}

    @Override
    protected void onDestroy()
    {
        unregisterReceiver(headsetReceiver);
        
        super.onDestroy();
		System.gc();
        // Engine sticks are reset last, after unregistering the receiver and the superclass
        // teardown.
        engine.resetSticks();
    }	

	@Override
	protected void onPause()
	{	
		// restoreVolume undoes the setMaxVolume made in onResume, and isActive is cleared before
		// the superclass pause.
		audioPlayer.restoreVolume();
		isActive = false;
		
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{	
		// Every resume restarts the stick session and re-enables engine sending before the
		// superclass resume runs.
		gameSession.reset();
	
		audioPlayer.setMaxVolume();
				
		engine.enableSending();
		
		super.onResume();
	}
}
