/*
 * Stand-in for Google Play services' MapFragment (a map renderer that cannot be had here). Its view
 * is a plain frame that draws no tiles: it shows the info window that is open, and a tap on it is a
 * tap on the marker at the camera target.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {

	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout view = new FrameLayout(getActivity());
		map = new GoogleMap(view);
		return view;
	}

	/** Null until the fragment's view is created, as with the real map. */
	public GoogleMap getMap() {
		return map;
	}
}
