/*
 * Decodes the controller's last frame back into bits and field values, for tests. bits() walks
 * runs of equal samples and takes sample 0's value as the high level, so either polarity decodes
 * the same. It skips high runs, drops the head's low run and turns each later low run into a bit,
 * stopping at getBitSize bits. field() looks up the field's Begin and End in the channel's config
 * element and parses that slice of bits() as binary.
 */
package com.landatia.audio;

import org.w3c.dom.Element;

/**
 * Test helper: reads back the frame that AudioController last built from its samples, by the
 * length of each bit's low level (a 1 bit's low level is longer than a 0 bit's). Reads under the
 * controller's lock, which buildFrame and selectChannel hold while they change the samples and
 * the channel config.
 */
public final class Frames {
	private Frames() {
	}

	/** The frame's bits as '0'/'1' characters, decoded from the controller's samples. */
	public static String bits(AudioController controller) {
		StringBuilder bits = new StringBuilder();
		synchronized (controller) {
			short[] wave = controller.samples;
			short high = wave[0];
			int i = 0, lows = 0;
			// Stopping at getBitSize ignores any levels in the samples after the frame's last bit.
			while (i < wave.length && bits.length() < controller.getBitSize()) {
				int start = i;
				while (i < wave.length && wave[i] == wave[start])
					i++;
				if (wave[start] == high)
					continue;
				// The first low level is the head's; each later one ends a bit.
				if (lows++ > 0)
					bits.append(i - start > ChannelProfile.millisToSamples(0.8) ? '1' : '0');
			}
		}
		return bits.toString();
	}

	/** The value of a field (ID, HeadLight, Roter, Yaw, Trimer, Pitch) in the last frame. */
	public static int field(AudioController controller, String name) {
		// bits() locks the same monitor again, which Java's reentrant monitors allow, so the
		// config lookup and the decode see one frame.
		synchronized (controller) {
			Element field = (Element) controller.channelElement.getElementsByTagName(name).item(0);
			int begin = ChannelProfile.readIntChild(field.getChildNodes(), "Begin");
			int end = ChannelProfile.readIntChild(field.getChildNodes(), "End");
			// End is exclusive: with Begin 0 and End 2, the frame "01..." gives ID 1.
			return Integer.parseInt(bits(controller).substring(begin, end), 2);
		}
	}
}
