/*
 * Shows an empty spacer row: the item view is made full width with wrapped height, and given only
 * a top padding of 10dp, converted to pixels for the screen density.
 */
package net.sytador.common.qstyle.side.today.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import net.sytador.common.utils.QstyleUtils;

/**
 * TODAY Tab ViewPage-여백 영역 ViewHolder
 *
 */
public class BlankViewHolder extends RecyclerView.ViewHolder {

    public BlankViewHolder(View itemView) {
        super(itemView);

        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemView.setPadding(0, QstyleUtils.dipToPx(itemView.getContext(), 10), 0, 0);
    }
}
