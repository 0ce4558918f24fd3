/*
 * Shows the side menu's category links as a nested two-column grid with 1 dp spacing between
 * cells. bindData stores the list in a field that the inner CategoryAdapter reads directly, so the
 * adapter sees the latest list without being handed it. Odd-sized lists are padded with one empty
 * cell. Tapping a cell with an action opens it as a web page through the base holder, which also
 * closes the drawer.
 */
package net.sytador.common.qstyle.side.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.sytador.common.R;
import net.sytador.common.jsonentity.qstyle.SideNavigationData;
import net.sytador.common.qstyle.side.SideView;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.views.itemdecoration.GridItemDecoration;

public class CategoryHolder extends SideBaseViewHolder {
    private RecyclerView mRecyclerView;
    private ArrayList<SideNavigationData.SideCategoryData> mData;

    private CategoryAdapter mAdapter;


    public CategoryHolder(View itemView, SideView.OnCategoryClickListener listener) {
        super(itemView, listener);
        init();
    }

    private void init() {
        mRecyclerView = itemView.findViewById(R.id.side_category_recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2, GridLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new GridItemDecoration(QstyleUtils.dipToPx(itemView.getContext(), 1.0f)));
    }

    /**
     * The first bind creates and attaches the adapter. Later binds only notify it, since it reads
     * mData through the outer instance.
     */
    public void bindData(ArrayList<SideNavigationData.SideCategoryData> data) {
        mData = data;
        if (mAdapter == null) {
            mAdapter = new CategoryAdapter();
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View-type codes: positions past the end of mData are EMPTY_TYPE padding cells, all
         * others are NORMAL_TYPE.
         */
        private int EMPTY_TYPE = 0;
        private int NORMAL_TYPE = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both view types inflate the same item layout. An empty cell simply never has its
            // title or action set.
            View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.view_side_menu_category_item, null, false);
            return new CategoryItemHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Padding cells are skipped, so position always indexes inside mData here.
            if (getItemViewType(position) == NORMAL_TYPE) {
                CategoryItemHolder categoryHolder = (CategoryItemHolder) holder;
                categoryHolder.title.setText(mData.get(position).getTitle());
                categoryHolder.action = mData.get(position).getAction();
            }
        }

        @Override
        public int getItemCount() {
            if (mData == null) {
                return 0;
            }

            // odd counts get one blank cell to fill the two-column grid
            return (mData.size() % 2) == 0 ? mData.size() : mData.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // With 5 categories, getItemCount gives 6, so position 5 lands here as EMPTY_TYPE.
            if (position >= mData.size()) {
                return EMPTY_TYPE;
            }

            return NORMAL_TYPE;
        }
    }

    private class CategoryItemHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public String action;

        public CategoryItemHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.side_category_item_title);
            // The action is read at click time, so rebinding the holder to another position
            // changes what it opens. A null or empty action does nothing.
            title.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(action)) {
                    startWebActivity(action);
                }
            });
        }
    }
}
