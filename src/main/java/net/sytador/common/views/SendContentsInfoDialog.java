/*
 * Dialog that shows a block of text in a scrollable view and offers to cancel, report it along
 * with the log files through Logger, email it, or copy it to the clipboard. setInfoText supplies
 * both the shown text and the message field that the three action buttons send, so until it is
 * called with non-empty text, message is still null. The window has no title or background, is
 * sized to 80 percent of the display and dims what lies behind it.
 */
package net.sytador.common.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import net.sytador.common.R;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.qlibrary.Log.Logger;
import net.sytador.qlibrary.utils.QUtils;

public class SendContentsInfoDialog extends Dialog {

    private Context mContext;

    private Button cancleBtn;
    private Button sendBtn;
    private Button copyBtn;
    private Button mailBtn;
    private TextView infoText;

    private String message;

    public SendContentsInfoDialog(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.develope_mode_send_login_info, null, true);

        infoText = view.findViewById(R.id.contents_info_text);
        cancleBtn = view.findViewById(R.id.btnLeft);
        sendBtn = view.findViewById(R.id.btnRight);
        copyBtn = view.findViewById(R.id.btnCopy);
        mailBtn = view.findViewById(R.id.btnMail);

        infoText.setVerticalScrollBarEnabled(true);
        infoText.setMovementMethod(new ScrollingMovementMethod());

        cancleBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SendContentsInfoDialog.this.dismiss();
            }
        });

        sendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the mail button, sending leaves the dialog open after the confirmation
                // toast.
                Logger.getInstance().reportWithAllLogFile(message);

                Toast toast = Toast.makeText(mContext, "서버에 전송 되었습니다.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });

        mailBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the message is handed to QUtils.sendEmail with a
                // fixed recipient and subject, and a toast follows.
                SendContentsInfoDialog.this.dismiss();
                String[] addressTo = { "app-dev@support.example" };

                QUtils.sendEmail(mContext, null, addressTo, "현재 로그인 정보 및 컨텐츠 버전의 정보", message);

                Toast toast = Toast.makeText(mContext, "메일로 전송 되었습니다.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });

        copyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                QstyleUtils.copyClipboard(mContext, message);

                Toast toast = Toast.makeText(mContext, "복사 되었습니다.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });

        // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
        // requestWindowFeature has to come before setContentView, which would otherwise throw.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(view);

        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        WindowManager windowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        // Width and height are each 80 percent of the default display, for example 864 by 1536
        // pixels on a 1080 by 1920 screen. dimAmount 0.5 only takes effect with the
        // FLAG_DIM_BEHIND flag added below.
        layoutParams.width = (int) (windowManager.getDefaultDisplay().getWidth() * 0.8);
        layoutParams.height = (int) (windowManager.getDefaultDisplay().getHeight() * 0.8);
        layoutParams.dimAmount = 0.5f;
        this.getWindow().setAttributes(layoutParams);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void setInfoText(String text) {
        // Null or empty text is ignored, leaving the previous message and shown text in place.
        if (!TextUtils.isEmpty(text)) {
            message = text;
            infoText.setText(text);
        }
    }
}
