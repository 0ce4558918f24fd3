/*
 * Caches the wish list in memory as a map from gd_no to auction number, so wished goods can be
 * checked without parsing preferences each time. setWishItemDataMap rebuilds the map from the JSON
 * that TodayViewDataManager stores. WishItemApiUtils adds or removes single entries after a server
 * reply. An empty auction number is stored and compared as "0", so the add, remove and check
 * methods agree. The instance registers with EventBus when it is first built.
 */
package net.sytador.common.qstyle.side.today.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import net.sytador.common.jsonentity.common.SytadorSearchAPIResult;
import net.sytador.common.jsonentity.common.TodayWishList;
import net.sytador.common.newweb.CommWebViewHolder;
import net.sytador.common.utils.DevLog;
import net.sytador.common.utils.EventBusUtils.QshoppingEventObj;
import net.sytador.qlibrary.eventbus.EventBus;

/**
 *  위시리스트 데이터(gd_no -> auction_no)를 캐싱하는 싱글톤
 *
 *  로그인 상태 변경 시 EventBus를 통해 위시리스트를 다시 요청함
 */
public class WishDataHelper {
    private Context mContext;
    private static WishDataHelper sInstance;
    /**
     * Holds one entry per gd_no, so a later put for the same gd_no replaces the earlier auction
     * number.
     */
    private Map<String, String> mWishItemList;

    private WishDataHelper(Context context) {
        mContext = context;
        mWishItemList = new HashMap<>();
        EventBus.getDefault().register(this);
    }

    /**
     * 싱글톤 클래스
     */
    public static WishDataHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WishDataHelper(context);
        }
        return sInstance;
    }

    //EventBus 처리
    public void onEvent(QshoppingEventObj obj) {
        // Only the login-change event is handled, and its callback is empty, so this method does
        // not change the map itself.
        if (obj.getmEventMethodName().equals("event_loginstate_changed")) {
            CommWebViewHolder.getTodaysWishGoodsList(mContext, result -> {
            });
        }
    }

    public void setWishItemDataMap() {
        if (mWishItemList != null) {
            TodayWishList wishItemList = TodayViewDataManager.getInstance(mContext).getTodaysWishItemList();
            // Cleared before loading, so goods that are no longer stored disappear.
            mWishItemList.clear(); //데이터 set 전처리

            if (wishItemList != null) {
                for (TodayWishList.TodaysWishItem todaysWishItem : wishItemList) {
                    // Stops after 100 distinct gd_no values; a repeated gd_no overwrites its entry
                    // and is not counted twice. addWishItemDataMap has no such limit.
                    if (mWishItemList.size() < 100) {
                        String auctionNo = (!TextUtils.isEmpty(todaysWishItem.getAuctionNo())) ? todaysWishItem.getAuctionNo() : "0";
                        mWishItemList.put(todaysWishItem.getGd_no(), auctionNo);
                    } else {
                        break;
                    }
                }
            }
        }

        DevLog.devLog("setWishItemDataMap " + size());
    }

    public void addWishItemDataMap(String gd_no, String auctionNo) {
        if (mWishItemList == null || TextUtils.isEmpty(gd_no))
            return;

        auctionNo = TextUtils.isEmpty(auctionNo) ? "0" : auctionNo;
        mWishItemList.put(gd_no, auctionNo);
    }

    public void removeWishItemDataMap(String gd_no, String auctionNo) {
        if (mWishItemList == null || !mWishItemList.containsKey(gd_no) || TextUtils.isEmpty(gd_no))
            return;

        auctionNo = TextUtils.isEmpty(auctionNo) ? "0" : auctionNo;
        // Removes the entry only when the auction number matches. With "0" cached, a call with ""
        // removes it, but a call with "5" leaves it.
        if (auctionNo.equals(mWishItemList.get(gd_no))) {
            mWishItemList.remove(gd_no);
        }
    }

    public boolean isWishItem(SytadorSearchAPIResult axnitem) {
        if (mWishItemList != null && mWishItemList.containsKey(axnitem.getGdNo())) {
            // The auction number is turned into text so it can be compared with the string values
            // in the map.
            String axonNo = String.valueOf(axnitem.getAuctionNo());
            axonNo = TextUtils.isEmpty(axonNo) ? "0" : axonNo;
            if (axonNo.equals(mWishItemList.get(axnitem.getGdNo()))) {
                return true;
            }
        }
        return false;
    }

    public boolean isWishItem(String gdNo, String auctionNo) {
        if (mWishItemList != null && mWishItemList.containsKey(gdNo)) {
            auctionNo = TextUtils.isEmpty(auctionNo) ? "0" : auctionNo;
            if (auctionNo.equals(mWishItemList.get(gdNo))) {
                return true;
            }
        }
        return false;
    }

    public void clearWishItemData() {
        if (mWishItemList != null) {
            mWishItemList.clear();
        }
    }

    public int size() {
        if (mWishItemList != null) {
            return mWishItemList.size();
        }
        return 0;
    }

}
