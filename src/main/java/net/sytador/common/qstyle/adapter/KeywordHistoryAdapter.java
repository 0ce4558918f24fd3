/*
 * Lists past search keywords and can highlight where a typed keyword occurs in each one. locList
 * gives the start index of the match for each row, and keywordLength gives its length. When both
 * are usable, the match is drawn bold in the highlight color; otherwise the whole text uses the
 * recommend-keyword color. Tapping a row's text passes that text to the subclass's sendKeyword.
 */
package net.sytador.common.qstyle.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.sytador.common.R;

public abstract class KeywordHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<String> mData;
    private List<Integer> locList;
    /**
     * Length of the highlighted match; a value of 0 turns highlighting off for every row.
     */
    private int keywordLength;

    public abstract void sendKeyword(final String text);

    public KeywordHistoryAdapter(Context context, List<String> data, List<Integer> locList, int length) {
        mContext = context;
        mData = data;
        this.keywordLength = length;
        this.locList = locList;

        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns -1, meaning no match, when locList is null or empty. A non-empty locList must be at
     * least as long as the data, or get throws.
     */
    private int getLocItem(int position) {
        if (locList != null && locList.size() > 0) {
            return locList.get(position);
        } else {
            return -1;
        }
    }

    @Override
    public int getCount() {
        if (mData != null) return mData.size();
        else return 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.qstyle_item_keyword_history, parent, false);
            final HistoryViewHolder newHolder = new HistoryViewHolder();
            newHolder.historyText = (TextView) convertView.findViewById(R.id.history_text);
            // The listener reads the holder's TextView at click time, so a recycled row sends
            // whatever text it currently shows.
            newHolder.historyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendKeyword(newHolder.historyText.getText().toString());
                }

            });
            convertView.setTag(newHolder);
        }
        HistoryViewHolder viewHolder = (HistoryViewHolder) convertView.getTag();
        // Clears text left over from a recycled row; a null or empty entry leaves the row blank.
        viewHolder.historyText.setText("");

        if (mData.get(position) != null && !TextUtils.isEmpty(mData.get(position))) {
            if (keywordLength != 0 && getLocItem(position) > -1) {
                // Example: "summer dress" with location 7 and length 5 highlights characters 7 to
                // 12, which is "dress". Location plus length must not exceed the string length, or
                // setSpan throws.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mData.get(position));
                spannableStringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.keyword_text_highlight_color)),
                                getLocItem(position),
                                (getLocItem(position) + keywordLength),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                                getLocItem(position),
                                (getLocItem(position) + keywordLength),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The text was cleared above, so for a non-empty entry this check passes and the
                // append acts as setting the styled text.
                if (viewHolder.historyText.getText().toString().length() < mData.get(position).length()) {
                    viewHolder.historyText.append(spannableStringBuilder);
                }
            } else {
                viewHolder.historyText.setTextColor(mContext.getResources().getColor(R.color.recommand_keyword));
                viewHolder.historyText.setText(mData.get(position));
            }
        }
        return convertView;
    }

    public class HistoryViewHolder {
        public TextView historyText;
    }
}
