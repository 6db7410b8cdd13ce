/*
 * Stand-in for Google Play services' map model (a map renderer that cannot be had here): marker icons.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
