/*
 * Stand-in for the Mapbox Maps SDK for Android (served by no registry this build reaches): a
 * renderer is not rebuilt; only the members the app calls, keeping what they are given.
 */
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;

/**
 * Keeps its style and the camera position it was last moved to.
 */
public final class MapboxMap {

    private Style style;
    private CameraPosition cameraPosition;

    MapboxMap() {
    }

    /**
     * Loads the style of the given address and hands it to the callback.
     */
    public void setStyle(String styleUri, Style.OnStyleLoaded callback) {
        style = new Style(styleUri);
        callback.onStyleLoaded(style);
    }

    public Style getStyle() {
        return style;
    }

    public void animateCamera(CameraUpdate update, int durationMs) {
        cameraPosition = update.getCameraPosition();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
