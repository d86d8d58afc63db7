/*
 * Reaches the help pages the way a user does. help() builds the title screen, presses its tagged
 * Help button and then a tagged button of the help menu, and chapter() goes on from the chapter
 * list into one chapter. The tests check the tutorial's link intents, paging through a chapter in
 * both directions, the back and close buttons, and chapter 1's change of title. Each built
 * screen's controller is torn down before the next chapter is opened.
 */
package com.zalnoza.smartlinkrc.helicopter;

import static com.zalnoza.smartlinkrc.helicopter.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

/** The help pages, reached from the title's Help button as a user would. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	/** Title → Help → the button tagged {@code helpTag} of the help menu. */
	private static <T extends Activity> T help(int helpTag, Class<T> type) {
		// press() finds the button tagged 3 on the title, clicks it and returns the controller of
		// the started activity.
		Activity title = Robolectric.buildActivity(TitleActivity.class).setup().get();
		return press(press(title, 3, HelpActivity.class).get(), helpTag, type).get();
	}

	/** The chapter list's button {@code chapterTag} opens its chapter. */
	private static ActivityController<InstructionActvitiy> chapter(int chapterTag) {
		// Help menu tag 2 is the chapter list, and tag 1 is the tutorial.
		return press(help(2, HelpInstructionActivity.class), chapterTag, InstructionActvitiy.class);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void tutorialButtonsOpenTheirLinks() throws Exception {
		Activity tutorial = help(1, HelpTutorialActivity.class);
		Set<String> links = new HashSet<>();
		for (int tag = 1; tag <= 3; tag++) {
			tagged(tutorial, tag).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the one
			// that its own click started.
			Intent view = shadowOf(tutorial).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("http", view.getData().getScheme());
			links.add(view.getDataString());
		}
		// Three distinct data strings show that each button opens its own link.
		assertEquals(3, links.size());
	}

	@Test
	public void chapterIsReadThroughAndLeft() throws Exception {
		ActivityController<InstructionActvitiy> controller = chapter(2);
		InstructionActvitiy screen = controller.get();
		String[] texts = screen.getResources().getStringArray(R.array.instruction_ch2_texts);
		// Chapter 2's title is instruction_titles[2], after the two titles that chapter 1 uses.
		String title = screen.getResources().getStringArray(R.array.instruction_titles)[2];
		View next = screen.findViewById(R.id.instruction_button_next), previous = screen.findViewById(R.id.instruction_button_previous);
		for (int page = 0; page < texts.length; page++) {
			if (page > 0) next.performClick();
			assertEquals(page, screen.viewFlipper.getDisplayedChild());
			assertEquals(texts[page], text(screen, R.id.instruction_description));
			assertEquals(title, text(screen, R.id.instruction_title));
			// previous is hidden only on the first page, and next only on the last.
			assertEquals(page == 0 ? View.INVISIBLE : View.VISIBLE, previous.getVisibility());
			assertEquals(page == texts.length - 1 ? View.INVISIBLE : View.VISIBLE, next.getVisibility());
		}
		// The walk back starts at the second-to-last page, since the forward loop ended on the
		// last page.
		for (int page = texts.length - 2; page >= 0; page--) {
			previous.performClick();
			assertEquals(page, screen.viewFlipper.getDisplayedChild());
			assertEquals(texts[page], text(screen, R.id.instruction_description));
		}
		assertEquals(View.INVISIBLE, previous.getVisibility());
		assertEquals(View.VISIBLE, next.getVisibility());

		screen.findViewById(R.id.instruction_button_back).performClick();
		assertTrue(screen.isFinishing());
		// back finishes the chapter and starts the chapter list again.
		assertEquals(HelpInstructionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		controller.pause().stop().destroy();

		// Chapter 6 checks close, which finishes the chapter without starting anything.
		controller = chapter(6);
		controller.get().findViewById(R.id.instruction_button_close).performClick();
		assertTrue(controller.get().isFinishing());
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
		controller.pause().stop().destroy();
	}

	/** Chapter 1 shows titles[0] on pages 1-4 and titles[1] from page 5, both ways. */
	@Test
	public void firstChapterChangesTitleAfterPageFour() throws Exception {
		InstructionActvitiy screen = chapter(1).get();
		String[] titles = screen.getResources().getStringArray(R.array.instruction_titles);
		View next = screen.findViewById(R.id.instruction_button_next);
		String[] expected = {titles[0], titles[0], titles[0], titles[0], titles[1], titles[1]};
		for (int page = 0; page < expected.length; page++) {
			if (page > 0) next.performClick();
			assertEquals(expected[page], text(screen, R.id.instruction_title));
		}
		// Two steps back from the sixth page land on the fourth, where the title is titles[0]
		// again.
		screen.findViewById(R.id.instruction_button_previous).performClick();
		screen.findViewById(R.id.instruction_button_previous).performClick();
		assertEquals(titles[0], text(screen, R.id.instruction_title));
	}
}
