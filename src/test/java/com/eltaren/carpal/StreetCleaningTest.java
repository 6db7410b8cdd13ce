/*
 * Robolectric tests of MainScreen's street cleaning section, frSC. Before each test a zones.txt of
 * four square zones is written into a temporary folder, with cleaning dates relative to today. The
 * default addresses.csv is copied beside it and the folder is served by StandInServer. Tests can
 * simulate a GPS fix and then tap the map, which parks the car at the camera target. They check
 * the device marker (current) and the car marker (parked), the camera, the info window text, and
 * the days-left, date and address texts. They also check SMS sharing, the dialogs, the 7 pm
 * reminder set through AlarmManager, and the notification that CreateNotif posts.
 */
package com.eltaren.carpal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StreetCleaningTest {

	/** Cleaned in 5 days; 1200 W Madison St. */
	private static final LatLng MADISON = new LatLng(41.8817, -87.6553);
	/** Cleaned tomorrow; 2400 N Lincoln Ave. */
	private static final LatLng LINCOLN = new LatLng(41.9217, -87.6489);
	/** Cleaned today. */
	private static final LatLng PILSEN = new LatLng(41.8574, -87.6567);
	/** No cleaning date left. */
	private static final LatLng HYDE_PARK = new LatLng(41.7925, -87.5950);
	/**
	 * This point lies outside every zone written in startServer.
	 */
	private static final LatLng OUTSIDE = new LatLng(41.0, -88.0);

	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	/**
	 * today is read once, so the zone dates and the expected texts in one test agree with each
	 * other.
	 */
	private final LocalDate today = LocalDate.now();
	private ActivityController<MainScreen> controller;
	private MainScreen screen;
	private LocationManager locationManager;
	private AlarmManager alarmManager;

	@Before
	public void startServer() throws Exception {
		File dir = data.getRoot();
		// Zones must be on disk before the server starts serving the folder.
		Files.write(new File(dir, "zones.txt").toPath(), (zone(MADISON, today.plusDays(5))
				+ zone(LINCOLN, today.plusDays(1)) + zone(PILSEN, today) + zone(HYDE_PARK, null)).getBytes());
		Files.copy(new File(StandInServer.DEFAULT_DATA, "addresses.csv").toPath(),
				new File(dir, "addresses.csv").toPath());
		StandInServer.start(dir);
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		Context app = RuntimeEnvironment.getApplication();
		locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	}

	@After
	public void stopServer() {
		StandInServer.stop();
	}

	/**
	 * Writes one line of the form "zone | date | corners", where date is an ISO date or empty for
	 * null. The corners are four "lat lon" pairs joined by ';' that outline a square 0.01 degrees
	 * across. For example, centre (10, 20) gives 9.995 19.995;10.005 19.995;10.005 20.005;9.995
	 * 20.005.
	 */
	private static String zone(LatLng centre, LocalDate date) {
		double la = centre.latitude;
		double lo = centre.longitude;
		return "zone | " + (date == null ? "" : date) + " | " + (la - 0.005) + " " + (lo - 0.005) + ";"
				+ (la + 0.005) + " " + (lo - 0.005) + ";" + (la + 0.005) + " " + (lo + 0.005) + ";"
				+ (la - 0.005) + " " + (lo + 0.005) + "\n";
	}

	/** Starts MainScreen with the device at the given place and opens street cleaning. */
	private void launch(LatLng device, boolean openSection) {
		// The fix is set before setup so that it is already there when the section asks for a
		// location; null skips it, for the GPS-off tests.
		if (device != null) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(device.latitude);
			fix.setLongitude(device.longitude);
			shadowOf(locationManager).simulateLocation(fix);
		}
		controller = Robolectric.buildActivity(MainScreen.class).setup();
		screen = controller.get();
		idle();
		// With openSection false the menu stays in front; clearAwayFromStreetCleaningIsRefused
		// relies on that.
		if (openSection) {
			screen.findViewById(R.id.button_holder).findViewWithTag("clean").performClick();
			idle();
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private StreetCleaning sc() {
		return (StreetCleaning) screen.frSC;
	}

	private MapFragment mapFragment() {
		return (MapFragment) screen.getFragmentManager().findFragmentByTag("map_fragment");
	}

	private CameraPosition camera() {
		return mapFragment().getMap().getCameraPosition();
	}

	private void panTo(LatLng place) {
		GoogleMap map = mapFragment().getMap();
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(place, map.getCameraPosition().zoom));
	}

	private void tapMap() {
		// Clicking the map fragment's view is how these tests tap the map; the tests expect the
		// car to land at the camera target.
		mapFragment().getView().performClick();
		idle();
	}

	private String infoWindow() {
		// The map view's first child is expected to be the TextView that holds the info window
		// text.
		return ((TextView) ((ViewGroup) mapFragment().getView()).getChildAt(0)).getText().toString();
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private String dialogTitle() {
		CharSequence title = shadowOf(latestDialog()).getTitle();
		return title == null ? null : title.toString();
	}

	private static void assertAt(LatLng expected, LatLng actual) {
		// Allows a difference of 1e-5 degrees in each coordinate.
		assertEquals(expected.latitude, actual.latitude, 1e-5);
		assertEquals(expected.longitude, actual.longitude, 1e-5);
	}

	/** The message of the shown "Street Cleaning Alert", or null when none shows. */
	private String cleaningAlert() {
		// All shown dialogs are scanned because the alert need not be the latest one, and
		// String.valueOf copes with a dialog that has no title.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog instanceof AlertDialog
					&& "Street Cleaning Alert".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
				return shadowOf((AlertDialog) dialog).getMessage().toString();
			}
		}
		return null;
	}

	private long sevenPm(LocalDate day) {
		// 19:00 local time on the given day, in epoch milliseconds, which is the form the alarm
		// trigger times are compared in.
		return day.atTime(19, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	@Test
	public void gpsOnPutsRedMarkerAtDevice() {
		launch(MADISON, true);
		assertAt(MADISON, sc().current.getPosition());
		assertAt(MADISON, camera().target);
		assertEquals(15f, camera().zoom, 0.001);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.button_my_location).getVisibility());
		// Before any car is parked, the device marker's info window invites a tap.
		assertEquals("Tap here to park", infoWindow());

		// The next start's fragment puts its own red marker on its own map.
		controller.pause().stop().destroy();
		// A fresh start must give its new fragment a working device marker on its own map, which
		// the tap then uses to park.
		launch(MADISON, true);
		tapMap();
		assertAt(MADISON, sc().parked.getPosition());
	}

	@Test
	public void tapOnRedMarkerParksAndShowsCleaningInfoThenShares() {
		launch(MADISON, true);
		tapMap();
		assertAt(MADISON, sc().parked.getPosition());
		// Parking zooms the camera in from 15 to 17.
		assertEquals(17f, camera().zoom, 0.001);
		assertEquals("Parked Location", infoWindow());
		String date = DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US).format(today.plusDays(5));
		assertEquals("5", text(R.id.tv_daysleft));
		assertEquals(date, text(R.id.tv_cleaning_date));
		assertNotNull(StreetCleaning.cleaningArea);
		// Cleaning in 5 days sets the reminder for 7 pm on the day before, today plus 4.
		assertEquals(sevenPm(today.plusDays(4)), shadowOf(alarmManager).peekNextScheduledAlarm().triggerAtTime);
		// With 5 days left no cleaning alert is raised.
		assertNull(cleaningAlert());
		assertEquals("1200, W Madison St", text(R.id.tv_car_location));
		assertTrue(screen.findViewById(R.id.button_street_cleaning_share).isEnabled());
		assertTrue(screen.findViewById(R.id.streetcleaning_buttons).isShown());

		screen.findViewById(R.id.button_street_cleaning_share).performClick();
		Intent sms = shadowOf(screen).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("Vehicle parked at 1200, W Madison St. Next cleaning date is in 5 days, " + date
				+ ". Download Car Pal at " + screen.getString(R.string.play_store_url),
				sms.getStringExtra("sms_body"));
	}

	@Test
	public void movingTheCarAsksFirstAndWarnsOfCleaningTomorrow() {
		launch(MADISON, true);
		tapMap();
		panTo(LINCOLN);
		tapMap();
		// Tapping with a car already parked asks before moving it.
		assertEquals("Are you sure you want to move your car?", dialogTitle());
		latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertAt(MADISON, sc().parked.getPosition());
		assertEquals("5", text(R.id.tv_daysleft));
		// The negative button also leaves the saved latitude in the preferences untouched.
		assertEquals(MADISON.latitude, screen.getPreferences(0).getFloat("carlat", 0), 1e-5);

		tapMap();
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertAt(LINCOLN, sc().parked.getPosition());
		assertEquals("1", text(R.id.tv_daysleft));
		assertEquals("Move your car tomorrow to avoid a parking ticket", cleaningAlert());
		// Cleaning tomorrow raises the alert and sets the reminder for 7 pm today.
		assertEquals(sevenPm(today), shadowOf(alarmManager).peekNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void cleaningTodaySetsNoAlarmAndNoDateLeftShowsDashes() {
		launch(PILSEN, true);
		tapMap();
		assertEquals("0", text(R.id.tv_daysleft));
		assertEquals("Move your car today to avoid a parking ticket", cleaningAlert());
		// Cleaning today raises the alert but sets no reminder.
		assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());

		panTo(HYDE_PARK);
		tapMap();
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// A zone with no date shows dashes and "Data unavailable", uses the schedule-unavailable
		// share text and sets no reminder.
		assertEquals("--", text(R.id.tv_daysleft));
		assertEquals("Data unavailable", text(R.id.tv_cleaning_date));
		assertEquals("Vehicle parked at 5500, S Hyde Park Blvd. Street cleaning schedule unavailable at present."
				+ " Download Car Pal at " + screen.getString(R.string.play_store_url), StreetCleaning.TEXT_STRING);
		assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
	}

	@Test
	public void parkedCarIsShownAgainAfterRestart() {
		launch(MADISON, true);
		tapMap();
		controller.pause().stop().destroy();
		launch(LINCOLN, true);
		// After the restart the stored car is shown, not the new device position.
		assertAt(MADISON, sc().parked.getPosition());
		assertEquals("5", text(R.id.tv_daysleft));
		assertEquals("1200, W Madison St", text(R.id.tv_car_location));

		// With GPS off the map loads before any red marker exists.
		controller.pause().stop().destroy();
		// With GPS off the map loads before any device marker exists, and the stored car must
		// still be restored.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		launch(null, true);
		assertAt(MADISON, sc().parked.getPosition());
		assertEquals("5", text(R.id.tv_daysleft));
	}

	@Test
	public void clearEmptiesMapForgetsCarAndCancelsReminder() {
		launch(MADISON, true);
		tapMap();
		((ViewGroup) screen.findViewById(R.id.streetcleaning_buttons)).getChildAt(1).performClick();
		assertEquals("Clear location", dialogTitle());
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(sc().parked);
		assertEquals("Tap here to park", infoWindow());
		assertEquals(View.GONE, screen.findViewById(R.id.street_cleaning_info).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.streetcleaning_buttons).getVisibility());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.button_car_location).getVisibility());
		// The default of true makes this pass only if false was actually written.
		assertFalse(screen.getPreferences(0).getBoolean("carparked", true));
		assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
	}

	@Test
	public void clearAwayFromStreetCleaningIsRefused() {
		launch(MADISON, false);
		tapMap();
		((ViewGroup) screen.findViewById(R.id.streetcleaning_buttons)).getChildAt(1).performClick();
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Unable to perform operation.", ShadowToast.getTextOfLatestToast());
		assertNotNull(sc().parked);
	}

	@Test
	public void myLocationAndCarButtonsRecentre() {
		launch(MADISON, true);
		panTo(LINCOLN);
		tapMap();
		// my_location recentres on the device and car_location on the parked car at zoom 17.
		screen.findViewById(R.id.button_my_location).performClick();
		assertAt(MADISON, camera().target);
		screen.findViewById(R.id.button_car_location).performClick();
		assertAt(LINCOLN, camera().target);
		assertEquals(17f, camera().zoom, 0.001);
	}

	@Test
	public void outsideChicagoAndFailedRequestClearTheMap() {
		launch(MADISON, true);
		panTo(OUTSIDE);
		tapMap();
		// A tap outside every zone leaves no car and shows the only-in-Chicago toast.
		assertEquals("Street cleaning info is available only in Chicago at the moment.",
				ShadowToast.getTextOfLatestToast());
		assertNull(sc().parked);

		// With the server stopped, a tap inside a zone fails the request, shows the connection
		// toast and leaves no car.
		StandInServer.stop();
		panTo(MADISON);
		tapMap();
		assertEquals("Unable to get data. Please check connection and try again.",
				ShadowToast.getTextOfLatestToast());
		assertNull(sc().parked);
	}

	@Test
	public void reminderAlarmPostsNotification() {
		launch(MADISON, true);
		tapMap();
		// The scheduled alarm's PendingIntent must target CreateNotif; building that service by
		// hand runs its create step, which posts notification 19.
		PendingIntent operation = shadowOf(alarmManager).peekNextScheduledAlarm().operation;
		Intent fired = shadowOf(operation).getSavedIntent();
		assertEquals(CreateNotif.class.getName(), fired.getComponent().getClassName());
		Robolectric.buildService(CreateNotif.class, fired).create();
		NotificationManager notifications =
				(NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("Street cleaning scheduled for tomorrow!",
				shadowOf(shadowOf(notifications).getNotification(19)).getContentText().toString());
	}

	@Test
	public void gpsOffAsksAndCancelUsesStoredPositionWhileEnableConnects() {
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		launch(null, true);
		assertEquals("GPS is disabled in your device. Would you like to enable it?",
				shadowOf(latestDialog()).getMessage().toString());
		// Declining to enable GPS puts the device marker at a fixed position at zoom 10.
		latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertAt(new LatLng(41.85, -87.65), sc().current.getPosition());
		assertEquals(10f, camera().zoom, 0.001);

		controller.pause().stop().destroy();
		launch(null, true);
		// Accepting opens the location settings screen, and the device marker is still set.
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(screen).getNextStartedActivity().getAction());
		assertNotNull(sc().current);
	}

	@Test
	public void setAlarmDayArithmeticAndCancel() {
		Context app = RuntimeEnvironment.getApplication();
		// setAlarm(app, n) schedules 7 pm on today plus n days. -1 still leaves an alarm
		// scheduled, while -1912 leaves none.
		getStreetCleaning.setAlarm(app, 2);
		assertEquals(sevenPm(today.plusDays(2)), shadowOf(alarmManager).peekNextScheduledAlarm().triggerAtTime);
		getStreetCleaning.setAlarm(app, -1);
		assertNotNull(shadowOf(alarmManager).peekNextScheduledAlarm());
		getStreetCleaning.setAlarm(app, -1912);
		assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
	}
}
