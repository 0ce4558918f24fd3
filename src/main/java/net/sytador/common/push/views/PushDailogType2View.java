/*
 * A RelativeLayout for the type2 push dialog. It shows a content image in an
 * AutoResizableImageView above an optional content title, scrollable text and two buttons. The
 * constructor inflates the layout and looks up the widgets, so the setters work right after
 * construction. The image can be set four ways: from a Bitmap, from a Drawable, by asynchronous
 * loading through the ImageLoader singleton, or from that loader's memory cache. Texts and button
 * listeners are passed straight through to their widgets.
 */
package net.sytador.common.push.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.sytador.common.R;
import net.sytador.qlibrary.ui.AutoResizableImageView;

public class PushDailogType2View extends RelativeLayout {
    private AutoResizableImageView mIvContent;
    private TextView mTvContentTitle;
    private TextView mTvContentText;

    private Button mLeftBtn;
    private Button mRightBtn;

    public PushDailogType2View(final Context context) {
        super(context);
        init();
    }

    private void init() {
        // attachToRoot true adds the inflated children under this view, so the lookups in
        // initWidgets resolve against it.
        LayoutInflater.from(getContext()).inflate(R.layout.qstyle_view_push_dialog_type2, this, true);
        initWidgets();
    }

    private void initWidgets() {
        mIvContent = (AutoResizableImageView) findViewById(R.id.iv_content);

        mTvContentTitle = (TextView) findViewById(R.id.tv_contentTitle);
        mTvContentText = (TextView) findViewById(R.id.tv_contentText);

        mTvContentText.setMovementMethod(new ScrollingMovementMethod());

        mLeftBtn = (Button) findViewById(R.id.btn_left);
        mRightBtn = (Button) findViewById(R.id.btn_right);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.mIvContent.setImageBitmap(bitmap);
    }

    public void setImageDrawable(Drawable drawable) {
        this.mIvContent.setImageDrawable(drawable);
    }

    public void loadImageBitmap(String imageUrl) {
        // displayImage loads asynchronously and sets the image on mIvContent once the load
        // finishes, so the view may stay empty for a while.
        ImageLoader.getInstance().displayImage(imageUrl, mIvContent);
    }

    public void setImagePath(String path) {
        // Reads only the loader's memory cache for this key, with no network or disk load, so the
        // image appears only if that key was loaded into memory before.
        this.mIvContent.setImageBitmap(ImageLoader.getInstance().getMemoryCache().get(path));
    }

    public void setContentTitleText(String title) {
        // An empty or null title hides the view with GONE, and a later non-empty title makes it
        // visible again.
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
     * Replaces any earlier listener on the left button.
     */
    public void setOnLeftBtnListener(OnClickListener listener) {
        this.mLeftBtn.setOnClickListener(listener);
    }

    public void setOnRightBtnListener(OnClickListener listener) {
        this.mRightBtn.setOnClickListener(listener);
    }

}
