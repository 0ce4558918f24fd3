package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps SDK's Marker (play-services-maps draws nothing here): a marker shown on
 * the stand-in map until removed.
 */
public final class Marker {
    private final LatLng position;
    private final Runnable onRemove;

    public Marker(LatLng position, Runnable onRemove) {
        this.position = position;
        this.onRemove = onRemove;
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        onRemove.run();
    }
}
