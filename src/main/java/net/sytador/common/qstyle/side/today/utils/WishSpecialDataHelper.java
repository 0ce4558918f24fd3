/*
 * Caches the sids of wished specials in memory. They are loaded from the comma-separated text that
 * TodayViewDataManager stores and updated one sid at a time by WishSpecialApiUtils. It holds the
 * application context and registers with EventBus when first built.
 */
package net.sytador.common.qstyle.side.today.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import net.sytador.common.newweb.CommWebViewHolder;
import net.sytador.common.utils.EventBusUtils.QshoppingEventObj;
import net.sytador.qlibrary.eventbus.EventBus;

/**
 *  위시리스트 스페셜 데이터(sid 목록)를 캐싱하는 싱글톤
 *
 *  로그인 상태 변경 시 EventBus를 통해 위시리스트 스페셜 목록을 다시 요청함
 */
public class WishSpecialDataHelper {
    private Context mContext;
    private static WishSpecialDataHelper sInstance;
    /**
     * A list rather than a set, so the same sid can appear more than once.
     */
    private ArrayList<String> mWishItemList;

    private WishSpecialDataHelper(Context context) {
        mContext = context.getApplicationContext();
        mWishItemList = new ArrayList<>();
        EventBus.getDefault().register(this);
    }

    /**
     * 싱글톤 클래스
     */
    public static WishSpecialDataHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WishSpecialDataHelper(context);
        }
        return sInstance;
    }

    //EventBus 처리
    public void onEvent(QshoppingEventObj obj) {
        if (obj.getmEventMethodName().equals("event_loginstate_changed")) {
            // The callback is empty, so this method does not change the cached list itself.
            CommWebViewHolder.getTodaysWishSpecialList(mContext, result -> {
            });
        }
    }

    public void setWishSpecialDataMap() {
        if (mWishItemList == null)
            return;
        String wishItemList = TodayViewDataManager.getInstance(mContext).getTodaysWishSpecialList();
        // Cleared first, so sids that are no longer stored are dropped.
        mWishItemList.clear(); //데이터 set 전처리

        if (wishItemList != null && wishItemList.length() > 0) {
            // For example, "10,20" gives [10, 20], and an empty stored text leaves the list empty.
            String[] wishItems = wishItemList.split(",");
            for(String sId : wishItems) {
                mWishItemList.add(sId);
            }
        }
    }

    public void addWishItemDataMap(String sId) {
        if (mWishItemList == null || TextUtils.isEmpty(sId))
            return;

        // There is no duplicate check, so adding a sid twice stores it twice;
        // removeWishItemDataMap drops both copies.
        mWishItemList.add(sId);
    }

    public void removeWishItemDataMap(String sId) {
        if (mWishItemList == null || !mWishItemList.contains(sId) || TextUtils.isEmpty(sId))
            return;

        // With a String argument this calls remove(Object), not remove(int); it repeats until
        // every matching sid is dropped.
        while (mWishItemList.remove(sId));
    }

    public boolean isWishItem(String sId) {
        if (mWishItemList != null && mWishItemList.contains(sId)) {
            return true;
        }
        return false;
    }

    public void clearWishItemData() {
        if (mWishItemList != null) {
            mWishItemList.clear();
        }
    }
}
