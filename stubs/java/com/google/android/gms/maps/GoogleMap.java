package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for the maps SDK's GoogleMap (play-services-maps draws nothing here): the camera,
 * markers and tap listener of the stand-in MapView that shows it.
 */
public final class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final MapView mView;
    LatLng mTarget = new LatLng(0, 0);
    float mZoom = 2;
    OnMapClickListener mClickListener;

    GoogleMap(MapView view) {
        mView = view;
    }

    public void moveCamera(CameraUpdate update) {
        mTarget = update.target;
        mZoom = Math.max(0, Math.min(21, update.zoom));
        mView.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        return mView.addMarker(options.getPosition());
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mClickListener = listener;
    }
}
