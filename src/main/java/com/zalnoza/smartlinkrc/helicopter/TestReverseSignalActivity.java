/*
 * Shows a grid of test buttons, each bound to its own listener, and each listener picks the
 * reverse and size flags that are stored before control selection opens. The activity holds
 * signalReverse and signalSize. The listeners set these fields, write them to Prefs under
 * SIGNAL_REVERSE and SIANAL_SIZE and then call openControlSelection. Both onCreate and onResume
 * recompute the flags from the device model and write them. On first start the keys are therefore
 * written twice, and on return from control selection whatever a listener stored is overwritten.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import com.zalnoza.smartlinkrclib.settings.Prefs;

public class TestReverseSignalActivity extends Activity {
	private Button firstButton, secondButton, thirdButton,fourthButton;
	private Button fifthButton, sixthButton,seventhButton, eighthButton;
	private Button ninthButton, tenthButton,eleventhButton, twelfthButton;
	private Button thirteenthButton, fourteenthButton,fifteenthButton, sixteenthButton,seventeenthButton;
	private Button eighteenthButton, nineteenthButton,twentiethButton, twentyFirstButton,twentySecondButton;
	private Button twentyThirdButton, twentyFourthButton;
	/**
	 * Package-private so the listener classes in this package can set it directly; onCreate and
	 * onResume derive it from the device model.
	 */
	boolean signalReverse;
	/**
	 * Left at its default false in onCreate, while onResume assigns false explicitly before
	 * writing it.
	 */
	boolean signalSize;
	
	/**
	 * Starts ControlSelectionActivity2 with hideGetStartedButtonFlags false after logging the page
	 * view. It does not call finish, so this screen stays on the back stack and its onResume runs
	 * when the user returns.
	 */
	public final void openControlSelection() {
		AnalyticsTracker.trackPageView("/ControlSelectionActivity2");
		Intent intent = new Intent();
		intent.setClass(TestReverseSignalActivity.this,ControlSelectionActivity2.class);
		
		Bundle bundle = new Bundle();
		bundle.putBoolean("hideGetStartedButtonFlags", false);
		intent.putExtras(bundle);
		
		startActivity(intent);
		overridePendingTransition(2130968576, 2130968578);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(2130903109);
		Log.e("intent", android.os.Build.MODEL.toLowerCase());
		// The model name is lowercased first, so a match is case-insensitive. Any model containing
		// htc gets false and every other model gets true. For example, Abc HTC 9 becomes abc htc
		// 9, indexOf returns 4, and signalReverse is false.
		if (android.os.Build.MODEL.toLowerCase().indexOf("htc") >= 0)
        	{
		
				signalReverse = false;
				
				
			}else{
				signalReverse = true;
				
			}
		Prefs.init(TestReverseSignalActivity.this);
		Prefs.putBoolean("SIGNAL_REVERSE", signalReverse);
		
		Prefs.init(TestReverseSignalActivity.this);
		// signalSize has not been assigned yet at this point, so this writes the field default
		// false.
		Prefs.putBoolean("SIANAL_SIZE", signalSize);
		
		
		// Field names do not track the layout ids in order: fourthButton takes btnControl1, and
		// fifteenthButton and seventeenthButton are looked up by raw numeric id.
		firstButton = (Button) findViewById(R.id.btnReverseSignOnSizeOff);
		secondButton = (Button) findViewById(R.id.btnControl2);
		thirdButton = (Button) findViewById(R.id.btnControl3);
		fourthButton= (Button) findViewById(R.id.btnControl1);
		
		fifthButton = (Button) findViewById(R.id.btnControl5);
		sixthButton = (Button) findViewById(R.id.btnControl6);
		seventhButton = (Button) findViewById(R.id.btnControl7);
		eighthButton= (Button) findViewById(R.id.btnControl8);
		
		ninthButton = (Button) findViewById(R.id.btnControl9);
		tenthButton = (Button) findViewById(R.id.btnControl10);
		eleventhButton = (Button) findViewById(R.id.btnControl11);
		twelfthButton= (Button) findViewById(R.id.btnControl12);
		
		thirteenthButton = (Button) findViewById(R.id.btnControl13);
		fourteenthButton = (Button) findViewById(R.id.btnControl14);
		fifteenthButton = (Button) findViewById(2131296516);
		sixteenthButton= (Button) findViewById(R.id.btnControl16);
		eighteenthButton = (Button) findViewById(R.id.btnControl18);
		seventeenthButton = (Button) findViewById(2131296517);
		nineteenthButton = (Button) findViewById(R.id.btnControl19);
		twentiethButton= (Button) findViewById(R.id.btnControl20);
		twentySecondButton = (Button) findViewById(R.id.btnControl22);
		twentyThirdButton = (Button) findViewById(R.id.btnControl23);
		twentyFirstButton = (Button) findViewById(R.id.btnControl21);
		
		twentyFourthButton= (Button) findViewById(R.id.btnControl24);
		
		// The listener sets the stored outcome. The SizeOff group stores reverse true with size
		// false, the SizeOn group stores both true, and ReverseSignalKeepSizeOffListener keeps the
		// current reverse value with size false. twentyThirdButton gets the Fifth listener and
		// twentySecondButton the Sixth, and these two behave the same.
		firstButton.setOnClickListener(new ReverseOnSizeOffListener(TestReverseSignalActivity.this));
		secondButton.setOnClickListener(new ReverseSignalEnableSizeOffListener(TestReverseSignalActivity.this));
		thirdButton.setOnClickListener(new ReverseSignalEnableSizeOffListener2(TestReverseSignalActivity.this));
		fourthButton.setOnClickListener(new ReverseSignalEnableSizeOffListener3(TestReverseSignalActivity.this));
		
		fifthButton.setOnClickListener(new ReverseSignalEnableSizeOffListener4(TestReverseSignalActivity.this));
		sixthButton.setOnClickListener(new ReverseSignalEnableSizeOffListener5(TestReverseSignalActivity.this));
		seventhButton.setOnClickListener(new ReverseSignalEnableSizeOffListener6(TestReverseSignalActivity.this));
		eighthButton.setOnClickListener(new ReverseSignalEnableSizeOffListener7(TestReverseSignalActivity.this));
		
		ninthButton.setOnClickListener(new ReverseSignalEnableSizeOffListener8(TestReverseSignalActivity.this));
		tenthButton.setOnClickListener(new ReverseOnSizeOffRepeatListener(TestReverseSignalActivity.this));
		eleventhButton.setOnClickListener(new ReverseOffSizeOffListener(TestReverseSignalActivity.this));
		twelfthButton.setOnClickListener(new ReverseOffSizeOffAltListener(TestReverseSignalActivity.this));
		
		thirteenthButton.setOnClickListener(new ReverseOffSizeOffSecondListener(TestReverseSignalActivity.this));
		fourteenthButton.setOnClickListener(new ReverseOffSizeOnListener(TestReverseSignalActivity.this));
		fifteenthButton.setOnClickListener(new ReverseOnSizeOnListener(TestReverseSignalActivity.this));
		sixteenthButton.setOnClickListener(new ReverseOnSizeOnAltListener(TestReverseSignalActivity.this));
		
		seventeenthButton.setOnClickListener(new ReverseSignalEnableSizeOnListener(TestReverseSignalActivity.this));
		eighteenthButton.setOnClickListener(new ReverseSignalEnableSizeOnAltListener(TestReverseSignalActivity.this));
		nineteenthButton.setOnClickListener(new ReverseSignalEnableSizeOnSecondListener(TestReverseSignalActivity.this));
		twentiethButton.setOnClickListener(new ReverseSignalEnableSizeOnThirdListener(TestReverseSignalActivity.this));
		
		twentyFirstButton.setOnClickListener(new ReverseSignalEnableSizeOnFourthListener(TestReverseSignalActivity.this));
		twentyThirdButton.setOnClickListener(new ReverseSignalEnableSizeOnFifthListener(TestReverseSignalActivity.this));
		twentySecondButton.setOnClickListener(new ReverseSignalEnableSizeOnSixthListener(TestReverseSignalActivity.this));
		twentyFourthButton.setOnClickListener(new ReverseSignalKeepSizeOffListener(TestReverseSignalActivity.this));
		
		
	}
	
	
	@Override
	public void onResume() {
	
		super.onResume();
		
		// onResume also runs right after onCreate, so on first start both keys are computed and
		// written again with the same values.
		signalSize = false;
		if (android.os.Build.MODEL.toLowerCase().indexOf("htc") >= 0)
    	{
		
			signalReverse = false;
			
			
		}else{
			signalReverse = true;
			
		}
		
	// These writes reset the stored flags each time the screen comes back into view, replacing
	// whatever the last tapped listener saved.
	Prefs.init(TestReverseSignalActivity.this);
	Prefs.putBoolean("SIGNAL_REVERSE", signalReverse);
	
	Prefs.init(TestReverseSignalActivity.this);
	Prefs.putBoolean("SIANAL_SIZE", signalSize);
				
	}
	
	
}
