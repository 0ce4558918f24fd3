/*
 * Shows an option group's header bar. Its name appears by default, and it can switch to a bold,
 * colored look that shows the chosen value with a check icon. The right-hand icon signals open,
 * closed, selected or loading. The name set through setSelClientName is kept apart from the shown
 * text, so resetTitleView can restore it after a value has been shown.
 */
package net.sytador.common.views.option;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.sytador.common.R;
import net.sytador.common.utils.QstyleUtils;

public class OptionTitleView extends TextView {
    private String mSelClientName;
    /**
     * Selection is kept in this field alone: the overrides below never call TextView's own
     * setSelected or isSelected.
     */
    private boolean isSelected;

    public OptionTitleView(Context context, String clientName) {
        super(context);
        init();
        setSelClientName(clientName);
    }

    public OptionTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The params are built as LinearLayout params so a top margin of 10 dp can be set, so the
        // view expects a LinearLayout parent.
        ViewGroup.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams) param).topMargin = QstyleUtils.dipToPx(getContext(), 10);

        setLayoutParams(param);

        setBackgroundResource(R.drawable.shopping_op_select_option_bar);
        setPadding(QstyleUtils.dipToPx(getContext(), 10), 0, QstyleUtils.dipToPx(getContext(), 10), 0);
        setTextSize(13);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(Color.parseColor("#474343"));
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shopping_option_bullet_open, 0);

        setSelected(false);
    }

    public String getSelClientName() {
        return mSelClientName;
    }

    public void setSelClientName(String title) {
        mSelClientName = title;
        setText(mSelClientName);
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Clears the flag, restores the default look and makes the bar clickable again.
     */
    public void setTitleUnSelected() {
        setSelected(false);
        resetTitleView();
        setClickable(true);
    }

    /**
     * Replaces the shown text but not the stored name, so a later reset can bring the name back.
     */
    public void setTitleSelectedState(String selValueName) {
        setText(selValueName);
        setTypeface(null, Typeface.BOLD);
        setTextColor(getResources().getColor(R.color.qstyle_option));
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.qstyle_op_select_option_select_check, 0);
    }

    /**
     * false shows the open bullet and true shows the close bullet.
     */
    public void setRightImage(boolean rightImage) {
        if (rightImage == false) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shopping_option_bullet_open, 0);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shopping_option_bullet_close, 0);
        }
    }

    public void resetTitleView() {
        setTextColor(Color.parseColor("#474343"));
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shopping_option_bullet_open, 0);
        setTypeface(null, Typeface.NORMAL);
        // With no stored name, the text shown last, such as a selected value, stays on screen.
        if (!TextUtils.isEmpty(getSelClientName())) {
            setText(getSelClientName());
        }
    }

    public void showLoadingIconView() {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.loading_animation, 0);
        // Index 2 of the compound drawables is the right-hand one just set. The cast needs
        // loading_animation to be an animation drawable, and start runs its frames.
        AnimationDrawable drawable = (AnimationDrawable) getCompoundDrawables()[2];
        drawable.start();
    }
}
