package net.sytador.qlibrary.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.List;
import java.util.Locale;

/**
 * 기기 위치 (network, gps). connect 후 위치가 바뀌면 리스너에 좌표 (GeometryInfo) 를 알리고,
 * 그 좌표의 주소 (SearchAddressInfo) 를 찾아 알린다. 리스너는 main thread 에서 불린다.
 */
public class QLocationManager implements LocationListener {

    public interface OnLocationManagerEventListener {
        void onSearchAddressCompleted(SearchAddressInfo info);

        void onSearchGeometryCompleted(GeometryInfo info);
    }

    public static class GeometryInfo {
        public final double latitude;
        public final double longitude;

        public GeometryInfo(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    public static class SearchAddressInfo {
        public final String countryCode;
        public final String address;

        public SearchAddressInfo(String countryCode, String address) {
            this.countryCode = countryCode;
            this.address = address;
        }
    }

    private final Context mContext;
    private LocationManager mLocationManager;
    private OnLocationManagerEventListener mListener;
    private Location mLocation;

    private QLocationManager(Context context) {
        mContext = context;
    }

    public static QLocationManager newInstance(Context context) {
        return new QLocationManager(context);
    }

    public void init() {
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setOnSearchAddressEventListener(OnLocationManagerEventListener listener) {
        mListener = listener;
    }

    /**
     * 권한이 있으면 켜진 provider 의 위치 변경을 받기 시작한다.
     */
    @SuppressLint("MissingPermission")
    public void connect() {
        if (mLocationManager == null || !hasPermission(mContext)) {
            return;
        }
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (mLocationManager.isProviderEnabled(provider)) {
                mLocationManager.requestLocationUpdates(provider, 60000L, 100f, this, Looper.getMainLooper());
            }
        }
    }

    public void disconnect() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
    }

    /**
     * 위치 provider 가 하나라도 켜져 있으면 true. 모두 꺼져 있고 showSettings 면 위치 설정 화면을 연다.
     */
    public boolean checkLocationSettings(boolean showSettings) {
        boolean enabled = mLocationManager != null
                && (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
        if (!enabled && showSettings) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
        return enabled;
    }

    /**
     * 받은 위치, 없으면 마지막으로 알려진 위치 (없으면 null).
     */
    public Location getLocation() {
        if (mLocation == null) {
            mLocation = getLastKnownLocation(mContext);
        }
        return mLocation;
    }

    /**
     * 마지막으로 알려진 위치를 "위도,경도" 로. 없으면 defaultValue.
     */
    public static String getLocationInfo(Context context, String defaultValue) {
        Location location = getLastKnownLocation(context);
        if (location == null) {
            return defaultValue;
        }
        return location.getLatitude() + "," + location.getLongitude();
    }

    @SuppressLint("MissingPermission")
    private static Location getLastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || !hasPermission(context)) {
            return null;
        }
        Location best = null;
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    private static boolean hasPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onLocationChanged(Location location) {
        mLocation = location;
        final OnLocationManagerEventListener listener = mListener;
        if (listener == null) {
            return;
        }
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();
        listener.onSearchGeometryCompleted(new GeometryInfo(latitude, longitude));
        if (!Geocoder.isPresent()) {
            return;
        }
        new Thread(() -> {
            try {
                List<Address> addresses = new Geocoder(mContext, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    final SearchAddressInfo info = new SearchAddressInfo(address.getCountryCode(), address.getAddressLine(0));
                    new Handler(Looper.getMainLooper()).post(() -> listener.onSearchAddressCompleted(info));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
