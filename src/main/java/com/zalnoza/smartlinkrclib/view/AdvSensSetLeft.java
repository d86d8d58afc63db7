/*
 * Shows a sensitivity level from 0 to 10 as one highlighted button among 11. The constructor
 * inflates the panel and highlights the level stored in singleAdvSensL or twoAdvSensL, picked by
 * ctrlMode. Touches on the panel go through a GestureDetector to a LevelScrollListener that was
 * given this view as its LevelStepListener. onLevelChanged moves the highlight and saves the new
 * level for the current ctrlMode.
 */
package com.zalnoza.smartlinkrclib.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalnoza.smartlinkrclib.settings.Prefs;

public class AdvSensSetLeft extends LinearLayout implements View.OnTouchListener, LevelStepListener {
	public Context context;

	/**
	 * Entry n is the background shown on button n when level n is selected, so this array and
	 * levelButtons must both have 11 entries in the same order.
	 */
	int[] levelBackgrounds = { 2130837791, 2130837792, 2130837793, 2130837794, 2130837795, 2130837796, 2130837797,
			2130837798, 2130837799, 2130837800, 2130837801 };
	Object[] levelButtons = new Object[11];
	private static final Activity nullActivity = null;
	private AbsoluteLayout panel;
	private LevelScrollListener gestureHandler;
	private GestureDetector gestureDetector;

	public AdvSensSetLeft(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		panel = (AbsoluteLayout) LayoutInflater.from(context).inflate(2130903107, null);
		Button button0 = (Button) panel.findViewById(2131296477);

		Button button1 = (Button) panel.findViewById(2131296478);
		Button button2 = (Button) panel.findViewById(2131296479);
		Button button3 = (Button) panel.findViewById(2131296480);
		Button button4 = (Button) panel.findViewById(2131296481);
		Button button5 = (Button) panel.findViewById(2131296482);
		Button button6 = (Button) panel.findViewById(2131296483);
		Button button7 = (Button) panel.findViewById(2131296484);
		Button button8 = (Button) panel.findViewById(2131296485);
		Button button9 = (Button) panel.findViewById(2131296486);
		Button button10 = (Button) panel.findViewById(2131296487);
		levelButtons[0] = button0;
		levelButtons[1] = button1;
		levelButtons[2] = button2;
		levelButtons[3] = button3;
		levelButtons[4] = button4;
		levelButtons[5] = button5;
		levelButtons[6] = button6;
		levelButtons[7] = button7;
		levelButtons[8] = button8;
		levelButtons[9] = button9;
		levelButtons[10] = button10;
		addView(panel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		panel.setOnTouchListener(this);

		gestureHandler = new LevelScrollListener(this);
		gestureHandler.start();
		gestureHandler.vertical = true;
		gestureDetector = new GestureDetector(context, gestureHandler);
		// Stays 5 when ctrlMode is neither 1 nor 2, or when no level is stored.
		int sensLevel = 5;

		// Rebinding to the default file means a file opened earlier with openPreferences does not
		// affect these reads.
		Prefs.init(context);
		int ctrlMode = Prefs.getInt("ctrlMode", 0);

		if (ctrlMode == 2) {
			Prefs.init(context);
			sensLevel = Prefs.getInt("singleAdvSensL", 5);
		}
		if (ctrlMode == 1) {
			Prefs.init(context);
			sensLevel = Prefs.getInt("twoAdvSensL", 5);
		}
 // The stored level must lie in 0 to 10, or indexing the arrays throws.
 Log.e("sensLevel in leftLevel",  " "+sensLevel);
		((View) levelButtons[sensLevel]).setBackgroundResource(levelBackgrounds[sensLevel]);
	}

	@Override
	public final void onLevelChanged(final int level) {
		// Every button first gets the same unselected background, so only the new level stays
		// highlighted.
		for (int i = 0; i < 11; i++) {
			((View) levelButtons[i]).setBackgroundResource(2130837790);
		}
		((View) levelButtons[level]).setBackgroundResource(levelBackgrounds[level]);
		Prefs.init(context);
		int ctrlMode = Prefs.getInt("ctrlMode", 0);

		// Only ctrlMode 2 and 1 store anything. Each saves the level under its own key and sets
		// sensLevel to -1; with ctrlMode 0 nothing is written.
		if (ctrlMode == 2) {
			Prefs.init(context);
			Prefs.putInt("singleAdvSensL", level);
			Prefs.init(context);
			Prefs.putInt("sensLevel", -1);
		}
		if (ctrlMode == 1) {
			Prefs.init(context);
			Prefs.putInt("twoAdvSensL", level);
			Prefs.init(context);
			Prefs.putInt("sensLevel", -1);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		if (v == panel) {
			// Only touches on the inner panel reach the gesture detector, and its result tells the
			// framework whether the event was consumed.
			return gestureDetector.onTouchEvent(e);
		}
		return false;

	}

}
