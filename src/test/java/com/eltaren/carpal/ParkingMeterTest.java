/*
 * Robolectric tests of the parking meter section, frPM, a MainActivity fragment inside MainScreen.
 * Hour and minute pickers set a countdown that is shown as "HH : MM : SS". Start begins the
 * countdown and turns into a red Cancel button, while ticks once a second update the display and
 * the progress bar. At expiry the section shows a dialog and a notification, then resets to the
 * picked time. idle(n) advances the looper clock by n seconds, and that clock drives the ticks.
 */
package com.eltaren.carpal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class ParkingMeterTest {

	private ActivityController<MainScreen> controller;
	private MainScreen screen;
	private TextView display;
	private Button start;

	@Before
	public void openParkingMeter() {
		controller = Robolectric.buildActivity(MainScreen.class).setup();
		screen = controller.get();
		screen.findViewById(R.id.button_pa).performClick();
		// One second of idling lets the section finish opening after button_pa is clicked.
		idle(1);
		display = (TextView) screen.findViewById(R.id.parking_meter_display);
		start = (Button) screen.findViewById(R.id.parking_meter_start);
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Turns a picker the way a user does: its value changes and its listener hears it. */
	private void turn(int pickerId, int value) {
		NumberPicker picker = (NumberPicker) screen.findViewById(pickerId);
		int old = picker.getValue();
		picker.setValue(value);
		shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
	}

	private String shown() {
		return display.getText().toString();
	}

	@Test
	public void pickersSetTheDisplayFromDefaultHalfHour() {
		// The starting value is 30 minutes with 0 hours.
		assertEquals("00 : 30 : 00", shown());
		turn(R.id.my_Hspinner, 1);
		turn(R.id.my_Mspinner, 5);
		assertEquals("01 : 05 : 00", shown());
	}

	@Test
	public void startCountsDownAndCancelRestoresPickedTime() {
		turn(R.id.my_Mspinner, 2);
		start.performClick();
		idle(3);
		// Two minutes started and three seconds idled leave 1:57. The bar's maximum is 120 seconds
		// and its progress is the 117 seconds left.
		assertEquals("00 : 01 : 57", shown());
		assertEquals("Cancel", start.getText().toString());
		assertEquals(Color.RED, start.getCurrentTextColor());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.selector).getVisibility());
		ProgressBar bar = (ProgressBar) screen.findViewById(R.id.progressBar1);
		assertEquals(120, bar.getMax());
		assertEquals(117, bar.getProgress());

		start.performClick();
		assertEquals("Start", start.getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.selector).getVisibility());
		idle(3);
		// After Cancel the display shows the picked 2:00 again and stays there, so no ticks keep
		// running.
		assertEquals("00 : 02 : 00", shown());
	}

	@Test
	public void zeroTimeNeverStarts() {
		// With hours at 0 and minutes at 0 the total is zero, and Start must refuse to run.
		turn(R.id.my_Mspinner, 0);
		start.performClick();
		idle(3);
		assertEquals("00 : 00 : 00", shown());
		assertEquals("Start", start.getText().toString());
		assertFalse(((MainActivity) screen.frPM).runtimer);
	}

	@Test
	public void expiryShowsDialogAndNotificationAndResets() {
		turn(R.id.my_Mspinner, 1);
		start.performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The first tick comes half a second late, as on a device, so the last one leaves 0 seconds.
		ShadowSystemClock.advanceBy(Duration.ofMillis(500));
		// 61 seconds cover the 60-second countdown plus the late final tick.
		idle(61);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Expired Parking Meter", shadowOf(dialog).getTitle().toString());
		assertEquals("Your parking meter has run out!", shadowOf(dialog).getMessage().toString());
		NotificationManager manager =
				(NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
		// The expiry notification is posted with id 1.
		Notification notification = shadowOf(manager).getNotification(1);
		assertEquals("Car Pal", shadowOf(notification).getContentTitle().toString());
		assertEquals("Timer Finished", shadowOf(notification).getContentText().toString());
		assertEquals("Start", start.getText().toString());
		// After expiry the display returns to the picked 1 minute, ready to start again.
		assertEquals("00 : 01 : 00", shown());
	}

	@Test
	public void leavingTheAppStopsTheCountdown() {
		start.performClick();
		// The first back press returns to the menu and the second finishes the activity; idling
		// 1801 seconds, past the default 30 minutes, must then bring no dialog and no
		// notification.
		screen.onBackPressed();
		screen.onBackPressed();
		controller.pause().stop().destroy();
		idle(1801);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		NotificationManager manager =
				(NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(manager).size());
	}
}
