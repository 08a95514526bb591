/*
 * Stand-in for Google Maps for Android (play-services-maps), a renderer that needs Play services,
 * which a JVM test host lacks: a plain view and fragment that hand over a map keeping the markers
 * and camera it is given. Only the members the app calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * A move of the camera, to the position it names.
 */
public final class CameraUpdate {

    private final CameraPosition cameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
