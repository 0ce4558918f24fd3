package net.sytador.common.utils;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * RecyclerView adapter whose rows are a list of view types: each addViewType appends rows of one
 * type, getItemViewType(position) reads the list and the row count is its size.
 */
public abstract class VariousViewRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<Integer> mViewTypeList = new ArrayList<>();

    public VariousViewRecyclerViewAdapter() {
    }

    public void clearViewTypeList() {
        mViewTypeList.clear();
    }

    public void addViewType(int type) {
        mViewTypeList.add(type);
    }

    public void addViewType(int type, int count) {
        for (int i = 0; i < count; i++) {
            mViewTypeList.add(type);
        }
    }

    /**
     * Position of the first row of the type, or -1 when there is none.
     */
    public int getIndexOfType(int type) {
        return mViewTypeList.indexOf(type);
    }

    @Override
    public int getItemViewType(int position) {
        return mViewTypeList.get(position);
    }

    @Override
    public int getItemCount() {
        return mViewTypeList.size();
    }
}
