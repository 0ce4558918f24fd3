/*
 * Builds a recycler view holder whose item view is a NoItemView that is as wide as its parent and
 * as tall as its content. Holders can only be made through the static factory, since the
 * constructor is private and casts the given view to NoItemView. setTextView passes the message on
 * to that view and ignores null or empty text, so the message already shown stays.
 */
package net.sytador.common.qstyle.search.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import net.sytador.common.qstyle.main.QBaseRecyclerAdapter;
import net.sytador.common.qstyle.search.view.NoItemView;

public class SearchNoItemViewHolder extends QBaseRecyclerAdapter {

    /**
     * Owned by each holder, so setTextView writes to this holder's own view.
     */
    private final NoItemView noItemView;

    public static SearchNoItemViewHolder getSearchNoItemViewHolder(Context context) {
        NoItemView noItemView = new NoItemView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        noItemView.setLayoutParams(layoutParams);

        return new SearchNoItemViewHolder(noItemView);
    }

    /**
     * The cast holds because the only caller is the factory above, which always passes a
     * NoItemView.
     */
    private SearchNoItemViewHolder(View itemView) {
        super(itemView);
        this.noItemView = (NoItemView) itemView;
    }

    public void setTextView(String text) {
        if (noItemView != null && !TextUtils.isEmpty(text)) {
            noItemView.setTextView(text);
        }
    }
}
