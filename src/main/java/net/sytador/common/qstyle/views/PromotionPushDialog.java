/*
 * Titleless dialog with a transparent window that reports a yes/no choice to an optional
 * PromotionDialogClick listener and then closes. Cancel and back press both report false. The
 * right button reports true, then shows a CustomSuccessAlertDialog with its title and message
 * strings before this dialog closes.
 */
package net.sytador.common.qstyle.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import net.sytador.common.R;

public class PromotionPushDialog extends Dialog {

    private Context mContext;
    private Button mCancelBtn;
    private Button mOkBtn;
    private PromotionDialogClick mListener;

    public PromotionPushDialog(Context context) {
        super(context);

        mContext = context;
        init();
    }

    private void init() {
        // The layout is inflated with a null parent, so its root layout params are not applied;
        // setContentView attaches it later.
        View view = LayoutInflater.from(mContext).inflate(R.layout.qbox_setting_promotion_dialog, null, true);

        mCancelBtn = (Button) view.findViewById(R.id.btnLeft);
        mOkBtn = (Button) view.findViewById(R.id.btnRight);

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.buttonClick(false);
                PromotionPushDialog.this.dismiss();
            }
        });

        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.buttonClick(true);

                // The alert is built from mContext and is its own dialog, so it stays up after the
                // dismiss below.
                showSuccessAlertDialog();

                PromotionPushDialog.this.dismiss();
            }
        });

        // The transparent background lets the layout's own shape show. The no-title request must
        // come before setContentView.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(view);
    }

    private void showSuccessAlertDialog() {

        CustomSuccessAlertDialog sDialog = new CustomSuccessAlertDialog(mContext, R.layout.custom_success_alert_dialog);

        sDialog.setTitle(mContext.getString(R.string.promotion_deny_success_title));
        sDialog.setMessage(mContext.getString(R.string.promotion_deny_success_message));

        sDialog.show();
    }

    public void setPromotionDialogClick(PromotionDialogClick listener) {
        mListener = listener;
    }

    @Override
    public void onBackPressed() {
        if (mListener != null)
            mListener.buttonClick(false);

        PromotionPushDialog.this.dismiss();
    }

    public interface PromotionDialogClick {
        void buttonClick(boolean isAgree);
    }

}
