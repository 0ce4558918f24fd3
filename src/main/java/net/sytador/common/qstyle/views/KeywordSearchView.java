/*
 * Shows a search bar with a logo button and a text field that acts as a button. The logo returns
 * to StyleMainActivity, and tapping the field opens SearchActivity. Text set through setText is
 * passed along as the "keyword" extra.
 */
package net.sytador.common.qstyle.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sytador.common.R;
import net.sytador.common.qstyle.activitys.SearchActivity;
import net.sytador.common.qstyle.activitys.StyleMainActivity;

public class KeywordSearchView extends RelativeLayout implements View.OnClickListener {

    private ImageButton mHomeButton;
    private TextView mSearchEdit;
    /**
     * Changed only by setText; it supplies the keyword extra for SearchActivity.
     */
    private String mCurrentSearch;

    private KeywordHistoryListView.SearchKeywordListener mSearchListener;

    public KeywordSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.qstyle_view_home_search, this, true);

        mHomeButton = (ImageButton) findViewById(R.id.btnLogo);
        mSearchEdit = (TextView) findViewById(R.id.search_input_edit);

        mHomeButton.setOnClickListener(this);
        mSearchEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mHomeButton) {
            Intent intent = new Intent(getContext(), StyleMainActivity.class);
            // Finishes any activities above an existing StyleMainActivity and reuses that
            // instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getContext().startActivity(intent);
        } else if (v == mSearchEdit) {
            Intent intent = new Intent(getContext(), SearchActivity.class);
            // When no text is set, the extra is left out, so SearchActivity starts without a
            // keyword.
            if (!TextUtils.isEmpty(mCurrentSearch)) {
                intent.putExtra("keyword", mCurrentSearch);
            }
            getContext().startActivity(intent);
        }
    }

    /**
     *  search 입력영역 초기화
     */
    public void startSearchView() {
        // Makes the bar visible, then clears any text shown in the field.
        setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(mSearchEdit.getText().toString())) {
            mSearchEdit.setText("");
        }
    }

    public void setText(String text) {
        mSearchEdit.setText(text);
        mCurrentSearch = text;
    }
}
