/*
 * Measures an image view to fill the width it is offered, taking its height from the drawable's
 * aspect ratio; the constructors only pass through to the base class.
 */
package net.sytador.qlibrary.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 주어진 폭에 맞추고 높이는 이미지의 비율로 정하는 ImageView.
 */
public class AutoResizableImageView extends AppCompatImageView {

    public AutoResizableImageView(Context context) {
        super(context);
    }

    public AutoResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoResizableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        int intrinsicWidth = drawable == null ? 0 : drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable == null ? 0 : drawable.getIntrinsicHeight();
        // Falls back to the standard measurement when there is no drawable or it reports no
        // intrinsic size, or when the width is unspecified and there is nothing to scale from.
        if (intrinsicWidth <= 0 || intrinsicHeight <= 0 || View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored and the height is rounded up, e.g. a 1080 width with a
        // 400x300 drawable gives 1080*300/400 = 810.
        int height = (int) Math.ceil((float) width * intrinsicHeight / intrinsicWidth);
        setMeasuredDimension(width, height);
    }
}
