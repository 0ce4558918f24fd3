/*
 * Lets the user choose a location on a Google map and returns it to the caller as JSON. onCreate
 * wires the views and buttons and starts the asynchronous map load; onMapReady stores the map,
 * installs a tap handler that reverse-geocodes taps, and then calls requestLocation.
 * requestLocation checks the fine-location permission and centres the map on the device position,
 * a saved location or a default-constructed address. Map taps and camera moves both write the
 * shared mMarkedAddress, which the Apply button serializes with Gson. Every lifecycle callback is
 * forwarded to the MapView, which it needs in order to render.
 */
package net.sytador.common.qstyle.activitys;

import android.Manifest;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import net.sytador.common.R;
import net.sytador.common.activitys.QBaseActivity;
import net.sytador.common.jsonentity.common.APIAddressInfo;
import net.sytador.common.qstyle.views.HeaderNavigationView;
import net.sytador.common.utils.AppLocationManager;
import net.sytador.common.utils.QSimpleGeoCoder;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.common.utils.permission.PermissionUtils;
import net.sytador.common.views.ClickableButton;

public class GoogleMapActivity extends QBaseActivity implements OnMapReadyCallback {
    private MapView mMapView;
    private GoogleMap mMap;
    private HeaderNavigationView mHeaderView;

    private TextView mAddressTextView;
    private ClickableButton mBtnApply;
    private ClickableButton mBtnCancel;

    private AppLocationManager mAppLocationManager;
    /**
     * Address currently chosen, set by moveMapToLocation or an accepted map tap; it stays null
     * until one of them runs, and Apply does nothing while it is null.
     */
    APIAddressInfo mMarkedAddress;
    /**
     * The single marker on the map; addMarker removes the previous one before adding a new one.
     */
    private Marker mMarker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map);

        mHeaderView = findViewById(R.id.headerLayout);
        mHeaderView.setTitleText(R.string.map_activity_title);

        mAddressTextView = findViewById(R.id.addressText);

        mBtnApply = findViewById(R.id.btnApply);
        mBtnCancel = findViewById(R.id.btnCancel);

        // The chosen address gets type 1 and is returned as a JSON string under "selectedLocation"
        // with RESULT_OK. Cancel finishes without setResult, so the caller gets the Activity
        // default, RESULT_CANCELED.
        mBtnApply.setOnClickListener(v -> {
            if (mMarkedAddress != null) {
                mMarkedAddress.setType(1);
                Gson gson = new Gson();
                String addressInfo = gson.toJson(mMarkedAddress);

                Intent intent = new Intent();
                intent.putExtra("selectedLocation", addressInfo);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mBtnCancel.setOnClickListener(v -> finish());

        mMapView = findViewById(R.id.mapView);
        // MapView must receive onCreate with the saved state before getMapAsync; the other
        // lifecycle overrides below forward the rest of its callbacks.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);

        mAppLocationManager = new AppLocationManager(this);
    }

    private void requestLocation() {
        if (!PermissionUtils.permissionCheck(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionUtils.requestPermission(this, 101, Manifest.permission.ACCESS_FINE_LOCATION);
            // Without permission the map is centred on a default-constructed address while the
            // permission dialog is shown; a grant for request 101 then calls requestLocation again
            // through onRequestPermissionsResult.
            moveMapToLocation(new APIAddressInfo());
            return;
        }

        mAppLocationManager.requestLocation(new AppLocationManager.RequestCallback() {
            @Override
            public void onLastLocationLoaded(Location location) {
                // No last fix: the saved location, or a default-constructed address, as without permission.
                if (location == null) {
                    moveMapToLocation(getSavedAddress());
                    return;
                }
                // The address lookup answers through a callback, so the map update below is posted
                // to the UI thread with runOnUiThread.
                QSimpleGeoCoder.getInstance(getApplicationContext()).getAddress(location.getLatitude(), location.getLongitude(), new QSimpleGeoCoder.AddressCallback() {
                    @Override
                    public void callbackAddress(Address address) {
                        runOnUiThread(() -> {
                            // The constant is the receiver of equalsIgnoreCase, so a null country
                            // code also counts as outside "SG". In that case a toast is shown and
                            // the saved or default address is used instead.
                            if (!"SG".equalsIgnoreCase(address.getCountryCode())) {
                                QstyleUtils.showToastNotInSingapore(GoogleMapActivity.this);
                                moveMapToLocation(getSavedAddress());
                                return;
                            }
                            moveMapToLocation(new APIAddressInfo(address));
                        });
                    }
                });
            }

            @Override
            public void onLocationChanged(Location location) {

            }
        });
    }

    /** The saved location, or a default-constructed address when none is saved. */
    private APIAddressInfo getSavedAddress() {
        return PreferenceManager.getInstance(getApplicationContext()).isSavedLocation() ? PreferenceManager.getInstance(getApplicationContext()).getSavedLocation() : new APIAddressInfo();
    }

    /**
     * Posted to the UI thread so it can be called from geocoder or location callbacks. The call is
     * dropped if the map is not ready or the address is null. Otherwise the camera jumps to zoom
     * level 16, the marker and address text are updated, and only then does the address become the
     * one Apply returns.
     */
    private void moveMapToLocation(APIAddressInfo addressInfo) {
        runOnUiThread(() -> {
            if (mMap != null && addressInfo != null) {
                LatLng cameraLatLong = new LatLng(addressInfo.getLatitude(), addressInfo.getLongitude());
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(cameraLatLong, 16);
                mMap.moveCamera(cameraUpdate);

                addMarker(cameraLatLong);

                displayAddress(addressInfo.getAddress());
                mMarkedAddress = addressInfo;
            }
        });
    }

    /**
     * Assumes mMap is set; both callers run only after onMapReady has stored it.
     */
    final void addMarker(LatLng latLong) {
        if (mMarker != null) {
            mMarker.remove();
        }

        MarkerOptions marker = new MarkerOptions();
        marker.position(latLong);

        mMarker = mMap.addMarker(marker);
    }

    final void displayAddress(String address) {
        mAddressTextView.setText(address);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // A tap is reverse-geocoded and accepted only if its country code is "SG" and it has a
        // postal code; other taps leave marker and selection unchanged. Unlike moveMapToLocation,
        // the camera is not moved, and the shown text is the first address line.
        mMap.setOnMapClickListener(lng -> QSimpleGeoCoder.getInstance(getApplicationContext()).getAddress(lng.latitude, lng.longitude, new QSimpleGeoCoder.AddressCallback() {
            @Override
            public void callbackAddress(Address address) {
                if ("SG".equalsIgnoreCase(address.getCountryCode()) && address.getPostalCode() != null) {
                    runOnUiThread(() -> {
                        mMarkedAddress = new APIAddressInfo(address);
                        addMarker(new LatLng(lng.latitude, lng.longitude));
                        displayAddress(address.getAddressLine(0));
                    });
                }
            }
        }));

        // Starting the location request only here means moveMapToLocation finds mMap already set
        // on this path.
        requestLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once request 101 is granted, the location is fetched; otherwise the default address stays.
        if (requestCode == 101 && PermissionUtils.permissionCheck(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestLocation();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On return from request code 135 the permission is checked again: if it is granted, the
        // location is fetched; otherwise the map shows the default-constructed address.
        if (requestCode == 135) {
            if (PermissionUtils.permissionCheck(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestLocation();
            } else {
                moveMapToLocation(new APIAddressInfo());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mMapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Also shuts down the location manager so its callbacks stop after the activity is gone.
        mAppLocationManager.destroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }
}
