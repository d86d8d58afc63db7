/*
 * Runs the options screen. onCreate binds the layout's radio groups and buttons and checks the
 * vibration and sprite buttons from stored Prefs values. It also chooses the mode button
 * background, the toggle button's listener and the sensitivity view's mode from the stored
 * ctrlMode. onActivityResult repeats the ctrlMode-driven setup on any activity result, so the
 * screen reflects a mode changed while it was covered. onResume resets sensitivity levels when the
 * stored level is negative. Unless the launching intent carries hideGetStartedButtonFlags,
 * onBackPressed starts the gameplay activity matching ctrlMode before the default back handling.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalnoza.smartlinkrclib.settings.Prefs;
import com.zalnoza.smartlinkrclib.view.OptionSens;

public class OptionActivity extends AnalysisActivity
{
	
	
	private RadioGroup vibrationGroup = null;
	private RadioGroup spriteGroup = null;

	
	RadioButton vibrationOnButton = null;
	RadioButton vibrationOffButton = null;
	
	RadioButton spriteOnButton = null;
	RadioButton spriteOffButton = null;
	
	private OptionSens sensitivityView;
	
	private Button chooseModeButton = null;
	private Button modeButton = null;
	private Button toggleButton = null;
	private ImageButton controllerButton = null;
	
	public RadioGroup levelGroup = null;
	public RadioButton levelLowButton = null;
	public RadioButton levelMidButton = null;
	public RadioButton levelHighButton = null;
	public RadioButton levelMaxButton = null;
	
	public RadioButton axisNormalButton = null;
	public RadioButton axisInvertButton = null;
	
	public RadioButton modeOneButton = null;
	public RadioButton modeTwoButton = null;
	public RadioButton modeThreeButton = null;
	public RadioButton modeFourButton = null;
	public RadioButton modeFiveButton = null;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data)
	{
		
		Prefs.init(this);
		// An unset ctrlMode reads as 0 here, so the joystick branch applies: its background, a
		// disabled toggle and an inactive sensitivity view.
		int ctrlMode = Prefs.getInt("ctrlMode", 0);
		
		// A value outside 0..2 matches no branch and leaves the background and enabled states as
		// they were, though the listener below still becomes the advanced-sensitivity one.
		if (ctrlMode == 2) {
			
			// Single hand
			modeButton.setBackgroundResource(2130837658);	
			toggleButton.setEnabled( true );	
			sensitivityView.setActive( true );
			
		} else if (ctrlMode == 0) {
		
			// Joystick
			modeButton.setBackgroundResource(2130837660);			
			toggleButton.setEnabled( false );
			sensitivityView.setActive( false );
			
		} else if (ctrlMode == 1) {
			
			// Two hands
			modeButton.setBackgroundResource(2130837659);	
			toggleButton.setEnabled( true );
			sensitivityView.setActive( true );
			
		}    

		// The toggle opens advanced sensitivity in every mode but joystick, as set up in onCreate.
		toggleButton.setOnClickListener(ctrlMode == 0 ? new OptionNoOpClickListener(this) : new AdvSensitivityClickListener(this));

		// Both lookups use R.id.optionSens; the setActive calls above go to the instance bound in
		// onCreate, and this one then receives the mode.
		sensitivityView = (OptionSens)super.findViewById(R.id.optionSens);
		sensitivityView.setMode(ctrlMode);
	}

	@Override
	public void onBackPressed()
    {
		Intent intent;
		
		// Only the presence of the extra is tested, so any value, even false, skips starting a
		// gameplay screen.
		if ( getIntent() == null 
		  || getIntent().getExtras() == null
		  || getIntent().getExtras().get("hideGetStartedButtonFlags") == null )
		{
			Prefs.init(this);
			int ctrlMode = Prefs.getInt("ctrlMode", 0);
			
			Prefs.init(this);
			int ctrlModeDir = Prefs.getInt("ctrlModeDir", 0);
	
	
			
			// Mode 0 opens JoystickActivity and 1 opens GestureTwoHandsActivity; anything else, 2
			// or otherwise, opens GestureSingleHandActivity. Each receives ctrlModeDir under the
			// same gamemodedir extra that SingleGamePlayActivity reads.
			switch(ctrlMode) {
				case 0:
					intent = new Intent(this, JoystickActivity.class);
					intent.putExtra("com.silverlit.smartlinkrc.gamemodedir", ctrlModeDir);
				break;
				
				case 1:
					
					intent = new Intent(this, GestureTwoHandsActivity.class);
					intent.putExtra("com.silverlit.smartlinkrc.gamemodedir", ctrlModeDir);
				break;
				
				default:
					intent = new Intent(this, GestureSingleHandActivity.class);
					intent.putExtra("com.silverlit.smartlinkrc.gamemodedir", ctrlModeDir);
				break;
			}
			startActivity(intent);
			this.overridePendingTransition(2130968576, 2130968578);
		}
		// The superclass back handling runs on both paths, after any gameplay screen has been
		// started.
		super.onBackPressed();
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(2130903102);		
			
		vibrationGroup = (RadioGroup)findViewById(R.id.rgvibsound);
		spriteGroup = (RadioGroup)findViewById(R.id.rgspriteOn);
		
		vibrationOnButton = (RadioButton) findViewById(R.id.vibrationOn);
		vibrationOffButton = (RadioButton) findViewById(R.id.vibrationOff);
		
		spriteOnButton = (RadioButton) findViewById(R.id.spriteOn);
		spriteOffButton = (RadioButton) findViewById(R.id.spriteOff);
		
		chooseModeButton = (Button)findViewById(R.id.throttle_curve_set);
		modeButton = (Button)findViewById(R.id.change_control_mode);
		toggleButton = (Button)findViewById(R.id.optionSens_toggle);
		controllerButton = (ImageButton)findViewById(R.id.help_button);
		
		Prefs.init(this);
		// vibOn defaults to 1, so a first run checks the On button; a stored value other than 0 or
		// 1 leaves both buttons unchecked.
		int vibrationOn = Prefs.getInt("vibOn", 1);
		
		if (vibrationOn == 1) {
			vibrationOnButton.setChecked(true);
		} else if (vibrationOn == 0) {
			vibrationOffButton.setChecked(true);
		}
		
		Prefs.init(this);
		int spriteOn = Prefs.getInt("sprOn", 1);
		
		if (spriteOn == 1) {
			spriteOnButton.setChecked(true);
		} else if (spriteOn == 0) {
			spriteOffButton.setChecked(true);
		}
		
		
		// Attaching the listener after the buttons are checked keeps the restore from firing it;
		// the sprite group's listener is likewise attached only further down.
		vibrationGroup.setOnCheckedChangeListener(new VibrationGroupListener(this));
		
		// MODE BUTTON
		
		Prefs.init(this);
		// With no stored value this read gives 1 and installs the advanced listener, while the
		// read below gives 0 and disables the toggle. A first run therefore ends with a disabled
		// toggle holding that listener.
		int ctrlMode = Prefs.getInt("ctrlMode", 1);
		
		if (ctrlMode == 0) {
			modeButton.setBackgroundResource(2130837660);						
			toggleButton.setOnClickListener( new OptionNoOpClickListener( this ) );
		} else {
			toggleButton.setOnClickListener( new AdvSensitivityClickListener( this ) );
		}

		// TOGGLE BUTTON

		Prefs.init(this);
		int mode = Prefs.getInt("ctrlMode", 0);
		
		sensitivityView = (OptionSens)super.findViewById(R.id.optionSens);
		sensitivityView.setMode(mode);
		
		// Unlike onActivityResult, modes 1 and 2 here set only the background, leaving the
		// toggle's and sensitivity view's enabled states as the layout defines them.
		if (mode == 2) {

			// Single hand
			modeButton.setBackgroundResource(2130837658);			

		} else if (mode == 0) {
			
			// Joystick
			modeButton.setBackgroundResource(2130837660);	
			toggleButton.setEnabled( false );	
			sensitivityView.setActive( false );
			
		} else if (mode == 1) {
			
			// Two hands
			modeButton.setBackgroundResource(2130837659);			

			
		}       
		
		chooseModeButton.setOnClickListener(new ControlModeClickListener(this));		
		
		Button button = (Button)this.findViewById(R.id.option_set_set);
		button.setOnClickListener(new ThrottleCurveClickListener(this));
		
		spriteGroup.setOnCheckedChangeListener(new SpriteOptionListener(this));
		
		controllerButton.setOnClickListener(new ControllerSelectListener(this));
		
	}
	
	@Override
	public void onResume() 
	{		
		
		Prefs.init(this);
		// A negative sensLevel resets the sensitivity levels before the superclass resume; the
		// default 5 means an unset level does not.
		int sensLevel = Prefs.getInt("sensLevel", 5);
		
		if (sensLevel < 0) {
		
			sensitivityView.resetLevels();

		}
		
    	super.onResume();
	}

}
