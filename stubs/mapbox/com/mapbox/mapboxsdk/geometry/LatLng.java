/*
 * Stand-in for the Mapbox Maps SDK for Android (served by no registry this build reaches): a
 * renderer is not rebuilt; only the members the app calls, keeping only what is read back.
 */
package com.mapbox.mapboxsdk.geometry;

public class LatLng {

    public LatLng(double latitude, double longitude) {
    }
}
