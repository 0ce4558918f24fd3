/*
 * Builds a header bar by inflating a fixed layout into this RelativeLayout and routing clicks on
 * its title, back and right buttons through one onClick. Title and right-button clicks are
 * forwarded to an optional HeaderButtonClickListener. The back button returns to
 * StyleMainActivity. A guide button stays hidden until setGuideVisible gets non-empty text;
 * tapping it shows a cached popup below the header that holds that text. initSearchRightButton
 * swaps the right button's handler, and after that its clicks open SearchActivity instead of
 * reaching the listener.
 */
package net.sytador.common.qstyle.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sytador.common.R;
import net.sytador.common.qstyle.activitys.SearchActivity;
import net.sytador.common.qstyle.activitys.StyleMainActivity;
import net.sytador.common.utils.QstyleUtils;

public class HeaderNavigationView extends RelativeLayout implements View.OnClickListener  {

    private TextView            mTitleTextView;
    private RelativeLayout      mHeaderLayout;
    private ImageButton         mRightButton;
    private ImageButton         mBackButton;
    private ImageButton         mGuideButton;

    /**
     * Text for the guide popup, stored by setGuideVisible and read each time the popup is shown.
     */
    private String title, contents;

    private PopupWindow         mPopup;

    /**
     * May be null; titleClick and doRightMenu check it before forwarding.
     */
    private HeaderButtonClickListener mListener;

    public interface HeaderButtonClickListener {
        void titleClick();
        void doRightMenu();
    }

    public HeaderNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setOnButtonClickListener(HeaderButtonClickListener listener) {
        mListener = listener;
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot set to true, the layout's views become children of this view, so the
        // findViewById calls below search them.
        inflater.inflate(R.layout.qstyle_header_layout, this, true);

        mTitleTextView = (TextView) findViewById(R.id.title_textview);
        mHeaderLayout = (RelativeLayout) findViewById(R.id.header_layout);
        mRightButton = (ImageButton) findViewById(R.id.right_button);
        mBackButton = (ImageButton) findViewById(R.id.back_button);

        mTitleTextView.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);

        mGuideButton = (ImageButton) findViewById(R.id.btn_guide);
        // Hidden by default; setGuideVisible is the only method that makes it visible.
        mGuideButton.setVisibility(GONE);

        mGuideButton.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View view) {
                showGuidePopup();
            }
        });
    }

    /**
     * 가이드 팝업 버튼 show
     */
    public void setGuideVisible(boolean visibleChk, String title, String contents) {
        // The button becomes visible only when both strings are non-empty and visibleChk is true;
        // passing false leaves its current visibility unchanged.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(contents)) {
            if (visibleChk) {
                mGuideButton.setVisibility(View.VISIBLE);
            }
        }
        // The text is stored even when the check above fails.
        this.title = title;
        this.contents = contents;
    }

    /**
     *  guide popup
     */
    private void showGuidePopup() {

        // The popup is built once and cached. Title and contents are copied on every show, so
        // later setGuideVisible calls are reflected the next time the popup is shown.
        if (mPopup == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.qstyle_view_header_guide_popup, null);
            ImageView btn_close = (ImageView)v.findViewById(R.id.btn_close);

            btn_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mPopup is already assigned when this click can happen, because the listener
                    // only fires after the popup has been shown.
                    mPopup.dismiss();
                }
            });

            // The popup spans the full width and is as tall as its content.
            mPopup = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mPopup.setTouchable(true);
            mPopup.setFocusable(true);
            mPopup.setOutsideTouchable(true);
            // With outside touch enabled and a non-null background, a tap outside the popup
            // dismisses it.
            mPopup.setBackgroundDrawable(new BitmapDrawable());
        }

        View content = mPopup.getContentView();
        ((TextView) content.findViewById(R.id.text_title)).setText(title);
        ((TextView) content.findViewById(R.id.text_contents)).setText(contents);

        // Anchored just below this header; showAsDropDown takes its offset in pixels, so 10 dp
        // goes through QstyleUtils.dipToPx first.
        mPopup.showAsDropDown(this, 0, QstyleUtils.dipToPx(getContext(), 10.0F));
    }

    /**
     *  set Title Message
     */
    public void setTitleTextView(String titleText) {
        mTitleTextView.setText(titleText);
    }

    public void setTitleText(int resId) {
        mTitleTextView.setText(resId);
    }

    @Override
    public void onClick(View v) {
        // Matches on the identity of the clicked view; after initSearchRightButton the right
        // button no longer reaches this method.
        if (v == mTitleTextView) {
            titleClick();
        } else if (v == mBackButton) {
            goBack();
        } else if (v == mRightButton) {
            doRightMenu();
        }
    }

    private void titleClick() {
        if (mListener != null) {
            mListener.titleClick();
        }
    }

    private void doRightMenu() {
        if (mListener != null) {
            mListener.doRightMenu();
        }
    }

    private int getColor(int resId) {
        return getResources().getColor(resId);
    }

    /**
     *  go back
     */
    private void goBack() {
        Intent mediaIntent = new Intent(getContext(), StyleMainActivity.class);
        // CLEAR_TOP with SINGLE_TOP finishes any activities above an existing StyleMainActivity
        // and hands this intent to that instance instead of creating a new one.
        mediaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getContext().startActivity(mediaIntent);
    }

    public void initSearchRightButton() {
        mRightButton.setImageResource(R.drawable.qstyle_btn_search_search);
        // Replaces the listener set in init, so HeaderButtonClickListener.doRightMenu is no longer
        // called; SearchActivity opens with no keyword extra.
        mRightButton.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), SearchActivity.class);
            getContext().startActivity(intent);
        });
    }
}
