/*
 * Drives a control screen for a helicopter: each button edits one of five control values (rotor,
 * pitch, yaw, trimer, light), the channel or the audio state, and every click ends by pushing all
 * five values to the shared AudioController, which turns them into an audio signal. onCreate must
 * run first, since it gets the controller from the raw config resource, sets its polarity and
 * wires every button to onClick. The light is a pulse: it is set to 7 and LightOffTask clears it
 * 250 ms later.
 */
package com.landatia;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.landatia.audio.AudioController;
import com.landatia.audio.ModelType;

import java.io.InputStream;

public class TestSkyDragonActivity extends Activity implements View.OnClickListener {
	Button channelButton, sendButton, reverseButton, lightButton, rotorButton,
			pitchButton, yawButton, trimerButton, resetButton;

	InputStream audioConfig;
	/**
	 * Ranges follow the wrap-around in onClick: rotor, yaw and trimer run from 0 to 31, pitch from
	 * 0 to 7, and light is 0 or 7.
	 */
	int light, rotor, pitch, yaw, trimer;
	/**
	 * Kept in step with channel, where 0, 1 and 2 map to channels A, B and C.
	 */
	int channelIndex;
	boolean reversed, sending;
	AudioController audio;
	ModelType channel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		channel = ModelType.HELI_SKYDRAGON_CHA;
		channelIndex = 0;
		reversed = false;
		sending = false;

		// The layout has to be set before the findViewById calls below, which would otherwise find
		// no buttons.
		super.setContentView(R.layout.test_skydragon);

		audioConfig = getResources().openRawResource(R.raw.audioconfig);
		audio = AudioController.getInstance(this, audioConfig, channel);
		// Devices whose model name contains "htc" get the non-reversed polarity, and all others
		// get the reversed one.
		if (Build.MODEL.toLowerCase().indexOf("htc") >= 0) {
			reversed = false;
			audio.setReversed(false);
		} else {
			reversed = true;
			audio.setReversed(true);
		}

		channelButton = (Button) super.findViewById(R.id.channelButton);
		reverseButton = (Button) super.findViewById(R.id.reverseButton);
		lightButton = (Button) super.findViewById(R.id.lightButton);
		sendButton = (Button) super.findViewById(R.id.sendButton);
		rotorButton = (Button) super.findViewById(R.id.rotorButton);
		pitchButton = (Button) super.findViewById(R.id.pitchButton);
		yawButton = (Button) super.findViewById(R.id.yawButton);
		trimerButton = (Button) super.findViewById(R.id.trimerButton);
		resetButton = (Button) super.findViewById(R.id.resetButton);

		channelButton.setOnClickListener(this);
		reverseButton.setOnClickListener(this);
		lightButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		rotorButton.setOnClickListener(this);
		pitchButton.setOnClickListener(this);
		yawButton.setOnClickListener(this);
		trimerButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);

		resetValues();
		refreshLabels();
	}

	private void resetValues() {
		rotor = 0;
		// Pitch 3, yaw 15 and trimer 15 sit near the middle of their ranges, while the rotor
		// starts at 0.
		pitch = 3;
		yaw = 15;
		trimer = 15;
		light = 0;
	}

	private void refreshLabels() {
		if (channelIndex == 0)
			channelButton.setText("Channel A");
		else if (channelIndex == 1)
			channelButton.setText("Channel B");
		else
			channelButton.setText("Channel C");

		sendButton.setText(sending ? "Stop Send Audio" : "Start Send Audio");

		lightButton.setText(light == 7 ? "Light on now" : "Light off now");
		rotorButton.setText("Rotor: " + rotor);
		pitchButton.setText("Pitch: " + pitch);
		yawButton.setText("Yaw: " + yaw);
		trimerButton.setText("Trimer: " + trimer);
	}

	@Override
	public void onClick(View v) {
		if (v == channelButton) {
			// performClick runs onClick again for the send button, which turns sending off and
			// calls audio.stop before the channel changes.
			if (sending)
				sendButton.performClick();
			channelIndex++;
			if (channelIndex > 2) {
				channelIndex = 0;
			}
			if (channelIndex == 0)
				channel = ModelType.HELI_SKYDRAGON_CHA;
			else if (channelIndex == 1)
				channel = ModelType.HELI_SKYDRAGON_CHB;
			else
				channel = ModelType.HELI_SKYDRAGON_CHC;

			audio.selectChannel(channel);
		} else if (v == lightButton) {
			// A light value of 7 counts as on in refreshLabels. LightOffTask sets it back to 0
			// once, 250 ms later.
			light = 7;
			audio.setControls(trimer, rotor, yaw, pitch, light);
			lightButton.postDelayed(new LightOffTask(this), 250);
		} else if (v == sendButton) {
			sending = !sending;
			// stop ends output after a delay.
			if (sending)
				audio.start();
			else
				audio.stop();
		} else if (v == rotorButton) {
			// Each value wraps around, so rotor 31 plus one gives 32, which is over 31, and the
			// rotor goes back to 0.
			rotor++;
			if (rotor > 31)
				rotor = 0;
		} else if (v == pitchButton) {
			pitch++;
			if (pitch > 7)
				pitch = 0;
		} else if (v == yawButton) {
			yaw++;
			if (yaw > 31)
				yaw = 0;
		} else if (v == trimerButton) {
			trimer++;
			if (trimer > 31)
				trimer = 0;
		} else if (v == resetButton) {
			resetValues();
		} else if (v == reverseButton) {
			reversed = !reversed;
			// The label switches between its two texts by checking the current text, independently
			// of the reversed flag.
			if (reverseButton.getText().equals("正")) {
				reverseButton.setText("反");
			} else {
				reverseButton.setText("正");
			}
			audio.setReversed(reversed);
		}

		refreshLabels();
		// Runs after every branch. After a channel switch, selectChannel has reset the
		// controller's sticks, so this puts the screen's own values back, and the controller
		// rebuilds its frame from them while output runs.
		audio.setControls(trimer, rotor, yaw, pitch, light);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The values are cleared here, but only the stop call below affects the signal.
		resetValues();
		audio.stop();
	}
}
