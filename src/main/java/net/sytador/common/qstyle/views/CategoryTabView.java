/*
 * Single-line, centered, white-text tab whose background switches to a pressed color while
 * touched, or stays pressed for the home tab.
 */
package net.sytador.common.qstyle.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

public class CategoryTabView extends TextView {

    /**
     * Background while idle; mColorPressed is both the touched color and the fixed home-tab color.
     */
    int mColorNormal = Color.parseColor("#ff2c90");
    int mColorPressed = Color.parseColor("#ec197d");

    public CategoryTabView(Context context) {
        super(context);
        init();
    }

    public CategoryTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setTextColor(Color.WHITE);
        setBackgroundColor(mColorNormal);
        setGravity(Gravity.CENTER);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);

        // Returning false lets the click still fire. DOWN sets the pressed color; UP and CANCEL
        // restore the normal color.
        setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setBackgroundColor(mColorPressed);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setBackgroundColor(mColorNormal);
                    break;
            }
            return false;
        });
    }

    /**
     * Removing the touch listener keeps the pressed color fixed, since nothing else resets the
     * background; click listeners still work.
     */
    public void activateHomeMenu() {
        setOnTouchListener(null);
        setBackgroundColor(mColorPressed);
    }
}
