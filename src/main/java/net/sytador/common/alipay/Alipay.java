package net.sytador.common.alipay;

import android.app.Activity;
import android.util.Log;

/**
 * Alipay payment of an order for the web page. The Alipay SDK and app are not here, so this is a
 * payment stand-in: every payment answers unpaid, with Alipay's "payment failed" result code
 * (4000), the order number as transaction and no signature, on the activity's UI thread.
 */
public class Alipay {
    public static final String RESULT_UNPAID = "4000";
    private static final String TAG = "Alipay";

    public interface PaymentCompleteListener {
        void onComplete(String transactionNo, String resultCode, String sign);
    }

    private final Activity mActivity;
    private final PaymentCompleteListener mListener;

    public Alipay(Activity activity, PaymentCompleteListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void initProgress(final ProductInfo product) {
        Log.i(TAG, product + ": unpaid, no Alipay payment service");
        mActivity.runOnUiThread(() -> mListener.onComplete(product.getOrderNo(), RESULT_UNPAID, ""));
    }
}
