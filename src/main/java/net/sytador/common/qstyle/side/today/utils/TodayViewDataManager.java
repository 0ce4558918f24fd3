/*
 * Stores several JSON strings in one private SharedPreferences file named after the package:
 * viewed goods, viewed specials, web data, wish goods and wish specials. Goods, special and wish
 * texts are saved as given and parsed back with Gson on each read. A deprecated part keeps up to
 * 99 goods codes as a JSON array, with the newest last. Every write uses commit(), so a read that
 * follows sees the new value. getInstance shares one instance, and newInstance can replace it.
 */
package net.sytador.common.qstyle.side.today.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import net.sytador.common.jsonentity.common.TodayGoodsData;
import net.sytador.common.jsonentity.common.TodayThemeData;
import net.sytador.common.jsonentity.common.TodayWishList;
import net.sytador.common.utils.EventBusUtils.EventBusPostHelper;

import org.json.JSONArray;
import org.json.JSONException;

public class TodayViewDataManager {
    private final String todaysSpecialItemList = "todaysSpecialItemListJson"; //오늘본 스페셜 목록
    private final String todaysItemList = "todaysItemListJson"; //오늘본 상품 목록

    //오늘본콘텐츠 데이터 웹컨텐츠 전달용
    private final String todaysItemListForWeb = "todaysItemListJsonForWeb";

    private final String todaysWishItemList = "todaysWishItemListJson"; //위시리스트 데이터 목록
    private final String todaysWishSpecialList = "todaysWishSpecialListJson"; // 위시리스트 스페셜 목록

    private SharedPreferences pref;
    /**
     * Only the preferences handle is kept, so the context given on the first getInstance call
     * decides the file until newInstance replaces the instance.
     */
    private static TodayViewDataManager instance = null;

    private TodayViewDataManager(Context context) {
        pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static TodayViewDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new TodayViewDataManager(context);
        }
        return instance;
    }

    public static TodayViewDataManager newInstance(Context context) {
        // Always builds a new instance and overwrites the cached one, so later getInstance calls
        // return this one too.
        instance = new TodayViewDataManager(context);
        return instance;
    }

    public void putData(String itemData) {
        // Empty or null input leaves the stored list unchanged, but the change event below is
        // still posted.
        if (!TextUtils.isEmpty(itemData)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(todaysItemList, itemData);
            editor.commit();
        }
        // Posted after commit(), so listeners that call getItemList get the new value.
        EventBusPostHelper.postEvent("todays_goods_data_changed");
    }

    public TodayGoodsData getItemList() {
        // When nothing is stored, Gson receives null and returns null, so callers must handle a
        // null result.
        String objectListString = pref.getString(todaysItemList, null);
        Gson gson = new Gson();
        return gson.fromJson(objectListString, TodayGoodsData.class);
    }

    public void putTodaysSpecialItemData(String itemData) {
        if (!TextUtils.isEmpty(itemData)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(todaysSpecialItemList, itemData);
            editor.commit();
        }
    }

    public TodayThemeData getTodaysSpecailItemList() {
        Gson gson = new Gson();
        // The "" default also makes Gson return null when nothing was saved.
        String jsonText = pref.getString(todaysSpecialItemList, "");
        TodayThemeData todayThemeData = gson.fromJson(jsonText, TodayThemeData.class);

        return todayThemeData;
    }

    /**
     * 오늘본 상품 데이터 -> 최대 99개
     */
    @Deprecated
    private final String todaysArray = "todaysArrayJson";

    @Deprecated
    public void addGoodsCode(String goodsCode) {
        setTodaysArray(goodsCode);
    }

    /**
     * 오늘본 상품 데이터 -> 최신순 구성 (0이 가장 최신)
     */
    @Deprecated
    public ArrayList<String> getTodaysArrayReversse() {
        // getTodaysArray builds a fresh list on each call, so reversing it does not change the
        // stored order.
        ArrayList<String> todayData = getTodaysArray();
        Collections.reverse(todayData);
        return todayData;
    }

    /**
     * 오늘본 상품 데이터 사이즈 반환
     */
    @Deprecated
    public int getGoodsCount() {
        return getTodaysArray().size();
    }

    /**
     * 오늘본 상품 데이터 추가
     * - 중복일경우 최신으로
     * (99개가 넘는경우 가장 오래된 상품이 삭제됨)
     */
    @Deprecated
    private void setTodaysArray(String goodsCode) {
        // Null and "undefined" codes are ignored. With 99 codes stored, a new code makes 100, so
        // index 0, the oldest, is dropped. A code already present is removed and re-added at the
        // end, so the size stays the same.
        if (goodsCode != null && !goodsCode.equals("undefined")) {
            ArrayList<String> todaysArray = getTodaysArray();
            if (todaysArray.contains(goodsCode)) {
                todaysArray.remove(goodsCode);
            }
            todaysArray.add(goodsCode); //새로운 데이터 추가
            if (todaysArray.size() > 99) {
                todaysArray.remove(0);
            }
            JSONArray array = new JSONArray();
            for (String code : todaysArray) {
                array.put(code);
            }
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(this.todaysArray, array.toString());
            editor.commit();
        }
    }

    /**
     * 오늘본 상품 데이터 반환
     */
    @Deprecated
    private ArrayList<String> getTodaysArray() {
        String todaysArrayJson = pref.getString(todaysArray, null);
        ArrayList<String> todaysCodeArray = new ArrayList<>();
        if (todaysArrayJson != null) {
            try {
                // A parse failure is caught and leaves an empty list, so callers see no codes
                // instead of an error.
                JSONArray array = new JSONArray(todaysArrayJson);
                for (int i = 0; i < array.length(); i++) {
                    todaysCodeArray.add((String) array.get(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return todaysCodeArray;
    }

    @Deprecated
    public void deleteAll() {
        SharedPreferences.Editor editor = pref.edit();
        // Writing null removes the key, so getTodaysArray then returns an empty list.
        editor.putString(todaysArray, null);
        editor.commit();
    }

    /**
     * ","로 구분 된 gd_no 를 전달받아 오늘본 상품 데이터를 새로 Set 한다.
     */
    @Deprecated
    public void syncDatas(String data) {
        // data must not be null. Codes are added from last to first, so the first code ends up
        // newest: "a,b,c" is stored as [c,b,a], and getTodaysArrayReversse returns [a,b,c]. For
        // "a,b,a" the result is [b,a].
        deleteAll();
        if (!data.equals("")) {
            if (data.contains(",")) {
                String[] dataArray = data.split(",");
                for (int i = dataArray.length - 1; i >= 0; i--) {
                    addGoodsCode(dataArray[i]);
                }
            } else {
                addGoodsCode(data);
            }
        }
    }

    //Web 측에 전달할 데이터 -> type: JSON
    public void putDataForWeb(String data) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(todaysItemListForWeb, data);
        editor.commit();
    }

    public String getDataForWeb() {
        // Returns "" when putDataForWeb was never called.
        return pref.getString(todaysItemListForWeb, "");
    }

    public String getSpecailListDataForWeb() {
        // Joins the sid of each special item with commas, so sids 3 and 7 give "3,7". Returns ""
        // when no special data is stored.
        String specialData = "";
        TodayThemeData todaysItemData = getTodaysSpecailItemList();
        if (todaysItemData != null) {
            Iterator<TodayThemeData.TodaySpecialData> iter = getTodaysSpecailItemList().getItemList().iterator();
            while(iter.hasNext()) {
                specialData += iter.next().getSid();
                if(iter.hasNext()) {
                    specialData += ",";
                }
            }
        }
        return specialData;
    }

    //위시상품 데이터
    public void putTodaysWishItemData(String itemData) {
        if (!TextUtils.isEmpty(itemData)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(todaysWishItemList, itemData);
            editor.commit();
        }
    }

    public TodayWishList getTodaysWishItemList() {
        Gson gson = new Gson();
        String jsonText = pref.getString(todaysWishItemList, "");
        // Returns null when nothing is stored, which setWishItemDataMap in WishDataHelper checks
        // for.
        return gson.fromJson(jsonText, TodayWishList.class);
    }

    public void putTodaysWishSpecialData(String itemData) {
        if (!TextUtils.isEmpty(itemData)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(todaysWishSpecialList, itemData);
            editor.commit();
        }
    }

    public String getTodaysWishSpecialList() {
        // Returned as stored; WishSpecialDataHelper splits this text on commas.
        String jsonText = pref.getString(todaysWishSpecialList, "");
        return jsonText;
    }
}
