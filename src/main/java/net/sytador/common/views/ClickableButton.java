/*
 * A button that darkens its background while pressed. On touch down it lays a 30% black color
 * filter over the background, and it clears the filter on up or cancel. Every event is still
 * passed to the superclass, so normal click handling is unchanged.
 */
package net.sytador.common.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

public class ClickableButton extends AppCompatButton {

    public ClickableButton(Context context) {
        super(context);
    }

    public ClickableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The raw action is compared, so moves and other actions leave the filter as it is. A
        // background drawable must be set, or getBackground() returns null here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getBackground().setColorFilter(Color.parseColor("#4D000000"), PorterDuff.Mode.SRC_ATOP);
                invalidate();
                break;
            // Falls through to ACTION_CANCEL, so release and cancellation both clear the tint.
            case MotionEvent.ACTION_UP:
                // Continuous Click and Outside Motion Event
            case MotionEvent.ACTION_CANCEL:
                getBackground().clearColorFilter();
                invalidate();
                break;
        }

        return super.onTouchEvent(event);
    }
}
