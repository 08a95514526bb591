/*
 * Stand-in for the Mapbox Maps SDK for Android (served by no registry this build reaches): a
 * renderer is not rebuilt; only the members the app calls, keeping only what is read back.
 */
package com.mapbox.mapboxsdk.style.layers;

/**
 * A layer drawing the features of one source as symbols.
 */
public class SymbolLayer extends Layer {

    public SymbolLayer(String id, String sourceId) {
    }

    public SymbolLayer withProperties(PropertyValue<?>... properties) {
        return this;
    }
}
