/*
 * Horizontal bar that turns a menu list into at most four equally wide tabs. bindData builds the
 * tabs and remembers the first menu as home; getMainFragment then creates the home WebFragment
 * from that menu's action. The home tab's click scrolls that fragment to the top, while other tabs
 * open their action url. bindData must run before getMainFragment for a fragment to exist.
 */
package net.sytador.common.qstyle.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import net.sytador.common.R;
import net.sytador.common.jsonentity.qstyle.TopMenuDataList;
import net.sytador.common.qstyle.main.fragments.WebFragment;
import net.sytador.common.utils.QstyleUtils;

public class CategoryBar extends LinearLayout {
    private final int MAX_MENU_SIZE = 4;

    private LinearLayout mMenuLayout;
    private TopMenuDataList.TopMenu mHomeMenu;
    private WebFragment mHomeFragment;

    public CategoryBar(Context context) {
        super(context);
        init();
    }

    public CategoryBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void bindData(TopMenuDataList dataList) {
        // A null or empty list leaves the current tabs in place. Otherwise the tabs are cleared
        // and rebuilt; reaching index 4 returns, so a six-item list yields four tabs.
        if (dataList != null && dataList.size() > 0) {
            if (mMenuLayout != null) {
                mMenuLayout.removeAllViews();
            }

            for (TopMenuDataList.TopMenu menu : dataList) {
                int index = dataList.indexOf(menu);

                if (index >= MAX_MENU_SIZE) {
                    return;
                }

                CategoryTabView tabView = getTabMenuView(menu);

                if (tabView != null) {
                    if (index == 0) {
                        tabView.activateHomeMenu();
                        // Replaces the action listener set in getTabMenuView, so the home tab
                        // scrolls instead of opening its url; it does nothing until
                        // getMainFragment has stored a fragment.
                        tabView.setOnClickListener(view -> {
                            if (mHomeFragment != null) {
                                mHomeFragment.scrollTop();
                            }
                        });

                        mHomeMenu = menu;
                    }

                    mMenuLayout.addView(tabView);
                }
            }
        }
    }

    private CategoryTabView getTabMenuView(TopMenuDataList.TopMenu menu) {
        CategoryTabView tabView = null;
        if (menu != null) {
            tabView = new CategoryTabView(getContext());
            int width = LayoutParams.MATCH_PARENT;
            int height = LayoutParams.MATCH_PARENT;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            // Weight 1 on every tab splits the bar width evenly, e.g. four tabs each get a
            // quarter.
            params.weight = 1;

            String title = menu.getTitle();
            if (!TextUtils.isEmpty(title)) {
                tabView.setText(title);
            }

            final String action = menu.getAction();
            if (!TextUtils.isEmpty(action)) {
                tabView.setOnClickListener(view -> QstyleUtils.startActivityWithUrl(getContext(), action));
            }

            tabView.setLayoutParams(params);
        }
        return tabView;
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        LayoutInflater.from(getContext()).inflate(R.layout.qstyle_view_category_bar, this, true);
        mMenuLayout = (LinearLayout) findViewById(R.id.menu_layout);
    }

    public WebFragment getMainFragment() {
        // Each call with a home action creates a new fragment and replaces the stored one; without
        // a home menu or action, the previous value, possibly null, is returned.
        if (mHomeMenu != null && !TextUtils.isEmpty(mHomeMenu.getAction())) {
            mHomeFragment = WebFragment.create(mHomeMenu.getAction());
        }
        return mHomeFragment;
    }

    public void shareHomeFragment() {
        if (mHomeFragment != null) {
            mHomeFragment.onShare();
        }
    }
}
