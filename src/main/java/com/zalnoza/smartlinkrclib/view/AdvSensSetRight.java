/*
 * Shows a sensitivity level from 0 to 10 as one highlighted button among 11, read from and written
 * to singleAdvSensR or twoAdvSensR according to ctrlMode. Panel touches go through a
 * GestureDetector to a LevelScrollListener that holds this view as its LevelStepListener.
 * onLevelChanged clears all highlights, marks the chosen button and saves the level.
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

public class AdvSensSetRight extends LinearLayout implements View.OnTouchListener, LevelStepListener {
	public Context context;

	/**
	 * Background for each level, indexed the same way as levelButtons; both arrays need 11
	 * entries.
	 */
	int[] levelBackgrounds = { 2130837816, 2130837817, 2130837818, 2130837819, 2130837820, 2130837821, 2130837822,
			2130837823, 2130837824, 2130837825, 2130837826 };
	Object[] levelButtons = new Object[11];
	private static final Activity nullActivity = null;
	private AbsoluteLayout panel;
	private LevelScrollListener gestureHandler;
	private GestureDetector gestureDetector;

	public AdvSensSetRight(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		panel = (AbsoluteLayout) LayoutInflater.from(context).inflate(2130903108, null);
		Button button0 = (Button) panel.findViewById(2131296489);

		Button button1 = (Button) panel.findViewById(2131296490);
		Button button2 = (Button) panel.findViewById(2131296491);
		Button button3 = (Button) panel.findViewById(2131296492);
		Button button4 = (Button) panel.findViewById(2131296493);
		Button button5 = (Button) panel.findViewById(2131296494);
		Button button6 = (Button) panel.findViewById(2131296495);
		Button button7 = (Button) panel.findViewById(2131296496);
		Button button8 = (Button) panel.findViewById(2131296497);
		Button button9 = (Button) panel.findViewById(2131296498);
		Button button10 = (Button) panel.findViewById(2131296499);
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
		// Falls back to 5 when ctrlMode is 0 or any value other than 1 and 2, or when the key is
		// absent.
		int sensLevel = 5;
		// Rebinding to the default file undoes any earlier openPreferences switch before ctrlMode
		// is read.
		Prefs.init(context);
		int ctrlMode = Prefs.getInt("ctrlMode", 0);

		if (ctrlMode == 2) {
			Prefs.init(context);
			sensLevel = Prefs.getInt("singleAdvSensR", 5);
		}
		if (ctrlMode == 1) {
			Prefs.init(context);
			sensLevel = Prefs.getInt("twoAdvSensR", 5);
		}
		 // A stored level outside 0 to 10 makes the array lookup below throw.
		 Log.e("sensLevel in rightLevel",  " "+sensLevel);

			((View) levelButtons[sensLevel]).setBackgroundResource(levelBackgrounds[sensLevel]);
	}

	@Override
	public final void onLevelChanged(final int level) {
		// Resetting all 11 buttons to the shared unselected background leaves the new level as the
		// only highlighted one.
		for (int i = 0; i < 11; i++) {
			((View) levelButtons[i]).setBackgroundResource(2130837790);
		}
		((View) levelButtons[level]).setBackgroundResource(levelBackgrounds[level]);
		Prefs.init(context);
		int ctrlMode = Prefs.getInt("ctrlMode", 0);

		// ctrlMode 2 and 1 each save under their own key and set sensLevel to -1; any other mode
		// leaves preferences untouched.
		if (ctrlMode == 2) {
			Prefs.init(context);
			Prefs.putInt("singleAdvSensR", level);
			Prefs.init(context);
			Prefs.putInt("sensLevel", -1);
		}
		if (ctrlMode == 1) {
			Prefs.init(context);
			Prefs.putInt("twoAdvSensR", level);
			Prefs.init(context);
			Prefs.putInt("sensLevel", -1);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		// Touches on any other view are reported as not handled.
		if (v == panel) {
			return gestureDetector.onTouchEvent(e);
		}
		return false;

	}

}
