/*
 * Reverse-geocodes a Location on a background thread through the Google geocoding web service and
 * shows the result as a short address. onPreExecute disables the share button and shows a progress
 * dialog; doInBackground returns the response body, or the marker "failed2!" on any exception.
 * onPostExecute dismisses the dialog, turns the share button back on, writes the first result's
 * first two address components into tv_car_location and puts them in front of
 * StreetCleaning.TEXT_STRING.
 */
package com.eltaren.carpal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.location.Location;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class getArea extends AsyncTask<String, Void, String> {
	Activity act;
	Location mLocation;
	GoogleMap myMap;
	MapFragment mFrag;
	ProgressDialog mProgDial;
	InputStream is;
	String excp, address;
	TextView car_location;
	Button shareButton;
	LinearLayout streetCleaningInfo, streetCleaningButtons;

	/**
	 * The share button is looked up here so that onPreExecute can disable it.
	 */
	getArea(Activity act_, Location l) {
		this.act = act_;
		this.mLocation = l;
		this.shareButton = (Button) act.findViewById(R.id.button_street_cleaning_share);
	}

	protected void onPreExecute() {
		super.onPreExecute();
		if (shareButton.isEnabled()) shareButton.setEnabled(false);
		mProgDial = new ProgressDialog(act);
		mProgDial.setTitle("Loading");
		mProgDial.setMessage("Fetching car location. Please wait...");
		mProgDial.show();
		car_location = (TextView) act.findViewById(R.id.tv_car_location);
	}

	@Override
	protected String doInBackground(String... params) {
		String result = "";
		// Counts completed steps so that excp records how far the request got. For example, if
		// execute throws, tranNum is 3 and excp begins with "3" followed by the exception text.
		int tranNum = 0;
		try {
			HttpClient mClient = new DefaultHttpClient();
			tranNum++;
			URI mUri2 = new URI("http://maps.googleapis.com/maps/api/geocode/json?latlng="
					+ mLocation.getLatitude()
					+ ","
					+ mLocation.getLongitude() + "&sensor=true");
			tranNum++;
			HttpGet mGet = new HttpGet(mUri2);
			tranNum++;
			HttpResponse mResponse = mClient.execute(mGet);
			tranNum++;
			HttpEntity mEntity = mResponse.getEntity();
			tranNum++;
			is = mEntity.getContent();
			tranNum++;
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			tranNum++;
			StringBuilder sb = new StringBuilder();
			tranNum++;tranNum++;
			// Each line read also adds one to tranNum.
			for (String line; (line = br.readLine()) != null; tranNum++) {
				sb.append(line + "\n");
			}
			result = sb.toString();
			tranNum++;
			return result;
		} catch (Exception e) {
			// onPostExecute checks for this exact string and then skips parsing.
			result = "failed2!";
			excp = tranNum + e.toString();
		}
		return result;
	}

	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		mProgDial.dismiss();
		shareButton.setEnabled(true);
		JSONObject mObject = new JSONObject();
		try {
			if (!(result.equals("failed2!"))) {
				mObject = new JSONObject(result);
				// Takes the first result only. With short_name values "A" and "B" in the first two
				// components, address becomes "A, B".
				JSONArray temp = mObject.getJSONArray("results")
						.getJSONObject(0).getJSONArray("address_components");
				address = temp.getJSONObject(0).getString("short_name") + ", " + temp.getJSONObject(1).getString("short_name");
				car_location.setText(address);
				// The address goes in front of the existing share text, which is kept after it.
				StreetCleaning.TEXT_STRING = "Vehicle parked at "+address+". "+StreetCleaning.TEXT_STRING;
			}
			} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

}
