/*
 * Stand-in for Google Play services' GoogleMap (a map renderer that cannot be had here). It keeps
 * its markers, polygons and camera and calls the listeners that the app sets: camera change on each
 * moveCamera, marker click on a tap on the map's view (the topmost marker at the camera target),
 * map loaded once the view is up, and the info window adapter for the one window that is open,
 * which the view shows.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMyLocationButtonClickListener {
		boolean onMyLocationButtonClick();
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private final FrameLayout view;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polygon> polygons = new ArrayList<Polygon>();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
	private OnCameraChangeListener cameraChangeListener;
	private OnMarkerClickListener markerClickListener;
	private InfoWindowAdapter infoWindowAdapter;
	private Marker infoWindowMarker;
	private boolean myLocationEnabled;

	GoogleMap(FrameLayout view) {
		this.view = view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tap();
			}
		});
	}

	/**
	 * The real map hits a marker where it is drawn and, when no listener is set or it returns
	 * false, centres on the marker and opens its window; here only a marker exactly at the camera
	 * target is hit, and the listener's result is ignored.
	 */
	private void tap() {
		LatLng target = camera.target;
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker marker = markers.get(i);
			LatLng at = marker.getPosition();
			if (at.latitude == target.latitude && at.longitude == target.longitude) {
				if (markerClickListener != null) {
					markerClickListener.onMarkerClick(marker);
				}
				return;
			}
		}
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * Only stored: unlike the real map, no location dot or button appears, and nothing ever calls
	 * an OnMyLocationButtonClickListener.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		view.post(new Runnable() {
			@Override
			public void run() {
				callback.onMapLoaded();
			}
		});
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate update) {
		camera = new CameraPosition(update.target, update.zoom);
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
		}
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public Polygon addPolygon(PolygonOptions options) {
		Polygon polygon = new Polygon(this, options);
		polygons.add(polygon);
		return polygon;
	}

	public void clear() {
		if (infoWindowMarker != null) {
			hideInfoWindow(infoWindowMarker);
		}
		markers.clear();
		polygons.clear();
	}

	/** Marker.remove: takes the marker and its open window off the map. */
	public void removeMarker(Marker marker) {
		hideInfoWindow(marker);
		markers.remove(marker);
	}

	/** Polygon.remove: takes the polygon off the map. */
	public void removePolygon(Polygon polygon) {
		polygons.remove(polygon);
	}

	/** Marker.showInfoWindow: the adapter's view, or the title, replaces the open window. */
	public void showInfoWindow(Marker marker) {
		if (!markers.contains(marker)) {
			return;
		}
		View window = null;
		if (infoWindowAdapter != null) {
			window = infoWindowAdapter.getInfoWindow(marker);
			if (window == null) {
				window = infoWindowAdapter.getInfoContents(marker);
			}
		}
		if (window == null) {
			TextView title = new TextView(view.getContext());
			title.setText(marker.getTitle());
			window = title;
		}
		view.removeAllViews();
		view.addView(window);
		infoWindowMarker = marker;
	}

	/** Marker.hideInfoWindow: closes the marker's window if it is the open one. */
	public void hideInfoWindow(Marker marker) {
		if (infoWindowMarker == marker) {
			view.removeAllViews();
			infoWindowMarker = null;
		}
	}
}
