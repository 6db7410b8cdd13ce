/*
 * A TextView subclass that adds nothing beyond its one-context constructor.
 */
package com.eltaren.carpal;

import android.content.Context;
import android.widget.TextView;

public class MyTextView extends TextView {

	public MyTextView(Context context) {
		super(context);
	}
}
