/*
 * Row with a fixed "delete all" title whose taps go straight to the subclass's onDelete. The text
 * is set once in init, so there is nothing to bind.
 */
package net.sytador.common.qstyle.search.holder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.sytador.common.R

abstract class SearchDeleteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val titleView: TextView

    init {
        titleView = itemView.findViewById(R.id.search_delete_title)
        titleView.text = itemView.context.getString(R.string.search_all_delete)
        titleView.setOnClickListener { onDelete() }
    }

    abstract fun onDelete()

}
