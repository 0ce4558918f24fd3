/*
 * Darkens an image button while a finger is on it. A color filter is added at touch down and
 * removed at up or cancel. The button then handles the event as usual.
 */
package net.sytador.common.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageButton;

public class ClickableImageButton extends AppCompatImageButton {

    public ClickableImageButton(Context context) {
        super(context);
    }

    public ClickableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While pressed, the image is darkened with black at alpha 0x4D (30%).
                setColorFilter(Color.parseColor("#4D000000"), PorterDuff.Mode.SRC_ATOP);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears any color filter on the button, including one set from outside, not only
                // the press tint.
                clearColorFilter();
                break;
        }

        // The superclass still gets every event, so click handling and pressed state work as
        // before.
        return super.onTouchEvent(event);
    }
}
