/*
 * Fetches a car's tow record over HTTP in the background and hands the result to CarTowing.
 * execute takes five strings, which doInBackground joins into the request URL, keeping indexes 1
 * and 3 as the state and plate. The progress dialog is shown in onPreExecute and dismissed in
 * onPostExecute. onPostExecute then parses the body as JSON, replaces CarTowing.TOWED_CAR with a
 * new car stamped with the local time, and calls updateDisplay with the raw status.
 */
package com.eltaren.carpal;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

class GetTowingInfo extends AsyncTask<String, Void, String> {
  Context mCont = null;
  ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
  InputStream is = null;
  String result = null;
  String state_, plate_;
  CarTowing mCarTowing;
  ProgressDialog mProgDial;

  /**
   * The dialog is built here, on the calling thread, because onPreExecute only shows it.
   */
  GetTowingInfo(Context con, CarTowing t) {
    mCont = con;
    mCarTowing = t;
    mProgDial = new ProgressDialog(mCont);
    mProgDial.setTitle("Loading");
    mProgDial.setMessage("Fetching car tow details. Please wait...");
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    mProgDial.show();
  }

  @Override
  protected String doInBackground(String... params) {
    state_ = params[1];
    plate_ = params[3];

    try {
     // No separator is added between the parts; the caller passes the slashes itself. The typed
     // plate is percent-encoded so that a space or other character can't break the path.
     URI myUri = new URI(params[0] + params[1] + params[2]
         + URLEncoder.encode(params[3], "UTF-8").replace("+", "%20") + params[4]);
      HttpClient mClient = new DefaultHttpClient();
      HttpGet mGet = new HttpGet(myUri);
      System.out.println("Called from doInBackground() : Getting data from " +  myUri.toASCIIString());
      HttpResponse mResp = mClient.execute(mGet);
      HttpEntity mEnt = mResp.getEntity();
      is = mEnt.getContent();
    } catch (Exception e) {
      System.out.println(e.toString() + " Error getting data");
    }

    // Reads the whole body line by line and adds a newline after each line, including the last.
    // Any failure here, including a null stream left by a failed request, returns an empty string.
    try {
      BufferedReader br = new BufferedReader(new InputStreamReader(is));
      StringBuilder sb = new StringBuilder();
      String line = null;
      while ((line = br.readLine()) != null) {
        sb.append(line + "\n");
      }
      is.close();
      result = sb.toString();
    } catch (Exception e) {
      System.out.println(e.toString() + " Error converting data");
      return "";
    }

    return result;
  }

  @Override
  protected void onPostExecute(String result) {
    mProgDial.dismiss();
    long dt = System.currentTimeMillis();
    // The as-of time is the device's clock when the reply arrived, not a time sent by the server.
    SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:mm a");
    String dateString = sdf.format(dt);
    JSONObject obj = null;
    try {
      System.out.println(result);
      obj = new JSONObject(result);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // An empty or malformed body leaves obj null, so nothing changes and no message is shown. A
    // body missing any of the four keys shows the toast and keeps the old car, because the new
    // TowedCar is only built after all four reads succeed.
    if (obj != null) {
      try {
        String stts = obj.getString("status");
        CarTowing.TOWED_CAR = new TowedCar(mCont,
      		  obj.getString("status"),
      		  obj.getString("date"),
      		  obj.getString("location"),
      		  obj.getString("contact"),
      		  dateString, state_, plate_);
        mCarTowing.updateDisplay(mCont, stts);
      } catch (JSONException e) {
        e.printStackTrace();
        Toast.makeText(mCont, "Unable to fetch data.", Toast.LENGTH_SHORT).show();
      }
    }
  }
}
