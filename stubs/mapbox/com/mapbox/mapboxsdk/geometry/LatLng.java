/*
 * Stand-in for the Mapbox Maps SDK for Android (served by no registry this build reaches): a
 * renderer is not rebuilt; only the members the app calls, keeping what they are given.
 */
package com.mapbox.mapboxsdk.geometry;

public class LatLng {

    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
