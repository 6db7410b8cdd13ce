/*
 * Runs as a JUnit test but asserts nothing. It starts StandInServer with the default data, sets up
 * MainScreen, and prints the visible view tree as text. The server is stopped in finally even if
 * setup throws.
 */
package com.eltaren.carpal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

/**
 * README's start command: starts the stand-in server, runs MainScreen, the launcher, and prints
 * what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandInServer.start(StandInServer.DEFAULT_DATA);
		try {
			MainScreen screen = Robolectric.setupActivity(MainScreen.class);
			// idle() runs everything already queued without moving the clock forward.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("MainScreen shows:");
			print(screen.getWindow().getDecorView(), "  ");
		} finally {
			StandInServer.stop();
		}
	}

	/**
	 * Walks the tree depth first and skips a hidden view together with everything under it. Each
	 * visible view prints its text if it has any, or otherwise its tag in brackets, and each level
	 * indents two more spaces.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		} else if (view.getTag() != null) {
			System.out.println(indent + "[" + view.getTag() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
