/*
 * Builds a tappable result gauge: a rounded bar whose coloured fill covers a share of its width
 * set by a value out of 100, stacked with a centred text label in the same bounds. The constructor
 * stores its arguments and installs a click listener, then calls setup(), which creates the bar,
 * the label and the fill. The listener relies on the children and the isJaugeDisplayed flag that
 * setup() prepares. When switching is allowed, each tap swaps which of the two is visible.
 */
package qosi.fr.usingqosiframework.qosbee;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import qosi.fr.usingqosiframework.R;

public class ResultJaugeView extends RelativeLayout {

    /**
     * Text shown in the label when the bar is hidden.
     */
    String valueString;

    /**
     * True while the bar is visible and the label hidden. setup() sets it to true, and each
     * allowed tap flips it.
     */
    boolean isJaugeDisplayed;

    LinearLayout jaugeLayout;
    GothamLightTextView valueTextView;

    /**
     * Colour hex digits without the leading '#', for example "FF8800", which becomes "#FF8800".
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    String tintColor;
    /**
     * Layout weight of the fill against a weight sum of 100. For example, 42 fills 42% of the
     * bar's inner width.
     */
    float currentJaugeValue;

    RelativeLayout coloredJaugeLayout;

    boolean global;

    /**
     * When false, taps leave the bar shown for good.
     */
    boolean allowSwitchDisplay;

    public ResultJaugeView(Context context, float _jaugeValue, String _tintColor, boolean _global, String _textValue, boolean _allowSwitchDisplay) {
        super(context);
        currentJaugeValue= _jaugeValue;
        tintColor = _tintColor;
        global=_global;
        valueString=_textValue;
        allowSwitchDisplay=_allowSwitchDisplay;
        // Both children use INVISIBLE rather than GONE, so they keep their layout space and
        // exactly one is shown over the other.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (allowSwitchDisplay) {
                    if (isJaugeDisplayed) {
                        jaugeLayout.setVisibility(View.INVISIBLE);
                        valueTextView.setVisibility(View.VISIBLE);
                        isJaugeDisplayed = false;
                    } else {
                        jaugeLayout.setVisibility(View.VISIBLE);
                        valueTextView.setVisibility(View.INVISIBLE);
                        isJaugeDisplayed = true;
                    }
                }
            }
        });
        // Must run in the constructor so that jaugeLayout and valueTextView are non-null before
        // any click reaches the listener.
        setup();
    }

    private void setup(){

        RelativeLayout.LayoutParams jaugeLd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Margins are raw pixels, not dp, so the 10 px top and bottom gap looks smaller on denser
        // screens.
        jaugeLd.setMargins(0,10,0,10);

        isJaugeDisplayed = true;

        jaugeLayout=new LinearLayout(getContext());

        jaugeLayout.setLayoutParams(jaugeLd);

        jaugeLayout.setBackgroundResource(R.drawable.results_jauge_shape);

        jaugeLayout.setVisibility(VISIBLE);

        // With a weight sum of 100 and a single weighted child, the child's weight acts as a
        // percentage, and the rest of the bar stays unfilled.
        jaugeLayout.setWeightSum(100);

        addView(jaugeLayout);

        valueTextView = new GothamLightTextView(getContext());

        RelativeLayout.LayoutParams valueLd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        valueTextView.setLayoutParams(valueLd);

        valueTextView.setText(valueString);

        valueTextView.setTextColor(Color.BLACK);

        valueTextView.setGravity(Gravity.CENTER);

        // Starts hidden to match isJaugeDisplayed being true.
        valueTextView.setVisibility(INVISIBLE);

        valueTextView.setTextSize(12);

        addView(valueTextView);

        coloredJaugeLayout = new RelativeLayout(getContext());

        // Zero width with a weight lets the LinearLayout size the fill purely by
        // currentJaugeValue.
        LinearLayout.LayoutParams ljaugeLd = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);

        ljaugeLd.weight=currentJaugeValue;

        coloredJaugeLayout.setLayoutParams(ljaugeLd);

        coloredJaugeLayout.setBackgroundResource(R.drawable.results_jauge_shape);

        // A rectangle with a 100 px corner radius gives rounded pill ends for any bar up to 200 px
        // tall, filled with the tint colour.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(100);
        shape.setColor(Color.parseColor("#"+tintColor));
        coloredJaugeLayout.setBackgroundDrawable(shape);

        jaugeLayout.addView(coloredJaugeLayout);

    }

    private int getPixelsFromDP(int dp){

        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, which is 5 px.
        return (int) (dp*scale + 0.5f);

    }
}
