/*
 * Stand-in for MPAndroidChart (the chart library is served by no registry this build reaches): a
 * renderer is not rebuilt; only the members the app calls, keeping only what is read back.
 */
package com.github.mikephil.charting.data;

/**
 * A bar: its height (its place on the x axis and what it stands for are not kept).
 */
public class BarEntry {

    private final float y;

    public BarEntry(float x, float y, Object data) {
        this.y = y;
    }

    public float getY() {
        return y;
    }
}
