/*
 * Stand-in for Google Play services' location listener (a device service that cannot be had
 * here).
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
