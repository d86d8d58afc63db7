/*
 * Walks the launch path screen by screen under Robolectric, building each screen from the intent
 * the one before started. The splash's 300 ms and the warning's 4000 ms pass by moving the main
 * looper's clock, while gallery touches are replayed event by event and its settling scroll is
 * stepped by hand. A later start is set up by storing controllerVersion before launch, a fresh
 * install by storing nothing.
 */
package com.zalnoza.smartlinkrc.helicopter;

import static com.zalnoza.smartlinkrc.helicopter.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalnoza.smartlinkrclib.settings.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;

/**
 * From the launcher: splash, controller choice, warning, title, and the control-mode galleries of
 * Play and Options.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

	static SplashScreenActivity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The component comes from the package manager's launcher entry, so the splash is built
		// with the intent a launcher would send.
		main.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo.getComponentName());
		return Robolectric.buildActivity(SplashScreenActivity.class, main).setup().get();
	}

	/** A later start (controller chosen on an earlier visit): splash, then warning. */
	static WarningActivity warning() {
		store("controllerVersion", 1);
		SplashScreenActivity splash = launch();
		// Moves past the splash's delay so it has started the next screen.
		idle(300);
		return next(splash, WarningActivity.class).get();
	}

	/** A later start: splash, warning, then title once the warning's time is up. */
	static TitleActivity title() {
		WarningActivity warning = warning();
		idle(4000);
		return next(warning, TitleActivity.class).get();
	}

	static Gallery gallery(Activity screen) {
		return find(screen.getWindow().getDecorView(), Gallery.class);
	}

	static final int CENTRE = 0, NEXT = 1;

	/**
	 * A finger down on the centre item or the next one (at the right edge), moved by dx, lifted;
	 * then the gallery settles and its 200 ms store runs.
	 */
	static void touch(View view, int item, float dx) {
		// x is the view's centre for CENTRE and 10 px in from the right edge for NEXT; y is always
		// the middle.
		float x = item == CENTRE ? view.getWidth() / 2f : view.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves 20 ms apart, each a tenth of dx further; with dx 0 there are none and the
		// touch is a tap.
		for (int i = 1; i <= 10 && dx != 0; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y, 0));
		// The settling scroll reposts itself with no delay until it ends: step the clock under it.
		for (int i = 0; i < 200 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(5));
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// 250 ms covers the gallery's 200 ms store once it has settled.
		idle(250);
	}

	/** The gallery's start button: the screen it opened, and the direction passed to it. */
	static String start(ControlSelectionActivity2 screen) {
		tagged(screen, 0).performClick();
		Intent flight = shadowOf(screen).getNextStartedActivity();
		Bundle extras = flight.getExtras();
		assertEquals(1, extras.size()); // the direction, under the key the flight screens read
		// Short class names keep their leading dot, giving for example ".JoystickActivity 1"; the
		// single extra is read without naming its key.
		return flight.getComponent().getShortClassName() + " " + extras.getInt(extras.keySet().iterator().next());
	}

	@Test
	public void freshInstallGoesFromSplashThroughControllerChoiceAndWarningToTitle() {
		SplashScreenActivity splash = launch();
		idle(300);
		SelectControllerActivity select = next(splash, SelectControllerActivity.class).get();
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(select).peekNextStartedActivity());
		select.findViewById(R.id.controllerV2).performClick();
		// Nothing was stored before this test, so 2 can only come from the click.
		assertEquals(2, Prefs.getInt("controllerVersion", 0));
		WarningActivity warning = next(select, WarningActivity.class).get();
		assertTrue(select.isFinishing());
		idle(4000);
		TitleActivity title = next(warning, TitleActivity.class).get();
		assertTrue(warning.isFinishing());
		// txtVersion shows the string resource with this id.
		assertEquals(title.getString(2131034114), ((TextView) title.findViewById(R.id.txtVersion)).getText().toString());
	}

	@Test
	public void laterStartGoesFromSplashToWarningWhereATapMovesOnOnce() {
		WarningActivity warning = warning();
		warning.findViewById(R.id.rootLayout).performClick();
		// The tap starts the title at once; after the warning's time runs out, nothing is started
		// a second time.
		next(warning, TitleActivity.class);
		idle(4000);
		assertNull(shadowOf(warning).getNextStartedActivity());
	}

	@Test
	public void backOnWarningLeavesWithoutTitle() {
		WarningActivity warning = warning();
		warning.onBackPressed();
		// Back keeps the title from being started, even after the warning's time runs out.
		idle(4000);
		assertNull(shadowOf(warning).getNextStartedActivity());
	}

	@Test
	public void titleOpensPlayOptionsAndHelp() {
		TitleActivity title = title();
		tagged(title, 1).performClick();
		// Play passes hideGetStartedButtonFlags as false; the default true makes a missing extra
		// fail. peek leaves the intent for next below.
		assertFalse(shadowOf(title).peekNextStartedActivity().getBooleanExtra("hideGetStartedButtonFlags", true));
		next(title, ControlSelectionActivity2.class);
		press(title, 2, OptionActivity.class);
		press(title, 3, HelpActivity.class);
	}

	/** The panel's left margin is in pixels: half the space beside its background. */
	@Test
	@Config(qualifiers = "xhdpi")
	public void titlePanelMarginIsHalfTheSpaceBesideItsBackground() {
		TitleActivity title = title();
		// Lets work posted after layout run before the margin is read.
		idle(10);
		View panel = (View) title.backgroundView.getParent();
		// Under xhdpi the sizes are pixels; for example content 1000 and background 600 give (500
		// - 300) / 2 = 100.
		assertEquals((int) ((title.contentLayout.getWidth() / 2.0f - title.backgroundView.getWidth() / 2.0f) / 2.0f),
				((ViewGroup.MarginLayoutParams) panel.getLayoutParams()).leftMargin);
	}

	@Test
	public void socialLinkOpensOnlyAfterYes() {
		TitleActivity title = title();
		ArrayList<View> found = new ArrayList<>();
		title.getWindow().getDecorView().findViewsWithText(found, "Toymaker site", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		Intent browser = shadowOf(title).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.toymaker.example/brand/power-in-speed", browser.getDataString());

		// The first intent was taken off the queue above, so the null below reflects only the No
		// answer.
		found.get(0).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(10);
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(title).getNextStartedActivity());
	}

	@Test
	public void galleryChoosesEachModeAndDirectionAndStartOpensItsFlightScreen() {
		TitleActivity title = title();
		ControlSelectionActivity2 screen = press(title, 1, ControlSelectionActivity2.class).get();
		Gallery gallery = gallery(screen);
		// Opens on the joystick, direction 0. A swipe left centres the next item.
		touch(gallery, CENTRE, 0);
		assertEquals(".JoystickActivity 1", start(screen));
		touch(gallery, CENTRE, 0);
		assertEquals(".JoystickActivity 0", start(screen));
		// Tapping the next item centres it with direction 0, and a 200 px swipe left does the same
		// for the item after it.
		touch(gallery, NEXT, 0);
		assertEquals(".GestureTwoHandsActivity 0", start(screen));
		touch(gallery, CENTRE, 0);
		assertEquals(".GestureTwoHandsActivity 1", start(screen));
		touch(gallery, CENTRE, -200);
		assertEquals(".GestureSingleHandActivity 0", start(screen));
	}

	@Test
	public void galleryOpensOnTheStoredModeAndDirectionAndRepeatsTheModesInThrees() {
		TitleActivity title = title();
		// Stored after the title is open but before the gallery, which reads the mode and
		// direction when it is built.
		store("ctrlMode", 1, "ctrlModeDir", 0); // stored on an earlier visit
		ControlSelectionActivity2 screen = press(title, 1, ControlSelectionActivity2.class).get();
		// Positions repeat every 3: 151 mod 3 = 1 holds two hands, 152 single hand, and 153 mod 3
		// = 0 is the joystick again.
		assertEquals(151, gallery(screen).getSelectedItemPosition());
		assertEquals(".GestureTwoHandsActivity 0", start(screen));

		store("ctrlMode", 2);
		screen = press(title, 1, ControlSelectionActivity2.class).get();
		assertEquals(152, gallery(screen).getSelectedItemPosition());
		touch(gallery(screen), CENTRE, -200);
		assertEquals(153, gallery(screen).getSelectedItemPosition());
		assertTrue(start(screen).startsWith(".JoystickActivity "));
	}

	@Test
	public void optionsChangeModeGalleryStoresTheModeAndOptionsShowsIt() {
		TitleActivity title = title();
		OptionActivity options = press(title, 2, OptionActivity.class).get();
		options.findViewById(R.id.throttle_curve_set).performClick();
		// peek leaves the request in the queue for next below; Options asks the gallery for a
		// result with request code 1.
		ShadowActivity.IntentForResult request = shadowOf(options).peekNextStartedActivityForResult();
		assertEquals(1, request.requestCode);
		ControlSelectionActivity screen = next(options, ControlSelectionActivity.class).get();
		// This gallery has no ImageButton at all; the tap alone stores the mode, after touch's 250
		// ms.
		assertNull(find(screen.getWindow().getDecorView(), ImageButton.class));
		touch(gallery(screen), NEXT, 0);
		assertEquals(1, Prefs.getInt("ctrlMode", -1));
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		// The gallery ends through back with RESULT_CANCELED, and Options still shows the stored
		// two-hands mode.
		shadowOf(options).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertEquals(R.drawable.option_mode_two_hands,
				shadowOf(options.findViewById(R.id.change_control_mode).getBackground()).getCreatedFromResId());
	}

	@Test
	public void controllerChoiceFromOptionsOnlySaves() {
		TitleActivity title = title();
		OptionActivity options = press(title, 2, OptionActivity.class).get();
		options.findViewById(R.id.help_button).performClick();
		SelectControllerActivity select = next(options, SelectControllerActivity.class).get();
		assertTrue(((RadioButton) select.findViewById(R.id.controllerV1)).isChecked());
		select.findViewById(R.id.controllerV2).performClick();
		assertEquals(2, Prefs.getInt("controllerVersion", 0));
		// Opened from Options, the choice is stored but no screen starts and the selection stays
		// open, unlike on a fresh install.
		assertNull(shadowOf(select).getNextStartedActivity());
		assertFalse(select.isFinishing());
	}
}
