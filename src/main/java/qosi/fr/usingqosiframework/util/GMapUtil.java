package qosi.fr.usingqosiframework.util;

import android.content.Context;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class GMapUtil {

    /** Margin kept around the markers when the camera fits them, in pixels. */
    private static final int BOUNDS_PADDING = 100;

    /**
     * Adds a map to the parent fragment, in the container of the given id.
     */
    public static SupportMapFragment addSupportMapFragment(Fragment parent, @IdRes int containerId) {
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        parent.getChildFragmentManager().beginTransaction().replace(containerId, mapFragment).commit();
        return mapFragment;
    }

    /**
     * Puts a marker at each point and returns the bounds that hold them all.
     */
    public static LatLngBounds.Builder setMutipleClusterMarkerOnMap(Context context, GoogleMap map, ArrayList<LatLng> points) {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLng point : points) {
            map.addMarker(new MarkerOptions().position(point));
            bounds.include(point);
        }
        return bounds;
    }

    /**
     * Moves the camera so that the bounds fit the map.
     */
    public static void animateCameraAfterOptionsSetted(GoogleMap map, LatLngBounds.Builder bounds, boolean animate) {
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds.build(), BOUNDS_PADDING);
        if (animate) {
            map.animateCamera(update);
        } else {
            map.moveCamera(update);
        }
    }
}
