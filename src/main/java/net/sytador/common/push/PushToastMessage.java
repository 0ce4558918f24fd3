/*
 * Shows a custom toast for a push message, choosing one of three layouts by type code, and opens
 * PushRelayActivity when the toast is tapped. "BS" uses a title-and-text layout, while "SI" and
 * "LI" use layouts that also show the shared TotalMessageHelper.bitmapHolder image; any other code
 * shows nothing. Each variant shows the app name when the title is empty and places the toast at
 * the top, 75 pixels down. A tap opens the activity with the message data as extras and cancels
 * the toast.
 */
package net.sytador.common.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.sytador.common.R;
import net.sytador.common.qstyle.activitys.PushRelayActivity;
import net.sytador.qlibrary.ui.AutoResizableImageView;

public class PushToastMessage {
    /**
     * 0 equals Toast.LENGTH_SHORT.
     */
    private static final int TOAST_DURATION = 0;
    
    public static void showToast(Context con, TotalMessageHelper.MessageData data, String typeCode) {
        // typeCode must not be null; the match is exact and case-sensitive.
        if (typeCode.equals("BS")) {
            showToastType1(con, data);
        } else if (typeCode.equals("SI")) {
            showToastType2(con, data);
        } else if (typeCode.equals("LI")) {
            showToastType3(con, data);
        }
    }

    private static void showToastType1(final Context con, final TotalMessageHelper.MessageData data) {
        final Toast toast = new Toast(con);

        View contentView = View.inflate(con, R.layout.qstyle_view_push_toast_type1, null);

        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        TextView tvContent = contentView.findViewById(R.id.tv_content);
        RelativeLayout rootView = contentView.findViewById(R.id.root_view);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionToastClick(con, data);

                // Hides the toast right after the relay activity has been started, instead of
                // waiting for the duration to end.
                if (toast != null)
                    toast.cancel();
            }
        });
             
        if (TextUtils.isEmpty(data.title)) {
            tvTitle.setText(R.string.app_name);
        } else {
            tvTitle.setText(data.title);
        }
        
        tvContent.setText(data.content);

        toast.setView(contentView);
        // The y offset is in pixels below the top edge.
        toast.setGravity(Gravity.TOP, 0, 75);
        toast.setDuration(TOAST_DURATION);
        
        toast.show();
        

    }

    private static void showToastType2(final Context con, final TotalMessageHelper.MessageData data) {
        final Toast toast = new Toast(con);

        View contentView = View.inflate(con, R.layout.qstyle_view_push_toast_type2, null);

        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        TextView tvContent = contentView.findViewById(R.id.tv_content);
        AutoResizableImageView ivContent = contentView.findViewById(R.id.iv_content);
        RelativeLayout rootView = contentView.findViewById(R.id.root_view);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionToastClick(con, data);

                if (toast != null)
                    toast.cancel();
            }
        });

        // The image comes from a static holder read at show time, so it must be set before
        // showToast is called; a null bitmap leaves the image empty.
        ivContent.setImageBitmap(TotalMessageHelper.bitmapHolder);

        if (TextUtils.isEmpty(data.title)) {
            tvTitle.setText(R.string.app_name);
        } else {
            tvTitle.setText(data.title);
        }

        tvContent.setText(data.content);

        toast.setView(contentView);
        toast.setGravity(Gravity.TOP, 0, 75);
        toast.setDuration(TOAST_DURATION);

        toast.show();
    }

    private static void showToastType3(final Context con, final TotalMessageHelper.MessageData data) {
        final Toast toast = new Toast(con);

        View contentView = View.inflate(con, R.layout.qstyle_view_push_toast_type3, null);

        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        TextView tvContent = contentView.findViewById(R.id.tv_content);
        AutoResizableImageView ivContent = contentView.findViewById(R.id.iv_content);
        RelativeLayout rootView = contentView.findViewById(R.id.root_view);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionToastClick(con, data);

                if (toast != null)
                    toast.cancel();
            }
        });

        ivContent.setImageBitmap(TotalMessageHelper.bitmapHolder);

        if (TextUtils.isEmpty(data.title)) {
            tvTitle.setText(R.string.app_name);
        } else {
            tvTitle.setText(data.title);
        }

        tvContent.setText(data.content);

        toast.setView(contentView);
        toast.setGravity(Gravity.TOP, 0, 75);
        toast.setDuration(TOAST_DURATION);

        toast.show();
    }


    private static void actionToastClick(Context context, TotalMessageHelper.MessageData data) {
        Intent intent = new Intent(context, PushRelayActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the context may be a service rather than an
        // activity. CLEAR_TOP together with SINGLE_TOP hands the intent to an existing
        // PushRelayActivity on top of the stack instead of creating a new one.
        intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // These key strings are what the receiving activity has to look up.
        intent.putExtra("RunPushMessage", data.orignData);
        intent.putExtra("url", data.url);
        intent.putExtra("seqNo", data.messageSeqNo);
        intent.putExtra("msgNo", data.msgNo);

        context.startActivity(intent);
    }
}
