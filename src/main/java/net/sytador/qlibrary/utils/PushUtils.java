/*
 * Stores the history as one Gson-serialized PushDataList string. putData reads the whole list,
 * appends, drops the oldest entries and writes it back. getData reads it and calls the listener on
 * the calling thread. Both read under the PushUtils class lock, so within this process no read can
 * interleave with another putData's read-modify-write.
 */
package net.sytador.qlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 받은 푸시 기록 (개발자 메뉴에서 본다). SharedPreferences "<package>_push_history" 에 최근
 * {@link #MAX_COUNT} 개를 받은 순서로 둔다.
 */
public class PushUtils {
    public static final int MAX_COUNT = 50;
    private static final String KEY_DATA = "push_data";

    public interface OnPushDataListener {
        void onPushData(PushDataList data);
    }

    /**
     * date 가 null 이면 지금 시각 (yyyy-MM-dd HH:mm:ss) 으로 기록한다.
     */
    public static synchronized void putData(Context context, String msg, String date) {
        PushDataList list = read(context);
        PushData data = new PushData();
        data.put("msg", msg);
        data.put("date", date != null ? date : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        list.add(data);
        // Entries are appended, so index 0 is the oldest; adding a 51st entry pushes the first one
        // out.
        while (list.size() > MAX_COUNT) {
            list.remove(0);
        }
        // apply updates the in-memory preferences at once and writes them to disk later, so the
        // next read in this process already sees the new list.
        getPreferences(context).edit().putString(KEY_DATA, new Gson().toJson(list)).apply();
    }

    public static void getData(Context context, OnPushDataListener listener) {
        PushDataList list;
        synchronized (PushUtils.class) {
            list = read(context);
        }
        // The listener runs outside the lock with a freshly read list, so changing that list does
        // not touch storage.
        listener.onPushData(list);
    }

    private static PushDataList read(Context context) {
        String json = getPreferences(context).getString(KEY_DATA, null);
        PushDataList list = null;
        if (json != null) {
            try {
                // Unreadable stored JSON is printed and read as an empty history; the next putData
                // then overwrites it.
                list = new Gson().fromJson(json, PushDataList.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list == null ? new PushDataList() : list;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_push_history", Context.MODE_PRIVATE);
    }
}
