/*
 * Stand-in for the Mapbox Maps SDK for Android (served by no registry this build reaches): a
 * renderer is not rebuilt; only the members the app calls, keeping only what is read back.
 */
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class CameraPosition {

    CameraPosition() {
    }

    public static final class Builder {

        public Builder target(LatLng target) {
            return this;
        }

        public Builder zoom(double zoom) {
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition();
        }
    }
}
