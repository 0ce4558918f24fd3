/*
 * A loading dialog with no title and a transparent window shows one logo image that turns in two
 * Rotate3dAnimation halves, 0 to 180 and then 180 to 360. The end of each second half starts the
 * next cycle. show() starts the first cycle. Until layout gives the logo a nonzero size, the start
 * is retried every 200 ms for as long as the dialog is showing.
 */
package net.sytador.common.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.sytador.common.R;
import net.sytador.common.utils.Rotate3dAnimation;

/**
 * Loading Dialog.
 */
public class CommLoadingDaialog extends Dialog {

    /**
     * Created in init and animated each time show() is called.
     */
    ImageView loadingLogo;

    public CommLoadingDaialog(Context context) {
        super(context);

        init();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        // The animation starts only after super.show(), so the logo is attached before its size is
        // read.
        super.show();

        animateLogo(loadingLogo);
    }

    private void init() {
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Window Background 투명 처리
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RelativeLayout layout = new RelativeLayout(getContext());
        // Background
        layout.setBackgroundResource(R.drawable.loading_ani_bg);

        // Loading Logo Layout Params
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        loadingLogo = new ImageView(getContext());
        loadingLogo.setImageResource(R.drawable.loading_ani_symbol);
        // Added with default RelativeLayout params.
        layout.addView(loadingLogo);

        setContentView(layout);
        // Outside touches do not close the dialog. Back still cancels it, since cancelable is left
        // at the Dialog default.
        setCanceledOnTouchOutside(false);
    }

    private void animateLogo(final ImageView logo) {
        // Until layout gives the logo a size, retry every 200 ms while the dialog shows, because the
        // pivot is taken from the width and height.
        if (logo.getWidth() == 0 || logo.getHeight() == 0) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (isShowing()) {
                        animateLogo(logo);
                    }
                }
            }, 200);

            return;
        }

        // The pivot is the logo's centre, using integer halves. A 120x80 logo pivots at (60, 40).
        final Rotate3dAnimation rotation = new Rotate3dAnimation(0, 180, (logo.getWidth() / 2), (logo.getHeight() / 2), 0.0f, true);
        rotation.setDuration(500);
        rotation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // The second half reads the size again when it starts.
                final Rotate3dAnimation rotation = new Rotate3dAnimation(180, 360, (logo.getWidth() / 2), (logo.getHeight() / 2), 0.0f, true);
                rotation.setDuration(500);

                rotation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Re-entering animateLogo starts a new cycle and checks the logo's size
                        // again.
                        animateLogo(logo);
                    }
                });

                logo.startAnimation(rotation);
            }
        });

        // Before each start, API 11 and later get a software layer on the logo.
        if (Build.VERSION.SDK_INT >= 11) {
            logo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        logo.startAnimation(rotation);
    }
}
