/*
 * A RecyclerView adapter for the side navigation panel, where each row is a whole section rather
 * than a list item. changeData stores the SideNavigationData and the contents dir, then rebuilds
 * the ordered list of section types. Until the first changeData call, mViewTypeList is null,
 * getItemCount returns 0, and getItemViewType is never asked. onCreateViewHolder maps each type to
 * its layout and holder and hands them mListener, so setOnCategoryClickListener must come before
 * the rows are created. onBindViewHolder then pushes each section its slice of data or its login
 * state.
 */
package net.sytador.common.qstyle.side;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.sytador.common.R;
import net.sytador.common.jsonentity.qstyle.SideNavigationData;
import net.sytador.common.qstyle.side.holder.CategoryHolder;
import net.sytador.common.qstyle.side.holder.FaqViewHolder;
import net.sytador.common.qstyle.side.holder.LogInOutHolder;
import net.sytador.common.qstyle.side.holder.MenuHolder;
import net.sytador.common.qstyle.side.holder.SideBaseViewHolder;
import net.sytador.common.qstyle.side.holder.SideIconHolder;
import net.sytador.common.qstyle.side.holder.TabLinearHolder;
import net.sytador.common.qstyle.side.holder.UserMenuHolder;
import net.sytador.common.utils.managers.PreferenceLoginManager;

public class SideAdapter extends RecyclerView.Adapter<SideBaseViewHolder> {
    private Context mContext;
    private SideNavigationData mSideData;
    private SideView.OnCategoryClickListener mListener;
    private UserMenuHolder mUserMenuHolder;
    private String mContentsDir;
    private boolean isLogin = false;

    /**
     * These values only identify sections; the order in which rows appear comes from
     * setItemTypeView, not from these numbers.
     */
    public class ViewType {
        public static final int TAB = 1;
        public static final int FAQ = 2;
        public static final int MENU_LIST = 3;
        public static final int ICONS = 4;
        public static final int LOGIN_LOGOUT = 5;
        public static final int USER_MENU = 6;
        public static final int CATEGORY = 7;
    }

    private ArrayList<Integer> mViewTypeList;

    public SideAdapter(Context context, SideNavigationData data) {
        mContext = context;
        mSideData = data;
    }

    /**
     * Builds the row order user menu, optional tab, FAQ, optional category, optional curator menu,
     * icons, login/logout. For example, data with top menus and categories but an empty curator
     * list gives six rows: USER_MENU, TAB, FAQ, CATEGORY, ICONS, LOGIN_LOGOUT. Null data gives
     * four rows: USER_MENU, FAQ, ICONS, LOGIN_LOGOUT.
     */
    private void setItemTypeView() {
        mViewTypeList = new ArrayList<>();
        mViewTypeList.add(ViewType.USER_MENU);

        if (mSideData != null && mSideData.getTopMenuList() != null && mSideData.getTopMenuList().size() > 0)
            mViewTypeList.add(ViewType.TAB);

        mViewTypeList.add(ViewType.FAQ);

        if (mSideData != null) {
            if (mSideData.getCategoryList() != null && mSideData.getCategoryList().size() > 0)
                mViewTypeList.add(ViewType.CATEGORY);

            if (mSideData.getCuratorMenuList() != null && mSideData.getCuratorMenuList().size() > 0)
                mViewTypeList.add(ViewType.MENU_LIST);
        }
        mViewTypeList.add(ViewType.ICONS);
        mViewTypeList.add(ViewType.LOGIN_LOGOUT);
    }

    @Override
    public SideBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View defaultItem = new View(mContext);
        if (viewType == ViewType.USER_MENU) {
            // The user menu holder is kept so requestUserData can reach it; if it is created
            // again, the field points to the newest one.
            mUserMenuHolder = new UserMenuHolder(getLayoutView(R.layout.view_side_user_menu, parent), mListener);
            return mUserMenuHolder;
        } else if (viewType == ViewType.TAB) {
            return new TabLinearHolder(getLayoutView(R.layout.view_side_menu_tab_linear, parent), mListener);
        } else if (viewType == ViewType.FAQ) {
            return new FaqViewHolder(getLayoutView(R.layout.view_side_menu_faq, parent), mListener);
        } else if (viewType == ViewType.CATEGORY) {
            return new CategoryHolder(getLayoutView(R.layout.view_side_menu_category, parent), mListener);
        } else if (viewType == ViewType.MENU_LIST) {
            return new MenuHolder(getLayoutView(R.layout.view_side_menu, parent), mListener);
        } else if (viewType == ViewType.ICONS) {
            return new SideIconHolder(getLayoutView(R.layout.view_side_icons, parent), mListener);
        } else if (viewType == ViewType.LOGIN_LOGOUT) {
            return new LogInOutHolder(getLayoutView(R.layout.view_side_login_out, parent), mListener);
        }

        // An unknown type falls back to a holder around an empty plain View.
        return new SideBaseViewHolder(defaultItem, mListener);
    }

    @Override
    public void onBindViewHolder(SideBaseViewHolder holder, int position) {

        // TAB and CATEGORY rows exist only if setItemTypeView found non-empty lists in mSideData,
        // and changeData sets both together; USER_MENU and ICONS have no case, so binding does
        // nothing for them.
        switch (holder.getItemViewType()) {
            case ViewType.TAB:
                ((TabLinearHolder) holder).bindData(mSideData.getTopMenuList(), mContentsDir);
                break;
            case ViewType.FAQ:
                ((FaqViewHolder) holder).changeState(isLogin);
                break;
            case ViewType.CATEGORY:
                ((CategoryHolder) holder).bindData(mSideData.getCategoryList());
                break;
            case ViewType.MENU_LIST:
                MenuHolder menuHolder = (MenuHolder) holder;
                if (mSideData != null)
                    menuHolder.bindData(mSideData.getCuratorMenuList());
                break;
            case ViewType.LOGIN_LOGOUT:
                ((LogInOutHolder) holder).changeState(PreferenceLoginManager.getInstance(mContext).isLogin());
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position indexes straight into the list built by setItemTypeView, so it must lie
        // within getItemCount.
        return mViewTypeList.get(position);
    }

    @Override
    public int getItemCount() {
        if (mViewTypeList != null && mViewTypeList.size() > 0) {
            return mViewTypeList.size();
        } else {
            return 0;
        }
    }

    /**
     * Replaces the data and dir, rebuilds the section list, then redraws every row, since sections
     * may have been added or removed.
     */
    public void changeData(SideNavigationData data, String dir) {
        mSideData = data;
        mContentsDir = dir;
        setItemTypeView();
        notifyDataSetChanged();
    }

    /**
     * A full rebind lets the FAQ row pick up the new flag; the login/logout row also reads
     * preferences again.
     */
    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
        notifyDataSetChanged();
    }

    private View getLayoutView(int id, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself; passing parent
        // still applies the XML layout params.
        return LayoutInflater.from(mContext).inflate(id, parent, false);
    }

    public void setOnCategoryClickListener(SideView.OnCategoryClickListener listener) {
        mListener = listener;
    }

    /**
     * Has no effect until the user menu row has been created.
     */
    public void requestUserData() {
        if (mUserMenuHolder != null)
            mUserMenuHolder.requestAPIForMyItemCount();
    }
}
