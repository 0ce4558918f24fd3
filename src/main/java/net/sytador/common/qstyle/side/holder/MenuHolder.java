/*
 * Shows the side menu's links as a grid of text buttons inside a container that is hidden when
 * there are no links. bindData swaps in a fresh SideMenuGridAdaper over the list each time. Each
 * button opens its link's connect URL through the base holder, which closes the drawer after
 * scheduling the launch.
 */
package net.sytador.common.qstyle.side.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.sytador.common.R;
import net.sytador.common.jsonentity.qstyle.SideNavigationData;
import net.sytador.common.qstyle.side.SideView;
import net.sytador.common.views.GridAdapterView;

public class MenuHolder extends SideBaseViewHolder {
    private LinearLayout gridLayout;
    private GridAdapterView menuGrid;
    private SideMenuGridAdaper mAdapter;

    /**
     * The last list given to bindData, kept even when it is null or empty.
     */
    private ArrayList<SideNavigationData.SideLinkData> menuList;

    private Context mContext;

    public MenuHolder(View itemView, SideView.OnCategoryClickListener listener) {
        super(itemView, listener);

        mContext = itemView.getContext();

        gridLayout = itemView.findViewById(R.id.grid_layout);
        menuGrid = itemView.findViewById(R.id.side_menu_grid);
    }

    /**
     * A null or empty list hides the grid, and a later non-empty list shows it again.
     */
    public void bindData(ArrayList<SideNavigationData.SideLinkData> data) {
        menuList = data;

        if (menuList != null && menuList.size() > 0) {
            gridLayout.setVisibility(View.VISIBLE);
            // The adapter is created on the first bind. Later binds give it the new list.
            if (mAdapter == null) {
                // Resource id 0 is never inflated by the ArrayAdapter because getView is
                // overridden and inflates its own layout.
                mAdapter = new SideMenuGridAdaper(mContext, 0, menuList);
                menuGrid.setAdapter(mAdapter);
            } else {
                mAdapter = new SideMenuGridAdaper(mContext, 0, menuList);
                menuGrid.setAdapter(mAdapter);
            }
        } else {
            gridLayout.setVisibility(View.GONE);
        }
    }

    public class SideMenuGridAdaper extends ArrayAdapter<SideNavigationData.SideLinkData> {

        public SideMenuGridAdaper(Context context, int resource, List<SideNavigationData.SideLinkData> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every call inflates a new button view.
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(itemView.getContext()).inflate(R.layout.side_menu_btn, parent, false);
            TextView textView = relativeLayout.findViewById(R.id.side_menu_text);
            textView.setText(getItem(position).getTitle());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is looked up again at click time, using the position captured when
                    // the view was built.
                    String url = getItem(position).getConnectUrl();
                    startWebActivity(url);
                }
            });

            return relativeLayout;
        }
    }
}
