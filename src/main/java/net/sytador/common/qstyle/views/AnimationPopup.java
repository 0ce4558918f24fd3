/*
 * Builds and shows an animated popup by wrapping an AnimationPopupView and forwarding each chained
 * setting to it. The setters return this, so a caller can chain makePopup, the setters and then
 * show. show applies a fade-in window style and places the popup centered against the anchor
 * view's window. It then posts the view's own animation to start one second later through the
 * anchor's message queue.
 */
package net.sytador.common.qstyle.views;

import android.content.Context;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.View;

import net.sytador.common.R;
import net.sytador.common.views.AnimationPopupView;

/**
 * @Description 애니메이션 팝업
 */
public class AnimationPopup {
    private AnimationPopupView mPopupView;
    /**
     * Milliseconds between showing the popup and starting its animation; init sets it to 1000 and
     * nothing here changes it.
     */
    private int mAnimStartDelay;

    public AnimationPopup(Context context) {
        mPopupView = new AnimationPopupView(context);
        init();
    }

    private void init() {
        mAnimStartDelay = 1000;
    }

    public void show(View view) {
        if (mPopupView != null) {
            mPopupView.setAnimationStyle(R.style.fadeInAnimation);
            mPopupView.showAtLocation(view, Gravity.CENTER, 0, 0);
            // The delay runs through the anchor view's queue, so with the 1000 ms default the
            // popup is visible and still for one second before its animation begins.
            view.postDelayed(() -> mPopupView.startAnimation(), mAnimStartDelay);
        }
    }

    public AnimationPopup setDuration(int ms) {
        if (mPopupView != null) {
            mPopupView.setDuration(ms);
        }
        return this;
    }

    public AnimationPopup setTranslate(PointF point) {
        if (mPopupView != null) {
            // point must be non-null, since its fields are read directly.
            mPopupView.setTranslate(point.x, point.y);
        }
        return this;
    }

    public AnimationPopup setTranslate(float x, float y) {
        if (mPopupView != null) {
            mPopupView.setTranslate(x, y);
        }
        return this;
    }

    public AnimationPopup setAnimType(int type) {
        if (mPopupView != null) {
            mPopupView.setAnimation(type);
        }
        return this;
    }

    public AnimationPopup setPopupListener(AnimationPopupView.PopupAnimationListener listener) {
        if (mPopupView != null) {
            mPopupView.setPopupListener(listener);
        }
        return this;
    }

    public AnimationPopup setPopupImage(int resId) {
        if (mPopupView != null) {
            mPopupView.setPopupImage(resId);
        }
        return this;
    }

    public AnimationPopup setPopupText(String text) {
        if (mPopupView != null) {
            mPopupView.setPopupText(text);
        }
        return this;
    }

    public static AnimationPopup makePopup(Context context) {
        return new AnimationPopup(context);
    }

    public static AnimationPopup makePopup(Context context, int duration) {
        return new AnimationPopup(context).setDuration(duration);
    }
}
