/*
 * Stand-in for Google Play services' map model (a map renderer that cannot be had here): what a new
 * marker holds.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	LatLng position;
	String title;
	BitmapDescriptor icon;
	boolean draggable;

	public MarkerOptions position(LatLng latLng) {
		position = latLng;
		return this;
	}

	public MarkerOptions title(String text) {
		title = text;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor descriptor) {
		icon = descriptor;
		return this;
	}

	public MarkerOptions draggable(boolean canDrag) {
		draggable = canDrag;
		return this;
	}
}
