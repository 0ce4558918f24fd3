/*
 * A text view that gives the same pressed feedback as a button. Touch down tints the background
 * with 30% black drawn over it, and up or cancel removes the tint. The event still reaches the
 * superclass, so click listeners keep working.
 */
package net.sytador.common.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class ClickableTextView extends AppCompatTextView {

    public ClickableTextView(Context context) {
        super(context);
    }

    public ClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down, up and cancel change the tint; moves keep it. The view needs a background
        // drawable, since getBackground() is used without a null check.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 4D object : 30%
                getBackground().setColorFilter(Color.parseColor("#4D000000"), PorterDuff.Mode.SRC_ATOP);
                invalidate();
                break;
            // No break, so release shares the cancel path and always clears the filter.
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
