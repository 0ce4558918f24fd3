/*
 * Shows a search suggestion with one bolded range that marks where the typed text matched, and
 * passes taps to the subclass with the full suggestion. The keyword is stored only when bind
 * accepts its arguments.
 */
package net.sytador.common.qstyle.search.holder

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.sytador.common.R

abstract class SearchResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val resultView: TextView
    private var keyword = ""

    init {
        resultView = itemView.findViewById(R.id.search_result_text)
        resultView.setOnClickListener {
            if (!TextUtils.isEmpty(keyword)) {
                onKeywordClick(keyword)
            }
        }
    }

    fun bind(keyword: String, location: Int, length: Int) {
        // Zero length or a location below -1 returns early, so a recycled row keeps its old text
        // and keyword.
        if (length == 0 || location < -1) return
        this.keyword = keyword
        val spannable = SpannableStringBuilder(keyword)
        // A location of -1 (the typed keyword not found) shows the suggestion without a bold part.
        if (location != -1) {
            // For example, keyword "shoes" with location 0 and length 2 bolds "sh". The range must
            // end within the keyword, because setSpan rejects spans past the text.
            spannable.setSpan(StyleSpan(Typeface.BOLD), location, location + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        resultView.text = spannable
    }

    abstract fun onKeywordClick(keyword: String)

}
