/*
 * Stand-in for Google Play services' CameraUpdate (a map renderer that cannot be had here): the
 * target and zoom that GoogleMap.moveCamera moves to.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
