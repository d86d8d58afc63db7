/*
 * Shows a full-screen warning and moves on to TitleActivity when the user taps it. A
 * WarningRedirectTask is also posted to run after 4000 milliseconds. Before inflating the layout,
 * it records the display size in DisplayScale.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class WarningActivity extends AnalysisActivity
	implements View.OnClickListener
{

	boolean clicked = false;

	private int screenWidth, screenHeight;

	@Override
	public void onClick(View view)
	{
		this.clicked = true;
		// finish only schedules the close, so starting TitleActivity afterwards still works.
		finish();
		startActivity(new Intent(this, TitleActivity.class));
		overridePendingTransition(2130968576, 2130968578);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Both window changes come before setContentView, which requestWindowFeature requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Display display = this.getWindowManager().getDefaultDisplay();
		this.screenWidth = display.getWidth();
		this.screenHeight = display.getHeight();

		DisplayScale.updateScale(this.screenWidth, this.screenHeight);
		
		this.setContentView(2130903110);

		RelativeLayout layout = (RelativeLayout)this.findViewById(R.id.rootLayout);
		layout.setOnClickListener(this);

		new Handler().postDelayed(new WarningRedirectTask(this), 4000);				
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		System.gc();
	}
}
