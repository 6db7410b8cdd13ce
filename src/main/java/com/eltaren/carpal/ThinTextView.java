/*
 * A TextView that, in each of its three constructors, loads a light font from the app's assets and
 * sets LinkMovementMethod so that links in its text respond to taps. The font is loaded from
 * assets again for every instance that is created.
 */
package com.eltaren.carpal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

public class ThinTextView extends TextView {

    public ThinTextView(Context context) {
        super(context);
        Typeface tf = Typeface.createFromAsset(context.getAssets(),"fonts/HelveticaNeue-Light.otf");
        this.setTypeface(tf);
        super.setMovementMethod(LinkMovementMethod.getInstance()); 
    }

    public ThinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Light.otf");
        this.setTypeface(tf);
        super.setMovementMethod(LinkMovementMethod.getInstance()); 
    }

    public ThinTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Light.otf");
        this.setTypeface(tf);
        super.setMovementMethod(LinkMovementMethod.getInstance()); 
    }
}
