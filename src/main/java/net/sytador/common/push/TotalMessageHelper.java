/*
 * Turns one JSON push payload into a system notification. MessageData parses the text with Gson
 * and fills its fields. runPushMessage then builds an Intent to PushRelayActivity carrying the
 * url, seqNo and msgNo extras, and picks a QstyleUtils notification style by msgType. Types "BS"
 * and "DF" are posted at once without an image. Any other type first loads imgPath through the
 * shared image loader, so its notification appears later on a loader callback. Callers get an
 * instance from newInstance and then call run.
 */
package net.sytador.common.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.jsonentity.qstyle.PushMessageInfo;
import net.sytador.common.qstyle.activitys.PushRelayActivity;
import net.sytador.common.utils.LogHelper;
import net.sytador.common.utils.QstyleUtils;

public class TotalMessageHelper {

    public static final String TAG = "TotalMessageHelper";
    public static final String FILE_PUSH_LOG_NAME = "SytadorPushLog";
    public static final String PUSH_TYPE_LOCAL = "local_push";
    public static final String OPTION_TYPE_SILENCE = "SC";

    /**
     * Static and shared by every instance: it holds the bitmap from the latest completed load and
     * is reset to null when a load fails or is cancelled.
     */
    public static Bitmap bitmapHolder;

    ImageLoader imageLoader = CommApplication.getUniversalImageLoader();

    String message;
    Context context;
    private LogHelper _logHelper;

    /**
     * Private so that instances come only from newInstance; the push log file is opened here,
     * before run can write to it.
     */
    private TotalMessageHelper(Context context, String message) {
        this.message = message;
        this.context = context;
        _logHelper = LogHelper.getInstance(this.context, FILE_PUSH_LOG_NAME);
    }

    public static TotalMessageHelper newInstance(final Context context, final String extras) {
        return new TotalMessageHelper(context, extras);
    }

    /**
     * Entry point: processes the message given to newInstance, and may return before any
     * notification is posted.
     */
    public void run() {
        runPushMessage(message);
    }

    /**
     * 전달 받은 메시지를 분석 후 해당 포멧에 따라 Notification 을 표시한다.
     */
    private void runPushMessage(final String pushMsg) {
        // A null or empty payload returns at once, so nothing is logged and no notification is
        // shown.
        if (TextUtils.isEmpty(pushMsg)) return;

        if (_logHelper != null)
            _logHelper.writeLog(true, true, TAG, Log.INFO, "runPushMessage() --> %s", pushMsg);

        // All parsing happens in the MessageData constructor; on bad JSON its fields other than
        // orignData stay null.
        final MessageData msgData = new MessageData(pushMsg);

        // The Intent is built before the type check so both the plain path and every image
        // callback share the same target and extras.
        final Intent intentForPushActionActivity = new Intent(context, PushRelayActivity.class);
        intentForPushActionActivity.addFlags(Intent.FLAG_FROM_BACKGROUND);
        intentForPushActionActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intentForPushActionActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentForPushActionActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentForPushActionActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intentForPushActionActivity.putExtra("url", msgData.url);
        intentForPushActionActivity.putExtra("seqNo", msgData.messageSeqNo);
        intentForPushActionActivity.putExtra("msgNo", msgData.msgNo);

        // msgType is null only when parsing failed, because the constructor turns a missing or
        // empty type into "DF".
        if (msgData.msgType == null) return;
        if (msgData.msgType.equals("BS") || msgData.msgType.equals("DF")) {
            QstyleUtils.setNotificationInfoNormal(context, msgData, intentForPushActionActivity, null);
            return;
        }

        // The load is asynchronous; msgData and the Intent are final so the callbacks can still
        // use them after this method returns.
        imageLoader.loadImage(msgData.imgPath, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                bitmapHolder = null;
                QstyleUtils.setNotificationInfoDefault(context, msgData, intentForPushActionActivity);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                bitmapHolder = null;
                QstyleUtils.setNotificationInfoDefault(context, msgData, intentForPushActionActivity);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                bitmapHolder = bitmap;
                // Only "SI" and "LI" lead to a notification here; for any other type the loaded
                // bitmap is kept in bitmapHolder but nothing is posted.
                if (msgData.msgType.equals("SI")) {
                    if (TextUtils.isEmpty(msgData.subType))
                        QstyleUtils.setNotificationInfoNormal(context, msgData, intentForPushActionActivity, bitmap);
                    else
                        QstyleUtils.setNotificationInfoExpandable(context, msgData, intentForPushActionActivity, bitmap);
                } else if (msgData.msgType.equals("LI")) {
                    QstyleUtils.setNotificationInfoFullImage(context, msgData, intentForPushActionActivity, bitmap);
                }
            }
        });
    }

    /**
     * A non-static inner class, so the constructor can read the outer context to fall back to the
     * app name as the title.
     */
    public class MessageData {
        private PushMessageInfo messageInfo;

        public String orignData;
        public String title;
        public String content;
        public String url;
        public String imgPath;
        public String pushType;
        public String msgType;
        public String subType;
        public String backColor;
        public String titleColor;
        public String contentsColor;
        public String[] optionTypes;
        public String optionType;
        public String messageSeqNo;
        public String isScreenOn;
        public String msgNo;
        public int iconResourceId;

        public MessageData(String orignData) {
            this.orignData = orignData;
            final Gson gson = new Gson();
            messageInfo = null;
            try {
                // If parsing throws JsonSyntaxException, the stack trace is printed and
                // messageInfo stays null, which makes the constructor stop early.
                messageInfo = gson.fromJson(orignData, PushMessageInfo.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            if (messageInfo == null) return;

            this.title = !TextUtils.isEmpty(messageInfo.title) ? messageInfo.title : context.getString(R.string.app_name);
            this.content = messageInfo.content;

            String messageUrl = messageInfo.actionParam;
            this.url = "";
            // The url is taken only when actionParam splits into exactly two comma parts, for
            // example "open,page" gives "page". "a,b,c" gives "", and "a," also gives "" because
            // split drops trailing empty parts.
            if (!TextUtils.isEmpty(messageUrl) && messageUrl.contains(",")) {
                String[] sp = messageUrl.split(",");
                if (sp.length == 2) {
                    this.url = sp[1];
                }
            }

            this.messageSeqNo = messageInfo.seqNumber;
            this.msgNo = messageInfo.messageNumber;

            this.backColor = messageInfo.backgroundColor;
            this.titleColor = messageInfo.titleTextColor;
            this.contentsColor = messageInfo.contentsTextColor;

            // Lollipop and later devices get food_push_icon; older devices keep food_icon.
            this.iconResourceId = R.drawable.food_icon;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.iconResourceId = R.drawable.food_push_icon;
            }

            // A missing or empty type becomes "DF", which sends the message down the plain
            // notification path without loading an image.
            this.msgType = !TextUtils.isEmpty(messageInfo.messageType) ? messageInfo.messageType : "DF";
            this.subType = messageInfo.subType;
            this.optionType = messageInfo.oType;

            if (!TextUtils.isEmpty(messageInfo.oType)) {
                // The split is on a literal pipe, so "SC|X" gives ["SC", "X"]; when oType is
                // empty, optionTypes stays null.
                optionTypes = optionType.split("\\|");
            }

            this.imgPath = messageInfo.imageUrl;
            this.isScreenOn = messageInfo.isScreenOn;
        }
    }
}
