/*
 * Stand-in for Google Play services' map UiSettings (a map renderer that cannot be had here). It
 * keeps the flags that the app sets; the stand-in map draws no controls.
 */
package com.google.android.gms.maps;

public final class UiSettings {

	boolean myLocationButtonEnabled = true;
	boolean zoomControlsEnabled = true;
	boolean rotateGesturesEnabled = true;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}
}
