/*
 * Turns the current control values into a repeating audio waveform for the configured model and
 * plays it on the AudioTrack held by ChannelProfile. setControls only stores values and raises
 * pendingUpdate. PollTask sees that flag and calls buildFrame, which writes each configured field
 * into a bit frame, adds a checksum and converts the bits into samples. WriteTask writes the
 * latest samples array to the track in a loop until stop schedules StopTask. The timing flags are
 * static, so every task and the instance handed out by getInstance share them.
 */
package com.landatia.audio;

import android.content.Context;
import android.media.AudioTrack;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Singleton controller for audio output
 */
public final class AudioController extends ChannelProfile {
	Context context;

	Timer writeTimer;
	Timer notifyTimer;

	/**
	 * The trimer value last sent by buildPacket for 3-channel helicopters. It starts at 0, so the
	 * first packet with a nonzero trimer sends the Trimer field.
	 */
	int lastTrimer;
	int savedHeadLight;
	int delayCounter;

	/**
	 * running keeps WriteTask and PollTask looping, and sending lets WriteTask write. stopping
	 * marks a stop that StopTask will carry out unless start clears it first.
	 */
	static boolean running = false;
	static boolean sending = false;
	static boolean pendingUpdate = false;
	static boolean stopping = false;
	static boolean delayActive = false;

	private AudioController(Context context) {
		// The instance outlives the screen that creates it, so it keeps the application context.
		this.context = context.getApplicationContext();
	}

	public static synchronized AudioController getInstance(Context context, InputStream configStream, ModelType defaultChannel) {
		if (instance == null) {
			instance = new AudioController(context);
		}

		// loadConfig is called with the given stream and channel on every call, not only when the
		// instance is first created.
		instance.loadConfig(configStream, defaultChannel);

		return (AudioController) instance;
	}

	/**
	 * Reads Begin, End and Type from the first CRC element of the channel config and fills in the
	 * checksum bits. It must run after all fields are written, because it reads them from the
	 * frame. Without a CRC element the frame is left as it is.
	 */
	private void applyCrc(char[] frame) {
		NodeList crcNodes = channelElement.getElementsByTagName("CRC");
		if (crcNodes.getLength() > 0) {
			Element crcElement = (Element) crcNodes.item(0);
			NodeList crcChildren = crcElement.getChildNodes();
			CrcType crcType;
			int crcBegin;
			int crcEnd;
			crcBegin = readIntChild(crcChildren, "Begin");
			crcEnd = readIntChild(crcChildren, "End");
			crcType = CrcType.valueOf(readTextChild(crcChildren, "Type"));
			switch (crcType) {
			case CRC_HELI_3CH:
				computeCrcBits(frame, crcBegin, crcEnd);
				break;
			case CRC_HELI_4CH:
				computeCrcBits(frame, crcBegin, crcEnd);
				break;
			case CRC_CAR:
				int firstCrc, secondCrc;
				// For the characters '0' (48) and '1' (49), the six XOR terms cancel the 48s and
				// leave the parity of the '1's at positions 1, 3, 5, 7 and 9. For example, two
				// '1's give 0, which is written as the character '0'. secondCrc does the same for
				// the even positions 0 to 10.
				firstCrc = frame[1] ^ '0' ^ frame[3] ^ frame[5] ^ frame[7] ^ frame[9];
				secondCrc = frame[0] ^ frame[2] ^ frame[4] ^ frame[6] ^ frame[8] ^ frame[10];
				frame[crcBegin] = String.valueOf(firstCrc).toCharArray()[0];
				frame[crcEnd - 1] = String.valueOf(secondCrc).toCharArray()[0];
				break;
			}
		}
	}

	/**
	 * Encodes value as fixed-width binary text in the Begin to End slots of the field with this
	 * name in the channel config. If there is no such field, nothing is written.
	 */
	private void writeField(char[] frame, String fieldName, int value) {
		NodeList fieldNodes = channelElement.getElementsByTagName(fieldName);
		if (fieldNodes.getLength() > 0) {
			Element fieldElement = (Element) fieldNodes.item(0);
			NodeList fieldChildren = fieldElement.getChildNodes();
			int fieldBegin = readIntChild(fieldChildren, "Begin");
			int fieldEnd = readIntChild(fieldChildren, "End");
			int fieldMax = readIntChild(fieldChildren, "Max");
			int fieldMin = readIntChild(fieldChildren, "Min");
			String fieldDefault = readTextChild(fieldChildren, "Default");

			// Negative values are moved above Max; for example, Max 15 and value -3 give 18.
			if (value < 0)
				value = fieldMax + Math.abs(value);

			int fieldWidth = fieldEnd - fieldBegin == 0 ? 1 : fieldEnd - fieldBegin;
			// The binary string is parsed as a decimal number so that the format below can
			// zero-pad it: value 5 gives "101", then 101, then "00101" for width 5. Values above
			// 1023 give more than ten digits, and Integer.valueOf throws.
			Integer bits = Integer.valueOf(Integer.toBinaryString(value));
			String fieldStr = String.format("%0" + fieldWidth + "d", bits);

			// Only the first End minus Begin characters are copied, so a longer binary text keeps
			// its high bits: 40 is "101000", and width 5 stores "10100". When Begin equals End,
			// nothing is written.
			for (int j = 0, i = fieldBegin; i < fieldEnd; i++, j++) {
				frame[i] = fieldStr.charAt(j);
			}

			// A Default text overrides the computed bits from Begin onward, as far as both the
			// text and the slot reach.
			if (fieldDefault != null) {
				char[] defaultChars = fieldDefault.toCharArray();
				for (int j = 0, i = fieldBegin; j < defaultChars.length && i < fieldEnd; j++, i++) {
					frame[i] = defaultChars[j];
				}
			}
		}
	}

	@Override
	public final void onMarkerReached(AudioTrack track) {
		// Both track callbacks call play again on the shared track.
		audioTrack.play();
	}

	@Override
	public final void onPeriodicNotification(AudioTrack track) {
		audioTrack.play();
	}

	public final void start() {
		// A pending stop is cancelled by clearing stopping, so StopTask leaves the running output
		// alone. If output is already running and no stop is pending, nothing happens.
		if (stopping) {
			stopping = false;
		} else if (!running) {
			audioTrack.play();
			// A writeTimer left over from an earlier run is cancelled before new timers replace
			// it.
			if (writeTimer != null) {
				running = true;
				sending = true;
				writeTimer.cancel();
				writeTimer = null;
			}

			running = true;
			sending = true;

			writeTimer = new Timer();
			notifyTimer = new Timer();

			WriteTask writeTask = new WriteTask(this);
			PollTask pollTask = new PollTask(this);

			// Each task is scheduled once, after 1 ms, and then loops on its own until running
			// becomes false.
			writeTimer.schedule(writeTask, 1);
			notifyTimer.schedule(pollTask, 1);
		}
	}

	/**
	 * Pauses or resumes WriteTask's writes without ending its loop; running is left untouched.
	 */
	public static void disableSending() {
		sending = false;
	}

	public static void enableSending() {
		sending = true;
	}

	public final void setControls(int trimer, int rotor, int yaw, int pitch, int light) {
		trimerValue = trimer;
		rotorValue = rotor;
		yawValue = yaw;
		pitchValue = pitch;
		headLightValue = light;
		// buildFrame is not called here. PollTask rebuilds the frame within about 10 ms, but only
		// while output is running.
		pendingUpdate = true;
	}

	public final synchronized void selectChannel(ModelType channel) {
		// resetSticks after the reload rebuilds the frame from the new channel's centre values.
		instance.reloadConfig(channel);
		resetSticks();
	}

	/**
	 * Puts the tilt slots (yaw and pitch) back to centre and keeps throttle, trim and light, unlike
	 * resetSticks, which also drops the rotor to minimum.
	 */
	public final void sendNeutral() {
		yawValue = yawMid;
		pitchValue = pitchMid;
		pendingUpdate = true;
	}

	/**
	 * Swaps which short extreme maxSample and minSample hold, then rebuilds the frame through
	 * resetSticks.
	 */
	public final void setReversed(Boolean reversed) {
		if (reversed) {
			maxSample = Short.MAX_VALUE;
			minSample = Short.MIN_VALUE;
		} else {
			maxSample = Short.MIN_VALUE;
			minSample = Short.MAX_VALUE;
		}

		resetSticks();
	}

	/**
	 * Sends a neutral frame at once. StopTask ends output 500 ms later unless start
	 * clears stopping first. When output is not running there is nothing to stop.
	 */
	public final void stop() {
		stopping = running;
		resetSticks();
		Timer timer = new Timer();
		timer.schedule(new StopTask(this), 500);
	}

	public final void resetSticks() {
		// The light is cleared for every model. Helicopter models centre trim, pitch and yaw and
		// drop the rotor to roterMin, while car models set rotor and yaw to fixed offsets below
		// their mids. Model types not listed only lose the light.
		headLightValue = 0;
		switch (modelType) {
		case HELI_3CH_A:
		case HELI_3CH_B:
			trimerValue = trimerMid;
			pitchValue = pitchMid;
			rotorValue = roterMin;
			yawValue = yawMid;
		case HELI_SKYDRAGON_CHA:
		case HELI_SKYDRAGON_CHB:
		case HELI_SKYDRAGON_CHC:
			trimerValue = trimerMid;
			pitchValue = pitchMid;
			rotorValue = roterMin;
			yawValue = yawMid;
			break;
		case CAR_A:
		case CAR_B:
		case CAR_C:
			rotorValue = roterMid - 10;
			yawValue = yawMid - 3;
			break;
		}
		// The frame is rebuilt at once, so the next WriteTask pass already sends the neutral
		// values.
		buildFrame();
	}

	public final synchronized void buildFrame() {
		// Car models build their frame here, and every helicopter model goes to buildPacket. In
		// both cases the waveform is a head signal, one bit signal per frame character and an end
		// signal, copied into an array sized from timespan.
		switch (modelType) {
		case CAR_A:
		case CAR_C:
		case CAR_B:
			int fw = getBitSize();
			short[] wave = new short[millisToSamples(timespan)];
			char[] frame = new char[fw];
			writeField(frame, "ID", getId());

			switch (modelType) {
			case CAR_A:
			case CAR_C:
			case CAR_B:
				// yaw bits come from the configured code table
				int yawIndex = yawValue;
				NodeList yawNodes = channelElement.getElementsByTagName("Yaw");
				if (yawNodes.getLength() > 0) {
					Element fieldElement = (Element) yawNodes.item(0);
					NodeList fieldChildren = fieldElement.getChildNodes();
					int fieldBegin = readIntChild(fieldChildren, "Begin");
					int fieldEnd = readIntChild(fieldChildren, "End");
					int fieldMax = readIntChild(fieldChildren, "Max");
					int fieldMin = readIntChild(fieldChildren, "Min");
					String fieldDefault = readTextChild(fieldChildren, "Default");

					// Car yaw bits are not encoded from the number: yawValue indexes the bitCodes
					// table, and the code found there fills the Yaw slots.
					String yawCode = (String) bitCodes.get(yawIndex);
					for (int i = fieldBegin, j = 0; i < fieldEnd; i++, j++) {
						frame[i] = yawCode.charAt(j);
					}

					if (fieldDefault != null) {
						char[] defaultChars = fieldDefault.toCharArray();
						for (int j = 0, i = fieldBegin; j < defaultChars.length && i < fieldEnd; j++, i++) {
							frame[i] = defaultChars[j];
						}
					}
				}
				// Negative rotor values are moved past the range; for example, roterMax 30,
				// roterMid 15 and rotor -4 give 15 + 4 = 19.
				if (rotorValue < 0)
					rotorValue = roterMax - roterMid + Math.abs(rotorValue);
				writeField(frame, "Roter", rotorValue);
				break;
			default:
				writeField(frame, "Yaw", yawValue);
				writeField(frame, "Roter", rotorValue);
				break;
			}
			writeField(frame, "HeadLight", headLightValue);
			applyCrc(frame);

			List<Short> samples = new ArrayList<Short>();
			samples.addAll(getHeadSignal());
			for (char c : frame) {
				// Any character other than '0' is sent as a 1 bit, including a position that no
				// field wrote.
				if (c == '0')
					samples.addAll(getBit0Signal());
				else
					samples.addAll(getBit1Signal());
			}
			samples.addAll(getEndBitSignal());
			copyToArray(wave, samples);
			// The samples field is replaced only after the new array has been filled.
			this.samples = wave;

			break;
		case HELI_3CH_B:
		case HELI_3CH_A:
			buildPacket();
			break;
		case HELI_SKYDRAGON_CHA:
		case HELI_SKYDRAGON_CHB:
		case HELI_SKYDRAGON_CHC:
			buildPacket();
			break;
		}
	}

	/**
	 * Writes the helicopter fields into a frame and turns it into samples the same way as the car
	 * branch of buildFrame.
	 */
	private void buildPacket() {
		int fw = getBitSize();
		short[] wave = new short[millisToSamples(timespan)];
		char[] frame = new char[fw];
		writeField(frame, "ID", getId());
		writeField(frame, "HeadLight", headLightValue);
		writeField(frame, "Roter", rotorValue);
		writeField(frame, "Yaw", yawValue);
		switch (modelType) {
		case HELI_3CH_A:
		case HELI_3CH_B:
			// the trimer value is only sent when it changed, otherwise pitch
			if (trimerValue != lastTrimer) {
				writeField(frame, "Trimer", trimerValue);
				lastTrimer = trimerValue;
			} else {
				writeField(frame, "Pitch", pitchValue);
			}
			break;
		case HELI_SKYDRAGON_CHA:
		case HELI_SKYDRAGON_CHB:
		case HELI_SKYDRAGON_CHC:
			// SkyDragon channels send both trimer and pitch in every packet.
			writeField(frame, "Trimer", trimerValue);
			writeField(frame, "Pitch", pitchValue);
			break;
		}
		applyCrc(frame);

		List<Short> samples = new ArrayList<Short>();
		samples.addAll(getHeadSignal());
		for (char c : frame) {
			if (c == '0')
				samples.addAll(getBit0Signal());
			else
				samples.addAll(getBit1Signal());
		}
		samples.addAll(getEndBitSignal());
		copyToArray(wave, samples);
		this.samples = wave;
	}
}
