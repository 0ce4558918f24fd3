/*
 * Looks up the device location through the platform LocationManager and reports it to a single
 * RequestCallback. requestLocation first checks location permission and opens the system location
 * settings if every provider is off. Otherwise it records the newest last-known fix, registers
 * this object for updates on the enabled providers, and hands that fix, possibly null, straight to
 * onLastLocationLoaded. Later fixes arrive through onLocationChanged and go to the same callback.
 * mInterval chooses between one update per provider (0) and continuous updates, and destroy()
 * unregisters this object.
 */
package net.sytador.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import net.sytador.qlibrary.location.QLocationManager;

/**
 * <pre>
 * LocationManager를 이용한 위치정보 조회
 * </pre>
 */

public class AppLocationManager implements QLocationManager.OnLocationManagerEventListener, LocationListener {

    private LocationManager mLocationManager;

    /**
     * Host activity used for the permission checks, the system service lookup and starting the
     * settings screen.
     */
    private Activity mAct;

    private RequestCallback mLocationCallback;

    /**
     * Kept across calls as the latest fix seen; it stays set when a later update or last-known
     * lookup returns null.
     */
    private Location mCurrentLocation;

    /**
     * Minimum distance passed to requestLocationUpdates in continuous mode; it is not passed when
     * mInterval is 0.
     */
    private float mDisplacement;
    // 0이면 단순조회(일회성 반환)
    private long mInterval;

    public interface RequestCallback {
        void onLastLocationLoaded(Location lastLocation);

        void onLocationChanged(Location location);
    }

    public AppLocationManager(Activity act) {
        this.mAct = act;
        init();
    }

    private void init() {
        mLocationManager = (LocationManager) mAct.getSystemService(Context.LOCATION_SERVICE);
    }
    /**
     * <p>GPS 리스너를 해제합니다.</p>
     */
    public void destroy() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
    }

    /**
     * <p>GPS 리스너를 등록합니다.</p>
     * 하나의 함수로 조회와 위치변경 까지 등록할 수 있습니다.</p>
     */
    public void requestLocation(RequestCallback callback) {
        // Replaces any earlier callback, so updates from earlier registrations that are still
        // active also go to this one.
        mLocationCallback = callback;

        // Returns without calling the callback when neither fine nor coarse location is granted;
        // this method does not request the permission.
        if (ActivityCompat.checkSelfPermission(mAct, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(mAct, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (mLocationManager != null) {
            boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isPassiveEnabled = mLocationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);

            // With every provider off, the user is sent to the settings screen and no callback is
            // made.
            if (!isNetworkEnabled && !isGPSEnabled && !isPassiveEnabled) {
                startLocationSettingPage();
            } else {
                if (isNetworkEnabled) {
                    Location lastLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (lastLocation != null) {
                        mCurrentLocation = lastLocation;
                    }
                    if (mInterval == 0) {//요청시 일회성 요청 시
                        mLocationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, AppLocationManager.this, null);
                    } else {// 롱타임 계속 위치변경 콜백 요청시
                        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, mInterval, mDisplacement, AppLocationManager.this, null);
                    }
                }

                // Checked after the network provider, so a non-null GPS last-known fix overrides
                // the network one.
                if (isGPSEnabled) {
                    Location lastLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (lastLocation != null) {
                        mCurrentLocation = lastLocation;
                    }

                    if (mInterval == 0) {
                        mLocationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, AppLocationManager.this, null);
                    } else {
                        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, mInterval, mDisplacement, AppLocationManager.this, null);
                    }
                }

                // The passive provider is registered only as a fallback when no fix is held,
                // including fixes kept from earlier calls.
                if (isPassiveEnabled && mCurrentLocation == null) {
                    if (mInterval == 0) {
                        mLocationManager.requestSingleUpdate(LocationManager.PASSIVE_PROVIDER, AppLocationManager.this, null);
                    } else {
                        mLocationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, mInterval, mDisplacement, AppLocationManager.this, null);
                    }
                }
                // Called synchronously with whatever fix was found, which may be null; fresh fixes
                // come later through onLocationChanged.
                mLocationCallback.onLastLocationLoaded(mCurrentLocation);
            }
        }
    }

    /**
     * A failure to open the settings screen is only printed.
     */
    private void startLocationSettingPage() {
        try {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            mAct.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isPlayServiceAbailable(Context context) {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * LocationListener
     */
    @Override
    public void onLocationChanged(Location location) {
        // Updates that arrive with no callback set are dropped and do not change mCurrentLocation.
        if (mLocationCallback != null) {
            if (location != null) {
                mCurrentLocation = location;
            }
            // A null location re-sends the last known fix instead.
            mLocationCallback.onLocationChanged(mCurrentLocation);
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * True when requestLocation asks for one update per provider rather than continuous updates.
     */
    public boolean isSingleRequest() {
        return mInterval == 0;
    }

    /**
     * OnLocationManagerEventListener implementation
     */
    @Override
    public void onSearchGeometryCompleted(QLocationManager.GeometryInfo geometryInfo) {

    }

    @Override
    public void onSearchAddressCompleted(QLocationManager.SearchAddressInfo searchAddressInfo) {

    }

    public boolean isGPSEnabled() {
        return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

    }
}
