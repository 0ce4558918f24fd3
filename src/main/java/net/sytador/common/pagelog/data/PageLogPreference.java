/*
 * Keeps a capped, uri-keyed history of page log entries as one JSON string in the app's private
 * SharedPreferences, and notifies registered observers whenever that string is rewritten. Every
 * read goes through getList, which parses the stored JSON into a fresh list. Every item write goes
 * through saveList and saveData, which serialize the whole list back and fire the callbacks.
 * Nothing is cached in memory, so each public call reloads from preferences. insertItem either
 * replaces the entry with the same uri or appends a new one, and getPageLogList returns the
 * entries newest first.
 */
package net.sytador.common.pagelog.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.sytador.common.CommApplication;
import net.sytador.common.utils.managers.PathManager;
import net.sytador.qlibrary.Log.Logger;

public class PageLogPreference {
    private final String TAG = "PageLogDB";
    /**
     * Volatile so the double-checked locking in getInstance never sees a half-built instance.
     */
    private static volatile PageLogPreference sLoginInstance;
    /**
     * When 30 entries are stored, inserting a new uri first removes index 0, the oldest, so the
     * list stays at 30.
     */
    private final int LIST_MAX_SIZE = 30;

    private SharedPreferences mPref;
    /**
     * The whole list is stored as a single JSON string under this key.
     */
    private final String JSON_DATA_KEY = "json_data_key2";

    /**
     * Observers are keyed by a caller-chosen object, so registering again with the same key
     * replaces the earlier observer.
     */
    private Map<Object, ContentsOpserver> mOpserverList;

    private PageLogPreference(Context context) {
        mPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        mOpserverList = new HashMap<Object, ContentsOpserver>();
    }

    public void registerContentsOpserver(Object key, PageLogPreference.ContentsOpserver opserver) {
        Logger.getInstance().log(false, true, 3, TAG, TAG, "registerContentsOpserver( " + key + " )");
        mOpserverList.put(key, opserver);
    }

    public void unregisterContentsOpserver(Object key) {
        Logger.getInstance().log(false, true, 3, TAG, TAG, "unregisterContentsOpserver( " + key + " )");
        mOpserverList.remove(key);
    }

    /**
     * Only the context passed on the very first call is used; later calls ignore their context
     * argument.
     */
    public static PageLogPreference getInstance(Context context) {
        if (sLoginInstance == null) {
            synchronized (PageLogPreference.class) {
                if (sLoginInstance == null)
                    sLoginInstance = new PageLogPreference(context);
            }
        }
        return sLoginInstance;
    }

    private void saveData(String json) {
        Logger.getInstance().log(false, true, 3, TAG, TAG, "saveData()");
        // Shares the class lock with getData; observers are called inside the lock, on the
        // caller's thread.
        synchronized (PageLogPreference.class) {
            SharedPreferences.Editor editor = mPref.edit();
            editor.putString(JSON_DATA_KEY, json);
            // apply updates the in-memory preferences at once and writes to disk later, so a
            // getData right after this already sees the new JSON.
            editor.apply();

            sendCallBack();
        }
    }

    private void sendCallBack() {
        // Observers must not register or unregister from inside onDataChanged, because the map is
        // being iterated here.
        for (Object key : mOpserverList.keySet()) {
            mOpserverList.get(key).onDataChanged();
        }
    }

    private String getData() {
        Logger.getInstance().log(false, true, 3, TAG, TAG, "getData()");
        synchronized (PageLogPreference.class) {
            ArrayList<PageLogData> array = new ArrayList<PageLogData>();
            Gson gson = new Gson();
            // The default value is the JSON of an empty list, so a missing key parses to no
            // entries.
            String json = gson.toJson(array);
            return mPref.getString(JSON_DATA_KEY, json);
        }
    }

    private void saveList(ArrayList<PageLogData> list) {
        Logger.getInstance().log(false, true, 3, TAG, TAG, "saveList()");

        Gson gson = new Gson();
        saveData(gson.toJson(list));
    }

    private ArrayList<PageLogData> getList() {
        Logger.getInstance().log(false, true, 3, TAG, TAG, "getList()");

        String json = getData();
        Gson gson = new Gson();

        // Parsing into the concrete PageLogDataList class gives Gson the element type. An empty
        // string, as stored by clearDatas, parses to null, so the check below falls back to an
        // empty list.
        ArrayList<PageLogData> fromJson = gson.fromJson(json, PageLogDataList.class);
        if (fromJson == null)
            fromJson = new ArrayList<PageLogData>();

        return fromJson;
    }

    public ArrayList<PageLogData> getPageLogList() {
        Logger.getInstance().log(false, true, 3, TAG, TAG, "getPageLogList()");

        ArrayList<PageLogData> list = getList();
        if (list != null) {
            // Entries are stored oldest first, so reversing gives newest first: stored [A, B, C]
            // is returned as [C, B, A].
            Collections.reverse(list);
        }
        return list;
    }

    /**
     * Adds the item, or replaces the stored item with the same uri.
     */
    public void insertItem(PageLogData pageLogData) {
        Logger.getInstance().log(false, true, 3, TAG, TAG, "insertItem()");

        // findItem reads the list once, and the chosen branch reads it again before saving.
        if (findItem(pageLogData.getUri())) {
            updateItem(pageLogData);
        } else {
            ArrayList<PageLogData> list = getList();
            if (list.size() >= LIST_MAX_SIZE) {
                list.remove(0);
            }
            list.add(pageLogData);
            saveList(list);
        }

    }

    public int getListSize() {
        ArrayList<PageLogData> list = getList();
        if (list != null)
            return list.size();

        return 0;
    }

    /**
     * Removes the items with the given uri.
     */
    private void deleteItem(String mURI) {
        ArrayList<PageLogData> list = getList();
        for (PageLogData obj : list) {
            if (obj.getUri().equals(mURI)) {
                list.remove(obj);
            }
        }

        saveList(list);
    }

    /**
     * list.remove matches by PageLogData.equals; the list is freshly parsed, so this only removes
     * an entry if equals compares content rather than identity.
     */
    private void deleteItem(PageLogData object) {
        ArrayList<PageLogData> list = getList();
        list.remove(object);
        saveList(list);
    }

    /**
     * Replaces the stored item with the same uri and deletes its image file.
     */
    private void updateItem(PageLogData pageLogData) {
        Logger.getInstance().log(false, true, 3, TAG, TAG, "updateItem()");

        ArrayList<PageLogData> list = getList();
        PageLogData deleteObject = null;
        // The loop does not stop early, so if duplicates exist, the last match is the one
        // replaced.
        for (PageLogData obj : list) {
            if (obj.getUri().equals(pageLogData.getUri())) {
                deleteObject = obj;
            }
        }

        if (deleteObject != null) {
            list.remove(deleteObject);
            // Re-adding at the end moves the entry to the newest position; the size does not
            // change, so no cap check is needed.
            list.add(pageLogData);

            PathManager pathManager = PathManager.getInstance(CommApplication.sAppContext);

            // The replaced entry's image file is deleted; this happens only when a match was
            // found.
            pathManager.deleteFile(deleteObject.getImagePath());
        }

        // Saved even when no match was found, so observers are still notified.
        saveList(list);
    }

    /**
     * Returns whether an item with the given uri is stored.
     */
    private boolean findItem(String mURI) {
        Logger.getInstance().log(false, true, 3, TAG, TAG, "findItem()");
        ArrayList<PageLogData> list = getList();

        boolean isTrue = false;
        for (PageLogData obj : list) {
            if (obj.getUri().equals(mURI)) {
                isTrue = true;
                break;
            }
        }

        return isTrue;
    }

    public interface ContentsOpserver {
        void onDataChanged();
    }

    public void clearDatas() {
        Logger.getInstance().log(false, true, 3, TAG, TAG, "clearDatas()");
        // Writes an empty string instead of removing the key; getList treats that as an empty
        // list.
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(JSON_DATA_KEY, "");
        editor.apply();
        sendCallBack();

        PathManager pathManager = PathManager.getInstance(CommApplication.sAppContext);
        // Observers are notified before the files are deleted.
        pathManager.deleteFiles();
    }
}
