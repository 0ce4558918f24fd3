package net.sytador.common.qstyle.views;

import android.content.Context;
import android.util.AttributeSet;

import net.sytador.common.camera.view.BorderImageView;

/**
 * The height spec is ignored, so the view stays square at its measured width. As a
 * BorderImageView it can draw a coloured border (changeBorder).
 */
public class SquareImageView extends BorderImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //Set the height same as width
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
    
}
