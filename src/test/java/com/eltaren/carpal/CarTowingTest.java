/*
 * Robolectric tests that drive the car towing section of MainScreen against a StandInServer
 * started with the default data for each test. Every test launches MainScreen and clicks
 * button_ct, then looks up plates by typing into editText2 and sending the keyboard's done action.
 * AsyncTasks run inline and the main looper is idled, so each lookup's result is on screen before
 * the assertions read it. The assertions check the status, date, address and contact texts and a
 * string of row visibilities. Static state in CarTowing (TOWED_CAR, TEXT_STRING) outlives a single
 * activity, which is why setup resets it.
 */
package com.eltaren.carpal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CarTowingTest {

	/**
	 * The order of these ids fixes the digit order of rowsShown, so the first digit is row1 and
	 * the last is row8.
	 */
	private static final int[] ROWS = { R.id.row1, R.id.row2, R.id.row3, R.id.row4, R.id.row5,
			R.id.row6, R.id.row7, R.id.row8 };

	private ActivityController<MainScreen> controller;
	private MainScreen screen;

	@Before
	public void openCarTowing() throws Exception {
		// The server must be up before launch, since opening the section can already send a
		// request.
		StandInServer.start(StandInServer.DEFAULT_DATA);
		// The executor is swapped before launch so that tasks started while the section opens also
		// run inline.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		// TOWED_CAR is static and survives from one test to the next in the same JVM, so it is
		// cleared to start every test with no lookup.
		CarTowing.TOWED_CAR = null;
		launch();
	}

	@After
	public void stopServer() {
		StandInServer.stop();
	}

	private void launch() {
		controller = Robolectric.buildActivity(MainScreen.class).setup();
		screen = controller.get();
		screen.findViewById(R.id.button_ct).performClick();
		idle();
	}

	private static void idle() {
		// idleFor also advances the looper clock by one second, so messages posted with a delay of
		// up to a second run too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void lookUp(String plate) {
		EditText plateField = (EditText) screen.findViewById(R.id.editText2);
		plateField.setText(plate);
		// Sends the done action the way the keyboard does, which is what starts the lookup.
		plateField.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Which of row1-row8 show, as "1" for shown and "0" for gone. */
	private String rowsShown() {
		StringBuilder shown = new StringBuilder();
		for (int row : ROWS) {
			// For example, "11111110" means rows 1 to 7 are visible and row8 is gone.
			shown.append(screen.findViewById(row).getVisibility() == View.VISIBLE ? "1" : "0");
		}
		return shown.toString();
	}

	private AlertDialog clearDialog() {
		((ViewGroup) screen.findViewById(R.id.row7)).getChildAt(1).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void towedPlateShowsImpoundAndUnknownPlateShowsNoRecord() {
		assertEquals("IL", ((Spinner) screen.findViewById(R.id.get_state)).getSelectedItem());
		// Lower-case input is expected to find the same record that the other tests reach with
		// "ABC1234".
		lookUp("abc1234");
		assertEquals("Impounded", text(R.id.tow_stat));
		assertEquals(Color.rgb(255, 10, 10), ((TextView) screen.findViewById(R.id.tow_stat)).getCurrentTextColor());
		assertEquals("12/14/2026", text(R.id.tow_date));
		assertEquals("701 N Sacramento Blvd", text(R.id.tow_add));
		assertEquals("(312) 555-0101", text(R.id.tow_cont));
		assertTrue(text(R.id.dateofdata).startsWith("As of "));
		assertEquals("11111110", rowsShown());

		lookUp("ZZZ999");
		assertEquals("No records found", text(R.id.tow_stat));
		// A plate with no record leaves rows 1, 2, 6, 7 and 8 shown and hides rows 3 to 5.
		assertEquals("11000111", rowsShown());
	}

	@Test
	public void lastLookupIsShownAgainAfterRestart() {
		lookUp("CARPAL1");
		controller.pause().stop().destroy();
		// Only launch() runs here, not the static reset in openCarTowing, so the result shown
		// comes from what the app kept across the restart.
		launch();
		assertEquals("Impounded", text(R.id.tow_stat));
		assertEquals("12/15/2026", text(R.id.tow_date));
		assertEquals("400 E Lower Wacker Dr", text(R.id.tow_add));
		assertEquals("(312) 555-0102", text(R.id.tow_cont));
		assertEquals("11111110", rowsShown());
	}

	@Test
	public void clearAsksThenCancelKeepsAndYesForgets() {
		lookUp("ABC1234");
		AlertDialog dialog = clearDialog();
		assertEquals("Are you sure you want to clear your data?", shadowOf(dialog).getTitle().toString());
		// The negative button must leave both the result and the rows untouched.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("Impounded", text(R.id.tow_stat));
		assertEquals("11111110", rowsShown());

		clearDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("00000000", rowsShown());
		assertEquals("", text(R.id.editText2));
		controller.pause().stop().destroy();
		// Relaunching after the positive button still shows no rows, so clearing also removes the
		// kept lookup and not just the views.
		launch();
		assertEquals("00000000", rowsShown());
	}

	@Test
	public void shareSendsTextOfLastLookup() {
		lookUp("ABC1234");
		((ViewGroup) screen.findViewById(R.id.row7)).getChildAt(0).performClick();
		Intent sms = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").startsWith(
				"Licence Plate IL ABC1234 found in the City of Chicago Towed & Relocated vehicles database."));

		lookUp("ZZZ999");
		// The no-record path is checked through the static TEXT_STRING directly rather than
		// through another share click.
		assertTrue(CarTowing.TEXT_STRING.startsWith("No records found for Licence Plate IL ZZZ999 "));
	}

	@Test
	public void replyWithoutKeysShowsErrorAndUnreachableServerKeepsScreen() throws Exception {
		lookUp("ABC1234");
		// With the server stopped, the lookup is expected to fail silently: no toast appears and
		// the previous result stays.
		StandInServer.stop();
		lookUp("ZZZ999");
		assertNull(ShadowToast.getLatestToast());
		assertEquals("Impounded", text(R.id.tow_stat));

		// A bare server on loopback port 80 answers every path with JSON that holds only a status
		// field, so the reply lacks the other keys the screen needs.
		HttpServer partial = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		partial.createContext("/", exchange -> {
			byte[] body = "{\"status\":\"no\"}".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		partial.start();
		try {
			lookUp("ZZZ999");
		} finally {
			// Stopping in finally frees the port even when the lookup throws.
			partial.stop(0);
		}
		assertEquals("Unable to fetch data.", ShadowToast.getTextOfLatestToast());
		assertEquals("Impounded", text(R.id.tow_stat));
		assertEquals("11111110", rowsShown());
	}

	@Test
	public void towedCarStatusWords() {
		// "yes" and "impounded" in any case both count as towed, and the status text is normalised
		// to "Impounded".
		for (String towed : new String[] { "yes", "YES", "Impounded", "impounded" }) {
			TowedCar car = new TowedCar(RuntimeEnvironment.getApplication(), towed, "", "", "", "", "IL", "X");
			assertTrue(car.isTowed);
			assertEquals("Impounded", car.getValue(TowedCar.C_STATUS));
		}
		TowedCar notTowed = new TowedCar(RuntimeEnvironment.getApplication(), "no", "", "", "", "", "IL", "X");
		assertFalse(notTowed.isTowed);
		assertEquals("No records found", notTowed.getValue(TowedCar.C_STATUS));
		// nullify marks the car empty and clears its values, so even the state read back is null.
		notTowed.nullify();
		assertTrue(notTowed.isEmpty);
		assertNull(notTowed.getValue(TowedCar.C_STATE));
	}
}
