/*
 * Stand-in for the Mapbox Maps SDK for Android (served by no registry this build reaches): a
 * renderer is not rebuilt; only the members the app calls, keeping only what is read back.
 */
package com.mapbox.mapboxsdk.style.layers;

public class PropertyFactory {

    public static PropertyValue<String> iconImage(String value) {
        return new PropertyValue<>();
    }

    public static PropertyValue<Float[]> iconOffset(Float[] value) {
        return new PropertyValue<>();
    }
}
