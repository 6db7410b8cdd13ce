/*
 * Stand-in for Google Play services' map model (a map renderer that cannot be had here): a marker on a
 * GoogleMap.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

	private final GoogleMap map;
	private final String title;
	private LatLng position;

	public Marker(GoogleMap map, MarkerOptions options) {
		this.map = map;
		this.title = options.title;
		this.position = options.position;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng latLng) {
		position = latLng;
	}

	public String getTitle() {
		return title;
	}

	public void showInfoWindow() {
		map.showInfoWindow(this);
	}

	public void hideInfoWindow() {
		map.hideInfoWindow(this);
	}

	public void remove() {
		map.removeMarker(this);
	}
}
