/*
 * Tests AudioController's frame encoding directly, with no screens. controller() gets the shared
 * instance from getInstance with a raw config resource and a channel; each test sets controls,
 * calls buildFrame and decodes the samples with Frames. The tests cover the bit layout and its
 * check bits, the channel IDs, level reversal, the trim/pitch alternation of the v1 config, and
 * the stop/start timing of the static running flag. Because the instance and running are shared,
 * the timing test ends with output stopped.
 */
package com.landatia.audio;

import static com.zalnoza.smartlinkrc.helicopter.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.landatia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the frames rest on, on the shared controller. */
@RunWith(RobolectricTestRunner.class)
public class FrameRulesTest {
	private static AudioController controller(int config, ModelType channel) {
		Context context = RuntimeEnvironment.getApplication();
		return AudioController.getInstance(context, context.getResources().openRawResource(config), channel);
	}

	/** The check bits: each is the even parity of the data bits at positions of its own parity. */
	private static void assertCrc(String bits) {
		// The data bits are indices 0 to n-3. parity[0] collects the even indices and parity[1]
		// the odd ones. The check bit at n-2 takes the parity of its own index class and the last
		// bit takes the other. With n = 25, bit 23 must equal parity[1] and bit 24 parity[0].
		int n = bits.length();
		int[] parity = new int[2];
		for (int i = 0; i < n - 2; i++)
			parity[i % 2] ^= bits.charAt(i) - '0';
		assertEquals("check bits of " + bits, "" + parity[n % 2] + parity[(n - 1) % 2], bits.substring(n - 2));
	}

	@Test
	public void fieldBitsCheckBitsAndChannelId() {
		AudioController c = controller(R.raw.audioconfig, ModelType.HELI_SKYDRAGON_CHA);
		// By the expected bits, setControls takes trimer, rotor, yaw, pitch and light in that
		// order.
		c.setControls(16, 5, 17, 6, 7);
		c.buildFrame();
		String bits = Frames.bits(c);
		// ID 1, light 7, rotor 5, yaw 17, trimer 16, pitch 6, then the check bits
		assertEquals("01" + "111" + "00101" + "10001" + "10000" + "110", bits.substring(0, 23));
		assertCrc(bits);
		// No buildFrame follows, so selectChannel itself rewrites the samples with the new ID.
		c.selectChannel(ModelType.HELI_SKYDRAGON_CHB);
		assertEquals(2, Frames.field(c, "ID"));
		c.selectChannel(ModelType.HELI_SKYDRAGON_CHC);
		assertEquals(3, Frames.field(c, "ID"));
		c.selectChannel(ModelType.HELI_SKYDRAGON_CHA);
		assertEquals(1, Frames.field(c, "ID"));
	}

	@Test
	public void reverseSwapsTheLevels() {
		AudioController c = controller(R.raw.audioconfig, ModelType.HELI_SKYDRAGON_CHA);
		// samples[0] and samples[headLow] lie in the head's first and second levels, which
		// reversal swaps.
		int headLow = ChannelProfile.millisToSamples(1.6);
		c.setReversed(true);
		String bits = Frames.bits(c);
		assertEquals(Short.MAX_VALUE, c.samples[0]);
		assertEquals(Short.MIN_VALUE, c.samples[headLow]);
		c.setReversed(false);
		assertEquals(Short.MIN_VALUE, c.samples[0]);
		assertEquals(Short.MAX_VALUE, c.samples[headLow]);
		// Frames.bits takes sample 0 as the high level, so it decodes either polarity to the same
		// bits.
		assertEquals(bits, Frames.bits(c));
	}

	@Test
	public void heli3chSendsAChangedTrimOnceThenPitch() {
		AudioController c = controller(R.raw.controller_v1, ModelType.HELI_3CH_A);
		c.setControls(20, 10, 15, 5, 0);
		c.buildFrame();
		// Builds twice with the same trim, so the check shows that an unchanged trim yields Pitch
		// even on a repeated build.
		c.buildFrame();
		assertEquals("unchanged trim: pitch", 5, Frames.field(c, "Pitch"));
		c.setControls(21, 10, 15, 5, 0);
		c.buildFrame();
		assertEquals("changed trim is sent", 21, Frames.field(c, "Trimer"));
		assertCrc(Frames.bits(c));
		c.buildFrame();
		assertEquals("then pitch again", 5, Frames.field(c, "Pitch"));
	}

	@Test
	public void stopThenStartSendsAgain() throws Exception {
		AudioController c = controller(R.raw.audioconfig, ModelType.HELI_SKYDRAGON_CHA);
		// A stop while nothing is sent leaves nothing pending: the next start sends.
		c.stop();
		c.start();
		assertTrue("started after a stop while idle", AudioController.running);
		// A start within 500 ms of a stop keeps output going; a later one starts it again.
		c.stop();
		c.start();
		// The 600 ms sleep outlasts the 500 ms window, so a stop still pending would already have
		// cleared running.
		Thread.sleep(600);
		assertTrue("stop cancelled by start", AudioController.running);
		c.stop();
		// A stop with nothing after it takes effect only after the delay, so running is polled
		// rather than asserted.
		await("output stops", () -> !AudioController.running);
		c.start();
		assertTrue("started again after a stop", AudioController.running);
		c.stop();
		await("output stops", () -> !AudioController.running);
	}
}
