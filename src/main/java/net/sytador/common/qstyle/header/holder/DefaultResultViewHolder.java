/*
 * Row holder with no bound data and no behavior; the given layout is shown as is.
 */
package net.sytador.common.qstyle.header.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DefaultResultViewHolder extends RecyclerView.ViewHolder {
    public DefaultResultViewHolder(View itemView) {
        super(itemView);
    }
}
