/*
 * A text view that applies one typeface read from the app's assets. The typeface is cached in a
 * static field, so the font file is read only by the first view and shared by all later ones.
 */
package qosi.fr.usingqosiframework.qosbee;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text in the Gotham Book face of the ranking screens (assets/fonts/GothamBook.ttf, loaded once).
 */
public class GothamBookTextView extends AppCompatTextView {

    private static Typeface typeface;

    public GothamBookTextView(Context context) {
        super(context);
        setGothamTypeface();
    }

    public GothamBookTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGothamTypeface();
    }

    /**
     * Called from both constructors, so views built in code and views built from XML get the same
     * face.
     */
    private void setGothamTypeface() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/GothamBook.ttf");
        }
        setTypeface(typeface);
    }
}
