/*
 * A TextView that draws its text with the bold font from the app's fonts assets and makes links in
 * its text clickable. Each of the three constructors covers either code or layout inflation, and
 * each repeats the same two steps after its super call.
 */
package com.eltaren.carpal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

public class BoldTextView extends TextView {

  public BoldTextView(Context context) {
    super(context);
    setTypeface(Typeface.createFromAsset(context.getAssets(),
        "fonts/HelveticaNeue-Bold.otf"));
    super.setMovementMethod(LinkMovementMethod.getInstance());
  }

  public BoldTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setTypeface(Typeface.createFromAsset(context.getAssets(),
        "fonts/HelveticaNeue-Bold.otf"));
    super.setMovementMethod(LinkMovementMethod.getInstance());
  }

  public BoldTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setTypeface(Typeface.createFromAsset(context.getAssets(),
        "fonts/HelveticaNeue-Bold.otf"));
    super.setMovementMethod(LinkMovementMethod.getInstance());
  }

}
