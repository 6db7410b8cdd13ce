/*
 * A map fragment where the user marks where the car is parked, after which a street cleaning
 * lookup runs for that spot. onActivityCreated sets up the views, the saved car position and the
 * map listeners. onResume starts a location client, or asks to turn on GPS, and onConnected then
 * places a red "Set Location" marker that the camera listener keeps at the map centre. Tapping
 * that marker calls parkCar, which saves the spot, adds a blue marker and starts
 * getStreetCleaning; clearMap undoes this. isBlueOneShown and the marker fields are shared by all
 * of these callbacks.
 */
package com.eltaren.carpal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself for map loading, location client connection and failure, location updates and
 * my-location button clicks, so one instance receives every callback it sets up.
 */
public class StreetCleaning extends Fragment implements
		GoogleMap.OnMapLoadedCallback, GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, LocationListener,
		GoogleMap.OnMyLocationButtonClickListener {
	/**
	 * The markers on this fragment's own map. clearMap assumes current is non-null.
	 */
	public Marker current, parked;
	Activity act;
	private GoogleMap myMap;
	private MapFragment mFrag;
	private LocationClient mLocClient;
	/**
	 * Set true by parkCar and false by clearMap; it picks which marker's info window the camera
	 * listener and onConnected show.
	 */
	private boolean isBlueOneShown;
	public Location mLocation, carpos;
	/**
	 * Passed as the only URL parameter to getStreetCleaning in parkCar.
	 */
	public static String API_LINK = "http://cleaning-schedule.example/sweep/";
	/**
	 * These are static and are reassigned on every onActivityCreated, so they hold the views of
	 * the most recently created instance.
	 */
	public static ImageButton parkedloc, currentloc;
	public static LinearLayout streetCleaningInfo, streetCleaningButtons;
	public static Polygon cleaningArea;
	/**
	 * True until the first onConnected; while it is true, onMyLocationButtonClick zooms to 15, and
	 * afterwards it keeps the current zoom.
	 */
	private boolean shouldZoom;
	/**
	 * getArea puts "Vehicle parked at <address>. " in front of whatever text this holds.
	 */
	public static String TEXT_STRING;
	/**
	 * A reference to this instance, kept so that parkCar can hand it to getStreetCleaning.
	 */
	StreetCleaning mSC;
	SharedPreferences loadCar;
	/**
	 * Asks for high-accuracy fixes every 30000 ms, at most every 16 ms; onLocationChanged stops
	 * updates after a fix arrives.
	 */
	private static final LocationRequest REQUEST = LocationRequest.create()
			.setInterval(30000).setFastestInterval(16)
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	TextView debug_out, activitytitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Empties the container before inflating so that views left in it are gone; passing false
		// leaves attaching the view to the fragment manager.
		container.removeAllViewsInLayout();
		return inflater.inflate(R.layout.activity_street_cleaning, container,
				false);
	}

	/**
	 * Runs once the activity's views exist, so findViewById on the activity works. All setup sits
	 * in one try, and a failure at any step shows a toast and leaves the later fields unset.
	 */
	@Override
	public void onActivityCreated(Bundle savedinstancestate) {
		super.onActivityCreated(savedinstancestate);
		shouldZoom = true;
		act = getActivity();
		mSC = this;
		try {
			parkedloc = (ImageButton) act.findViewById(R.id.button_car_location);
			currentloc = (ImageButton) act.findViewById(R.id.button_my_location);
			streetCleaningInfo = (LinearLayout) act.findViewById(R.id.street_cleaning_info);
			streetCleaningButtons = (LinearLayout) act.findViewById(R.id.streetcleaning_buttons);
			activitytitle = (TextView)act.findViewById(R.id.street_cleaning_title);
			Typeface tf = Typeface.createFromAsset(
                    act.getAssets(), 
                    "Comfortaa-Regular.ttf");
			activitytitle.setTypeface(tf);
			// One private preferences file per activity. storeLocation and clearLocation write the
			// same file.
			loadCar = getActivity().getPreferences(Context.MODE_PRIVATE);
			// Seeded from the saved car coordinates, or the fixed defaults if none are saved, so
			// moveCamera("me") and onMyLocationButtonClick have a value before the first fix
			// arrives.
			mLocation = new Location("dummyprovider");
			mLocation.setLatitude(loadCar.getFloat("carlat", 41.85F));
			mLocation.setLongitude(loadCar.getFloat("carlon", -87.65F));
			// Both fields now refer to one Location object, so parking in parkCar also changes
			// mLocation. They stay linked until onLocationChanged replaces mLocation.
			carpos = mLocation;
			// The map fragment is found by tag in the fragment manager, not inside this fragment's
			// own layout.
			mFrag = (MapFragment) getFragmentManager().findFragmentByTag("map_fragment");
			myMap = mFrag.getMap();
			// The built-in my-location button, the zoom controls and rotation are turned off.
			myMap.getUiSettings().setMyLocationButtonEnabled(false);
			myMap.getUiSettings().setZoomControlsEnabled(false);
			myMap.getUiSettings().setRotateGesturesEnabled(false);
			myMap.setOnMapLoadedCallback(this);
			myMap.setInfoWindowAdapter(new mInfoWindowAdapter());
			// Keeps the red marker at the camera centre, so panning the map is how a spot is
			// chosen. The info window follows isBlueOneShown: red before parking, blue after.
			myMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
				@Override
				public void onCameraChange(CameraPosition cameraPosition) {
					if (current != null && myMap != null) {
						current.setPosition(cameraPosition.target);
						if (!isBlueOneShown)
							current.showInfoWindow();
						else {
							current.hideInfoWindow();
							parked.showInfoWindow();
						}
					}
				}
			});
			myMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(Marker marker) {
					// Only taps on the red marker do anything; taps on the blue one fall through
					// to the default handling.
					if (marker.equals(current) && current != null
							&& myMap != null) {
						try {
							// The tapped spot becomes the car location only in parkCar, so Dismiss
							// keeps the prior one.
							final LatLng pos = marker.getPosition();
							AlertDialog.Builder dialog = new AlertDialog.Builder(
									act);
							dialog.setTitle("Are you sure you want to move your car?").setMessage("Prior car location will be deleted.").setNegativeButton("Dismiss",new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													return;
												}
											}).setPositiveButton("Yes",new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Remove existing parked, visible info, overlay etc
													if (parked != null) parked.remove();
													if (cleaningArea != null) cleaningArea.remove();
													parkCar(pos);
												}
											});
							// The dialog is shown only when a parked marker already exists. A
							// first-time park goes straight to parkCar.
							if (parked != null) dialog.show();
							else parkCar(pos);
						} catch(Exception e){
						}
					}
					// Returning false lets the map also run its default handling, which centres on
					// the marker and opens its info window.
					return false;
				}
			});
		} catch (Exception e) {
					Toast.makeText(act, "Unable to fetch location", Toast.LENGTH_LONG)
							.show();
		}
	}

	/**
	 * Creates a client only while none exists. If the GPS provider is off, the user is asked first
	 * instead.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mLocClient == null) {
			LocationManager manager = (LocationManager) act
					.getSystemService(Context.LOCATION_SERVICE);
			boolean statusOfGPS = manager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (statusOfGPS) {
				getLocationClientIfNeeded();
			} else {
				showGPSDisabledAlertToUser();
			}
		}
	}

	/**
	 * This instance is both the connection callback and the failure listener; connect returns at
	 * once, and the outcome arrives at onConnected or onConnectionFailed.
	 */
	public void getLocationClientIfNeeded() {
		try {
			if (mLocClient == null) {
				mLocClient = new LocationClient(act, this, this);
				mLocClient.connect();
			}
		} catch (Exception e) {
			Toast.makeText(act, "Client Connect failed.", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Updates are removed and the client is disconnected only while it is connected;
		// mLocClient keeps its object.
		if (mLocClient != null && mLocClient.isConnected()) {
			mLocClient.removeLocationUpdates(this);
			mLocClient.disconnect();
		}
	}

	/**
	 * Requires myMap to be set. Stores pos as the car position in the preferences and carpos,
	 * rebuilds the red marker at its old position if it is already on the map, adds the blue one at
	 * pos, then starts the cleaning lookup for carpos.
	 */
	private void parkCar(LatLng pos) {
		storeLocation(pos);// overwriting existing car location with new one
		// carpos is null only if onActivityCreated failed before assigning it.
		if (carpos == null)
			carpos = new Location("xx");
		carpos.setLatitude(pos.latitude);
		carpos.setLongitude(pos.longitude);
		// The map may load before the location client adds the red marker; onConnected adds it then.
		if (current != null) {
			current.hideInfoWindow();
			// The red marker is replaced at the same position. The new one is not draggable and
			// has no info window open, since the blue one now shows its window.
			LatLng temp = current.getPosition();
			current.remove();
			current = myMap.addMarker(new MarkerOptions().title("Set Location")
					.position(temp)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.red_marker)));
		}
		parked = myMap
				.addMarker(new MarkerOptions()
						.position(pos)
						.title("Parked Location")
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.blue_marker)));
		parked.showInfoWindow();
		parkedloc.setVisibility(LinearLayout.VISIBLE);
		parkedloc.setClickable(true);
		// From now on the camera listener shows the blue marker's window instead of the red one's.
		isBlueOneShown = true;
		// Needs parked to be non-null, which holds here because it was set just above; the camera
		// goes to the car at zoom 17.
		moveCamera("car");//fetch parking restrictions after this.
		// The task gets carpos itself, the same object that may still be shared with mLocation.
		getStreetCleaning get = new getStreetCleaning(act,carpos, mSC);
		get.execute(new String[] { API_LINK });
		//Flurry logEvent
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("latitude", ""+carpos.getLatitude());
			map.put("longitude", ""+carpos.getLongitude());
			FlurryAgent.logEvent("street_cleaning_called", map);
		} catch (Exception e) {
			Toast.makeText(getActivity(), "Exception in Street : "+e.toString()+", "+e.getMessage(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	/**
	 * The dialog cannot be cancelled by touching outside it, so one of the two buttons must be
	 * chosen.
	 */
	private void showGPSDisabledAlertToUser() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(act);
		alertDialogBuilder
				.setMessage(
						"GPS is disabled in your device. Would you like to enable it?")
				.setCancelable(false)
				.setPositiveButton("Enable",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent callGPSSettingIntent = new Intent(
										android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								// The system location settings screen opens, and client creation
								// starts right away without waiting for the user to come back.
								startActivity(callGPSSettingIntent);
								getLocationClientIfNeeded();
							}
						});
		alertDialogBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// No client will connect on this path, so the red marker is placed here,
						// at mLocation with zoom 10, instead of in onConnected.
						if (myMap != null && current == null) {
							if (mLocation != null)
								myMap.moveCamera(CameraUpdateFactory
										.newLatLngZoom(
												new LatLng(mLocation
														.getLatitude(),
														mLocation
																.getLongitude()),
												10.0F));
							current = myMap
									.addMarker(new MarkerOptions()
											.position(
													myMap.getCameraPosition().target)
											.draggable(true)
											.title("Set Location")
											.icon(BitmapDescriptorFactory
													.fromResource(R.drawable.red_marker)));
							if (!isBlueOneShown)
								current.showInfoWindow();
						}
					}
				});
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}

	/**
	 * commit writes synchronously. The coordinates are stored as floats, which keep about seven
	 * significant digits, so extra decimals of a latitude are rounded.
	 */
	public void storeLocation(LatLng loc) {
		SharedPreferences myPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor myEditor = myPrefs.edit();
		myEditor.putBoolean("carparked", true);
		myEditor.putFloat("carlat", (float) loc.latitude);
		myEditor.putFloat("carlon", (float) loc.longitude);
		myEditor.commit();
	}

	/**
	 * Only the flag is cleared; carlat and carlon are kept and still seed mLocation on the next
	 * start.
	 */
	public void clearLocation() {
		SharedPreferences myPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor myEditor = myPrefs.edit();
		myEditor.putBoolean("carparked", false);
		myEditor.commit();
	}

	/**
	 * myMap.clear removes every overlay, the blue marker and cleaningArea included, and then the
	 * red marker is re-added at its old position. Needs current to be non-null.
	 */
	public void clearMap() {
		if (myMap != null) {
			LatLng temp = current.getPosition();
			myMap.clear();
			current = myMap
					.addMarker(new MarkerOptions().title("Set Location")
							.position(temp)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.red_marker)));
			current.showInfoWindow();
			isBlueOneShown = false;
			parkedloc.setClickable(false);
			parkedloc.setVisibility(LinearLayout.INVISIBLE);
			streetCleaningInfo.setVisibility(LinearLayout.GONE);
			streetCleaningButtons.setVisibility(LinearLayout.GONE);
			parked = null;
			clearLocation();
			// Passes -1912 to getStreetCleaning.setAlarm.
			getStreetCleaning.setAlarm(getActivity(), -1912);
		}
	}

	@Override
	public void onMapLoaded() {
		try {
			// Restores a saved parking spot once the map has loaded, with or without the red
			// marker. Any exception here also skips enabling the my-location layer.
			if (loadCar.getBoolean("carparked", false))
				parkCar(new LatLng(loadCar.getFloat("carlat", 41.85F), loadCar.getFloat("carlon", -87.65F)));
			// Turns on the map's own my-location layer; its button stays hidden because of the
			// setting in onActivityCreated.
			myMap.setMyLocationEnabled(true);
		} catch (Exception e1) {
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
		Toast.makeText(act, "Connection Failed. Please try again later.",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * "me" reconnects the client so that a fresh fix reaches onLocationChanged, and meanwhile
	 * centres on the current mLocation at the current zoom. Any other string centres on the blue
	 * marker at zoom 17, which needs parked to be non-null.
	 */
	public void moveCamera(String object) {
		if (myMap != null) {
			if (object.equals("me")) {
				mLocClient.connect();// Will automatically get the correct
										// location and zoom
				myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
						mLocation.getLatitude(), mLocation.getLongitude()),
						myMap.getCameraPosition().zoom));
			} else {
				myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(parked.getPosition(),
								17.0F));
			}
		}
	}

	@Override
	public boolean onMyLocationButtonClick() {
		try {
			// The 0.0 defaults are replaced before use, since the inner check repeats the outer
			// one.
			double la = 0.0;
			double lo = 0.0;
			// Recentres only while no car is parked. A parked car keeps the camera where parkCar
			// or onMapLoaded put it.
			if (mLocClient != null && mLocation != null && myMap != null
					&& !loadCar.getBoolean("carparked", false)) {
				if (!loadCar.getBoolean("carparked", false)) {
					la = mLocation.getLatitude();
					lo = mLocation.getLongitude();
				}
				// At the first connection this zooms to 15; afterwards it keeps the user's zoom.
				if (shouldZoom) myMap.moveCamera(CameraUpdateFactory
						.newLatLngZoom(new LatLng(la, lo), 15.0F));
				else myMap.moveCamera(CameraUpdateFactory
						.newLatLngZoom(new LatLng(la, lo), 
								myMap.getCameraPosition().zoom));
			}
		} catch (Exception e) {
		}
		// Returning false keeps the map's default my-location handling when the map itself calls
		// this.
		return false;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Stores the fix and then disconnects, so each connection yields a single position;
		// moveCamera("me") reconnects to get another.
		mLocation = location;
		if (location != null && mLocClient.isConnected()) {
				try{
					mLocClient.removeLocationUpdates(this);
				}catch(Exception e){}
			mLocClient.disconnect();
		}
		// currentloc starts out invisible, so the first fix centres the map at zoom 15 and reveals
		// the button; later fixes leave the camera alone.
		if (currentloc.getVisibility() == LinearLayout.INVISIBLE) {
			myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),location.getLongitude()), 15.0F));
			currentloc.setVisibility(LinearLayout.VISIBLE);
			currentloc.setClickable(true);
		}
		if (mLocClient.isConnected()) {
			try{
			mLocClient.removeLocationUpdates(this);
			}catch(Exception e){}
			mLocClient.disconnect();
		}
	}

	@Override
	public void onConnected(Bundle arg0) {
		try {
			// Once connected, the red marker is added at the camera target if it does not exist
			// yet.
			mLocClient.requestLocationUpdates(REQUEST, this);
			if (mLocClient != null && current == null) {
				current = myMap
						.addMarker(new MarkerOptions()
								.position(myMap.getCameraPosition().target)
								.draggable(true)
								.title("Set Location")
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.red_marker)));
				if (!isBlueOneShown)
					current.showInfoWindow();
				
			}
			// Centres on mLocation at zoom 15 while shouldZoom is still true, then disables that
			// fixed zoom.
			onMyLocationButtonClick();
			shouldZoom = false;
		} catch (Exception e) {
			 Toast.makeText(act, "Connected failed "+e.toString()+" "+e.getMessage(),
			 Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDisconnected() {
		/// do nothing
	}

	/**
	 * getInfoWindow supplies the whole window, so getInfoContents returns null. A title of "set
	 * location", in any case, selects mylocationinfo, and every other title selects
	 * mylocationinfo2. If inflation fails, null is returned and the map falls back to its default
	 * window.
	 */
	class mInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}

		@Override
		public View getInfoWindow(Marker marker) {
			View infoWindow = null;
			try {
				infoWindow = marker.getTitle().toLowerCase()
						.equals("set location") ? getActivity().getLayoutInflater().inflate(R.layout.mylocationinfo, null) : 
						getActivity().getLayoutInflater().inflate(R.layout.mylocationinfo2, null);
			} catch (Exception e) {
			}
			return infoWindow;
		}
	}
}
