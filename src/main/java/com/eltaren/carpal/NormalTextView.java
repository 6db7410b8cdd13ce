/*
 * A TextView that applies the bundled HelveticaNeue font and makes links in its text clickable.
 * All three constructors repeat the same two steps after calling the matching TextView
 * constructor, so the view behaves the same whether built in code or inflated with attributes or a
 * style.
 */
package com.eltaren.carpal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

public class NormalTextView extends TextView {

	public NormalTextView(Context context) {
		super(context);
		super.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/HelveticaNeue.otf"));
		super.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public NormalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/HelveticaNeue.otf"));
		super.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public NormalTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/HelveticaNeue.otf"));
		super.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
