/*
 * Lets the user pick controller version 1 or 2, storing it in Prefs under controllerVersion as
 * soon as a radio button is checked. When opened from the splash screen it uses another layout
 * and, once a version is chosen, moves straight on to WarningActivity. The stored value preselects
 * the matching button, and 0 clears the group.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalnoza.smartlinkrclib.settings.Prefs;

public class SelectControllerActivity extends AnalysisActivity implements RadioGroup.OnCheckedChangeListener
{
	RadioGroup		controllerGroup;
	RadioButton		controllerV1Button;
	RadioButton		controllerV2Button;
	
	boolean fromSplash = false;
	
	private void returnToWarning()
	{
		startActivity( new Intent(this, WarningActivity.class));
		overridePendingTransition(2130968576, 2130968578);
		finish();	
	}
	
	@Override
	public void onCheckedChanged( RadioGroup group, int checkedId )
	{
	    switch( checkedId )
	    {
		    case R.id.controllerV1:        
		        Prefs.init(this);
		        Prefs.putInt("controllerVersion", 1);
		        if (fromSplash) returnToWarning();
		        break;
		        
		    case R.id.controllerV2:
		        Prefs.init(this);
		        Prefs.putInt("controllerVersion", 2);
		        if (fromSplash) returnToWarning();
		        break;	        
	    }
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// getExtras is dereferenced directly, so each launch must carry an extras bundle; the
		// false default covers callers whose bundle lacks fromSplashActivity.
		fromSplash = getIntent().getExtras().getBoolean("fromSplashActivity",false);
		Log.d("fromSplashActivity", String.valueOf(fromSplash));
		
		
		if (fromSplash)
			setContentView( 2130903104 );
		else
	        setContentView( 2130903103 );
				
		controllerGroup = (RadioGroup)findViewById(R.id.controllergroup);
		controllerV1Button = (RadioButton)findViewById(R.id.controllerV1);
		controllerV2Button = (RadioButton)findViewById(R.id.controllerV2);
		
		// Attached before the saved choice is restored, so setChecked below re-runs
		// onCheckedChanged and rewrites the same value; clearCheck reports -1, which matches no
		// case.
		controllerGroup.setOnCheckedChangeListener( this );
				
		Prefs.init(this);
		int version = Prefs.getInt("controllerVersion", 0);
		
		if (version == 0) {
			controllerGroup.clearCheck();
		} else if (version == 1) {
			controllerV1Button.setChecked(true);
		} else if (version == 2) {
			controllerV2Button.setChecked(true);
		}
	}
}
