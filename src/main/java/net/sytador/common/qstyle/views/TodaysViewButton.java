/*
 * Image button that sits inside a RelativeLayout above the view with id bottomNavigation, at a
 * corner that setLocation picks. Both margins are 10dp, converted to pixels with the application
 * context when the button is built.
 */
package net.sytador.common.qstyle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.utils.QstyleUtils;

public class TodaysViewButton extends ImageView {

    private int sideMargin;
    private int bottomMargin;

    public TodaysViewButton(Context context) {
        super(context);

        sideMargin = QstyleUtils.dipToPx(CommApplication.sAppContext, 10);
        bottomMargin = QstyleUtils.dipToPx(CommApplication.sAppContext, 10);
        init();
    }

    public TodaysViewButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        sideMargin = QstyleUtils.dipToPx(CommApplication.sAppContext, 10);
        bottomMargin = QstyleUtils.dipToPx(CommApplication.sAppContext, 10);
        init();
    }

    private void init() {
        setImageResource(R.drawable.qstyle_btn_today_selecter);
    }

    /**
     * Location 0 leaves the button where it is. New params are applied only when the current ones
     * are RelativeLayout params.
     */
    public void setLocation(int location) {
        if (location == 0) {
            return;
        }

        if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            setLayoutParams(getLayoutPrams(location));
        }
    }

    /**
     * Location 1 is right; 2 and 3 are left. Locations 1 and 2 add the button's own height to the
     * bottom margin, and 3 does not; getHeight is 0 before layout. Example: at 2x density, 10dp is
     * 20px, so a 96px button at location 1 gets bottomMargin 116. Any other value gives
     * wrap-content params with no rules.
     */
    public RelativeLayout.LayoutParams getLayoutPrams(int location) {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (location == 1) {
            // -1 is RelativeLayout.TRUE, which turns the alignment rule on.
            param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            param.addRule(RelativeLayout.ABOVE, R.id.bottomNavigation);
            param.rightMargin = sideMargin;
            param.bottomMargin = bottomMargin + getHeight();
        } else if (location == 2) {
            param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            param.addRule(RelativeLayout.ABOVE, R.id.bottomNavigation);
            param.leftMargin = sideMargin;
            param.bottomMargin = bottomMargin + getHeight();
        }else if(location == 3){
            param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            param.addRule(RelativeLayout.ABOVE, R.id.bottomNavigation);
            param.leftMargin = sideMargin;
            param.bottomMargin = bottomMargin;
        }
        return param;
    }

}
