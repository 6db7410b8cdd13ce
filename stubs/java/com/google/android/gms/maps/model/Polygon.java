/*
 * Stand-in for Google Play services' map model (a map renderer that cannot be had here): a polygon on a
 * GoogleMap.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {

	private final GoogleMap map;
	final List<LatLng> points;

	public Polygon(GoogleMap map, PolygonOptions options) {
		this.map = map;
		this.points = new ArrayList<LatLng>(options.points);
	}

	public void remove() {
		map.removePolygon(this);
	}
}
