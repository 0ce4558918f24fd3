/*
 * Builds the splash layout in code, with children added in stacking order so each draws above the
 * ones before it. A full-screen image sits at the bottom, then a centered spinner, the version
 * text at the bottom edge and a skip label at the top end. The public setters only change those
 * child views. The skip label is shown while a listener is set and hidden again when the listener
 * is cleared.
 */
package net.sytador.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The intro (splash) screen: the downloaded intro image when there is one, the app version, a
 * loading spinner while contents load, and a skip button once a skip listener is set.
 */
public class IntroView extends FrameLayout {

    private ImageView mIntroImage;
    private TextView mVersionText;
    private ProgressBar mLoading;
    private TextView mSkipButton;

    public IntroView(Context context) {
        this(context, null);
    }

    public IntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The white background stays visible until an image decodes.
        setBackgroundColor(Color.WHITE);

        mIntroImage = new ImageView(getContext());
        // CENTER_CROP fills the screen while keeping the aspect ratio, cutting off whatever
        // overflows.
        mIntroImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mIntroImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mLoading = new ProgressBar(getContext());
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mVersionText = new TextView(getContext());
        mVersionText.setTextColor(Color.GRAY);
        addView(mVersionText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        mSkipButton = new TextView(getContext());
        mSkipButton.setText("Skip");
        mSkipButton.setTextColor(Color.WHITE);
        mSkipButton.setBackgroundColor(Color.parseColor("#80000000"));
        // 8dp in pixels: at density 3 this gives 24, so the label gets 48 by 24 pixel padding and
        // a top margin of 72.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        mSkipButton.setPadding(pad * 2, pad, pad * 2, pad);
        LayoutParams skipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        skipParams.setMargins(pad, pad * 3, pad, pad);
        // Hidden until setSkipListener gets a non-null listener.
        mSkipButton.setVisibility(View.GONE);
        addView(mSkipButton, skipParams);
    }

    public void setVersionText(String text) {
        mVersionText.setText(text);
    }

    /**
     * Shows the image file at the given path or file:// URI; one that does not decode leaves the
     * screen plain.
     */
    public void setIntroImage(String path) {
        // Uri.parse().getPath() turns a file URI into a plain path that BitmapFactory can open;
        // other strings are used as paths directly.
        if (path != null && path.startsWith("file://")) {
            path = Uri.parse(path).getPath();
        }
        // decodeFile returns null for a missing or undecodable file; the image is decoded at full
        // size with no options.
        Bitmap bitmap = path != null ? BitmapFactory.decodeFile(path) : null;
        // A null bitmap keeps whatever image was set before.
        if (bitmap != null) {
            mIntroImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setLoadingVisible(int visibility) {
        mLoading.setVisibility(visibility);
    }

    public void setSkipListener(OnClickListener listener) {
        mSkipButton.setOnClickListener(listener);
        mSkipButton.setVisibility(listener != null ? View.VISIBLE : View.GONE);
    }
}
