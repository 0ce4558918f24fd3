/*
 * A FrameLayout that inflates search_noitem_view into itself and keeps a reference to its message
 * TextView; setTextView leaves the layout's existing text in place when given null or an empty
 * string.
 */
package net.sytador.common.qstyle.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.sytador.common.R;

public class NoItemView extends FrameLayout {

    private TextView textView;

    public NoItemView(Context context) {
        super(context);
        init();
    }

    public NoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // With attachToRoot true, inflate returns this view itself, so the lookup searches the
        // children just added.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.search_noitem_view, this, true);
        textView = view.findViewById(R.id.search_no_item_text);
    }

    public void setTextView(String text) {
        if (!TextUtils.isEmpty(text))
            textView.setText(text);
    }

}
