/*
 * Stand-in for the Mapbox Places plugin for Android (served by no registry this build reaches):
 * only the members the app calls.
 */
package com.mapbox.mapboxsdk.plugins.places.autocomplete.model;

/**
 * How the place search looks and how many results it lists.
 */
public class PlaceOptions {

    public static final int MODE_FULLSCREEN = 1;
    public static final int MODE_CARDS = 2;

    private final int backgroundColor;
    private final int limit;

    private PlaceOptions(int backgroundColor, int limit) {
        this.backgroundColor = backgroundColor;
        this.limit = limit;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int backgroundColor() {
        return backgroundColor;
    }

    public int limit() {
        return limit;
    }

    public static class Builder {
        private int backgroundColor;
        private int limit = 10;

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder limit(int limit) {
            this.limit = limit;
            return this;
        }

        public PlaceOptions build(int viewMode) {
            return new PlaceOptions(backgroundColor, limit);
        }
    }
}
