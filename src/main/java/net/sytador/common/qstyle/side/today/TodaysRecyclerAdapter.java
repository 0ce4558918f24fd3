/*
 * Feeds a grid RecyclerView with one of three tabs of today's data: goods, themes or wish items.
 * Each data setter, and refreshList, rebuilds a flat list of view-type codes for the current tab
 * and then redraws. That list holds a header, the capped item rows, then a footer or a blank row,
 * or else a single empty or login row. onCreateViewHolder and onBindViewHolder read the list to
 * pick holders and to map positions back to item indexes. A select-mode flag and per-item selected
 * flags are shared with the holders, and the selection helpers walk the current tab's list to
 * build comma-separated ids or to toggle the header's delete button.
 */
package net.sytador.common.qstyle.side.today;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.jsonentity.common.TodayGoodsData;
import net.sytador.common.jsonentity.common.TodayThemeData;
import net.sytador.common.jsonentity.common.TodayWishData;
import net.sytador.common.jsonentity.common.TodayWishList;
import net.sytador.common.qstyle.side.today.holder.BlankViewHolder;
import net.sytador.common.qstyle.side.today.holder.FooterViewHolder;
import net.sytador.common.qstyle.side.today.holder.HeaderViewHolder;
import net.sytador.common.qstyle.side.today.holder.ThemeItemViewHolder;
import net.sytador.common.qstyle.side.today.holder.TodaysItemViewHolder;
import net.sytador.common.qstyle.side.today.holder.WishItemViewHolder;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.VariousViewRecyclerViewAdapter;
import net.sytador.common.utils.managers.PreferenceLoginManager;

public class TodaysRecyclerAdapter extends VariousViewRecyclerViewAdapter {

    /**
     * View-type codes stored in the type list; each one picks a holder class and, through the span
     * lookup, a cell width.
     */
    private final int HEADER_VIEW = 0;
    private final int TODAYS_ITEM = 1;
    private final int THEME_ITEM = 2;
    private final int WISH_ITEM = 3;
    private final int FOOTER_VIEW = 4;
    private final int NO_ITEM = 5;
    private final int LOGIN = 6;
    private final int BLANK_VIEW = 7;

    /**
     * Caps on rows shown: the goods and wish tabs show at most 30 items and the theme tab at most
     * 15; a longer list gets a footer row instead of the blank row.
     */
    private final int MAX_ITEM_COUNT = 30;
    private final int MAX_THEME_COUNT = 15;

    private Context mContext;
    private TodayListView.TodayViewListener mListener;
    private TodayGoodsData mGoodsItems;
    private TodayThemeData mThemeItems;
    private TodayWishData mWishItems;
    /**
     * Tab shown; null and any value other than GOODS or THEME are treated as the wish tab by
     * getCurrentTabViewType.
     */
    private TodayListView.Type mCurrenctTab;

    /**
     * Passed to every item holder and to the header on each bind, so flipping it only takes effect
     * after a redraw.
     */
    private boolean isSelectMode = false;

    /**
     * Shared by all image holders; images are cached in memory and on disk and decoded as RGB_565,
     * which takes two bytes per pixel instead of four for ARGB_8888.
     */
    private DisplayImageOptions mImageOption = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public TodaysRecyclerAdapter(Context context, GridLayoutManager manager, TodayListView.TodayViewListener listener) {
        super();

        mContext = context;
        mListener = listener;

        // Goods and wish cells take one span and every other type takes three, so a header,
        // footer, theme card or text row is three times as wide as a goods cell.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = getItemViewType(position);

                if (viewType == TODAYS_ITEM || viewType == WISH_ITEM) {
                    return 1;
                }

                return 3;
            }
        });

        // All data is still null here and mCurrenctTab is null, which selects the wish tab, so the
        // first list holds a single NO_ITEM row when logged in or a LOGIN row otherwise.
        initItemTypeList();
    }

    /**
     * Rebuilds the type list from scratch for the current tab. With 45 goods items it holds
     * HEADER, 30 TODAYS_ITEM entries and FOOTER, 32 rows in all. With 12 goods it holds HEADER, 12
     * TODAYS_ITEM and BLANK, 14 rows. A null or empty list gives only NO_ITEM.
     */
    private void initItemTypeList() {
        clearViewTypeList();

        int currentTabType = getCurrentTabViewType();

        if (currentTabType == TODAYS_ITEM) { //투데이스픽
            if (mGoodsItems != null && mGoodsItems.getItemList() != null && mGoodsItems.getItemSize() > 0) {
                addViewType(HEADER_VIEW); //헤더 View

                // 상품뷰 30개까지 출력
                if (mGoodsItems.getItemSize() > MAX_ITEM_COUNT) {
                    // Only 30 item positions are entered, so items at index 30 and beyond are
                    // never bound.
                    addViewType(currentTabType, MAX_ITEM_COUNT);

                    addViewType(FOOTER_VIEW); //30개 초과일때만 footer 붙이기

                } else {
                    addViewType(currentTabType, mGoodsItems.getItemSize());
                    addViewType(BLANK_VIEW);
                }

            } else {
                addViewType(NO_ITEM);
            }

        } else if (currentTabType == THEME_ITEM) { //테마
            if (mThemeItems != null && mThemeItems.getItemList() != null && mThemeItems.getItemSize() > 0) {
                addViewType(HEADER_VIEW); //헤더 View

                // 테마뷰 15개까지 출력
                if (mThemeItems.getItemSize() > MAX_THEME_COUNT) {
                    addViewType(currentTabType, MAX_THEME_COUNT);

                    addViewType(FOOTER_VIEW); //15개 초과일때만 footer 붙이기
                } else {
                    addViewType(currentTabType, mThemeItems.getItemSize());
                    addViewType(BLANK_VIEW);
                }

            } else {
                addViewType(NO_ITEM);
            }

        } else if (currentTabType == WISH_ITEM) { //찜
            // The wish tab checks login before data, so a logged-out user sees the LOGIN row even
            // when wish data is held.
            if (PreferenceLoginManager.getInstance(mContext).isLogin()) {

                if (mWishItems != null && mWishItems.getItemList() != null && mWishItems.getItemSize() > 0) {
                    addViewType(HEADER_VIEW); //헤더 View

                    // 상품뷰 30개까지 출력
                    if (mWishItems.getItemSize() > MAX_ITEM_COUNT) {
                        addViewType(currentTabType, MAX_ITEM_COUNT);

                        addViewType(FOOTER_VIEW); //30개 초과일때만 footer 붙이기
                    } else {
                        addViewType(currentTabType, mWishItems.getItemSize());
                        addViewType(BLANK_VIEW);
                    }

                } else {
                    addViewType(NO_ITEM);
                }

            } else {
                addViewType(LOGIN);
            }
        }
    }

    /**
     * Only records the tab; the row list is not rebuilt until refreshList or a data setter runs.
     */
    public void changeCurrenetTab(TodayListView.Type type) {
        mCurrenctTab = type;
    }

    /**
     * notifyDataSetChanged rebinds every row, because the rebuilt type list may differ in length
     * and in order.
     */
    public void refreshList() {
        initItemTypeList();
        notifyDataSetChanged();
    }

    private int getCurrentTabViewType() {
        if (mCurrenctTab == TodayListView.Type.GOODS) {
            return TODAYS_ITEM;
        } else if (mCurrenctTab == TodayListView.Type.THEME) {
            return THEME_ITEM;
        } else {
            return WISH_ITEM;
        }
    }


    /**
     * onCreate
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder is kept in a field so checkSelectItem can later toggle its delete
        // button; a newly created header replaces the earlier reference.
        if (viewType == HEADER_VIEW) {
            headerViewHolder = new HeaderViewHolder(getInflatedView(R.layout.shopping_header_todays_list, parent), mListener);
            return headerViewHolder;

        } else if (viewType == FOOTER_VIEW) {
            return new FooterViewHolder(getInflatedView(R.layout.shopping_footer_todays_list, parent), mListener);

        } else if (viewType == BLANK_VIEW) {
            // The blank row is a bare FrameLayout with no layout resource and nothing to bind.
            FrameLayout frameLayout = new FrameLayout(mContext);
            return new BlankViewHolder(frameLayout);

        } else if (viewType == TODAYS_ITEM) { //모바일몰 오늘날짜 상품정보 리스트
            return new TodaysItemViewHolder(getInflatedView(R.layout.view_todays_item, parent), mListener, mImageOption);

        } else if (viewType == THEME_ITEM) { //모바일몰 스페셜 정보 리스트
            return new ThemeItemViewHolder(getInflatedView(R.layout.view_todays_theme, parent), mListener, mImageOption);

        } else if (viewType == WISH_ITEM) {  //관심상품 리스트
            // Wish rows reuse the goods item layout but bind wish items.
            return new WishItemViewHolder(getInflatedView(R.layout.view_todays_item, parent), mListener, mImageOption);

        } else if (viewType == NO_ITEM) {
            // Both text rows inflate the same layout; the listener constructor turns it into an
            // underlined login link, while the other leaves the text to bindData.
            return new TextViewHolder(getInflatedView(R.layout.view_todays_text, parent));

        } else if (viewType == LOGIN) {
            return new TextViewHolder(getInflatedView(R.layout.view_todays_text, parent), mListener);
        }

        // Any code outside the eight types gets null here.
        return null;
    }

    /**
     * binding data
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header, item and empty rows are bound here; LOGIN, FOOTER and BLANK rows keep what their
        // constructors set.
        if (getItemViewType(position) == HEADER_VIEW) {
            ((HeaderViewHolder) holder).bindData(isSelectMode, mCurrenctTab);

        } else if (getItemViewType(position) == TODAYS_ITEM) {
            TodaysItemViewHolder itemHolder = (TodaysItemViewHolder) holder;

            // The item index is the position minus the value getIndexOfType returns for this type;
            // with the header at position 0 and items starting at 1, position 1 maps to item 0 and
            // position 30 to item 29.
            int currentPosition = position - getIndexOfType(TODAYS_ITEM);
            TodayGoodsData.TodayViewItem data = mGoodsItems.getItemList().get(currentPosition);
            itemHolder.bindData(data, isSelectMode);

        } else if (getItemViewType(position) == THEME_ITEM) {
            ThemeItemViewHolder themeHolder = (ThemeItemViewHolder) holder;

            // Same offset rule for themes: with the header at position 0, position 15 maps to
            // theme index 14.
            int currentPosition = position - getIndexOfType(THEME_ITEM);
            TodayThemeData.TodaySpecialData themeData = mThemeItems.getItemList().get(currentPosition);
            themeHolder.bindData(themeData, isSelectMode);

        } else if (getItemViewType(position) == WISH_ITEM) {
            WishItemViewHolder wishHolder = (WishItemViewHolder) holder;

            int currentPosition = position - getIndexOfType(WISH_ITEM);
            TodayWishList.TodaysWishItem wishData = mWishItems.getItemList().get(currentPosition);
            wishHolder.bindData(wishData, isSelectMode);

        } else if (getItemViewType(position) == NO_ITEM) {
            ((TextViewHolder) holder).bindData();
        }
    }

    /**
     * Each setter replaces one tab's data and rebuilds the rows for the current tab; setting data
     * for another tab only takes effect once that tab is current and the list is rebuilt.
     */
    public void setWishData(TodayWishData data) {
        mWishItems = data;
        initItemTypeList();
        notifyDataSetChanged();
    }

    public void setTodaysData(TodayGoodsData data) {
        mGoodsItems = data;
        initItemTypeList();
        notifyDataSetChanged();
    }

    public void setThemeData(TodayThemeData data) {
        mThemeItems = data;
        initItemTypeList();
        notifyDataSetChanged();
    }

    /**
     * Clears the flag without redrawing and without clearing any item's selected flag, unlike
     * changeSelectMode(false).
     */
    public void resetSelectMode() {
        isSelectMode = false;
    }

    public boolean isSelectMode() {
        return isSelectMode;
    }

    /**
     * Leaving select mode clears the selected flags in the goods or theme list of the current tab;
     * entering it only sets the flag. Every row is redrawn in both cases.
     */
    public void changeSelectMode(boolean selectMode) {
        isSelectMode = selectMode;

        if (!selectMode) {
            int currentTabType = getCurrentTabViewType();

            if (currentTabType == TODAYS_ITEM) { //투데이스픽
                if (mGoodsItems != null && mGoodsItems.getItemList() != null) {
                    for (TodayGoodsData.TodayViewItem data : mGoodsItems.getItemList()) {
                        if (data != null)
                            data.setSelected(selectMode);
                    }
                }

            } else if (currentTabType == THEME_ITEM) { //테마
                if (mThemeItems != null && mThemeItems.getItemList() != null) {
                    for (TodayThemeData.TodaySpecialData data : mThemeItems.getItemList()) {
                        if (data != null)
                            data.setSelected(selectMode);
                    }
                }
            }

        }

        notifyDataSetChanged();
    }

    /**
     * Forces select mode on and sets every shown item of the current tab to the given value, then
     * redraws and notifies the listener.
     */
    public void setAllSelectMode(boolean select) {
        isSelectMode = true;

        int currentTabType = getCurrentTabViewType();

        if (currentTabType == TODAYS_ITEM) { //투데이스픽
            if (mGoodsItems != null && mGoodsItems.getItemList() != null) {
                // indexOf finds the loop item's index and the loop stops when it reaches 30, so
                // with 45 goods only indexes 0 to 29 change, matching the rows on screen.
                for (TodayGoodsData.TodayViewItem data : mGoodsItems.getItemList()) {
                    //리스트가 31개 이상일 경우에는 30개만 선택
                    if (mGoodsItems.getItemList().indexOf(data) == MAX_ITEM_COUNT) {
                        break;
                    }

                    if (data != null)
                        data.setSelected(select);
                }
            }

        } else if (currentTabType == THEME_ITEM) { //테마
            if (mThemeItems != null && mThemeItems.getItemList() != null) {
                // Same cap for themes at index 15: with 20 themes, only indexes 0 to 14 change.
                for (TodayThemeData.TodaySpecialData data : mThemeItems.getItemList()) {
                    //리스트가 16개 이상일 경우에는 15개만 선택
                    if (mThemeItems.getItemList().indexOf(data) == MAX_THEME_COUNT) {
                        break;
                    }

                    if (data != null)
                        data.setSelected(select);
                }
            }

        } else if (currentTabType == WISH_ITEM) { //찜
            if (mWishItems != null && mWishItems.getItemList() != null) {
                for (TodayWishList.TodaysWishItem data : mWishItems.getItemList()) {
                    //리스트가 31개 이상일 경우에는 30개만 선택
                    if (mWishItems.getItemList().indexOf(data) == MAX_ITEM_COUNT) {
                        break;
                    }

                    if (data != null)
                        data.setSelected(select);
                }
            }
        }

        notifyDataSetChanged();

        // A null listener is allowed; the new selection is then only redrawn.
        if (mListener != null) {
            mListener.onCheckSelectItem();
        }
    }

    /**
     * Inflates with attachToRoot false so the RecyclerView adds the view itself, while the parent
     * still supplies the layout params.
     */
    private View getInflatedView(int layoutResId, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        return inflater.inflate(layoutResId, parent, false);
    }

    /**
     * Last header holder created; it stays null until a header row is first created, and until
     * then checkSelectItem leaves the header alone.
     */
    HeaderViewHolder headerViewHolder;

    /**
     * Joins the ids of selected items in the current tab with commas: goods numbers for the goods
     * and wish tabs, sid values for themes. Selected goods 101 and 205 build "101,205," and the
     * last character is cut to give "101,205"; with no selection the result is empty. The whole
     * list is walked, not only the shown rows.
     */
    public String getSelectedListString() {
        String selectedList = "";

        int currentTabType = getCurrentTabViewType();

        if (currentTabType == TODAYS_ITEM) { //투데이스픽
            if (mGoodsItems != null && mGoodsItems.getItemList() != null && mGoodsItems.getItemList().size() > 0) {
                for (TodayGoodsData.TodayViewItem data : mGoodsItems.getItemList()) {
                    if (data != null && data.isSelected()) {
                        selectedList += data.getGd_no();
                        selectedList += ",";
                    }
                }
                if (selectedList.length() > 0) {
                    selectedList = selectedList.substring(0, selectedList.length() - 1);
                }
            }

        } else if (currentTabType == THEME_ITEM) { //테마
            if (mThemeItems != null && mThemeItems.getItemList() != null && mThemeItems.getItemList().size() > 0) {
                for (TodayThemeData.TodaySpecialData data : mThemeItems.getItemList()) {
                    if (data != null && data.isSelected()) {
                        selectedList += data.getSid();
                        selectedList += ",";
                    }
                }
                if (selectedList.length() > 0) {
                    selectedList = selectedList.substring(0, selectedList.length() - 1);
                }
            }

        } else if (currentTabType == WISH_ITEM) { //찜
            if (mWishItems != null && mWishItems.getItemList() != null && mWishItems.getItemList().size() > 0) {
                for (TodayWishList.TodaysWishItem data : mWishItems.getItemList()) {
                    if (data != null && data.isSelected()) {
                        selectedList += data.getGd_no();
                        selectedList += ",";
                    }
                }
                if (selectedList.length() > 0) {
                    selectedList = selectedList.substring(0, selectedList.length() - 1);
                }
            }
        }

        return selectedList;
    }

    /**
     * Same joining over the wish list whatever the current tab is, using auction numbers instead
     * of goods numbers.
     */
    public String getSelectedListAuctionNoString() {
        String selectedList = "";

        if (mWishItems != null && mWishItems.getItemList() != null && mWishItems.getItemList().size() > 0) {
            for (TodayWishList.TodaysWishItem data : mWishItems.getItemList()) {
                if (data != null && data.isSelected()) {
                    selectedList += data.getAuctionNo();
                    selectedList += ",";
                }
            }
            if (selectedList.length() > 0) {
                selectedList = selectedList.substring(0, selectedList.length() - 1);
            }
        }

        return selectedList;
    }

    /**
     * Scans the whole current list and sets selected to true on any selected item, then passes the
     * result to the header so its delete button reflects whether anything is chosen.
     */
    public void checkSelectItem() {
        boolean selected = false;

        int currentTabType = getCurrentTabViewType();

        if (currentTabType == TODAYS_ITEM) { //투데이스픽
            if (mGoodsItems != null && mGoodsItems.getItemList() != null) {
                for (TodayGoodsData.TodayViewItem data : mGoodsItems.getItemList()) {
                    if (data != null && data.isSelected()) {
                        selected = true;
                    }
                }
            }

        } else if (currentTabType == THEME_ITEM) { //테마
            if (mThemeItems != null && mThemeItems.getItemList() != null) {
                for (TodayThemeData.TodaySpecialData data : mThemeItems.getItemList()) {
                    if (data != null && data.isSelected()) {
                        selected = true;
                    }
                }
            }

        } else if (currentTabType == WISH_ITEM) { //찜
            if (mWishItems != null && mWishItems.getItemList() != null) {
                for (TodayWishList.TodaysWishItem data : mWishItems.getItemList()) {
                    if (data != null && data.isSelected()) {
                        selected = true;
                    }
                }
            }
        }

        if (headerViewHolder != null) {
            headerViewHolder.setBtnDelete(selected);
        }
    }

    /**
     * True once goods data has been set, even when that data holds no items.
     */
    public boolean hasTodayData() {
        return mGoodsItems != null;
    }

    /**
     * Holder for the single text row shown for an empty tab or a logged-out wish tab; as an inner
     * class it reads the adapter's listener and current tab.
     */
    private class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView mText;

        public TextViewHolder(View root, TodayListView.TodayViewListener listener) {
            super(root);

            // The inflated root is itself the TextView, so it is cast directly.
            mText = (TextView) root;
            mText.setText(R.string.todays_view_login);
            mText.setPaintFlags(mText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            root.setOnClickListener(this);
        }

        public TextViewHolder(View root) {
            super(root);
            // Clears any click handler so the empty-state text does not respond to taps.
            root.setOnClickListener(null);
        }

        @Override
        public void onClick(View v) {
            // Closes the drawer first and opens the login URL 200 ms later, posted on this row's
            // view; nothing happens without a listener.
            if (mListener != null) {
                mListener.onCloseDrawer();
                itemView.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                String loginUrl = CommApplication.sApplicationInfo.getLoginUrl();
                                QstyleUtils.startActivityWithUrl(itemView.getContext(), loginUrl);
                            }
                        }, 200);
            }
        }

        /**
         * Picks the empty-state message for the current tab.
         */
        public void bindData() {
            int currentTabType = getCurrentTabViewType();
            // getCurrentTabViewType always returns one of the three item codes, so id is always
            // replaced before setText.
            int id = 0;

            if (currentTabType == TODAYS_ITEM) { //투데이스픽
                id = R.string.todays_view_no_item;

            } else if (currentTabType == THEME_ITEM) { //테마
                id = R.string.todays_view_special_no_item;

            } else if (currentTabType == WISH_ITEM) { //찜
                id = R.string.todays_view_wish_no_item;
            }

            ((TextView) itemView).setText(id);
        }
    }

}
