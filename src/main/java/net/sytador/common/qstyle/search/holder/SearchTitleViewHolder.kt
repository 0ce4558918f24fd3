/*
 * Section header row: the caller supplies the title on each bind, and the row has no click
 * handling.
 */
package net.sytador.common.qstyle.search.holder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.sytador.common.R

class SearchTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val titleView: TextView

    init {
        titleView = itemView.findViewById(R.id.searchTitle)
    }

    fun bind(title: String) {
        titleView.text = title
    }

}
