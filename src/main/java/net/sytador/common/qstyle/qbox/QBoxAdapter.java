/*
 * A RecyclerView adapter that lays out a vertical page of sections from an ordered list of integer
 * view-type codes: profile, delivery, order menu, my menu, an optional seller menu, customer
 * center, an optional banner, sign-out, a last info row and a bottom spacer. refreshIndexMap
 * rebuilds that list from the login state, the seller site data and the banner data. Each public
 * setter that changes one of these inputs rebuilds the list before notifying the RecyclerView.
 * Badge and delivery counts are kept as comma-separated strings and cached in PreferenceManager,
 * so a new adapter shows the last known values before fresh data arrives. Subclasses supply
 * setFinishedLogout, which runs after the sign-out row reports a logout.
 */
package net.sytador.common.qstyle.qbox;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.sytador.common.R;
import net.sytador.common.jsonentity.SellerSiteInfo;
import net.sytador.common.jsonentity.common.BannerDataList;
import net.sytador.common.jsonentity.qstyle.MyItemCountData;
import net.sytador.common.qstyle.qbox.holders.BannerViewHolder;
import net.sytador.common.qstyle.qbox.holders.QboxCustomerCenterHolder;
import net.sytador.common.qstyle.qbox.holders.QboxDeliveryHolder;
import net.sytador.common.qstyle.qbox.holders.QboxInfoHolder;
import net.sytador.common.qstyle.qbox.holders.QboxMyMenuListHolder;
import net.sytador.common.qstyle.qbox.holders.QboxOrderMenuListHolder;
import net.sytador.common.qstyle.qbox.holders.QboxProfileHolder;
import net.sytador.common.qstyle.qbox.holders.QboxSellerMenuListHolder;
import net.sytador.common.qstyle.qbox.holders.QboxViewHolder;
import net.sytador.common.qstyle.qbox.holders.SignOutHolder;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.common.utils.managers.PreferenceManager;

/**
 * Abstract only because of setFinishedLogout, so the subclass decides what happens once the
 * sign-out holder has logged the user out.
 */
public abstract class QBoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    private boolean isLogin;
    private BadgeCountInfo mBadgeInfo;
    /**
     * Four comma-separated counts in the order setDeliveryChanged builds them: waiting, request,
     * on delivery and unconfirmed.
     */
    private String deliveryCount = "0,0,0,0";
    private BannerDataList bannerList;
    /**
     * Position-to-view-type table. getItemViewType and getItemCount read it directly, so it must
     * be rebuilt whenever a condition checked in refreshIndexMap changes.
     */
    private ArrayList<Integer> mIndexMap;
    /**
     * Latest banner holder created, kept so setBannerRandomPage can reach it; it stays null until
     * a banner row has been created.
     */
    private BannerViewHolder mBannerViewHolder;

    private SellerSiteInfo mSellerSiteInfo;

    public QBoxAdapter(Context context) {
        mContext = context;
        isLogin = PreferenceLoginManager.getInstance(mContext).isLogin();

        mBadgeInfo = new BadgeCountInfo();
        setViewInfoData(isLogin);
        // Loads the cached counts so the first bind shows the last known badges instead of zeros.
        setBeforeCount();
        refreshIndexMap();
    }

    /**
     * Clears and refills the list in place, with a code 20 divider after each main section. A
     * logged-out non-seller with no banners gets 1,20,5,20,6,20,10,13,21, which is 9 rows. A
     * logged-in seller with seller info and banners gets 15 rows:
     * 1,20,2,20,5,20,6,20,7,20,10,11,12,13,21.
     */
    private void refreshIndexMap() {
        if (null == mIndexMap) mIndexMap = new ArrayList<Integer>();
        mIndexMap.clear();

        mIndexMap.add(1);   //profile
        mIndexMap.add(20);  //divider
        if (isLogin) {
            mIndexMap.add(2);   //delivery
            mIndexMap.add(20);  //divider
        }

        mIndexMap.add(5);  //order
        mIndexMap.add(20); //divider

        mIndexMap.add(6);   //my menu
        mIndexMap.add(20);  //divider

        // All three must hold: the seller flag in preferences, non-null seller info and non-empty
        // seller info. mSellerSiteInfo is only set by updateSellerData, so before that call no
        // seller row appears.
        if(PreferenceLoginManager.getInstance(mContext).isSellerUser() && mSellerSiteInfo != null && !mSellerSiteInfo.isEmpty()) {
            mIndexMap.add(7);  // seller menu
            mIndexMap.add(20);
        }

        mIndexMap.add(10);  //qbox_customer_center_view
        //banner view
        if (bannerList != null && bannerList.size() > 0) {
            mIndexMap.add(11);
        }
        if (isLogin) {
            mIndexMap.add(12);  //signout
        }
        mIndexMap.add(13);  //last info
        mIndexMap.add(21);  //bottom spacer
    }

    /**
     * Row count and positions can change with login, so a full refresh follows the rebuild.
     */
    public void setViewInfoData(boolean login) {
        isLogin = login;
        refreshIndexMap();
        notifyDataSetChanged();
    }

    /**
     * Runs only when logged in. A missing or empty preference value leaves the current defaults
     * untouched.
     */
    private void setBeforeCount() {
        if (PreferenceLoginManager.getInstance(mContext).isLogin()) {
            String badgeCount = PreferenceManager.getInstance(mContext).getString("QboxBadgeCount");
            if (!TextUtils.isEmpty(badgeCount)) {
                mBadgeInfo.setBadgeCountInfo(badgeCount);
            }

            String deliveryBadge = PreferenceManager.getInstance(mContext).getString("QboxDeliveryCount");
            if (!TextUtils.isEmpty(deliveryBadge)) {
                deliveryCount = deliveryBadge;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        if (viewType == 1) {    //profile
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_qbox_profile, parent, false);
            view.setTag(viewType);
            return new QboxProfileHolder(view) {
                @Override
                public void startWebActivity(String url) {
                    QBoxAdapter.this.startWebActivity(url);
                }
            };
        } else if (viewType == 2) {  //delivery
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_qbox_delivery, parent, false);
            view.setTag(viewType);
            return new QboxDeliveryHolder(view) {
                @Override
                public void startWebActivity(String url) {
                    QBoxAdapter.this.startWebActivity(url);
                }
            };
        } else if (viewType == 5) {   //order menu list view
            View view = LayoutInflater.from(mContext).inflate(R.layout.qbox_menu_list_view, parent, false);
            view.setTag(viewType);
            return new QboxOrderMenuListHolder(view);
        } else if (viewType == 6) {  //my menu list view
            View view = LayoutInflater.from(mContext).inflate(R.layout.qbox_menu_list_view, parent, false);
            view.setTag(viewType);
            return new QboxMyMenuListHolder(view);
        } else if (viewType == 7) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.qbox_menu_list_view, parent, false);
            view.setTag(viewType);
            return new QboxSellerMenuListHolder(view);
        } else if (viewType == 12) {   //sign out
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_qbox_signout, parent, false);
            view.setTag(viewType);
            // After logout, the rows are rebuilt for the logged-out state, which drops the
            // delivery and sign-out rows, and the subclass is then told with false.
            return new SignOutHolder(view) {
                @Override
                public void finishedLogOut() {
                    QBoxAdapter.this.setViewInfoData(false);
                    QBoxAdapter.this.setFinishedLogout(false);
                }
            };
        } else if (viewType == 11) {   //banner view
            View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_banner, parent, false);
            view.setTag(viewType);
            // If the RecyclerView creates more than one banner holder, only the most recent is
            // kept here.
            return mBannerViewHolder = new BannerViewHolder(view);
        } else if (viewType == 0 || viewType == 21 || viewType == 20) {
            View view;
            //divider
            if (viewType == 20) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_qbox_divider, parent, false);
                view.setTag(viewType);
                return new QboxViewHolder(view);
            }
            //dummy
            view = new View(mContext);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QstyleUtils.dipToPx(mContext, 44.0F));
            view.setLayoutParams(layoutParams);
            view.setBackgroundColor(Color.parseColor("#f4f4f4"));
            view.setTag(viewType);
            return new QboxViewHolder(view);
        } else if (viewType == 10) {    //customer center
            View view = LayoutInflater.from(mContext).inflate(R.layout.qbox_customer_center_view, parent, false);
            view.setTag(viewType);
            return new QboxCustomerCenterHolder(view);
        } else if (viewType == 13) { //last
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_qbox_last_info, parent, false);
            view.setTag(viewType);
            return new QboxInfoHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_qbox_divider, parent, false);
            view.setTag(viewType);
            return new QboxViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Has no bounds check. It relies on the RecyclerView only asking for positions below
        // getItemCount, which is the list size.
        return mIndexMap.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's own type. Types 10, 12, 13, 20 and 21 bind nothing and show
        // their layout as inflated.
        int viewType = holder.getItemViewType();
        if (viewType == 1) {
            ((QboxProfileHolder) holder).bindData(isLogin);
        } else if (viewType == 2) {
            ((QboxDeliveryHolder) holder).bindData(deliveryCount, isLogin);
        } else if (viewType == 5) { //order
            ((QboxOrderMenuListHolder) holder).bindData(mBadgeInfo);
        } else if (viewType == 6) {  //my qoo10
            ((QboxMyMenuListHolder) holder).bindData(mBadgeInfo);
        } else if(viewType == 7) {
            ((QboxSellerMenuListHolder) holder).bindMenuData(mSellerSiteInfo);
        } else if (viewType == 11) {
            ((BannerViewHolder) holder).bindData(bannerList);
        }
    }

    /**
     * A null or empty list is ignored, so earlier banners stay, and this method cannot remove the
     * banner row.
     */
    public void setBannerView(BannerDataList dataList) {
        if (dataList != null && dataList.size() > 0) {
            bannerList = dataList;
            bannerListPrioritySort(bannerList);
            refreshIndexMap();
            notifyDataSetChanged();
        }
    }

    private void bannerListPrioritySort(BannerDataList dataList) {
        // Only the first item's priority decides whether to sort; if it is 0, the list stays in
        // received order. Otherwise the sort is ascending and stable, so priorities 3,1,2 become
        // 1,2,3 and equal priorities keep their order.
        if (dataList.get(0).getPriority() != 0) { // 정렬데이터가 있는경우.
            Collections.sort(dataList, new Comparator<BannerDataList.BannerDataItem>() {
                @Override
                public int compare(BannerDataList.BannerDataItem s1, BannerDataList.BannerDataItem s2) {
                    if (s1.getPriority() < s2.getPriority()) {
                        return -1;
                    } else if (s1.getPriority() == s2.getPriority()) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    /**
     * Stores balance, item badge and profile badge strings. A refresh is flagged when either badge
     * string differs from the stored one, or whenever isLogin is true on entry. With null data,
     * the eight-zero default is applied only when logged in.
     */
    public void setBadgeChanged(MyItemCountData countData) {
        String badgeCount = "0,0,0,0,0,0,0,0";
        boolean isChanged = false;

        if (countData != null) {  //without count data, counts stay zero
            String existBalance = countData.getExistBalance();
            PreferenceManager.getInstance(mContext).setString("QboxExistBalace", existBalance);

            badgeCount = countData.getQboxItemBadgeCount();
            // A missing stored value fails equals, so the first call counts as a change.
            String beforeCount = PreferenceManager.getInstance(mContext).getString("QboxBadgeCount");
            if (!badgeCount.equals(beforeCount)) {
                isChanged = true;
            }
            PreferenceManager.getInstance(mContext).setString("QboxBadgeCount", badgeCount);

            String profileCount = countData.getQboxProfileBadgeCount();
            String beforeProfileCount = PreferenceManager.getInstance(mContext).getString("QboxProfileCount");
            if (!profileCount.equals(beforeProfileCount)) {
                isChanged = true;
            }
            PreferenceManager.getInstance(mContext).setString("QboxProfileCount", profileCount);

            if (isLogin) {
                isChanged = true;
            }
        } else {
            if (isLogin) {
                isChanged = true;
            }
        }

        // Reread after the decision, so the change check uses the previous value. The row list is
        // not rebuilt here, so a login flip still needs setViewInfoData for the rows to match.
        isLogin = PreferenceLoginManager.getInstance(mContext).isLogin();

        if (isChanged) {
            mBadgeInfo.setBadgeCountInfo(badgeCount);
            // Types 1, 5 and 6 are added on every refreshIndexMap path, so these indexOf calls
            // always find a valid position.
            notifyItemChanged(mIndexMap.indexOf(1));
            notifyItemChanged(mIndexMap.indexOf(5));
            notifyItemChanged(mIndexMap.indexOf(6));
        }
    }

    /**
     * Null data is ignored. The row is notified only when logged in because type 2 exists only
     * then; otherwise indexOf would return -1.
     */
    public void setDeliveryChanged(MyItemCountData countData) {
        if (countData != null) {
            String waitingCount = countData.getWaitingForCount();
            String requestCount = countData.getDeliveryRequestCount();
            String waybillCount = countData.getOnDeliveryCount();
            // This local shadows the field, which is why the assignment below uses this.
            String deliveryCount = countData.getUnConfirmedCount();

            String counting = waitingCount + "," + requestCount + "," + waybillCount + "," + deliveryCount;
            PreferenceManager.getInstance(mContext).setString("QboxDeliveryCount", counting);
            this.deliveryCount = counting;
            if (isLogin) {
                notifyItemChanged(mIndexMap.indexOf(2));
            }

        }
    }

    @Override
    public int getItemCount() {
        return null != mIndexMap ? mIndexMap.size() : 0;
    }

    private void startWebActivity(String url) {
        QstyleUtils.startNewTaskActivityWithUrl(mContext, url);
    }

    /**
     * Overwrites the stored badge string with nine fields and only the fourth set, so viewCount 7
     * gives "0,0,0,7,0,0,0,0,0". The next setBadgeChanged compares against this value.
     */
    public void changeTodaysViewCount(int viewCount) {
        String viewCountParam = "0,0,0," + viewCount + ",0,0,0,0,0";
        PreferenceManager.getInstance(mContext).setString("QboxBadgeCount", viewCountParam);
        mBadgeInfo.setBadgeCountInfo(viewCountParam);

        notifyDataSetChanged();
    }

    /**
     * True only for a non-empty string other than exactly "0,0,0,0", so "0,0,0,0,0" counts as
     * true.
     */
    private boolean getIsCount(String data) {
        if (!TextUtils.isEmpty(data)) {
            return !data.equals("0,0,0,0");
        }
        return false;
    }

    /**
     * Does nothing until a banner holder exists.
     */
    public void setBannerRandomPage() {
        if (mBannerViewHolder != null) {
            mBannerViewHolder.randomPage();
        }
    }


    /**
     * The only place mSellerSiteInfo is set; it reads from the helper singleton, then rebuilds the
     * rows and fully refreshes.
     */
    public void updateSellerData() {
        mSellerSiteInfo = SellerSiteListDataHelper.getInstance(mContext).getSellerSiteInfoData();
        refreshIndexMap();
        notifyDataSetChanged();
    }

    /**
     * Called with false after the sign-out holder finishes, once the adapter has already switched
     * to logged-out rows.
     */
    public abstract void setFinishedLogout(boolean isLogin);

}
