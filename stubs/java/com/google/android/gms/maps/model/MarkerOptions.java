package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps SDK's MarkerOptions (play-services-maps draws nothing here): where a new
 * marker goes.
 */
public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
