/*
 * Stand-in for Google Maps for Android (play-services-maps), a renderer that needs Play services,
 * which a JVM test host lacks: a plain view and fragment that hand over a map keeping the markers
 * and camera it is given. Only the members the app calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Centres the camera on the bounds (there is no viewport to fit a zoom to). */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(new CameraPosition(bounds.getCenter()));
    }
}
