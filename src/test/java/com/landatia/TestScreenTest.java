/*
 * Drives the audio test screen the way a user reaches it. open() builds the index entry screen,
 * clicks its test button and returns the controller of the TestSkyDragonActivity that it started.
 * The tests then click buttons and read the frame back through Frames. They poll with await
 * because the frame can change after a click returns. Each test ends with leave(), which tears the
 * screen down and waits for its AudioTrack to stop, so no output carries into the next test.
 */
package com.landatia;

import static com.zalnoza.smartlinkrc.helicopter.Screens.await;
import static com.zalnoza.smartlinkrc.helicopter.Screens.next;
import static org.junit.Assert.assertEquals;

import android.media.AudioTrack;

import com.landatia.audio.Frames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The audio test screen, opened from the "Audio Test" entry as a user does. */
@RunWith(RobolectricTestRunner.class)
public class TestScreenTest {
	private ActivityController<TestSkyDragonActivity> open() {
		// setup() takes the entry through create, start and resume, so its views exist and can be
		// clicked.
		index entry = Robolectric.buildActivity(index.class).setup().get();
		entry.findViewById(R.id.testButton).performClick();
		return next(entry, TestSkyDragonActivity.class);
	}

	private static void click(TestSkyDragonActivity screen, int id, int times) {
		for (int i = 0; i < times; i++)
			screen.findViewById(id).performClick();
	}

	/** Leaves the screen as the user does and waits for output to stop. */
	private static void leave(ActivityController<TestSkyDragonActivity> controller) throws InterruptedException {
		// The track is taken before teardown, so that the wait can still poll it after the
		// activity is destroyed.
		AudioTrack track = controller.get().audio.audioTrack;
		controller.pause().stop().destroy();
		await("output stops", () -> track.getPlayState() == AudioTrack.PLAYSTATE_STOPPED);
	}

	@Test
	public void sendsTheFrameOfTheButtonValues() throws Exception {
		ActivityController<TestSkyDragonActivity> controller = open();
		TestSkyDragonActivity screen = controller.get();
		// The send button toggles output: this click starts it, and the second click further down
		// stops it.
		click(screen, R.id.sendButton, 1);
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, screen.audio.audioTrack.getPlayState());
		click(screen, R.id.rotorButton, 3);
		click(screen, R.id.pitchButton, 2);
		click(screen, R.id.yawButton, 1);
		click(screen, R.id.trimerButton, 4);
		// Only Roter equals its press count here. The other fields are pinned to the exact values
		// the screen produces for these counts, so a change in a button's step or start value
		// fails this test.
		await("frame follows the buttons", () -> Frames.field(screen.audio, "Roter") == 3
				&& Frames.field(screen.audio, "Pitch") == 5 && Frames.field(screen.audio, "Yaw") == 16
				&& Frames.field(screen.audio, "Trimer") == 19);
		// These fields are checked only after the await, so they are read from the frame that
		// already carries the button values.
		assertEquals(1, Frames.field(screen.audio, "ID"));
		assertEquals(0, Frames.field(screen.audio, "HeadLight"));
		click(screen, R.id.sendButton, 1);
		await("output stops", () -> screen.audio.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED);
		leave(controller);
	}

	@Test
	public void lightGoesOffOnce250msAfterEachPress() throws Exception {
		ActivityController<TestSkyDragonActivity> controller = open();
		TestSkyDragonActivity screen = controller.get();
		click(screen, R.id.sendButton, 1);
		// Two rounds check that the second press gets its own full 250 ms and is not cut short by
		// the first press's timer.
		for (int press = 0; press < 2; press++) {
			click(screen, R.id.lightButton, 1);
			await("light on", () -> Frames.field(screen.audio, "HeadLight") == 7);
			// Advances the main looper's clock to 1 ms before the off time, so a task posted for
			// 250 ms has not yet run.
			ShadowLooper.idleMainLooper(249, TimeUnit.MILLISECONDS);
			Thread.sleep(30); // a light-off task on another thread would have struck by now
			assertEquals("light still on at 249 ms, press " + press, 7, screen.light);
			assertEquals(7, Frames.field(screen.audio, "HeadLight"));
			// The last millisecond reaches 250 ms and lets the off task run. The frame is awaited
			// because it is rebuilt after the field changes.
			ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
			await("light off at 250 ms", () -> Frames.field(screen.audio, "HeadLight") == 0);
		}
		leave(controller);
	}
}
