package com.eltaren.carpal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void startShowsMenuBesideStreetCleaning() {
		MainScreen activity = Robolectric.setupActivity(MainScreen.class);
		shadowOf(Looper.getMainLooper()).idle();
		View holder = activity.findViewById(R.id.button_holder);
		assertNotNull(holder);
		assertEquals(0.75f, activity.findViewById(R.id.main_screen_frame).getScaleX(), 0.001);
	}
}
