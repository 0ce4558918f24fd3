/*
 * Drives a search screen list in three modes. The first shows suggestions: shuffled popular
 * keywords, then recent history and a delete-all row. The second shows matched results, and the
 * third shows nothing. Each mode rebuilds contentList, whose RecyclerItems entries carry both the
 * view type and the bound item, and then refreshes the whole list. View holders report keyword
 * taps and the delete-all tap back here, and this adapter forwards them to the subclass's
 * searchKeyword and deleteHistory.
 */
package net.sytador.common.qstyle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.sytador.common.R
import net.sytador.common.jsonentity.common.KeywordData
import net.sytador.common.qstyle.search.RecyclerItems
import net.sytador.common.qstyle.search.holder.EmptyViewHolder
import net.sytador.common.qstyle.search.holder.SearchDataViewHolder
import net.sytador.common.qstyle.search.holder.SearchDeleteViewHolder
import net.sytador.common.qstyle.search.holder.SearchResultViewHolder
import net.sytador.common.qstyle.search.holder.SearchTitleViewHolder

abstract class SearchResultAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_TITLE = 0
        const val VIEW_TYPE_KEYWORD = 1
        const val VIEW_TYPE_SEARCH_RESULT = 2
        const val VIEW_TYPE_DELETE = 3
    }

    /**
     * Single source for item count and per-position view type; each set method rebuilds it
     * entirely.
     */
    private var contentList = arrayListOf<RecyclerItems<Any>>()
    /**
     * Copy of the popular keywords last shown, kept so deleteAllHistory can redraw them in the
     * same order without the caller passing them again.
     */
    private var trendList = arrayListOf<KeywordData>()
    /**
     * Parallel to contentList in result mode. locationList[position] is passed to the result
     * holder, so it needs at least as many entries as there are result rows.
     */
    private var locationList = arrayListOf<Int>()
    private var keywordLength: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_TITLE -> {
                SearchTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.view_search_title, parent, false).apply {
                    tag = viewType
                })
            }

            VIEW_TYPE_KEYWORD -> {
                object : SearchDataViewHolder(LayoutInflater.from(context).inflate(R.layout.view_search_keyword, parent, false).apply {
                    tag = viewType
                }) {
                    override fun onKeywordClick(keyword: String) {
                        searchKeyword(keyword)
                    }
                }
            }

            VIEW_TYPE_SEARCH_RESULT -> {
                object : SearchResultViewHolder(LayoutInflater.from(context).inflate(R.layout.view_search_result_item, parent, false).apply {
                    tag = viewType
                }) {
                    override fun onKeywordClick(keyword: String) {
                        searchKeyword(keyword)
                    }
                }
            }

            VIEW_TYPE_DELETE -> {
                object : SearchDeleteViewHolder(LayoutInflater.from(context).inflate(R.layout.view_search_delete, parent, false).apply {
                    tag = viewType
                }) {
                    override fun onDelete() {
                        deleteAllHistory()
                    }
                }
            }

            else -> {
                // Unknown types get a bare View so creation never fails; nothing binds to it.
                EmptyViewHolder(View(context))
            }
        }
    }

    /**
     * Delete rows get no bind call; their holder shows only what its layout holds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (contentList[position].getItemViewType()) {
            VIEW_TYPE_TITLE -> {
                (holder as SearchTitleViewHolder).bind(contentList[position].item as String)
            }

            VIEW_TYPE_KEYWORD -> {
                (holder as SearchDataViewHolder).bind(contentList[position].item as KeywordData)
            }

            VIEW_TYPE_SEARCH_RESULT -> {
                (holder as SearchResultViewHolder).bind(contentList[position].item as String, locationList[position], keywordLength)
            }
        }
    }

    override fun getItemCount(): Int {
        return contentList.size
    }

    /**
     * An empty list requests no positions, so 0 is only a fallback.
     */
    override fun getItemViewType(position: Int): Int {
        if (contentList.size > 0) {
            return contentList[position].getItemViewType()
        }
        return 0
    }

    /**
     * Popular keywords come first under their title, then history under its own title, then one
     * delete-all row. Example: 3 trend and 2 history entries give 1+3+1+2+1 = 8 rows. A null or
     * empty trend list leaves trendList as it was from earlier calls.
     */
    fun setDisplayData(history: ArrayList<KeywordData>?, trend: ArrayList<KeywordData>?) {
        contentList.clear()

        trend?.let {
            if (it.size > 0) {
                trendList.clear()
                contentList.add(RecyclerItems.create(VIEW_TYPE_TITLE, context.getString(R.string.search_popular_title)))

                val randomList = randomKeyword(it)
                randomList.forEach { keywordData ->
                    contentList.add(RecyclerItems.create(VIEW_TYPE_KEYWORD, keywordData))
                    trendList.add(keywordData)
                }
            }
        }

        history?.let {
            if (it.size > 0) {
                contentList.add(RecyclerItems.create(VIEW_TYPE_TITLE, context.getString(R.string.search_recent_title)))

                it.forEach { keywordData ->
                    contentList.add(RecyclerItems.create(VIEW_TYPE_KEYWORD, keywordData))
                }

                if (it.size > 0) {
                    contentList.add(RecyclerItems.create(VIEW_TYPE_DELETE, context.getString(R.string.search_all_delete)))
                }
            }
        }

        notifyDataSetChanged()
    }

    fun setResultData(objects: ArrayList<String>, locations: ArrayList<Int>, length: Int) {
        contentList.clear()

        for (item in objects) {
            contentList.add(RecyclerItems.create(VIEW_TYPE_SEARCH_RESULT, item))
        }

        // The passed list is stored by reference, so later changes by the caller show here.
        locationList = locations
        keywordLength = length

        notifyDataSetChanged()
    }

    fun setNoSearchResultData() {
        contentList.clear()
        notifyDataSetChanged()
    }

    /**
     * Lets the subclass clear its stored history, then rebuilds the suggestion mode from trendList
     * alone, dropping the recent section and the delete row.
     */
    private fun deleteAllHistory() {
        deleteHistory()

        contentList.clear()

        if (trendList.size > 0) {
            contentList.add(RecyclerItems.create(VIEW_TYPE_TITLE, context.getString(R.string.search_popular_title)))
            trendList.forEach {
                contentList.add(RecyclerItems.create(VIEW_TYPE_KEYWORD, it))
            }
        }

        notifyDataSetChanged()
    }

    /**
     * Shuffles the caller's list in place and returns that same list, so the trend list passed to
     * setDisplayData is reordered too.
     */
    private fun randomKeyword(keywords: ArrayList<KeywordData>): ArrayList<KeywordData> {
        keywords.shuffle()
        return keywords
    }

    /**
     * Called when a keyword row or result row is tapped.
     */
    abstract fun searchKeyword(keyword: String)

    /**
     * Called from the delete-all row, before the list is redrawn without history.
     */
    abstract fun deleteHistory()

}
