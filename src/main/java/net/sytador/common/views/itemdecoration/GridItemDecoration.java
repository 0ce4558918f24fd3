package net.sytador.common.views.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a gap of the given pixels between the cells of a grid: right of every cell but the last
 * in its row, and below every cell but those of the last row. The list's background shows as
 * lines between the cells.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public GridItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;

        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int itemCount = state.getItemCount();
        int lastRowStart = ((itemCount - 1) / spanCount) * spanCount;

        outRect.right = (position % spanCount == spanCount - 1) ? 0 : mSpace;
        outRect.bottom = position >= lastRowStart ? 0 : mSpace;
    }
}
