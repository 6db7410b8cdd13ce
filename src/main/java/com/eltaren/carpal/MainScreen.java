/*
 * Hosts the app's sections as fragments in stacked frames and lets a row of buttons choose which
 * frame fills the screen, while drags and flings slide that frame aside to reveal the buttons
 * again. doit switches the visible frame and records the choice in whichFrag, which later button
 * handlers check before calling into the street-cleaning fragment. Touch handling is split:
 * onTouchEvent records the latest finger position and settles the frame on release, and the
 * GestureDetector built in onCreate scales and moves the frame during a drag. exitApp tracks
 * whether the buttons are showing, and the back button either leaves or brings the button row back
 * accordingly.
 */
package com.eltaren.carpal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

public class MainScreen extends Activity {

	/**
	 * Touch start and latest positions in view pixels; a start X of 0 means no drag is in
	 * progress, so onDown records only the first touch of a gesture.
	 */
	float tStartX, tStartY, tFinX, tFinY;
	FrameLayout thisFrame, fParkingMeter, fStreetCleaning, fCommon, fCarTow;
	/**
	 * exitApp is true while the frame is pushed aside and the buttons are visible;
	 * isFragmentLoaded stays false until doit first shows a frame, and drags, flings and release
	 * handling are ignored before that.
	 */
	boolean exitApp, isPivotAdjusted, isFragmentLoaded;
	LinearLayout buttonHolder;
	float initButtonX, initButtonY;
	Fragment frPM, frCT, frSC, frCM, frag;
	GestureDetector gDetect;
	/**
	 * Tag of the button last handled by doit; null until the first choice.
	 */
	String whichFrag;
	View parentView;
	public static String TOW_MSG = "Tow message";
	public static String CLEANING_MSG = "Cleaning msg";

	/**
	 * Sets absolute scale and position rather than relative ones, so calling it twice on the same
	 * frame gives the same result as once.
	 */
	public void resizeFrame(FrameLayout thisFrame) {
		thisFrame.setScaleX(0.75f);
		thisFrame.setScaleY(0.75f);
		thisFrame.setX(200);
	}

	@SuppressLint("CutPasteId")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_screen);

		this.exitApp = true;
		this.tStartX = 0;
		this.tStartY = 0;
		tFinX = 0;
		tFinY = 0;
		this.thisFrame = (FrameLayout) findViewById(R.id.main_screen_frame);
		fCarTow = (FrameLayout) findViewById(R.id.frame_car_towing);
		fParkingMeter = (FrameLayout) findViewById(R.id.frame_parking_meter);
		// Looks up the same view as thisFrame, so the street-cleaning frame is also the frame
		// current at start.
		fStreetCleaning = (FrameLayout) findViewById(R.id.main_screen_frame);
		fCommon = (FrameLayout) findViewById(R.id.frame_common);

		Typeface comfortaa = Typeface.createFromAsset(getAssets(),
				"Comfortaa-Light.ttf");
		((TextView) findViewById(R.id.text_ct)).setTypeface(comfortaa);
		((TextView) findViewById(R.id.text_pa)).setTypeface(comfortaa);
		((TextView) findViewById(R.id.text_sc)).setTypeface(comfortaa);
		((TextView) findViewById(R.id.text_di)).setTypeface(comfortaa);
		((TextView) findViewById(R.id.text_ab)).setTypeface(comfortaa);
		((TextView) findViewById(R.id.text_tu)).setTypeface(comfortaa);
		buttonHolder = (LinearLayout) findViewById(R.id.button_holder);
		parentView = findViewById(R.id.main_screen_parent);
		// Every frame starts shrunk to three quarters and shifted right, the pushed-aside look in
		// which the buttons are visible.
		resizeFrame(thisFrame);
		resizeFrame(fCarTow);
		resizeFrame(fParkingMeter);
		resizeFrame(fStreetCleaning);
		resizeFrame(fCommon);

		// attach the fragments to their frames; with saved state the fragment manager has already
		// restored them, and the fields point at those
		if (savedInstanceState == null) {
			frCT = new CarTowing();
			frPM = new MainActivity();
			frSC = new StreetCleaning();
			frCM = new Disclaimer();
			getFragmentManager().beginTransaction()
					.add(R.id.frame_car_towing, frCT).commit();
			getFragmentManager().beginTransaction()
					.add(R.id.frame_parking_meter, frPM).commit();
			getFragmentManager().beginTransaction()
					.add(R.id.main_screen_frame, frSC).commit();
			getFragmentManager().beginTransaction()
					.add(R.id.frame_common, frCM).commit();
		} else {
			frCT = getFragmentManager().findFragmentById(R.id.frame_car_towing);
			frPM = getFragmentManager().findFragmentById(R.id.frame_parking_meter);
			frSC = getFragmentManager().findFragmentById(R.id.main_screen_frame);
			frCM = getFragmentManager().findFragmentById(R.id.frame_common);
		}

		gDetect = new GestureDetector(this.getApplicationContext(),
				new GestureDetector.OnGestureListener() {

					@Override
					public boolean onDown(MotionEvent e) {

						// Only the first down of a gesture is kept; onTouchEvent resets tStartX to
						// 0 on release.
						if (tStartX == 0) {
							tStartX = e.getX();
							tStartY = e.getY();
						}
						return false;
					}

					@Override
					public void onShowPress(MotionEvent e) {
					}

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						return false;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						// The frame's X as a fraction of the parent width sets its scale: with
						// width 1000 and X 800 the fraction is 0.8 and the scale 1 - 0.8 * 0.25 =
						// 0.8.
						float scale = thisFrame.getX() / parentView.getWidth();
						scale = (float) (1.0 - scale * 0.25);

						// Drags move the frame only while the buttons are showing and its left
						// edge is under 95% of the parent width.
						if (isFragmentLoaded
								&& buttonHolder.getVisibility() == View.VISIBLE
								&& thisFrame.getX() < parentView
										.getWidth() * 0.95 && exitApp) {
							{
								thisFrame.setScaleX(scale);
								thisFrame.setScaleY(scale);
								// The frame follows the finger leftwards from 90% of the width by
								// the distance dragged so far; at scale 0.8 the button alpha below
								// is (1 - 0.8) * 4 = 0.8, and a full-size frame gives 0.
								thisFrame.setX(parentView.getWidth() * 0.9f - (tStartX - tFinX));

								// fade the buttons in as the frame shrinks
								buttonHolder.setAlpha((1 - scale) * 4);
							}
						}
						return false;
					}

					@Override
					public void onLongPress(MotionEvent e) {
					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {

						if (exitApp && isFragmentLoaded) {
							// Velocities are in pixels per second; a left fling faster than 500
							// while the buttons show opens the frame to full screen.
							if (velocityX < -500) {
								exitApp = false;
								thisFrame.animate().x(0).scaleX(1).scaleY(1);
								buttonHolder.animate().alpha(0);
							}
						}

						else if (velocityX > 500
								&& e1.getX() < (parentView.getWidth() * 0.2)
								&& isFragmentLoaded) {
							// A right fling faster than 500 that starts in the leftmost fifth of
							// the screen pushes the frame aside again.
							exitApp = true;

							thisFrame.animate()
									.x(parentView.getWidth() * 0.8f)
									.scaleX(0.8f).scaleY(0.8f);

							buttonHolder.animate().alpha(1);
						}

						return false;
					}
				});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_screen, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed with no further action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// Starts an analytics session that onStop ends; failures are printed and otherwise
			// ignored, so they cannot stop the screen from starting.
			FlurryAgent.onStartSession(
					this.getApplicationContext(),
					this.getString(R.string.analytics_id));
			FlurryAgent.logEvent("app_opened");
		} catch (Exception e) {
			System.out.println("Excep : " + e.toString() + " : " + e.getMessage());
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			FlurryAgent.onEndSession(getApplicationContext());
		} catch (Exception e) {
			System.out.println("Excep : " + e.toString() + " : " + e.getMessage());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {

		if (isFragmentLoaded) {
			if (e.getAction() == MotionEvent.ACTION_MOVE) {
				// Takes the last pointer's position as the drag end that onScroll measures from.
				tFinX = e.getX(e.getPointerCount() - 1);
				tFinY = e.getY(e.getPointerCount() - 1);
			}

			if (e.getAction() == MotionEvent.ACTION_UP) {
				// On release the frame snaps to one of two states: above scale 0.85, which by the
				// onScroll formula means a left edge under 60% of the width, it opens fully;
				// otherwise it goes back to 0.8 scale at 80% of the width.
				if (thisFrame.getScaleX() > 0.85f) {
					exitApp = false;
					thisFrame.animate().scaleX(1.0f).scaleY(1.0f).x(0);
					buttonHolder.animate().alpha(0);
				} else {
					exitApp = true;
					thisFrame.animate().scaleX(0.8f).scaleY(0.8f)
							.x(parentView.getWidth() * 0.8f);
					buttonHolder.animate().alpha(1);
				}
				// Clearing the start lets the next onDown record a fresh start point.
				tStartX = 0;
				tStartY = 0;
				tFinX = 0;
				tFinY = 0;
			}
		}
		// Every event reaches the detector; its scroll and fling callbacks check isFragmentLoaded
		// themselves.
		return gDetect.onTouchEvent(e);
	}

	public void fetchLoc(View v) {
		try {
			// Acts only while street cleaning is chosen, passing the button's tag to moveCamera;
			// while whichFrag is still null the call throws and the catch reports it in a toast.
			if (whichFrag.equals("clean") && frSC != null) {
				((StreetCleaning) frSC).moveCamera(v.getTag().toString());
			}
		} catch (Exception e) {
			Toast.makeText(this, "Exception occured : " + e.toString(),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Tags "towin", "alarm" and "clean" pick their fixed frames, and any other tag loads a new
	 * About, Disclaimer or Tutorial fragment into the shared common frame; pressing the tag
	 * already in whichFrag just shows the current frame again, at full size.
	 */
	public void doit(View v) {
		if (buttonHolder != null) {

			if (!isPivotAdjusted) {
				// Pivots are set while isPivotAdjusted is false; a frame pivot X of 0 keeps its
				// left edge fixed while it scales.
				buttonHolder.setPivotX(buttonHolder.getWidth() * 0.9f);
				buttonHolder.setPivotY((float) buttonHolder.getHeight() / 2);
				initButtonX = buttonHolder.getX();
				thisFrame.setPivotY((float) thisFrame.getHeight() / 2);
				thisFrame.setPivotX(0);
			}

			buttonHolder.animate().alpha(0);

			if (thisFrame != null) {
				// The outgoing frame is hidden before thisFrame is reassigned, so only the chosen
				// frame stays visible.
				thisFrame.setVisibility(View.GONE);
				
				if (!v.getTag().equals(whichFrag)) {
					if (v.getTag().equals("towin")) {
						thisFrame = fCarTow;
					} else if (v.getTag().equals("alarm")) {
						thisFrame = fParkingMeter;
					}

					else if (v.getTag().equals("clean")) {
						thisFrame = fStreetCleaning;
					}

					else {
						if (v.getTag().equals("about")) {
							// Each such choice builds a new fragment that replaces whatever the
							// common frame held, and frCM follows it.
							frCM = new About();
						} else if (v.getTag().equals("disc")) {
							frCM = new Disclaimer();
						} else
							frCM = new Tutorial();
						getFragmentManager().beginTransaction()
								.replace(R.id.frame_common, frCM).commit();
						thisFrame = fCommon;
					}

					whichFrag = v.getTag().toString();
				}
				thisFrame.setVisibility(View.VISIBLE);
				thisFrame.animate().x(0).scaleX(1).scaleY(1);

				isFragmentLoaded = true;
			}
		}
		// Buttons stop taking clicks while a frame is open; onBackPressed turns them back on.
		buttonHolder.setClickable(false);
		exitApp = false;
	}

	@Override
	public void onBackPressed() {

		if (buttonHolder != null) {
			// With the buttons showing, back leaves as usual; otherwise it pushes the frame aside
			// and reveals the buttons instead.
			if (exitApp) {
				super.onBackPressed();
			} else {
				buttonHolder.animate().alpha(1);
				buttonHolder.setClickable(true);
				thisFrame.animate().scaleX(0.8f).scaleY(0.8f)
						.x(parentView.getWidth() * 0.8f);
				exitApp = true;
			}
		}
	}

	public void clearTowInfo(View v) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(
				"Are you sure you want to clear your data?")
				.setMessage("Action cannot be undone")
				.setNegativeButton("Cancel",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						})
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {

							// Clearing happens only on "Yes"; Cancel just closes the dialog.
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								((CarTowing) frCT).clearCar();
							}
						});
		builder.show();
	}

	public void clear(View view) {

		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Clear location")
					.setMessage("Your location will be cleared")
					.setPositiveButton("Clear",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Calling equals on the literal lets a null whichFrag fall
									// through to the toast instead of throwing.
									if ("clean".equals(whichFrag) && frSC != null)
										((StreetCleaning) frSC).clearMap();
									else {
										Toast.makeText(getApplication(), "Unable to perform operation.",
												Toast.LENGTH_SHORT).show();
									}
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
			builder.show();
		} catch (Exception e) {
			Toast.makeText(getApplication(),
					"Unable to perform operation. " + e.toString(),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void sendTxt(View view) {

		try {
			// A view intent typed for SMS/MMS opens a messaging app with the body prefilled; the
			// tag "street_cleaning" picks the street-cleaning text and any other tag the towing
			// text.
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.putExtra(
					"sms_body",
					view.getTag().equals(
							"street_cleaning") ? StreetCleaning.TEXT_STRING
							: CarTowing.TEXT_STRING);
			sendIntent.setType("vnd.android-dir/mms-sms");
			startActivity(sendIntent);
		} catch (Exception e) {
			Toast.makeText(this.getApplicationContext(),
					"Exc : " + e.toString() + " : " + e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Hands the tap on to the parking meter fragment; a failed cast or call is only printed.
	 */
	public void timr(View view) {
		try {
			((MainActivity) frPM).timr(view);
		} catch (Exception e) {
			System.out.println("Timr() couldn't be called.");
		}
	}

	/**
	 * The View parameter gives back navigation the signature of a View click handler.
	 */
	public void onBackPressed(View v) {
		onBackPressed();
	}

}
