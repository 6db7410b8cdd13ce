/*
 * Looks up whether a car, given by state and plate, has been towed, and shows the answer in a
 * table of rows. The last result is held in the static TOWED_CAR, which GetTowingInfo replaces
 * after each lookup. This fragment restores that car from the activity's private preferences in
 * onActivityCreated and writes it back in onStop. updateDisplay chooses which rows to show from a
 * status word: "yes", "clear" or anything else.
 */
package com.eltaren.carpal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

@SuppressLint("DefaultLocale")
public class CarTowing extends Fragment {

  /**
   * Set by loadPrefs and read by onActivityCreated right after it; it is null until loadPrefs has
   * run.
   */
  private Boolean stored;
  public static String API_LINK = "http://www.towinfo.example/sweep/getCarTow/";
  public static String TEXT_STRING = "";

  /**
   * Shared between this fragment and GetTowingInfo, which assigns a new car after each lookup.
   * updateDisplay reads its fields, so it must be set before any branch other than "clear" runs.
   */
  public static TowedCar TOWED_CAR;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.activity_car_towing, container, false);
  }

  /**
   * Rebuilds the saved car only when is_stored is true, passing status, date, address, contact,
   * as-of, state and plate to TowedCar in that order. Otherwise it returns null and sets stored to
   * false.
   */
  private TowedCar loadPrefs() {
    TowedCar justTowed;
    SharedPreferences myPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
    if (myPrefs.getBoolean("is_stored", false)) {
      stored = true;
      justTowed = new TowedCar(getActivity(),
          myPrefs.getString("ct_status", "No record Found"),
          myPrefs.getString("ct_date", ""),
          myPrefs.getString("ct_address", ""),
          myPrefs.getString("ct_contact", ""),
          myPrefs.getString("ct_asof", ""),
          myPrefs.getString("ct_state", ""),
          myPrefs.getString("ct_plate", ""));
    } else {
      stored = false;
      justTowed = null;
    }
    return justTowed;
  }

  /**
   * When TOWED_CAR is null nothing is put, so the commit keeps the previously saved car. An empty
   * car clears only the is_stored flag, which is enough to make loadPrefs ignore the old strings.
   */
  public void saveCar() {
    SharedPreferences myPrefs;
    SharedPreferences.Editor prefsEditor;
    myPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
    prefsEditor = myPrefs.edit();
    if (TOWED_CAR != null) {
      if (TOWED_CAR.isEmpty) {
        prefsEditor.putBoolean("is_stored", false);
      } else {
        // These keys are written in the same order loadPrefs passes them to the TowedCar
        // constructor. Keep each code and key paired in that order.
        prefsEditor.putString("ct_status", TOWED_CAR.getValue(TowedCar.C_STATUS));
        prefsEditor.putString("ct_date", TOWED_CAR.getValue(TowedCar.C_DATE));
        prefsEditor.putString("ct_address", TOWED_CAR.getValue(TowedCar.C_ADD));
        prefsEditor.putString("ct_contact", TOWED_CAR.getValue(TowedCar.C_CONT));
        prefsEditor.putString("ct_asof", TOWED_CAR.getValue(TowedCar.C_ASOF));
        prefsEditor.putString("ct_state", TOWED_CAR.getValue(TowedCar.C_STATE));
        prefsEditor.putString("ct_plate", TOWED_CAR.getValue(TowedCar.C_PLATE));
        prefsEditor.putBoolean("is_stored", true);
      }
    }
    prefsEditor.commit();
  }

  /**
   * Every view is looked up through mCont cast to Activity, so mCont must be an activity whose
   * layout holds these ids. The status word is compared in lower case, so "Yes" and "YES" both
   * take the impounded branch.
   */
  public void updateDisplay(Context mCont, String stts) {
	TableRow[] row = {
		(TableRow)((Activity) mCont).findViewById(R.id.row1),
		(TableRow)((Activity) mCont).findViewById(R.id.row2),
		(TableRow)((Activity) mCont).findViewById(R.id.row3),
		(TableRow)((Activity) mCont).findViewById(R.id.row4),
		(TableRow)((Activity) mCont).findViewById(R.id.row5),
		(TableRow)((Activity) mCont).findViewById(R.id.row6),
		(TableRow)((Activity) mCont).findViewById(R.id.row7),
		(TableRow)((Activity) mCont).findViewById(R.id.row8)};
    EditText et = (EditText) ((Activity) mCont).findViewById(R.id.editText2);
    TextView status = (TextView) ((Activity) mCont).findViewById(R.id.tow_stat);
    TextView date = (TextView) ((Activity) mCont).findViewById(R.id.tow_date);
    TextView contact = (TextView) ((Activity) mCont).findViewById(R.id.tow_cont);
    TextView location = (TextView) ((Activity) mCont).findViewById(R.id.tow_add);
    int i=0;
    TextView dateofdata = (TextView) ((Activity) mCont).findViewById(R.id.dateofdata);

    // Example: a stored status of "Impounded" arrives here as "Yes" and fills in the status,
    // contact, address, date and as-of line.
    if (stts.toLowerCase().equals("yes")) {
      status.setText("Impounded");
      status.setTextColor(Color.rgb(255, 10, 10));
      contact.setText(TOWED_CAR.getValue(TowedCar.C_CONT));
      location.setText(TOWED_CAR.getValue(TowedCar.C_ADD));
      date.setText(TOWED_CAR.getValue(TowedCar.C_DATE));
      dateofdata.setText("As of " + TOWED_CAR.getValue(TowedCar.C_ASOF));
      for(i=0;i<7;i++){
    	  row[i].setVisibility(View.VISIBLE);
      }

    } else if (stts.toLowerCase().equals("clear")) {
      for(i=0;i<8;i++){
    	  row[i].setVisibility(View.GONE);
      }
      et.setText("");
    } else {
      status.setText("No records found");
      status.setTextColor(Color.rgb(44, 255, 44));
      dateofdata.setText("As of " + TOWED_CAR.getValue(TowedCar.C_ASOF));
      for(i=0;i<2;i++){
    	  row[i].setVisibility(View.VISIBLE);
      }
      for(i=2;i<5;i++){
      	  row[i].setVisibility(View.GONE);
      }
      row[5].setVisibility(View.VISIBLE);
      row[6].setVisibility(View.VISIBLE);
      row[7].setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    final CarTowing towing = this;
    final Context context = getActivity();

    TextView activitytitle = (TextView)((Activity) context).findViewById(R.id.towing_activity_title);
    activitytitle.setTypeface(Typeface.createFromAsset(((Activity) context).getAssets(), "Comfortaa-Regular.ttf"));
    final EditText platenumber = (EditText) ((Activity) context).findViewById(R.id.editText2);

    // Must run before the stored check below, because loadPrefs is what sets stored.
    TOWED_CAR = loadPrefs();
    // Getting and setting the default location of the Spinner object
    final Spinner spn = (Spinner) ((Activity) context).findViewById(R.id.get_state);
    ArrayAdapter<CharSequence> arradap = ArrayAdapter.createFromResource(getActivity(), R.array.state_list,
            android.R.layout.simple_spinner_item);
    arradap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spn.setAdapter(arradap);
    spn.setSelection(13, true);
    
    if (stored) {
      String stts = "Yes";
      // Maps the saved status back to the word updateDisplay expects: "impounded" in any case
      // gives "Yes", and anything else gives "no".
      if (!TOWED_CAR.getValue(TowedCar.C_STATUS).toLowerCase().equals("impounded")) {
        stts = "no";
      }
      updateDisplay(getActivity(), stts);
    }
    platenumber.setOnEditorActionListener(new OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Fires for the send and done IME actions and for a hardware Enter key. event is null for
        // IME actions, hence the null check.
        if (actionId == EditorInfo.IME_ACTION_SEND
            || actionId == EditorInfo.IME_ACTION_DONE
            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
          String state = spn.getSelectedItem().toString();
          String plate = v.getText().toString();
          GetTowingInfo inf = new GetTowingInfo(context, towing);
          // GetTowingInfo joins the five parts in this order, giving API_LINK, state, slash,
          // plate, slash.
          inf.execute(API_LINK, state, "/", plate, "/");
          try{
        	  FlurryAgent.logEvent("car_tow_info_requested");
          }catch(Exception e){
        	  Toast.makeText(getActivity(), "Exception in Street : " + e.toString() + ", " + e.getMessage(),Toast.LENGTH_LONG).show();
          }
          System.out.println("Now connecting to : " + API_LINK + state + "/" + plate + "/");
        }
        return false;
      }
    });
  }

  /**
   * Saves the cleared car before hiding the rows, so a later loadPrefs sees whatever state nullify
   * leaves.
   */
  public void clearCar() {
    TOWED_CAR.nullify();
    saveCar();
    updateDisplay(getActivity(), "clear");
  }

  @Override
  public void onStop() {
    saveCar();
    super.onStop();
  }
}
