/*
 * A text view that applies one typeface read from the app's assets. The typeface is held in a
 * static field, so only the first instance reads the font file and every later instance reuses it.
 */
package qosi.fr.usingqosiframework.qosbee;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text in the Gotham Light face of the ranking screens (assets/fonts/GothamLight.ttf, loaded once).
 */
public class GothamLightTextView extends AppCompatTextView {

    private static Typeface typeface;

    public GothamLightTextView(Context context) {
        super(context);
        setGothamTypeface();
    }

    public GothamLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGothamTypeface();
    }

    /**
     * Both constructors run this, so the face is set whether the view is built in code or inflated
     * from XML.
     */
    private void setGothamTypeface() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/GothamLight.ttf");
        }
        setTypeface(typeface);
    }
}
