/*
 * Stand-in for MPAndroidChart (the chart library is served by no registry this build reaches): a
 * renderer is not rebuilt; only the members the app calls, keeping what they are given.
 */
package com.github.mikephil.charting.components;

/**
 * The text a chart shows about itself.
 */
public class Description {

    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
