package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maps SDK's MapView: the served SDK draws nothing and never calls onMapReady
 * without Google's services on the device. This one is a plain map: a Web Mercator plane (256
 * pixels a tile edge at zoom 0) centred on the camera target, drawn as a grid of lines,
 * with each marker a filled dot. getMapAsync hands the map to the callback on the main thread, a
 * tap is turned back into the LatLng under it for the click listener, and the camera and markers
 * survive in the saved state.
 */
public class MapView extends FrameLayout {
    private static final double TILE = 256.0;

    private final GoogleMap mMap = new GoogleMap(this);
    private final List<Marker> mMarkers = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mGridPaint = new Paint();
    private final Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDownX;
    private float mDownY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
        mGridPaint.setColor(Color.rgb(0xB0, 0xC4, 0xDE));
        mMarkerPaint.setColor(Color.RED);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("map_zoom")) {
            mMap.mTarget = new LatLng(savedInstanceState.getDouble("map_lat"), savedInstanceState.getDouble("map_lng"));
            mMap.mZoom = savedInstanceState.getFloat("map_zoom");
        }
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        mHandler.post(() -> callback.onMapReady(mMap));
    }

    /**
     * onStart, onResume, onPause, onStop and onLowMemory do nothing in this stub, while the SDK's
     * MapView needs them forwarded to run its map; here only onDestroy acts, dropping a map
     * callback still queued.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDouble("map_lat", mMap.mTarget.latitude);
        outState.putDouble("map_lng", mMap.mTarget.longitude);
        outState.putFloat("map_zoom", mMap.mZoom);
    }

    public void onLowMemory() {
    }

    Marker addMarker(LatLng position) {
        final Marker[] marker = new Marker[1];
        marker[0] = new Marker(position, () -> {
            mMarkers.remove(marker[0]);
            invalidate();
        });
        mMarkers.add(marker[0]);
        invalidate();
        return marker[0];
    }

    private double worldSize() {
        return TILE * getResources().getDisplayMetrics().density * Math.pow(2, mMap.mZoom);
    }

    private double worldX(double longitude) {
        return (longitude + 180.0) / 360.0 * worldSize();
    }

    private double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
    }

    /** The LatLng under a point of this view. */
    LatLng fromScreen(float x, float y) {
        double size = worldSize();
        double wx = worldX(mMap.mTarget.longitude) + x - getWidth() / 2.0;
        double wy = worldY(mMap.mTarget.latitude) + y - getHeight() / 2.0;
        double longitude = wx / size * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
        return new LatLng(latitude, longitude);
    }

    private float screenX(double longitude) {
        return (float) (worldX(longitude) - worldX(mMap.mTarget.longitude) + getWidth() / 2.0);
    }

    private float screenY(double latitude) {
        return (float) (worldY(latitude) - worldY(mMap.mTarget.latitude) + getHeight() / 2.0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LatLng topLeft = fromScreen(0, 0);
        LatLng bottomRight = fromScreen(getWidth(), getHeight());
        double step = Math.max(1.0 / 1024, 360.0 / Math.pow(2, Math.round(mMap.mZoom) + 3));
        for (double lng = Math.floor(topLeft.longitude / step) * step; lng <= bottomRight.longitude; lng += step) {
            float x = screenX(lng);
            canvas.drawLine(x, 0, x, getHeight(), mGridPaint);
        }
        for (double lat = Math.floor(bottomRight.latitude / step) * step; lat <= topLeft.latitude; lat += step) {
            float y = screenY(lat);
            canvas.drawLine(0, y, getWidth(), y, mGridPaint);
        }
        float radius = 8 * getResources().getDisplayMetrics().density;
        for (Marker marker : mMarkers) {
            canvas.drawCircle(screenX(marker.getPosition().longitude), screenY(marker.getPosition().latitude), radius, mMarkerPaint);
        }
    }

    /**
     * This stub handles only a tap within the touch slop and has no drag or pinch, so the camera
     * moves only through moveCamera; the SDK's map pans and zooms under gestures by default.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - mDownX) <= slop && Math.abs(event.getY() - mDownY) <= slop
                        && mMap.mClickListener != null) {
                    mMap.mClickListener.onMapClick(fromScreen(event.getX(), event.getY()));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
