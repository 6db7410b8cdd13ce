/*
 * Runs a parking meter countdown: two number pickers set hours and minutes, timr starts or cancels
 * a countdown that ticks once a second, and the display and a progress bar follow each tick.
 * Picker changes are ignored while a countdown runs; otherwise they also become the defaults that
 * resetTime restores after every finish or cancel. runtimer tells the handlers whether a countdown
 * is active, and runningTimer holds the last started CountDownTimer so that a cancel or onDestroy
 * can stop it. When a countdown ends, the button is restored and a dialog and a notification are
 * shown.
 */
package com.eltaren.carpal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Counts down the time left on a parking meter.
 */

public class MainActivity extends Fragment {
    /**
     * h, m and s hold the displayed time. t is the total in seconds and secondsLeft the seconds
     * left at the last tick. defH and defM are the picker values that resetTime restores.
     */
    int h;

    int defH = 0;
    int defM = 30;
    int m;
    int s;
    int t;
    int secondsLeft;
    NumberPicker hourP;
    NumberPicker minP;
    TextView timer;
    TextView activitytitle;
    LinearLayout selector;
    ProgressBar myProgressBar;
    Button startButton;

    boolean runtimer;
    Handler handler;
    Activity thisact;

    CountDownTimer runningTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_main, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Every view is looked up on the host activity, so its layout must hold these ids; thisact
        // is kept for the dialog and notification built later.
        thisact = getActivity();
	    runtimer = false;

        hourP = (NumberPicker) thisact.findViewById(R.id.my_Hspinner);
        minP = (NumberPicker) thisact.findViewById(R.id.my_Mspinner);
        activitytitle = (TextView) thisact.findViewById(R.id.activity_title);
        timer = (TextView) thisact.findViewById(R.id.parking_meter_display);
        selector = (LinearLayout) thisact.findViewById(R.id.selector);
        startButton = (Button) thisact.findViewById(R.id.parking_meter_start);
        myProgressBar = (ProgressBar) thisact.findViewById(R.id.progressBar1);

        hourP.setMinValue(0);
        hourP.setMaxValue(23);
        minP.setMinValue(0);
        minP.setMaxValue(59);

        hourP.setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal){
	      	  // While a countdown runs, the picker can still move, but it changes neither the time
	      	  // nor the default.
	      	  if (!runtimer) {
		          h = newVal;
		          defH = h;
		          updateDisplay(h, m, s);
	      	  }
	       }
        });

        minP.setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal){
	      	  if (!runtimer) {
		          m = newVal;
		          defM = m;
		          updateDisplay(h, m, s);
	      	  }
	        }
        });

        activitytitle.setTypeface(Typeface.createFromAsset(thisact.getAssets(), "Comfortaa-Regular.ttf"));
        activitytitle.setTextColor(Color.WHITE);
        timer.setTypeface(Typeface.createFromAsset(thisact.getAssets(), "Comfortaa-Light.ttf"));
        // resetTime must come after the picker ranges are set, because it writes defH and defM
        // into the pickers.
        resetTime();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A countdown still running when the activity goes away would show its dialog on a finished
     * activity, so it is cancelled with it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (runningTimer != null) {
            runningTimer.cancel();
        }
    }

    /**
     * Pads each part to at least two digits, so 1 h 5 m 9 s shows as "01 : 05 : 09".
     */
    public void updateDisplay(int hours, int mins, int secs) {
        String hh, mm, ss;
        if (hours < 10) {
            hh = "0" + hours;
        } else {
            hh = hours + "";
        }
        if (mins < 10) {
            mm = "0" + mins;
        } else {
            mm = mins + "";
        }
        if (secs < 10) {
            ss = "0" + secs;
        } else {
            ss = secs + "";
        }

        // The bar's maximum follows t, using 1 when t is 0 so the maximum is never zero. While
        // running, progress is the seconds left; otherwise the bar is full.
        if (myProgressBar.getMax() != t) {
            myProgressBar.setMax( t == 0 ? 1 : t);
        }

	    if (runtimer) {
	    	myProgressBar.setProgress(secondsLeft);
	    } else {
	    	myProgressBar.setProgress(myProgressBar.getMax());
	    }

       timer.setText(hh + " : " + mm + " : " + ss);
    }

    public void resetTime() {
        h = defH;
        m = defM;
        s = 0;
        // Example: the starting defaults of 0 h 30 m give t = 1800.
        t = s + m*60 + h*3600;

        hourP.setValue(defH);
        minP.setValue(defM);

	    // The updateDisplay call just below replaces this maximum with t whenever the two differ.
	    myProgressBar.setMax(360);
	    myProgressBar.setProgress(myProgressBar.getMax());

        updateDisplay(defH, defM, 0);

    }

    /**
     * Uses id 1, so each finished meter replaces the previous timer notification.
     */
    public void notif() {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
		thisact)
        .setSmallIcon(R.drawable.ic_launcher)
        .setContentTitle("Car Pal")
        .setContentText("Timer Finished");

		NotificationManager nf =
		(NotificationManager) thisact.getSystemService(Context.NOTIFICATION_SERVICE);

		nf.notify(1, mBuilder.build());

    }

    public void timr(View view) {

	// Each press flips runtimer. From idle it becomes true, and the branch below starts a
	// countdown; from running it becomes false, and the else branch cancels.
	runtimer = !runtimer;
	// On a cancel, t is recomputed from the displayed time, which is the time left at the last
	// tick, before resetTime replaces it.
	t = s + m * 60 + h * 3600;

	// Setting the maximum to t before starting makes a full bar mean the whole time.
	myProgressBar.setMax(t);
	myProgressBar.setProgress(myProgressBar.getMax());

	// ticks once a second
	CountDownTimer tim = new CountDownTimer((t * 1000), 1000) {
		    @Override
		    public void onTick(long millisUntilFinished) {
			// Example: 3725000 ms left gives secondsLeft 3725, s 5, m 2 and h 1.
			secondsLeft = (int) (millisUntilFinished / 1000);

			s = (int) ((millisUntilFinished / 1000) % 60);
			m = (secondsLeft / 60) % 60;
			h = secondsLeft / 3600;

			updateDisplay(h, m, s);
			if (!runtimer) {
			    runtimer = true;
			}
		    }

			@Override
			public void onFinish() {
			    AlertDialog.Builder myDialog= new AlertDialog.Builder(thisact);
		        myDialog.setTitle("Expired Parking Meter")
		                .setMessage("Your parking meter has run out!")
		                .setPositiveButton("OK", null)
		                .create();
			    // A countdown that runs to its end resets the button and shows the dialog and
			    // notification, whatever s the final onTick left; a cancelled one never gets here.
			    if (runtimer) {
					startButton.setText("Start");
					startButton.setTextColor(Color.rgb(65,121,139));

					startButton.setBackgroundResource(R.drawable.green_button);
					selector.setVisibility(View.VISIBLE);

					runtimer = false;
					myDialog.show();
					notif();
			    }
			    resetTime();
			}
		    };

		    // A time of 0 h 0 m skips the countdown and falls through to the reset branch, which
		    // leaves runtimer false.
		    if (runtimer && t > 0) {
			runningTimer = tim.start();
			startButton.setText("Cancel");
			startButton.setBackgroundResource(R.drawable.red_button);
			startButton.setTextColor(Color.RED);
			// Hide the selectors
			selector.setVisibility(View.INVISIBLE);
		    } else {
			startButton.setText("Start");

			startButton.setTextColor(Color.rgb(135,194,84));
			startButton.setBackgroundResource(R.drawable.green_button);
			selector.setVisibility(View.VISIBLE);
			runtimer = false;

			resetTime();
			// runningTimer holds only the last started timer. The tim built above on a cancel is
			// never started.
			if (runningTimer != null) {
			    runningTimer.cancel();
			}
		    }
    }
}
