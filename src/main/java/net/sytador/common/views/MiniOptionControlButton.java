/*
 * Compound view of a detail button and a top button whose taps go to one ButtonClickListener as
 * detailButtonClick or topButtonClick. The listener can be set or replaced at any time, and taps
 * that arrive while none is set are ignored.
 */
package net.sytador.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import net.sytador.common.R;

public class MiniOptionControlButton extends RelativeLayout implements View.OnClickListener {

    private ImageButton mDetailBtn;
    private ImageButton mTopBtn;
    private ButtonClickListener mListener;

    public interface ButtonClickListener {
        void detailButtonClick();
        void topButtonClick();
    }

    public ButtonClickListener getButtonClickListener() {
        return mListener;
    }

    public void setButtonClickListener(ButtonClickListener listener) {
        mListener = listener;
    }

    public MiniOptionControlButton(Context context) {
        super(context);

        init();
    }

    public MiniOptionControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.comm_view_mini_option, this, true);

        mDetailBtn = findViewById(R.id.mini_detail_btn);
        mTopBtn = findViewById(R.id.mini_top_btn);
        mDetailBtn.setOnClickListener(this);
        mTopBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched by identity against the two buttons wired in init, so any
        // other view reaching this listener does nothing.
        if ( v == mDetailBtn ) {
            if ( mListener != null ) {
                mListener.detailButtonClick();
            }
        } else if ( v == mTopBtn ) {
            if ( mListener != null ) {
                mListener.topButtonClick();
            }
        }
    }

}
