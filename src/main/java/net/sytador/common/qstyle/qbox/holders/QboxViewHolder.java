package net.sytador.common.qstyle.qbox.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/*
 * Recycle view adapter 생성을 위한 기초 ViewHolder (Delivery, Profile 등이 상속)
 */
public class QboxViewHolder extends RecyclerView.ViewHolder {

    /**
     * Holds no state of its own; subclasses look up and keep their views.
     */
    public QboxViewHolder(View itemView) {
        super(itemView);
    }
}
