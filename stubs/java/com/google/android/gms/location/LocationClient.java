/*
 * Stand-in for Google Play services' LocationClient (a device service that cannot be had here).
 * connect() connects at once and calls onConnected on the main thread; location updates are the
 * device's GPS fixes from android.location.LocationManager: the last known one, then new ones while
 * they are requested.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.Map;

public class LocationClient implements GooglePlayServicesClient {

	private final LocationManager manager;
	private final ConnectionCallbacks callbacks;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<LocationListener, android.location.LocationListener> requests =
			new HashMap<LocationListener, android.location.LocationListener>();
	private boolean connected;

	/**
	 * failedListener is never called here, since connecting never fails; the real client reports
	 * failures to it.
	 */
	public LocationClient(Context context, ConnectionCallbacks callbacks,
			OnConnectionFailedListener failedListener) {
		this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.callbacks = callbacks;
	}

	@Override
	public void connect() {
		connected = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (connected) {
					callbacks.onConnected(null);
				}
			}
		});
	}

	@Override
	public void disconnect() {
		for (android.location.LocationListener forward : requests.values()) {
			manager.removeUpdates(forward);
		}
		requests.clear();
		connected = false;
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	/**
	 * Unlike the real client, which throws IllegalStateException unless connected, this works at
	 * any time and uses only GPS and the interval.
	 */
	public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
		android.location.LocationListener forward = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}
		};
		requests.put(listener, forward);
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0, forward,
				Looper.getMainLooper());
		final Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (last != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (requests.containsKey(listener)) {
						listener.onLocationChanged(last);
					}
				}
			});
		}
	}

	public void removeLocationUpdates(LocationListener listener) {
		android.location.LocationListener forward = requests.remove(listener);
		if (forward != null) {
			manager.removeUpdates(forward);
		}
	}
}
