package net.sytador.common.views.option;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that tells its listener when its size changes. A shrink in height is reported
 * as the soft keyboard showing.
 */
public class SizeCheckRelativeLayout extends RelativeLayout {

    private OnSizeChangeListener mListener;

    public SizeCheckRelativeLayout(Context context) {
        super(context);
    }

    public SizeCheckRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (from 0) is not a change.
        if (mListener != null && oldh != 0) {
            mListener.onSizeChanged(h < oldh, w, h, oldw, oldh);
        }
    }

    public interface OnSizeChangeListener {
        void onSizeChanged(boolean keyboardShown, int w, int h, int oldw, int oldh);
    }
}
