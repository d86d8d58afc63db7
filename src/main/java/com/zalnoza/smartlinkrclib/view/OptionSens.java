/*
 * Shows eleven level buttons inflated from a layout and records the chosen level in Prefs. Touches
 * on the inflated container pass through a GestureDetector to a LevelScrollListener that is given
 * this view. onLevelChanged gives the button at that index its own drawable, sets the rest to
 * level_box and saves the level. setActive and setMode shape what onLevelChanged does: a disabled
 * view ignores levels, and the mode picks extra preference keys.
 */
package com.zalnoza.smartlinkrclib.view;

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

import com.zalnoza.smartlinkrclib.R;
import com.zalnoza.smartlinkrclib.settings.Prefs;

public class OptionSens extends LinearLayout implements View.OnTouchListener,
		LevelStepListener {

	private AbsoluteLayout container;
	public Context context;
	private GestureDetector gestureDetector;
	private LevelScrollListener gestureListener;
	private int mode = 0;
	private boolean enabled = true;

	/**
	 * Indexed by level 0 to 10, with one highlight drawable for each button in levelViews.
	 */
	int[] levelBackgrounds = { R.drawable.inactive_level0,
			R.drawable.inactive_level1, R.drawable.inactive_level2,
			R.drawable.inactive_level3, R.drawable.inactive_level4,
			R.drawable.inactive_level5, R.drawable.inactive_level6,
			R.drawable.inactive_level7, R.drawable.inactive_level8,
			R.drawable.inactive_level9, R.drawable.inactive_level10 };

	Object[] levelViews = new Object[11];

	public OptionSens(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		container = (AbsoluteLayout) LayoutInflater.from(context).inflate(
				R.layout.opt_control_sens, null);

		Button levelOne = (Button) container.findViewById(R.id.yaw_5);
		Button levelTwo = (Button) container.findViewById(R.id.yaw_4);
		Button levelThree = (Button) container.findViewById(R.id.yaw_3);
		Button levelFour = (Button) container.findViewById(R.id.yaw_2);
		Button levelFive = (Button) container.findViewById(R.id.yaw_1);
		Button levelSix = (Button) container.findViewById(R.id.yaw_0);
		Button levelSeven = (Button) container.findViewById(R.id.yaw_11);
		Button levelEight = (Button) container.findViewById(R.id.yaw_12);
		Button levelNine = (Button) container.findViewById(R.id.yaw_13);
		Button levelTen = (Button) container.findViewById(R.id.yaw_14);
		Button levelEleven = (Button) container.findViewById(R.id.yaw_15);

		// Array position, not the id number, sets each button's level. yaw_5 is level 0, counting
		// down to yaw_0 at level 5, then yaw_11 to yaw_15 are levels 6 to 10.
		levelViews[0] = levelOne;
		levelViews[1] = levelTwo;
		levelViews[2] = levelThree;
		levelViews[3] = levelFour;
		levelViews[4] = levelFive;
		levelViews[5] = levelSix;
		levelViews[6] = levelSeven;
		levelViews[7] = levelEight;
		levelViews[8] = levelNine;
		levelViews[9] = levelTen;
		levelViews[10] = levelEleven;

		addView(container, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		container.setOnTouchListener(this);

		gestureListener = new LevelScrollListener(this);
		gestureListener.start();
		gestureListener.vertical = false;
		gestureDetector = new GestureDetector(context, gestureListener);
		Prefs.init(context);
		// The saved level defaults to 5 and indexes both arrays, so valid values run from 0 to 10.
		// A negative value leaves every button with its layout background.
		int level = Prefs.getInt("sensLevel", 5);
		Log.e("sensLevel in optionSens", " " + level);
		if (level >= 0) {
			((View) levelViews[level])
					.setBackgroundResource(levelBackgrounds[level]);
		}
	}

	public final void resetLevels() {
		for (int i = 0; i < levelViews.length; i++) {
			((View) levelViews[i]).setBackgroundResource(R.drawable.level_box);
		}
		// Also swaps this view's own background. enabled and the saved level are left as they are.
		setBackgroundResource(R.drawable.background_control_sens);
	}

	@Override
	public final void onLevelChanged(int level) {
		// While disabled, a level is neither drawn nor saved.
		if (enabled) {
			for (int i = 0; i < 11; i++) {
				((View) levelViews[i]).setBackgroundResource(R.drawable.level_box);
			}

			((View) levelViews[level]).setBackgroundResource(levelBackgrounds[level]);
			// Modes 2 and 1 each copy the level to both the left and right keys of their own pair.
			// Any other mode, including the default 0, writes only sensLevel.
			if(mode == 2){
				Prefs.init(context);
				Prefs.putInt("singleAdvSensL", level);
				Prefs.init(context);
				Prefs.putInt("singleAdvSensR", level);

			}else if(mode == 1){
				Prefs.init(context);
				Prefs.putInt("twoAdvSensL", level);
				Prefs.init(context);
				Prefs.putInt("twoAdvSensR", level);
			}
			Prefs.init(context);
			Prefs.putInt("sensLevel", level);
		}
	}

	/**
	 * Disabling clears every highlight. Enabling redraws only the saved sensLevel, without
	 * clearing the other buttons first.
	 */
	public final void setActive(boolean enabled) {
		this.enabled = enabled;
		if (!this.enabled) {
			for (int i = 0; i < 11; i++) {
				((View) levelViews[i]).setBackgroundResource(R.drawable.level_box);
			}
		} else {
			Prefs.init(context);
			int level = Prefs.getInt("sensLevel", 5);
			if (level >= 0) {
				((View) levelViews[level]).setBackgroundResource(levelBackgrounds[level]);
			}
		}
	}
	
	public final void setMode(int mode){
		this.mode = mode;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only touches on the inflated container reach the gesture detector, and its result
		// decides whether the event is consumed.
		if (v == this.container) {
			return gestureDetector.onTouchEvent(event);
		} else {
			return false;
		}
	}

}
