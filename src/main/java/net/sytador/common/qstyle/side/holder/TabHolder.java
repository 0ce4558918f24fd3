/*
 * Fills a grid in the side menu with four fixed category buttons, each pairing a localized label
 * with a left-side icon. The constructor builds two parallel lists, one of labels and one of
 * drawable ids, and hands the labels to an inner ArrayAdapter. The adapter reads the drawable list
 * at the same position, and a click reports that position to the category listener.
 */
package net.sytador.common.qstyle.side.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import net.sytador.common.R;
import net.sytador.common.qstyle.side.SideView;
import net.sytador.common.views.GridAdapterView;

public class TabHolder extends SideBaseViewHolder {
    private GridAdapterView menuGrid;
    private SideView.OnCategoryClickListener mListener;

    private GridAdaper mAdapter;
    private ArrayList<String> mTabList = new ArrayList<String>();
    /**
     * Drawable ids are indexed in step with mTabList. Both lists must keep the same length and
     * order, or getView shows the wrong icon or fails on a missing index.
     */
    private ArrayList<Integer> mTabDrawableList = new ArrayList<Integer>();

    public TabHolder(View itemView, SideView.OnCategoryClickListener mListener) {
        super(itemView, mListener);

        menuGrid = itemView.findViewById(R.id.side_menu_ctg_grid);

        mTabList.add(itemView.getContext().getResources().getString(R.string.qstyle_menu_home));
        mTabList.add(itemView.getContext().getResources().getString(R.string.main_category_quick));
        mTabList.add(itemView.getContext().getResources().getString(R.string.main_category_qdelivery));
        mTabList.add(itemView.getContext().getResources().getString(R.string.main_category_brand));

        mTabDrawableList.add(R.drawable.img_side_home);
        mTabDrawableList.add(R.drawable.img_side_quick);
        mTabDrawableList.add(R.drawable.img_side_qdelivery);
        mTabDrawableList.add(R.drawable.img_side_brand);

        this.mListener = mListener;

        // Resource id 0 is never inflated, because getView is overridden and inflates its own
        // button layout.
        mAdapter = new GridAdaper(itemView.getContext(), 0, mTabList);
        menuGrid.setAdapter(mAdapter);
    }

    public class GridAdaper extends ArrayAdapter<String> {

        public GridAdaper(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so each call inflates a fresh button and attaches a new
            // listener.
            final Button btn = (Button) LayoutInflater.from(itemView.getContext()).inflate(R.layout.side_ctg_btn, parent, false);
            btn.setText(getItem(position));
            btn.setCompoundDrawablesWithIntrinsicBounds(mTabDrawableList.get(position), 0, 0, 0);
            // The click handler sends the position stored here as the tag. For example, tapping
            // the third button calls onClickCategory(2).
            btn.setTag(position);
            btn.setClickable(true);

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mListener) {
                        mListener.onClickCategory((Integer) btn.getTag());
                    }
                }
            });

            return btn;
        }
    }
}
