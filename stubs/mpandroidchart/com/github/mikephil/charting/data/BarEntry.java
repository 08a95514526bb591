/*
 * Stand-in for MPAndroidChart (the chart library is served by no registry this build reaches): a
 * renderer is not rebuilt; only the members the app calls, keeping what they are given.
 */
package com.github.mikephil.charting.data;

/**
 * A bar: its place on the x axis, its height and what it stands for.
 */
public class BarEntry {

    private final float x;
    private final float y;
    private final Object data;

    public BarEntry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }

    public float getY() {
        return y;
    }
}
