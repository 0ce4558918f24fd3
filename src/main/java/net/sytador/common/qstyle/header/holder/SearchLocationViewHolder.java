/*
 * Row holder that calls the subclass's showDialog when any part of the row is tapped; the listener
 * is set once, in the constructor.
 */
package net.sytador.common.qstyle.header.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SearchLocationViewHolder extends RecyclerView.ViewHolder {

    public SearchLocationViewHolder(View itemView) {
        super(itemView);

        itemView.setOnClickListener(clickedView -> showDialog());
    }

    public abstract void showDialog();
}
