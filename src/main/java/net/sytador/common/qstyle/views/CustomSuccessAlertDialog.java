/*
 * Shows a dialog whose content comes from a layout resource chosen by the caller, with a title
 * view, a message view and an OK button found by fixed ids, where the OK button dismisses the
 * dialog.
 */
package net.sytador.common.qstyle.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import net.sytador.common.R;

public class CustomSuccessAlertDialog extends Dialog {

    private Context mContext;
    private int resId;

    private TextView mTitle;
    private TextView mMessage;

    private Button mOkBtn;

    /**
     * resId must name a layout that contains custom_success_title, custom_success_message and
     * btnOk; init looks up all three and sets a listener on the button straight away.
     */
    public CustomSuccessAlertDialog(final Context context, final int resId) {
        super(context);
        mContext = context;
        this.resId = resId;
        init();
    }

    private void init() {
        View customDialog = LayoutInflater.from(mContext).inflate(resId, null, true);

        mTitle = (TextView) customDialog.findViewById(R.id.custom_success_title);
        mMessage = (TextView) customDialog.findViewById(R.id.custom_success_message);

        mOkBtn = (Button) customDialog.findViewById(R.id.btnOk);
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(customDialog);
    }

    /**
     * A String argument selects this overload instead of Dialog.setTitle(CharSequence), so the
     * text goes into the layout's title view rather than the removed title bar.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }
}
