/*
 * Stand-in for MPAndroidChart's BarChart (the chart library is served by no registry this build
 * reaches). A renderer is not rebuilt: this is a plain view with only the members the app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BarChart extends View {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
