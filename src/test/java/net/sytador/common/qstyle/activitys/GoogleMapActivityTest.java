/*
 * Drives the map-picking activity under Robolectric in two ways. In the first, a tap on the map is
 * reverse-geocoded through a faked platform Geocoder, and the chosen address comes back as the
 * activity result. In the second, location permission is granted but there is no fix, so the
 * screen is expected to fall back to the location saved through PreferenceManager. Both tests read
 * the shown address from the addressText view after letting the main looper run queued work.
 */
package net.sytador.common.qstyle.activitys;

import android.Manifest;
import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import net.sytador.common.R;
import net.sytador.common.jsonentity.common.APIAddressInfo;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.common.utils.QSimpleGeoCoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoogleMapActivityTest {

    @Test
    public void tappedSingaporeAddressIsAppliedAsTheLocation() throws Exception {
        Address address = new Address(Locale.getDefault());
        address.setCountryCode("SG");
        address.setPostalCode("018956");
        address.setAddressLine(0, "10 BAYFRONT AVENUE");
        address.setLatitude(1.2834);
        address.setLongitude(103.8607);
        // The geocoder's answer for any point: the one QSimpleGeoCoder asks.
        Geocoder geocoder = new Geocoder(RuntimeEnvironment.getApplication());
        // The shadow answers every reverse lookup with this one address whatever the coordinates,
        // so the tap point need not match real latitude and longitude.
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        // The singleton's private geocoder is swapped before the activity is built, so the
        // activity already sees the fake when it first reaches QSimpleGeoCoder.getInstance.
        ReflectionHelpers.setField(QSimpleGeoCoder.getInstance(RuntimeEnvironment.getApplication()), "mGeoCoder", geocoder);

        GoogleMapActivity activity = Robolectric.buildActivity(GoogleMapActivity.class).setup().get();
        // Runs work posted during setup so the map view is laid out before it takes touches.
        shadowOf(Looper.getMainLooper()).idle();
        TextView addressText = activity.findViewById(R.id.addressText);
        View map = activity.findViewById(R.id.mapView);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap rather than a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // The lookup result arrives asynchronously, so this polls up to 250 times at 20 ms, about
        // five seconds, idling the main looper each round so the posted text update can land; the
        // assert below fails if it never does.
        for (int i = 0; i < 250 && !"10 BAYFRONT AVENUE".contentEquals(addressText.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("10 BAYFRONT AVENUE", addressText.getText().toString());

        activity.findViewById(R.id.btnApply).performClick();
        // Apply is expected to set RESULT_OK with a selectedLocation extra whose string carries
        // the faked postal code.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("selectedLocation").contains("018956"));
    }

    @Test
    public void withoutALastFixTheMapShowsTheSavedLocation() {
        Address saved = new Address(Locale.getDefault());
        saved.setAddressLine(0, "1 RAFFLES PLACE");
        saved.setLatitude(1.2840);
        saved.setLongitude(103.8514);
        // The fallback address is stored before the activity starts so its setup can read it.
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).saveLocation(new APIAddressInfo(saved));
        // location allowed, but the phone holds no fix yet
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        GoogleMapActivity activity = Robolectric.buildActivity(GoogleMapActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The saved address line must show even though permission is granted, because no fix
        // exists to override it.
        assertEquals("1 RAFFLES PLACE", ((TextView) activity.findViewById(R.id.addressText)).getText().toString());
    }
}
