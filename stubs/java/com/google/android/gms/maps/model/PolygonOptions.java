/*
 * Stand-in for Google Play services' map model (a map renderer that cannot be had here): the corners and
 * colours of a new polygon.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PolygonOptions {

	final List<LatLng> points = new ArrayList<LatLng>();
	int fillColor;
	float strokeWidth;

	public PolygonOptions add(LatLng... corners) {
		points.addAll(Arrays.asList(corners));
		return this;
	}

	public PolygonOptions fillColor(int color) {
		fillColor = color;
		return this;
	}

	public PolygonOptions strokeWidth(float width) {
		strokeWidth = width;
		return this;
	}
}
