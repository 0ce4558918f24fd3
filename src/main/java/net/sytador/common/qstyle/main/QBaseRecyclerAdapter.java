package net.sytador.common.qstyle.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the search screen's plain row holders (for example SearchNoItemViewHolder): a
 * RecyclerView holder around a view built in code.
 */
public class QBaseRecyclerAdapter extends RecyclerView.ViewHolder {

    public QBaseRecyclerAdapter(View itemView) {
        super(itemView);
    }
}
