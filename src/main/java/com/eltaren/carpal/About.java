/*
 * Fragment that inflates fragment_about into its container without attaching it, so the fragment
 * manager attaches the view itself.
 */
package com.eltaren.carpal;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Page shown in frame_common. Its text uses the project's own text views.
 */
public class About extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_about, container, false);
	}
}
