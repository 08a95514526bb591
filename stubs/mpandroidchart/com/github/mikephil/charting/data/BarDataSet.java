/*
 * Stand-in for MPAndroidChart (the chart library is served by no registry this build reaches): a
 * renderer is not rebuilt; only the members the app calls, keeping only what is read back.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * A series of bars (its label is not kept).
 */
public class BarDataSet {

    private final List<BarEntry> values;

    public BarDataSet(List<BarEntry> values, String label) {
        this.values = values;
    }

    public int getEntryCount() {
        return values.size();
    }

    public BarEntry getEntryForIndex(int index) {
        return values.get(index);
    }
}
