/*
 * Shows a keyword row and passes taps on to a subclass through onKeywordClick. bind puts
 * data.keyword on screen but stores a possibly different keyword, which is the one a tap reports.
 */
package net.sytador.common.qstyle.search.holder

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.sytador.common.R
import net.sytador.common.jsonentity.common.KeywordData

abstract class SearchDataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val keywordView: TextView

    /**
     * Stays empty until bind runs, so taps before binding are ignored.
     */
    private var keyword = ""

    init {
        keywordView = itemView.findViewById(R.id.searchData)
        keywordView.setOnClickListener {
            if (!TextUtils.isEmpty(keyword)) {
                onKeywordClick(keyword)
            }
        }
    }

    fun bind(data: KeywordData) {
        keywordView.text = data.keyword
        // Uses getSafetyOriginKeyword() when it is non-empty and falls back to getSafetyKeyword()
        // otherwise.
        keyword = if (!TextUtils.isEmpty(data.getSafetyOriginKeyword())) data.getSafetyOriginKeyword() else data.getSafetyKeyword()
    }

    abstract fun onKeywordClick(keyword: String)

}
