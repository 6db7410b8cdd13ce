/*
 * Robolectric tests of MainScreen's navigation. A menu of tagged buttons in button_holder sits
 * beside a scaled-down section frame; tapping a button opens that section full screen and hides
 * the menu. Back, or a horizontal drag or fling sent to onTouchEvent, moves between the two
 * states. The exitApp flag is true while the menu shows, and a back press in that state finishes
 * the activity. Further tests cover recreation, the options menu, and the fonts and links of the
 * page text views.
 */
package com.eltaren.carpal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private ActivityController<MainScreen> controller;
	private MainScreen screen;

	@Before
	public void startMainScreen() {
		controller = Robolectric.buildActivity(MainScreen.class).setup();
		screen = controller.get();
		// Idling lets posted open and close work finish before the test looks at positions and
		// alpha.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void tap(String tag) {
		screen.findViewById(R.id.button_holder).findViewWithTag(tag).performClick();
		idle();
	}

	/** One finger across the screen: down at the first x, moves through the rest, up at the last. */
	private void swipe(long stepMillis, float... xs) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			screen.onTouchEvent(MotionEvent.obtain(t, t + i * stepMillis, action, xs[i], 100, 0));
		}
		idle();
	}

	@Test
	public void startShowsMenuBesideStreetCleaningAndLogsSession() {
		View holder = screen.findViewById(R.id.button_holder);
		for (String tag : new String[] { "towin", "alarm", "clean", "about", "disc", "tutorial" }) {
			assertTrue(tag, holder.findViewWithTag(tag).isShown());
		}
		assertEquals("Car Towing", ((TextView) screen.findViewById(R.id.text_ct)).getText().toString());
		View streetCleaning = screen.findViewById(R.id.main_screen_frame);
		assertTrue(streetCleaning.isShown());
		// At start the street cleaning frame is shown as a preview at 0.75 scale, shifted to x
		// 200.
		assertEquals(0.75f, streetCleaning.getScaleX(), 0.001);
		assertEquals(200f, streetCleaning.getX(), 0.001);
		assertTrue(screen.exitApp);
		// Session logging is captured through ShadowLog: opening logs app_opened and stopping the
		// controller ends the session.
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream()
				.anyMatch(log -> log.msg.equals("logEvent app_opened")));
		controller.stop();
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream()
				.anyMatch(log -> log.msg.equals("onEndSession")));
	}

	@Test
	public void eachMenuButtonOpensItsSectionAndBackReturnsToMenu() {
		// Each row holds a tag, the frame it fills and the fragment class expected there; About,
		// Disclaimer and Tutorial share frame_common, so each tap replaces its fragment.
		Object[][] sections = { { "towin", R.id.frame_car_towing, CarTowing.class },
				{ "alarm", R.id.frame_parking_meter, MainActivity.class },
				{ "clean", R.id.main_screen_frame, StreetCleaning.class },
				{ "about", R.id.frame_common, About.class },
				{ "disc", R.id.frame_common, Disclaimer.class },
				{ "tutorial", R.id.frame_common, Tutorial.class } };
		for (Object[] section : sections) {
			tap((String) section[0]);
			View frame = screen.findViewById((Integer) section[1]);
			assertTrue(frame.isShown());
			assertEquals(1f, frame.getScaleX(), 0.001);
			assertEquals(0f, frame.getX(), 0.001);
			// A section shown full screen fades the menu to alpha 0.
			assertEquals(0f, screen.findViewById(R.id.button_holder).getAlpha(), 0.001);
			Fragment fragment = screen.getFragmentManager().findFragmentById((Integer) section[1]);
			assertEquals(section[2], fragment.getClass());
			assertTrue(fragment.getView().isShown());

			screen.onBackPressed();
			idle();
			assertTrue(screen.exitApp);
			assertEquals(1f, screen.findViewById(R.id.button_holder).getAlpha(), 0.001);
			// Back returns the frame at 0.8 scale, not the 0.75 of the first start.
			assertEquals(0.8f, frame.getScaleX(), 0.001);
		}
		// A back press with the menu already showing finishes the activity.
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void recreatedScreenKeepsOneFragmentPerFrame() {
		controller.recreate();
		screen = controller.get();
		idle();
		for (int frame : new int[] { R.id.frame_car_towing, R.id.frame_parking_meter, R.id.frame_common }) {
			// Exactly one child per frame shows that recreation did not add the fragments a second
			// time.
			assertEquals(1, ((ViewGroup) screen.findViewById(frame)).getChildCount());
		}
		tap("alarm");
		screen.findViewById(R.id.parking_meter_start).performClick();
		// runtimer turning true shows that the recreated frPM is wired to the button now on
		// screen.
		assertTrue(((MainActivity) screen.frPM).runtimer);
	}

	@Test
	public void dragPastThresholdGoesFullScreenAndShortDragReturnsToMenu() {
		// Opening and closing clean first leaves the menu showing, with the frame at 0.8 scale,
		// before the drags.
		tap("clean");
		screen.onBackPressed();
		idle();
		View frame = screen.findViewById(R.id.main_screen_frame);
		int width = screen.findViewById(R.id.main_screen_parent).getWidth();

		// A slow drag that ends 45% of the width to the left of where it began must open the
		// section full screen.
		swipe(1000, width * 0.9f, width * 0.5f, width * 0.45f, width * 0.45f);
		assertFalse(screen.exitApp);
		assertEquals(1f, frame.getScaleX(), 0.001);

		screen.onBackPressed();
		idle();
		// A drag of only 12% of the width falls short and snaps back to the menu.
		swipe(1000, width * 0.9f, width * 0.8f, width * 0.78f, width * 0.78f);
		assertTrue(screen.exitApp);
		assertEquals(0.8f, frame.getScaleX(), 0.001);
	}

	@Test
	public void flingLeftOpensSectionAndFlingRightFromEdgeBringsMenu() {
		tap("towin");
		screen.onBackPressed();
		idle();
		View frame = screen.findViewById(R.id.frame_car_towing);
		int width = screen.findViewById(R.id.main_screen_parent).getWidth();

		// A left fling of 40% of the width in 20 ms opens the section.
		swipe(10, width * 0.9f, width * 0.7f, width * 0.5f);
		assertFalse(screen.exitApp);
		assertEquals(1f, frame.getScaleX(), 0.001);

		// A right fling that starts at 10% of the width brings the menu back.
		swipe(10, width * 0.1f, width * 0.3f, width * 0.5f);
		assertTrue(screen.exitApp);
		assertEquals(0.8f, frame.getScaleX(), 0.001);
		assertEquals(1f, screen.findViewById(R.id.button_holder).getAlpha(), 0.001);
	}

	@Test
	public void optionsMenuHasSettings() {
		RoboMenu menu = new RoboMenu(screen);
		assertTrue(screen.onCreateOptionsMenu(menu));
		// Both calls are expected to report the event as handled.
		assertTrue(screen.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
	}

	@Test
	public void pageTextViewsLoadFontsAndClickableLinks() {
		tap("disc");
		TextView title = (TextView) screen.findViewById(R.id.disclaimer_title);
		// Page text views are the project's BoldTextView and NormalTextView, and both use
		// LinkMovementMethod so that links in their text can be tapped.
		assertTrue(title instanceof BoldTextView);
		assertTrue(title.getMovementMethod() instanceof LinkMovementMethod);
		TextView first = (TextView) screen.findViewById(R.id.disclaimer_tv1);
		assertTrue(first instanceof NormalTextView);
		assertEquals(screen.getString(R.string.disclaimer_text_1), first.getText().toString());
		assertTrue(first.getMovementMethod() instanceof LinkMovementMethod);
	}
}
