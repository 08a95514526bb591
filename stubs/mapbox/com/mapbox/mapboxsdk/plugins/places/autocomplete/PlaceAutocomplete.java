/*
 * Stand-in for the Mapbox Places plugin for Android (served by no registry this build reaches):
 * only the members the app calls.
 */
package com.mapbox.mapboxsdk.plugins.places.autocomplete;

import android.app.Activity;
import android.content.Intent;

import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.mapboxsdk.plugins.places.autocomplete.model.PlaceOptions;

/**
 * The place search: an intent to the search screen, and the place it returns.
 */
public final class PlaceAutocomplete {

    public static final String EXTRA_ACCESS_TOKEN = "com.mapbox.mapboxsdk.plugins.places.accessToken";
    public static final String EXTRA_LIMIT = "com.mapbox.mapboxsdk.plugins.places.limit";
    public static final String EXTRA_BACKGROUND_COLOR = "com.mapbox.mapboxsdk.plugins.places.backgroundColor";
    public static final String EXTRA_PLACE = "com.mapbox.mapboxsdk.plugins.places.carmenFeature";
    /** The search screen the intent opens. */
    public static final String SEARCH_ACTIVITY = "com.mapbox.mapboxsdk.plugins.places.autocomplete.ui.PlaceAutocompleteActivity";

    private PlaceAutocomplete() {
    }

    /**
     * The place chosen on the search screen, from its result.
     */
    public static CarmenFeature getPlace(Intent data) {
        return CarmenFeature.fromJson(data.getStringExtra(EXTRA_PLACE));
    }

    public static class IntentBuilder {
        private String accessToken;
        private PlaceOptions placeOptions = PlaceOptions.builder().build(PlaceOptions.MODE_FULLSCREEN);

        public IntentBuilder accessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public IntentBuilder placeOptions(PlaceOptions placeOptions) {
            this.placeOptions = placeOptions;
            return this;
        }

        public Intent build(Activity activity) {
            return new Intent()
                    .setClassName(activity, SEARCH_ACTIVITY)
                    .putExtra(EXTRA_ACCESS_TOKEN, accessToken)
                    .putExtra(EXTRA_LIMIT, placeOptions.limit())
                    .putExtra(EXTRA_BACKGROUND_COLOR, placeOptions.backgroundColor());
        }
    }
}
