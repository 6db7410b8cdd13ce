/*
 * Fetches street-cleaning data for one location and shows it in the activity. onPreExecute
 * disables sharing, looks up views and shows a progress dialog. doInBackground sends an HTTP GET
 * to the base URL followed by latitude and longitude, and returns the response body. onPostExecute
 * parses the JSON to fill in the days-left and date views, writes the static
 * StreetCleaning.TEXT_STRING and cleaningArea, schedules a reminder and draws the cleaning polygon
 * before starting getArea. Failures in either phase end with a toast and
 * StreetCleaning.clearMap().
 */
package com.eltaren.carpal;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class getStreetCleaning extends AsyncTask<String, Void, String> {
	Activity act;
	Location mLocation;
	ProgressDialog mProgDial;
	TextView cleaning_date;
	TextView days_rem;
	TextView debug_out;
	LinearLayout streetCleaningInfo;
	LinearLayout streetCleaningButtons;
	Button shareButton;
	StreetCleaning mSC;
	MapFragment mFrag;
	GoogleMap myMap;

	/**
	 * Holds the response stream between the steps of doInBackground.
	 */
	InputStream is;
	/**
	 * Holds the step counter followed by the exception text from a failed request, for example
	 * "3java.io.IOException..." when execute throws.
	 */
	String excp;
	AlertDialog.Builder onedayleft;

	getStreetCleaning(Activity activity, Location loc, StreetCleaning streetCleaning) {
		act = activity;
		mLocation = loc;
		mProgDial = new ProgressDialog(act);
		mProgDial.setTitle("Loading");
		mProgDial.setMessage("Fetching Street Cleaning details. Please wait...");
		mSC = streetCleaning;
		shareButton=(Button)act.findViewById(R.id.button_street_cleaning_share);
		onedayleft = new AlertDialog.Builder(activity)
		.setTitle("Street Cleaning Alert")
		.setMessage(
				"Move your car tomorrow to avoid a parking ticket")
				.setPositiveButton("OK", null);

	}

	/**
	 * Views are looked up here, on the UI thread, because onPostExecute writes to them.
	 */
	protected void onPreExecute() {
		super.onPreExecute();
		if(shareButton.isEnabled()){
		shareButton.setEnabled(false);}
		cleaning_date = (TextView) act
				.findViewById(R.id.tv_cleaning_date);
		days_rem = (TextView) act.findViewById(R.id.tv_daysleft);
		streetCleaningInfo = (LinearLayout) act.findViewById(R.id.street_cleaning_info);
		streetCleaningButtons = (LinearLayout) act.findViewById(R.id.streetcleaning_buttons);
		days_rem.setTypeface(Typeface.createFromAsset(act.getAssets(),
				"fonts/HelveticaNeue-UltraLight.otf"));
		mProgDial.show();
	}

	protected String doInBackground(String... params) {
		// i tracks how far the request got, for the error string in excp
		int i = 0;

		String result = "";
		try {
			HttpClient mClient = new DefaultHttpClient();
			i++;
			// The base URL in params[0] must end so that appending "lat/lng" forms a valid path.
			URI mUri = new URI(params[0] + mLocation.getLatitude()
					+ "/" + mLocation.getLongitude());
			i++;
			HttpGet mGet = new HttpGet(mUri);
			i++;
			HttpResponse mResponse = mClient.execute(mGet);
			i++;
			HttpEntity mEntity = mResponse.getEntity();
			i++;

			is = mEntity.getContent();
			i++;
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String inpLine = "";
			i++;
			StringBuilder sb = new StringBuilder();
			i++;
			i++;
			while ((inpLine = br.readLine()) != null) {
				sb.append(inpLine + "\n");
				i++;
			}
			result = sb.toString();
			i = i + 1;

		} catch (Exception e) {
			// This marker string is how onPostExecute tells a failed fetch from a real body.
			result = "failed!";
			excp = i + e.toString();
		}

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		mProgDial.dismiss();
		JSONObject obj = new JSONObject();
		try {
			if(result.equals("failed!"))
			{
			// Turns a failed fetch into a JSONException so that it takes the same error path as a
			// malformed body.
			throw new JSONException("");
			}
				obj = new JSONObject(result);
				String status = obj.getString("status");
				if (status.toLowerCase().equals("false"))
					throw new OutOfChicagoException();
				int days = obj.getInt("days");
				// A days value of -99 is shown as "--".
				days_rem.setText(days != -99 ? String.valueOf(days) : "--");
				String date = obj.getString("date");
				if(days>0)
				StreetCleaning.TEXT_STRING = "Next cleaning date is in "+days+ " days, "+date +". Download Car Pal at "+act.getString(R.string.play_store_url);
				else
					StreetCleaning.TEXT_STRING = "Street cleaning schedule unavailable at present. Download Car Pal at "+act.getString(R.string.play_store_url);
				if (date.equals("null"))
					date = "Data unavailable";

				// Scheduling needs days of 1 or more. days 0 gives daysToGo -1, which neither sets
				// nor cancels the alarm.
				setAlarm(act, days - 1);

				// At 1 day the builder's default "tomorrow" message is shown. At 0 days it is
				// replaced first.
				if (days <= 1 && days >= 0){
					if(days==0)
						onedayleft.setMessage("Move your car today to avoid a parking ticket");
					onedayleft.show();
				} 

				cleaning_date.setText(date);
				streetCleaningInfo.setVisibility(View.VISIBLE);
				streetCleaningButtons.setVisibility(View.VISIBLE);
				mFrag = (MapFragment) act.getFragmentManager().findFragmentByTag(
						"map_fragment");
				myMap = mFrag.getMap();
				// Each entry is a [latitude, longitude] pair. A missing key or a short pair throws
				// JSONException and falls through to the error path.
				JSONArray jarr = obj.getJSONArray("coordinates");
				LatLng[] arr = new LatLng[jarr.length()];
				for (int i = 0; i < arr.length; i++) {
					JSONArray latlng = jarr.getJSONArray(i);
					arr[i] = new LatLng(latlng.getDouble(0), latlng.getDouble(1));
				}
				// The polygon is kept in a static field so that StreetCleaning can clear it later.
				StreetCleaning.cleaningArea = myMap.addPolygon((new PolygonOptions())
						.add(arr).fillColor(Color.argb(63, 77, 143, 244))
						.strokeWidth(0));
				new getArea(act, mLocation).execute("");
			
			
		} catch (JSONException e) {
			if (excp == null) {
				excp = "";
			}
			mSC.clearMap();
			Toast.makeText(act, "Unable to get data. Please check connection and try again.", Toast.LENGTH_LONG).show();

		} catch (OutOfChicagoException e) {
			Toast.makeText(
					act,
					"Street cleaning info is available only in Chicago at the moment.",
					Toast.LENGTH_LONG).show();
			mSC.clearMap();
				
		}

	}

	/**
	 * Sets a wakeup alarm daysToGo days from today's midnight, plus 19 hours, that starts
	 * CreateNotif. A daysToGo of -1912 cancels it instead, and any other negative value does
	 * nothing.
	 */
	public static void setAlarm(Context act, int daysToGo) {
		AlarmManager mAlManager = (AlarmManager) act
				.getSystemService(Context.ALARM_SERVICE);
		Calendar cs = new GregorianCalendar();
		// Milliseconds elapsed since local midnight. At 10:30:00.000 this is 37,800,000.
		long l = ((cs.get(Calendar.HOUR_OF_DAY) * 60 + cs
				.get(Calendar.MINUTE)) * 60 + cs.get(Calendar.SECOND)) * 1000 + cs
				.get(Calendar.MILLISECOND);

		long time = cs.getTimeInMillis();
		// time now points to today's midnight.
		time = time - l;
		// alarm fires at 19:00 on the day before cleaning
		time = time + (daysToGo * 24L * 3600 * 1000) + (19 * 3600 * 1000)
				+ (0 * 60 * 1000);
		// The same intent and request code 0 give the same PendingIntent on every call. A new set
		// therefore replaces the earlier alarm, and cancel targets it.
		Intent intent = new Intent(act, CreateNotif.class);
		PendingIntent pendingIntent = PendingIntent.getService(act, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		if (daysToGo >= 0)
			mAlManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
		else if (daysToGo == -1912)
			mAlManager.cancel(pendingIntent);

	}
}
