/*
 * A full-screen, focusable popup shows an image and text from the view_toast layout. It then plays
 * an exit animation on the image and dismisses itself when that animation ends or is cancelled.
 * Callers set the translation target and duration first, then call setAnimation, which builds the
 * animator from the current mDeltaX, mDeltaY and mDuration. Because of that, later setTranslate or
 * setDuration calls do not change an animator that is already built. Nothing here shows the popup;
 * startAnimation only plays and dismisses.
 */
package net.sytador.common.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.sytador.common.R;

public class AnimationPopupView extends PopupWindow {

    private Context mContext;

    /**
     * The animated target; setPopupImage sets its background drawable.
     */
    private FrameLayout mPopupImage;
    private TextView mPopupText;

    /**
     * Null means no animation. It is assigned only in setAnimation.
     */
    private ObjectAnimator mAnimator;

    /**
     * Pixel offset for TRANSLATE_SCALE. Both start at 0, so the image shrinks in place until
     * setTranslate runs.
     */
    private float mDeltaX;
    private float mDeltaY;
    private int mDuration;

    private PopupAnimationListener mListener;

    /**
     * Values for setAnimation. Any other value behaves like NONE_ANIM.
     */
    public static final int NONE_ANIM = 0;
    public static final int TRANSLATE_SCALE = 1;
    public static final int FADE_IN_OUT = 2;

    public AnimationPopupView(Context context) {
        super();
        this.mContext = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent. The popup itself is sized to MATCH_PARENT below.
        View root = inflater.inflate(R.layout.view_toast, null);

        mPopupImage = (FrameLayout) root.findViewById(R.id.popup_image);
        mPopupText = (TextView) root.findViewById(R.id.popup_text);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setContentView(root);

        mDeltaX = 0;
        mDeltaY = 0;
        // Default animation length is 500 ms.
        mDuration = 500;
    }

    public void setAnimation(int aniName) {
        switch (aniName) {
            case NONE_ANIM:
                mAnimator = null;
                break;

            case TRANSLATE_SCALE:
                // Scale goes from 1 to 0 while the image moves from its laid-out spot by (mDeltaX,
                // mDeltaY). An image centred on screen therefore ends at the point given to
                // setTranslate.
                mAnimator = ObjectAnimator.ofPropertyValuesHolder(mPopupImage,
                        PropertyValuesHolder.ofFloat("scaleX", 1f, 0f),
                        PropertyValuesHolder.ofFloat("scaleY", 1f, 0f),
                        PropertyValuesHolder.ofFloat("translationX", 0f, mDeltaX),
                        PropertyValuesHolder.ofFloat("translationY", 0f, mDeltaY));

                mAnimator.setDuration(mDuration);
                break;

            case FADE_IN_OUT:
                // Fades alpha from 1 to 0 in place; the deltas are not used.
                mAnimator = ObjectAnimator.ofPropertyValuesHolder(mPopupImage,
                        PropertyValuesHolder.ofFloat("alpha", 1f, 0f));

                mAnimator.setDuration(mDuration);
                break;

            default:
                mAnimator = null;
                break;
        }
    }

    /**
     * Turns a screen point into an offset from the screen centre, using integer halves. On a
     * 1080x1920 screen, the point (900, 300) gives deltaX 360 and deltaY -660.
     */
    public void setTranslate(float x, float y) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        mDeltaX = x - (metrics.widthPixels /2);
        mDeltaY = y - (metrics.heightPixels / 2);
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public void setPopupImage(int resId) {
        mPopupImage.setBackgroundResource(resId);
    }

    public void setPopupText(String text) {
        mPopupText.setText(text);
    }

    public void setPopupListener(PopupAnimationListener listener) {
        this.mListener = listener;
    }

    /**
     * Existing listeners are removed first, so repeated calls on the same animator do not stack
     * callbacks and fire mListener more than once per run.
     */
    public void startAnimation() {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    if (mListener != null) {
                        mListener.onAnimationStart();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mListener != null) {
                        mListener.onAnimationEnd();
                    }

                    // The end callback reaches mListener before the popup is dismissed.
                    AnimationPopupView.super.dismiss();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancel also dismisses, but mListener.onAnimationEnd is not called.
                    AnimationPopupView.super.dismiss();
                }
            });

            mAnimator.start();
        } else {
            // With no animator, the popup closes at once and mListener never hears anything.
            dismiss();
        }
    }

    /**
     * Callbacks for the exit animation. Neither fires when no animator is set.
     */
    public interface PopupAnimationListener {
        void onAnimationStart();
        void onAnimationEnd();
    }
}
