/*
 * Runs the two-hands flight mode, where device tilt sets pitch and roll and the on-screen view
 * supplies throttle and a yaw slider. onTilt measures tilt from the first reading, removes a dead
 * zone, clamps the result and maps it through mapToSteps. onThrottle scales throttle and yaw when
 * channelSelector.update accepts the input. Both send the channel values held in the base class
 * through flightController.setControls. Tilt acts only while gestureEnabled is true, which
 * showHighlight sets and hideHighlight clears; hideHighlight also sends a neutral command.
 * onResume starts the tilt listener and onPause stops it.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalnoza.smartlinkrc.helicopter.control.SensitivitySettings;
import com.zalnoza.smartlinkrc.helicopter.controls.ButtonListener;
import com.zalnoza.smartlinkrc.helicopter.controls.Highlightable;
import com.zalnoza.smartlinkrc.helicopter.controls.TwoHandsHelicopterView;
import com.zalnoza.smartlinkrc.helicopter.controls.ToggleButtonPair;
import com.zalnoza.smartlinkrclib.sensor.TiltListener;
import com.zalnoza.smartlinkrclib.sensor.TiltSensorListener;
import com.zalnoza.smartlinkrclib.view.AspectRatioLayout;

public class GestureTwoHandsActivity extends GameplayActivity implements
		ButtonListener, Highlightable, TiltListener {

	private ToggleButtonPair startButton;
	private TwoHandsHelicopterView helicopterView;
	/**
	 * Inputs with absolute value up to 0.2 count as zero; beyond that the 0.2 is subtracted so
	 * output starts from 0 instead of jumping, e.g. 1.2 becomes 1.0.
	 */
	private float deadZone = 0.2f;
	/**
	 * Cap for tilt distances and half the span that mapToSteps divides by.
	 */
	float maxTilt = 2f;

	@Override
	public final void onThrottle(final float throttleValue) {
		// Pitch and roll inputs go to update unchanged; only throttle and yaw change here.
		float pitch = pitchInput;
		float roll = rollInput;

		super.throttleInput = throttleValue;
		super.yawInput = helicopterView.getSliderValue();

		// Channels are scaled and sent only when update returns true.
		if (channelSelector.update(super.throttleInput, pitch,
				roll, super.yawInput)) {
			int throttleMax = flightController.roterMax, yawMax = flightController.yawMax;

			super.throttleValue = scaleToChannel(throttleValue, throttleMax);
			// Clamps throttle so scaling can never send more than roterMax.
			if (super.throttleValue > flightController.roterMax) {
				super.throttleValue = flightController.roterMax;
			}

			// A yaw input of exactly zero snaps to yawMid instead of being scaled.
			if (super.yawInput == 0) {
				super.yawValue = flightController.yawMid;
			} else {
				super.yawValue = scaleToChannel(super.yawInput, yawMax);
			}

			flightController.setControls(super.yawValue, super.throttleValue,
					super.pitchValue, super.rollValue, super.modeDirection);
			helicopterView.setYawEnabled(channelSelector.isRollActive());
			helicopterView.setShowArrow(channelSelector.isRollActive());
			boolean isRawMode = channelSelector.isRollActive();
			helicopterView.setPitchRate(isRawMode ? 1 : 0);
			// When roll is not active the channels are reset before the view's controls are
			// enabled; when it is active the controls are disabled.
			if (!isRawMode) {
				this.resetChannels();
				helicopterView.setControlsEnabled(true);
			} else {
				helicopterView.setControlsEnabled(false);
			}

		}
	}

	@Override
	public final void onTilt(float y, float x) {
		// -999 marks an unset baseline, so the first reading becomes the zero point; it is
		// captured even while gestures are off.
		if (initialTiltX == -999) {
			initialTiltX = x;
		}
		if (initialTiltY == -999) {
			initialTiltY = y;
		}
		if (gestureEnabled) {
			// Each input is the negated offset from the baseline times the user sensitivity; e.g.
			// x 1.5, baseline 0.5 and pitchSensitivity 1 give pitchInput -1.
			pitchInput = -(x - initialTiltX) * pitchSensitivity;
			rollInput = -(y - initialTiltY) * rollSensitivity;

			// Roll input is dropped for this reading when raw |y| exceeds 1 while raw |x| is at
			// least deadZone.
			if ((Math.abs(y) > 1) && (Math.abs(x) >= deadZone)) {
				rollInput = 0;
			}

			float newRawX = this.rollInput;
			float newRawY = this.pitchInput;
			float yaw = this.yawInput;

			// distanceX is derived from pitchInput: it is 0 inside the dead zone or beyond 5, held
			// at ±maxTilt with roll input dropped when past the cap, and otherwise moved toward 0
			// by deadZone; e.g. -1 gives -0.8.
			float distanceX;
			if (newRawY <= deadZone && newRawY >= 0f || newRawY >= -deadZone
					&& newRawY <= 0f) {
				distanceX = 0f;
			} else if (Math.abs(newRawY) > 5) {
				distanceX = 0f;
			} else if (newRawY > maxTilt) {
				distanceX = maxTilt;
				newRawX = 0f;
			} else if (newRawY < -maxTilt) {
				distanceX = -maxTilt;
				newRawX = 0f;
			} else if (newRawY > 0) {
				distanceX = newRawY - deadZone;
			} else {
				distanceX = newRawY + deadZone;
			}

			// distanceY is derived from the roll input by the same rules, except that clamping
			// zeroes nothing else, and it is 0 when the pitch clamp above zeroed the roll input.
			float distanceY;
			if (newRawX <= deadZone && newRawX >= 0f || newRawX >= -deadZone
					&& newRawX <= 0f) {
				distanceY = 0f;
			} else if (Math.abs(newRawX) > 5) {
				distanceY = 0f;
			} else if (newRawX > maxTilt) {
				distanceY = maxTilt;
			} else if (newRawX < -maxTilt) {
				distanceY = -maxTilt;
			} else if (newRawX > 0) {
				distanceY = newRawX - deadZone;
			} else {
				distanceY = newRawX + deadZone;
			}

			if (distanceX > maxTilt) {
				distanceX = maxTilt;
			} else if (distanceX < -maxTilt) {
				distanceX = -maxTilt;
			}

			// For both pitch and roll, a zero distance sends pitchMid and any other distance goes
			// through mapToSteps onto 0..pitchMax; e.g. -0.8 gives int(0.3 × pitchMax).
			if (distanceY == 0f) {
				pitchValue = flightController.pitchMid;
			} else {
				pitchValue = mapToSteps(distanceY, flightController.pitchMax);
			}

			if (distanceX == 0f) {
				rollValue = flightController.pitchMid;
			} else {
				rollValue = mapToSteps(distanceX, flightController.pitchMax);
			}

			if (yaw == 0f) {
				yawValue = flightController.yawMid;
			} else {
				yawValue = scaleToChannel(yaw, flightController.yawMax);
			}

			// On the HTC device, roll is mirrored as 31 minus the value, and pitch
			// and roll swap places both in setControls and on the indicator.
			if (isHtcDevice) {
				rollValue = 31 - rollValue;
				flightController.setControls(yawValue, throttleValue, rollValue,
						pitchValue, modeDirection);
				helicopterView.moveIndicator(rollInput, -pitchInput);
			} else {
				flightController.setControls(yawValue, throttleValue, pitchValue,
						rollValue, modeDirection);
				helicopterView.moveIndicator(pitchInput, rollInput);
			}
		}
	}

	/**
	 * Shifts tilt from -maxTilt..maxTilt onto 0..2·maxTilt, truncates to hundredths, and scales to
	 * 0..amountSteps with truncation; with maxTilt 2, tilt 1 gives 300/400, so 0.75 of
	 * amountSteps, and tilt -1 gives 0.25. Callers pass values already clamped to ±maxTilt.
	 */
	private int mapToSteps(final float tilt, final int amountSteps) {
		float shifted;
		float start;
		float factor;
		int steps;
		if (tilt >= 0) {

			shifted = tilt + maxTilt;
			if (shifted > (maxTilt * 2))
				shifted = maxTilt * 2;
		} else {
			shifted = Math.abs(-maxTilt - tilt);

			if (shifted > maxTilt) {
				shifted = 0;
			}
		}
		start = 0;
		factor = 100;
		steps = (int) (shifted * factor + start);
		return (int) (steps / (maxTilt * 2 * factor) * amountSteps);

	}

	@Override
	public final void onStickMoved(final float sRawX, final float slRawY,
			final float srRawY, final float srRawX) {
		// Stick movement only feeds channelSelector; its return value is ignored and nothing is
		// sent from here.
		super.channelSelector.update(sRawX, slRawY, srRawY, srRawX);
	}

	@Override
	public final void onEnabled(final boolean enable) {
		// Switches modeDirection, clears missedPolls and resends the last values at once so the
		// new mode goes out immediately.
		modeDirection = enable ? 1 : 0;
		super.missedPolls = 0;
		flightController.setControls(yawValue, throttleValue, pitchValue, rollValue,
				modeDirection);
	}

	@Override
	public void buttonWasClicked(View button) {
		// Clicking the start button hides it, enables touch on the helicopter view and switches
		// the right stick to image set 1.
		if (button == startButton) {
			startButton.setVisibility(View.GONE);
			helicopterView.enableTouch();
			helicopterView.getRightStick().swapImageSet(1, this);
		}
	}

	@Override
	public final void refreshControls() {
		super.refreshControls();
		helicopterView.setChannel(channelSelector.getFrame());
	}

	@Override
	public final void onPrimaryAction() {
		onBackPressed();
	}

	@Override
	public final void onSecondaryAction() {
		AnalyticsTracker.trackDisconnect(getGameMode());
		AnalyticsTracker.trackPageView("/OptionActivity");
		finish();
		startActivity(new Intent(this, OptionActivity.class));
		overridePendingTransition(2130968576, 2130968578);
	}

	@Override
	public final void showHighlight() {
		gestureEnabled = true;
	}

	@Override
	public final void hideHighlight() {
		gestureEnabled = false;
		super.pitchInput = 0;
		super.rollInput = 0;
		helicopterView.moveIndicator(pitchInput, rollInput);
		rollValue = flightController.pitchMid;
		pitchValue = flightController.pitchMid;
		flightController.sendNeutral();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Game mode 2 is set before trackConnect so the connect event reports it; the same 2
		// selects the sensitivities read in onResume.
		super.setGameMode(2);
		AnalyticsTracker.trackConnect(getGameMode());
		backgroundLayout = new RelativeLayout(this);
		overlayLayout = new RelativeLayout(this);
		gestureContainer = new AspectRatioLayout(this);

		if (backgroundLayout != null) {
			gestureContainer.addView(backgroundLayout,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));
			gestureContainer.addView(overlayLayout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		}

		RelativeLayout.LayoutParams oLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		oLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentLayout = new RelativeLayout(this);
		contentLayout.addView(gestureContainer, oLayoutParams);

		setContentView(contentLayout);

		tiltListener = new TiltSensorListener(this, this);

		// gameDirection 0 picks type 2 and any other value picks type 3; the type is used for both
		// the helicopter view and the start button.
		int buttonType = (gameDirection == 0) ? 2 : 3;
		helicopterView = new TwoHandsHelicopterView(this, buttonType, screenWidth,
				screenHeight);
		helicopterView.setListener(this);
		helicopterView.setStatusDisplay(this);
		backgroundLayout.addView(helicopterView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		if (buttonType == 2) {
			startButton = new ToggleButtonPair(this, 2);
		} else {
			startButton = new ToggleButtonPair(this, 3);
		}
		startButton.setListener(this);

		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		// addContentView stacks the full-screen start button above the content, so it covers the
		// controls until it is clicked.
		addContentView(startButton, lp2);
	}

	@Override
	protected void onDestroy() {
		helicopterView.resetSticks();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		tiltListener.stopListening();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		helicopterView.setChannel(channelSelector.getFrame());
		tiltListener.startListening();
		// The left sensitivity for mode 2 feeds pitch and the right one feeds roll; getInstance is
		// called before each read.
		SensitivitySettings.getInstance(this);
		pitchSensitivity = SensitivitySettings.getLeftSensitivity(2, this);
		SensitivitySettings.getInstance(this);
		rollSensitivity = SensitivitySettings.getRightSensitivity(2, this);
		helicopterView.reloadSettings();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
