/*
 * Shows a full-screen splash image sized to the display. After 300 ms it hands off to
 * SplashNavigator through a Handler bound to the thread running onCreate.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zalnoza.smartlinkrclib.view.BitmapUtils;

public class SplashScreenActivity extends AnalysisActivity
{
	private int								screenWidth;
	private int								screenHeight;
	
	private View							splashView;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		// requestWindowFeature is called before setContentView, as Android requires.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		
		Display		display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		splashView = new View( this );
		// The drawable is built for the width and height measured just above, so it matches the
		// display the view fills.
		splashView.setBackgroundDrawable( BitmapUtils.createDrawable( getResources(), 2130837562, screenWidth, screenHeight ) );
		setContentView( splashView, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT ) );

		//Handler used to start the next activity after a delay
		Handler		splashTimer = new Handler();
		splashTimer.postDelayed( new SplashNavigator( this ), 300L );
	}	
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// System.gc only requests a collection, made after the superclass teardown.
		System.gc();
	}
}
