/*
 * Receives GCM messages, reads the "msg" string from their extras and hands non-empty text to
 * TotalMessageHelper. The text goes from onMessageReceived to onMessage to runMessageThread. There
 * a new thread wraps it in a Message with what 900 and sends it to the handler. The handler runs
 * TotalMessageHelper with this service as the context.
 */
package net.sytador.common.push.googleplay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.gcm.GcmListenerService;

import net.sytador.common.push.TotalMessageHelper;
import net.sytador.qlibrary.Log.QLog;

public class GcmIntentService extends GcmListenerService {
    public static final String TAG = "GcmIntentService";

    public final static String XML_ROOT_NODE_NAME_FOR_PUSH = "SimpleResultYN";
    public static final String PROJECT_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Created when the service is constructed, so it handles messages on that thread's looper. It
     * ignores anything that is not a what 900 message with a String obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg != null && msg.what == 900 && msg.obj != null
                    && msg.obj instanceof String) {
                String strDatas = (String) msg.obj;
                TotalMessageHelper.newInstance(GcmIntentService.this, strDatas).run();
            }
        }
    };

    public GcmIntentService() {
    }

    @Override
    public void onMessageReceived(String from, Bundle extras) {
        // getString may return null when "msg" is absent; onMessage then skips it through its
        // empty check.
        if (!extras.isEmpty()) {
            onMessage(extras.getString("msg"));
        }
    }

    /** Called when message is received. */
    private void onMessage(String message) {
        QLog.i(TAG, "onMessage : " + message);
        if(!TextUtils.isEmpty(message)){
            runMessageThread(message);
        }
    }

    void runMessageThread(final String message){
        // The worker thread only posts the message; parsing and notifying happen later on the
        // handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 900;
                msg.obj = message;
                handler.sendMessage(msg);
            }
        }).start();
    }
}
