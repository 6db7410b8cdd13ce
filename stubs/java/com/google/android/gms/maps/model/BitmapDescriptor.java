/*
 * Stand-in for Google Play services' map model (a map renderer that cannot be had here): a marker icon,
 * kept as its drawable resource.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
