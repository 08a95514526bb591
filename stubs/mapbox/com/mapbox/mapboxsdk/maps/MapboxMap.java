/*
 * Stand-in for the Mapbox Maps SDK for Android (served by no registry this build reaches): a
 * renderer is not rebuilt; only the members the app calls, keeping only what is read back.
 */
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.camera.CameraUpdate;

/**
 * Keeps its style.
 */
public final class MapboxMap {

    private Style style;

    MapboxMap() {
    }

    /**
     * Hands a new style, for the given address, to the callback.
     */
    public void setStyle(String styleUri, Style.OnStyleLoaded callback) {
        style = new Style();
        callback.onStyleLoaded(style);
    }

    public Style getStyle() {
        return style;
    }

    public void animateCamera(CameraUpdate update, int durationMs) {
    }
}
