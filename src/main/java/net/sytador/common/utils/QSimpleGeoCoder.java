/*
 * Looks up street addresses for a latitude and longitude with the platform Geocoder, away from the
 * calling thread. Each call starts a new thread that queries one shared Geocoder. One variant only
 * logs up to five matches, and the other hands the first match to a callback.
 */
package net.sytador.common.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.util.List;
import java.util.Locale;

public class QSimpleGeoCoder {
    private Geocoder mGeoCoder;
    private Context mContext;
    private static QSimpleGeoCoder sInstance;

    public QSimpleGeoCoder(Context context) {
        mContext = context;
    }

    /**
     * Lazily created shared instance. The context passed on the first call is kept, and later
     * contexts are ignored.
     */
    public static QSimpleGeoCoder getInstance(Context context) {
        if (sInstance == null) sInstance = new QSimpleGeoCoder(context);
        return sInstance;
    }

    public void getAddress(final double latitude, final double longitude) {
        if (null == mGeoCoder) {
            // Created once on the calling thread, then reused by every later lookup thread.
            mGeoCoder = new Geocoder(mContext, Locale.getDefault());
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // The lookup blocks, which is why it runs on its own thread. Lookup errors are
                    // printed and nothing else happens.
                    List<Address> addresses = mGeoCoder.getFromLocation(latitude, longitude, 5);
                    if (addresses != null && addresses.size() > 0) {
                        for(Address address : addresses) {
                            DevLog.devLog(address.getAddressLine(0)+ " Code -> " + address.getPostalCode());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        thread.start();
    }

    public void getAddress(final double latitude, final double longitude, final AddressCallback callback) {
        if (null == mGeoCoder) {
            mGeoCoder = new Geocoder(mContext, Locale.getDefault());
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    List<Address> addresses = mGeoCoder.getFromLocation(latitude, longitude, 1);
                    if (addresses != null && addresses.size() > 0) {
                        Address address = addresses.get(0);
                        // The callback runs on the lookup thread, not the main thread. It is not
                        // called when there is no match or the lookup fails.
                        if (callback != null && address != null) callback.callbackAddress(address);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        thread.start();
    }

    public interface AddressCallback {
        void callbackAddress(Address address);
    }
}
