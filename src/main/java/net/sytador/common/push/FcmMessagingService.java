/*
 * Receives Firebase Cloud Messaging data messages, dispatches the "msg" value for handling and
 * stores it through PushUtils. A value that is not empty passes from onMessageReceived to
 * onMessage, where a short-lived thread posts it as message 900 to the handler. handleMessage then
 * builds a TotalMessageHelper for the value and runs it. New tokens are only logged.
 */
package net.sytador.common.push;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import net.sytador.common.utils.DevLog;
import net.sytador.qlibrary.utils.PushUtils;

public class FcmMessagingService extends FirebaseMessagingService {
    public static final String TAG = "FcmMessagingService";

    /**
     * Called when a new token is generated; the token is only logged here.
     */
    @Override
    public void onNewToken(String s) {
        DevLog.devLog(TAG, "onNewToken -> " + s);
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.getFrom();

        Map data = remoteMessage.getData();
        if(!data.isEmpty() && data.get("msg") != null) {
            // Only a payload that contains "msg" is dispatched and stored.
            onMessage(data.get("msg").toString());
            try {
                // The value is stored even when it is empty and was not dispatched; a storage
                // failure is only printed and does not stop the method.
                PushUtils.putData(getApplicationContext(), data.get("msg").toString(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        DevLog.devLog(TAG, "onMessageReceived");
    }

    private void onMessage(String msg) {
        DevLog.devLog(TAG, msg);
        // Empty values are skipped here, so no helper runs for them.
        if (!TextUtils.isEmpty(msg))
            runMessageThread(msg);
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the service, so
     * handleMessage and TotalMessageHelper.run execute there, not on the worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null)
                return;

            switch (msg.what) {
                // 900 is the only code handled, and it is the one runMessageThread sets.
                case 900:
                    if (msg.obj == null)
                        return;

                    if (msg.obj instanceof String) {
                        String typeCode = (String) msg.obj;
                        TotalMessageHelper messageHelper = TotalMessageHelper.newInstance(FcmMessagingService.this, typeCode);
                        messageHelper.run();
                    }
                    break;
            }
        }
    };

    void runMessageThread(final String typeCode) {
        // The thread only posts the message; the real work happens on the handler's thread.
        new Thread(() -> {
            Message msg = new Message();

            msg.what = 900;
            msg.obj = typeCode;
            handler.sendMessage(msg);

        }).start();
    }
}
