package net.sytador.common.qstyle.adapter;

import android.content.Context;

import java.util.List;

/**
 * Recommended keyword list: the keyword history rows without a highlighted match, so every row
 * shows in the recommend colour. A tapped keyword goes to sendKeyword.
 */
public abstract class KeywordRecommendAdapter extends KeywordHistoryAdapter {

    public KeywordRecommendAdapter(Context context, List<String> data) {
        super(context, data, null, 0);
    }
}
