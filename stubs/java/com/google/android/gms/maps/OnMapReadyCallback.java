package com.google.android.gms.maps;

/**
 * Stand-in for the maps SDK's OnMapReadyCallback (play-services-maps draws nothing here).
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
