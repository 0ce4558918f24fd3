/*
 * Lists keywords in one of two adapter modes and reports the current mode to a
 * SearchKeywordListener. initListView reads the saved history from a comma-separated preference
 * string. When a keyword is given, it merges matching history with server suggestions on WiFi, or
 * filters history alone on other networks. When no keyword is given, it shows up to 10 history
 * entries, or recommended keywords loaded from contents when the history is blank.
 * searchResultLocList is kept index-aligned with the rows shown in history mode, holding the start
 * of the keyword in each row or -1. Taps on a row go back to the listener's searchKeyword.
 */
package net.sytador.common.qstyle.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import net.sytador.common.jsonentity.qstyle.KeywordSearchDataList;
import net.sytador.common.qstyle.adapter.KeywordHistoryAdapter;
import net.sytador.common.qstyle.adapter.KeywordRecommendAdapter;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.common.utils.managers.VolleyRequestManager;
import net.sytador.common.utils.network.CommJsonObject;
import net.sytador.common.utils.network.CommNetWorkErrorListener;
import net.sytador.common.utils.network.GsonRequest;
import net.sytador.common.utils.network.GsonResponseListener;
import net.sytador.qlibrary.contents.ContentsLoadData;
import net.sytador.qlibrary.contents.ContentsManager;
import net.sytador.qlibrary.contents.OnContentsManagerListener;

import org.json.JSONObject;

/**
 *  search list
 */
public class KeywordHistoryListView extends ListView{

    private ArrayList<String>       mKeywordHistoryList = new ArrayList<>();
    /**
     * Rebuilt by every history-mode path before showListView, so it matches the rows one to one
     * and gives their highlight starts.
     */
    private ArrayList<Integer>      searchResultLocList;

    private KeywordHistoryAdapter   mAdapter;
    private KeywordRecommendAdapter mRecommendAdapter;

    private SearchKeywordListener   mListener;

    /**
     * searchKeyword is the current filter, "" when there is none; searchWords is the raw history
     * string from preferences.
     */
    private String searchKeyword, searchWords;

    //adapter type
    public static final int HISTORY = 0;
    public static final int RECOMMEND = 1;
    /**
     * Starts as HISTORY, so the first showListView does not fire adapterChanged.
     */
    private int mCurrentAdapterType = HISTORY;

    public interface SearchKeywordListener {
        void searchKeyword(String keyword);
        void adapterChanged(int adapterType);
    }

    public KeywordHistoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initListView(String keyword) {
        searchWords = PreferenceManager.getInstance(getContext()).getSearchKeyword();
        ArrayList<String> keywordList = new ArrayList<>();
        Collections.addAll(keywordList, searchWords.split(","));
        // Split and then reversed, so "a,b,c" becomes [c, b, a].
        Collections.reverse(keywordList);
        if (!TextUtils.isEmpty(keyword)) {
            searchKeyword = keyword;
            // The server is asked only when the network state string equals "WiFi"; on any other
            // state only local history is filtered.
            if (QstyleUtils.getNetworkState(getContext()).equals("WiFi")) {
                requestAcKeywordSearchList(searchKeyword);
            } else {
                showListView(getSearchHistoryResultList(searchKeyword, keywordList));
            }
        } else {
            searchKeyword = "";
            // History made only of whitespace counts as empty and falls through to
            // recommendations.
            if (searchWords.trim().length() > 0) {
                ArrayList<String> displayList = getDisplayList(keywordList);
                // One -1 per row, so no row gets a highlight.
                searchResultLocList = new ArrayList<>(Collections.nCopies(displayList.size(), -1));
                showListView(displayList);
            } else {
                loadRecommendWordList();
            }
        }
    }

    private void requestAcKeywordSearchList(String keyword) {
        String url = VolleyRequestManager.getOpenAPIFullUrl("ACKeywordSearch");

        CommJsonObject jsonObject = new CommJsonObject();
        jsonObject.insert("keyword", keyword);
        GsonRequest jObjRequest = VolleyRequestManager.getInstance().createJsonRequest(
                url, KeywordSearchDataList.class, jsonObject,
                (Response.Listener<JSONObject>) (Response.Listener) new GsonResponseListener<KeywordSearchDataList>(getContext()) {
                    @Override
                    public void onPm() {
                    }
                    @Override
                    public void onResult(KeywordSearchDataList keywordSearchList) {
                        // A null result or keyword list leaves the current rows as they are; onPm
                        // and the error listener do nothing.
                        if (keywordSearchList != null && keywordSearchList.getKeywordList() != null) {
                            ArrayList<String> list = new ArrayList<>();
                            if(!TextUtils.isEmpty(searchWords)) {
                                ArrayList<String> myList = new ArrayList<>();
                                Collections.addAll(myList, searchWords.split(","));
                                // History here is in stored order, not reversed, and is placed
                                // ahead of the server keywords.
                                list.addAll(getSearchHistoryResultList(searchKeyword,myList));
                            }
                            list.addAll(keywordSearchList.getKeywordList());
                            searchResultLocList = new ArrayList<>();
                            // Positions are computed over the deduplicated list so they line up
                            // with the rows; for example, keyword "bag", history [red bag] and
                            // server [bag, red bag, shoes] give the rows [red bag, bag, shoes] and
                            // the positions [4, 0, -1].
                            searchResultLocList.addAll(getSearchHistoryResultPositionList(searchKeyword, getDeduplicatedList(list)));
                            showListView(getDeduplicatedList(list));
                        }
                    }
                },
                new CommNetWorkErrorListener() {
                    @Override
                    public void onNetworkError(VolleyError e) {
                    }
                }
        );
        // The tag lets onDestroy cancel this request.
        jObjRequest.setTag(this);
        VolleyRequestManager.getVolleyRequestQueue().add(jObjRequest);
    }

    /**
     * Iteration follows insertion order, so the history-first ordering is kept.
     */
    private ArrayList<String> getDeduplicatedList(ArrayList<String> inputList) {
        ArrayList<String> list = new ArrayList<>();
        Set<String> distinctKeywords = new LinkedHashSet<String>(inputList);
        Iterator<String> iterator = distinctKeywords.iterator();
        while(iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }

    /**
     * Keeps only the entries that contain the keyword and, as a side effect, replaces
     * searchResultLocList with each kept entry's match index; indexOf takes the raw keyword
     * because the escaped pattern is only for matches.
     */
    private ArrayList<String> getSearchHistoryResultList(String keyword, ArrayList<String> originalList) {
        ArrayList<String> list = new ArrayList<>();
        searchResultLocList = new ArrayList<>();
        String pattern = escapeKeyword(keyword);
        for(String name : originalList) {
            // matches must cover the whole string, so the surrounding ".*" turns it into a
            // "contains" test.
            if(name.matches(".*"+ pattern + ".*")) {
                list.add(name);
                searchResultLocList.add(name.indexOf(keyword));
            }
        }
        return list;
    }

    private ArrayList<Integer> getSearchHistoryResultPositionList(String keyword, ArrayList<String> originalList) {
        ArrayList<Integer> positionList = new ArrayList<>();
        String pattern = escapeKeyword(keyword);
        for(String name : originalList) {
            if(name.matches(".*"+ pattern + ".*")) {
                positionList.add(name.indexOf(keyword));
            } else {
                positionList.add(-1);
            }
        }
        return positionList;
    }

    /**
     * Escapes regex metacharacters so the keyword matches literally; for example, "c++" becomes
     * "c\+\+". Backslash is replaced first so the backslashes added by later steps are not
     * doubled.
     */
    private String escapeKeyword(String searchKeyword) {
        String[] oldKeyword = {"\\\\", "[?]", "[$]", "\\(", "\\)", "\\{", "\\}", "[*]", "[+]", "\\^", "[|]", "\\[", "\\]", "[.]"};
        String[] newKeyword = {"\\\\\\\\", "\\\\?", "\\\\\\$", "\\\\(", "\\\\)", "\\\\{", "\\\\}", "\\\\*", "\\\\+", "\\\\^", "\\\\|", "\\\\[", "\\\\]", "\\\\."};
        for(int i = 0; i < newKeyword.length; ++i) {
            searchKeyword = searchKeyword.replaceAll(oldKeyword[i], newKeyword[i]);
        }
        return searchKeyword;
    }

    public void showListView(ArrayList<String> keywordList) {
        mKeywordHistoryList.clear();
        mKeywordHistoryList.addAll(keywordList);

        // A new adapter is built on each call; the highlight length is the keyword length, or 0
        // when there is no keyword.
        mAdapter = new KeywordHistoryAdapter(getContext(), mKeywordHistoryList, searchResultLocList, TextUtils.isEmpty(searchKeyword) ? 0 : searchKeyword.length()) {
            @Override
            public void sendKeyword(String keyword) {
                if (mListener != null) {
                    mListener.searchKeyword(keyword);
                }
            }
        };

        setAdapter(mAdapter);
        // The listener is told only when the mode actually changes.
        if (mCurrentAdapterType != HISTORY) {
            mCurrentAdapterType = HISTORY;
            if (mListener != null) {
                mListener.adapterChanged(HISTORY);
            }
        }
    }

    public void showRecommendListView(ArrayList<String> keywordList) {

        // Recommended rows do not go into mKeywordHistoryList.
        mRecommendAdapter = new KeywordRecommendAdapter(getContext(), keywordList) {
            @Override
            public void sendKeyword(String keyword) {
                if (mListener != null) {
                    mListener.searchKeyword(keyword);
                }
            }
        };

        setAdapter(mRecommendAdapter);
        if (mCurrentAdapterType != RECOMMEND) {
            mCurrentAdapterType = RECOMMEND;
            if (mListener != null) {
                mListener.adapterChanged(RECOMMEND);
            }
        }
    }

    private ArrayList<String> getDisplayList(ArrayList<String> recommendList) {
        ArrayList<String> displayList = new ArrayList<>();
        // Takes the first 10 entries: 15 entries give 10, and 4 entries give all 4.
        if (recommendList.size() >= 10) {
            for (int i = 0; i < 10; i++) {
                displayList.add(recommendList.get(i));
            }
        } else {
            displayList.addAll(recommendList);
        }

        return displayList;
    }

    // 추천 검색어를 불러와 최대 10개만 노출합니다.
    private void loadRecommendWordList() {

        try {
            ContentsManager.getInstance().getContentsRawString(this, "ContentsRecommandSearchKeywordInfo", "Contents.json",
                    new OnContentsManagerListener() {
                        @Override
                        public <T> void onContentsLoaded(boolean result, int statusCode, ContentsLoadData contentsText, T param) {
                            Type listType = new TypeToken<ArrayList<String>>() {
                            }.getType();
                            // The raw contents are parsed as a JSON array of strings; a null or
                            // empty result shows nothing.
                            ArrayList<String> keywordList = new Gson().fromJson(contentsText.getRawString(), listType);
                            if (keywordList != null && keywordList.size() > 0) {
                                // nextInt(2)+1 is 1 or 2 and is even only for 2, so about half the
                                // time the list is reversed and the last 10 entries are shown
                                // instead of the first 10.
                                if (((new Random()).nextInt(2) + 1) % 2 == 0) {
                                    Collections.reverse(keywordList);
                                }
                                showRecommendListView(getDisplayList(keywordList));
                            }
                        }
                    });
        } catch (Exception e) {
            // If starting the load throws, the exception is printed and the list keeps its
            // previous content.
            e.printStackTrace();
        }
    }

    public void setSearchListener(SearchKeywordListener listener) {
        mListener = listener;
    }

    public void saveSearchHistory(String keyword) {
        // Storage is handled by PreferenceManager; initListView later reads the stored value back
        // and splits it on commas.
        PreferenceManager.getInstance(getContext()).setSearchKeyword(keyword);
    }

    public void onDestroy() {
        // Cancels the pending suggestion requests tagged with this view, so their onResult does
        // not refill the list afterwards.
        VolleyRequestManager.getVolleyRequestQueue().cancelAll(this);
    }
}
