/*
 * Dialog for viewing a URL and running script text: it shows the URL given to the constructor,
 * lets the user copy it, and hands typed script to the subclass's executeJavaStript. The subclass
 * reports a result through setCallBackValue, which fills the value area, hides the keyboard and
 * makes that value copyable. One click listener serves all five buttons, and mValue is shared by
 * the run, display and copy steps.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import net.sytador.common.R;
import net.sytador.common.utils.QstyleUtils;

public abstract class DeveloperUrlCopyDialog extends Dialog {
    private Button mCloseBtn, mUrlCopyBtn, mScriptExeBtn, mValueCopyBtn;
    private ImageButton mResetBtn;
    private TextView mUrlText, mValueText;
    private EditText mScriptEdit;
    private Context mContext;
    private String mUrl, mValue, mScript;
    private InputMethodManager manager;

    /**
     * Buttons are told apart by comparing the clicked view with the stored button references, so a
     * view not registered here does nothing.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == mCloseBtn) {
                dismiss();
            } else if (view == mScriptExeBtn) {
                // The previous result is cleared before the run, so a stale value is neither shown
                // nor copied; if no new value arrives it stays empty.
                mValue = "";
                mValueText.setText(mValue);
                // String.valueOf turns the editable text into a plain string, and an empty script
                // is never passed to the subclass.
                mScript = String.valueOf(mScriptEdit.getText());
                if (TextUtils.isEmpty(mScript) == false) {
                    executeJavaStript(mScript);
                }
            } else if (view == mUrlCopyBtn) {
                // With a null or empty URL the button does nothing, not even the toast.
                if (TextUtils.isEmpty(mUrl) == false) {
                    QstyleUtils.copyClipboard(mContext, mUrl);// url copy
                    Toast toast = Toast.makeText(mContext, R.string.clipboard_text_copy, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } else if (view == mValueCopyBtn) {
                if (TextUtils.isEmpty(mValue) == false) {
                    QstyleUtils.copyClipboard(mContext, mValue);// script value copy
                    Toast toast = Toast.makeText(mContext, "Script value copied to clipboard", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } else if (view == mResetBtn) {
                // Clears only the script box; the last result and its copy target stay as they
                // were.
                if (mScriptEdit != null) mScriptEdit.setText("");
            }
        }
    };

    public DeveloperUrlCopyDialog(Context context, String url) {
        super(context);

        // Both fields must be set before init, which reads mContext to inflate the layout and mUrl
        // to fill the URL text.
        mContext = context;
        mUrl = url;

        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).
                inflate(R.layout.url_copy_dialog_view, null, true);
        // A zero colour is fully transparent, so only the layout's own background shows; the title
        // feature is dropped before setContentView, as Android requires for window features.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mCloseBtn = (Button)view.findViewById(R.id.close_btn);
        mUrlCopyBtn = (Button) view.findViewById(R.id.url_copy_btn);
        mScriptExeBtn = (Button) view.findViewById(R.id.script_exe_btn);
        mValueCopyBtn = (Button) view.findViewById(R.id.value_copy_btn);
        mUrlText = (TextView) view.findViewById(R.id.url_text);
        mValueText = (TextView) view.findViewById(R.id.callback_value_text);
        mScriptEdit = (EditText) view.findViewById(R.id.edit_script);
        mResetBtn = (ImageButton) view.findViewById(R.id.reset_btn);

        // Long URLs and results scroll inside their text views instead of being cut off.
        mUrlText.setMovementMethod(new ScrollingMovementMethod());
        mValueText.setMovementMethod(new ScrollingMovementMethod());

        manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (!TextUtils.isEmpty(mUrl)) {
            mUrlText.setText(mUrl);
        }

        mCloseBtn.setOnClickListener(mClickListener);
        mScriptExeBtn.setOnClickListener(mClickListener);
        mUrlCopyBtn.setOnClickListener(mClickListener);
        mValueCopyBtn.setOnClickListener(mClickListener);
        mResetBtn.setOnClickListener(mClickListener);

        setContentView(view);
    }


    /**
     * Receives the non-empty script text when the run button is pressed; any result comes back
     * through setCallBackValue.
     */
    public abstract void executeJavaStript(String scriptString);


    /**
     * Null or empty values are ignored, so the cleared state from the run stays until a real
     * result arrives.
     */
    public void setCallBackValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            hideKeyboard();
            mValue = value;
            mValueText.setText(mValue);
            mValueText.invalidate();
        }
    }

    private void hideKeyboard() {
        // The script box's window token targets the keyboard opened for that box.
        manager.hideSoftInputFromWindow(mScriptEdit.getWindowToken(), 0);
    }


}
