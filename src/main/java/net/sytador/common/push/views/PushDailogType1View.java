/*
 * A RelativeLayout that inflates the type1 push dialog layout into itself. It holds an app title,
 * an optional content title, scrollable content text and two buttons. The constructor inflates the
 * layout and then looks up the widgets, so every setter can be used right after construction. Each
 * setter writes straight to its widget, and the caller supplies all texts and click listeners.
 */
package net.sytador.common.push.views;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sytador.common.R;

public class PushDailogType1View extends RelativeLayout {
    private TextView mTvTitle;
    private TextView mTvContentTitle;
    private TextView mTvContentText;

    private Button mLeftBtn;
    private Button mRightBtn;

    public PushDailogType1View(final Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflating with attachToRoot true makes this view the parent, which is what lets
        // initWidgets find the children with findViewById.
        LayoutInflater.from(getContext()).inflate(R.layout.qstyle_view_push_dialog_type1, this, true);
        initWidgets();
    }

    private void initWidgets() {
        mTvTitle = (TextView) findViewById(R.id.tv_appTitle);
        mTvContentTitle = (TextView) findViewById(R.id.tv_contentTitle);
        mTvContentText = (TextView) findViewById(R.id.tv_contentText);

        // Lets long content text scroll inside its own TextView instead of stretching the dialog.
        mTvContentText.setMovementMethod(new ScrollingMovementMethod());
        mLeftBtn = (Button) findViewById(R.id.btn_left);
        mRightBtn = (Button) findViewById(R.id.btn_right);
    }

    public void setAppTitleText(String title) {
        this.mTvTitle.setText(title);
    }

    /**
     * A null or empty title hides the view with GONE, so the layout closes the gap; a later
     * non-empty title shows it again.
     */
    public void setContentTitleText(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTvContentTitle.setVisibility(View.VISIBLE);
            mTvContentTitle.setText(title);
        } else {
            mTvContentTitle.setVisibility(View.GONE);
        }
    }

    public void setContentText(String text) {
        this.mTvContentText.setText(text);
    }

    public void setButtonsText(String leftText, String rightText) {
        this.mLeftBtn.setText(leftText);
        this.mRightBtn.setText(rightText);
    }

    /**
     * Each call replaces the button's earlier listener; passing null leaves the button with no
     * click handling.
     */
    public void setOnLeftBtnListener(OnClickListener listener) {
        this.mLeftBtn.setOnClickListener(listener);
    }

    public void setOnRightBtnListener(OnClickListener listener) {
        this.mRightBtn.setOnClickListener(listener);
    }

}
