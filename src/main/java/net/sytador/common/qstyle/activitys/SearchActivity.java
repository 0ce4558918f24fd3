/*
 * Runs a search screen that shows recent and recommended keywords while the input is blank, and
 * live suggestions while the user types. After the entry animation, init wires up the views and
 * listeners, and initListView loads history from preferences and recommended keywords from bundled
 * contents. Each text change either requests suggestions from the open API or falls back to the
 * recent and recommended lists. Every path that submits a word ends in goSearch, which stores it,
 * opens the search page URL and closes the activity.
 */
package net.sytador.common.qstyle.activitys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.activitys.QBaseActivity;
import net.sytador.common.jsonentity.common.KeywordData;
import net.sytador.common.jsonentity.qstyle.KeywordSearchDataList;
import net.sytador.common.qstyle.adapter.SearchResultAdapter;
import net.sytador.common.qstyle.search.ContentsLanguageMap;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.SearchDecoration;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.common.utils.managers.VolleyRequestManager;
import net.sytador.common.utils.network.CommJsonObject;
import net.sytador.common.utils.network.CommNetWorkErrorListener;
import net.sytador.common.utils.network.GsonRequest;
import net.sytador.common.utils.network.GsonResponseListener;
import net.sytador.common.zxing.CaptureActivity;
import net.sytador.qlibrary.contents.ContentsLoadData;
import net.sytador.qlibrary.contents.ContentsManager;
import net.sytador.qlibrary.contents.OnContentsManagerListener;

public class SearchActivity extends QBaseActivity {
    /**
     * Stored history split on commas and reversed, so it holds the stored entries in the opposite
     * order.
     */
    private ArrayList<KeywordData> mKeywordHistoryList = new ArrayList<>();

    private String mKeyword;
    private String mHint;

    private EditText mSearchEdit;
    private ImageButton mSearchEditDelBtn;
    private ImageView mSearchQrBtn;
    private ImageButton mGoSearchButton;

    private RecyclerView mSearchRecyclerView;
    private SearchResultAdapter mRecyclerAdapter;

    /**
     * Recommended keywords, trimmed to at most five once loaded.
     */
    private ArrayList<KeywordData> mPopularList = new ArrayList<>();

    /**
     * Raw comma-separated history string; its trimmed length, not the list size, decides whether
     * history exists.
     */
    private String mSearchWords;
    /**
     * Latest non-blank trimmed input, or null when blank; a suggestion response for any other word
     * is dropped.
     */
    private String mSearchKeyword;

    private ArrayList<Integer> searchResultLocList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.fragment_fade_in, R.anim.hold);

        // Null is passed, so no saved instance state is handed to the base class.
        super.onCreate(null);

        setContentView(R.layout.shopping_activity_search);

        mKeyword = getIntent().getStringExtra("keyword");
        mHint = getIntent().getStringExtra("hint");

        // View setup waits one medium animation time so it runs after the fade-in; until then
        // every view field and the adapter are still null.
        new Handler().postDelayed(() -> {
            init();
            initListView();
        }, getResources().getInteger(android.R.integer.config_mediumAnimTime));

    }

    private void init() {
        mSearchEdit = findViewById(R.id.search_input_edit);
        mSearchEdit.requestFocus();
        mSearchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                actionSearch();
            }
            // Returning false lets the editor's default action handling still run after the search
            // is started.
            return false;
        });
        mSearchEdit.setHint("");
        if (!TextUtils.isEmpty(mKeyword)) {
            // The text is set before the watcher is added at the next step, so a preset keyword
            // does not fire a suggestion request.
            mSearchEdit.setText(mKeyword);
            mSearchEdit.setSelection(mKeyword.length());
        } else if (!TextUtils.isEmpty(mHint)) {
            mSearchEdit.setHint(mHint);
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mSearchEdit, 0);

        // The watcher reads the delete button, which is only looked up below; no text change can
        // arrive before init finishes, so this order holds.
        mSearchEdit.addTextChangedListener(mSearchTextWatcher);

        mSearchEditDelBtn = findViewById(R.id.search_delete_button);
        if (!TextUtils.isEmpty(mSearchEdit.getText())) {
            mSearchEditDelBtn.setVisibility(View.VISIBLE);
        } else {
            mSearchEditDelBtn.setVisibility(View.GONE);
        }

        mGoSearchButton = findViewById(R.id.search_button);
        mGoSearchButton.setOnClickListener(v -> actionSearch());

        mSearchQrBtn = findViewById(R.id.search_qrcode_btn);
        mSearchQrBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), CaptureActivity.class);
            startActivity(intent);
        });


        // 최근 검색어
        mSearchRecyclerView = findViewById(R.id.recyclerView);
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mSearchRecyclerView.setHasFixedSize(false);
        mSearchRecyclerView.addItemDecoration(new SearchDecoration(QstyleUtils.dipToPx(getApplicationContext(), 23)));

        mRecyclerAdapter = new SearchResultAdapter(this) {
            @Override
            public void deleteHistory() {
                // Clears the stored history and the in-memory list together.
                PreferenceManager.getInstance(CommApplication.sAppContext).clearSearchKeyword();
                mKeywordHistoryList.clear();
            }

            @Override
            public void searchKeyword(String word) {
                SearchActivity.this.goSearch(word);
            }
        };
        mSearchRecyclerView.setAdapter(mRecyclerAdapter);
        mSearchRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
                // Hides the keyboard on touch down and returns false, so the list still scrolls
                // and receives item clicks.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {
            }

        });
        mSearchEditDelBtn.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(mSearchEdit.getText().toString())) {
                mSearchEdit.setText("");
            }
        });

        ImageView mBackBtn = findViewById(R.id.search_cancel_button);
        mBackBtn.setOnClickListener(view -> {
            // Reuses the input manager obtained earlier in init.
            imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
            finish();
        });
    }

    private void actionSearch() {
        goSearch(mSearchEdit.getText().toString());
    }


    private void initListView() {
        // Cleared first so a repeat call does not append the history twice.
        mKeywordHistoryList.clear();

        mSearchWords = PreferenceManager.getInstance(getApplicationContext()).getSearchKeyword();

        ArrayList<String> splitList = new ArrayList<>();
        // Splitting an empty string yields one empty element, so the list is never empty; this is
        // why showRecommandListView checks mSearchWords instead.
        Collections.addAll(splitList, mSearchWords.split(","));

        for (String splitWord : splitList) {
            mKeywordHistoryList.add(new KeywordData(splitWord, splitWord));
        }
        Collections.reverse(mKeywordHistoryList);

        loadRecommandWordList();
    }

    private void loadRecommandWordList() {
        try {
            // The callback reads the "en" element of the contents map as a JSON array of
            // KeywordData and keeps its first five entries.
            ContentsManager.getInstance().getContentsDeserializeObject(SearchActivity.this, "ContentsQPrimeRecommandSearchKeywordInfo420", "Contents_RecommendKeyword.json", ContentsLanguageMap.class, new OnContentsManagerListener() {
                @Override
                public <T> void onContentsLoaded(boolean b, int i, ContentsLoadData contentsLoadData, T t) {
                    ContentsLanguageMap contentsLanguageMap = (ContentsLanguageMap) t;
                    if (contentsLanguageMap != null) {
                        Type type = new TypeToken<ArrayList<KeywordData>>() {
                        }.getType();
                        ArrayList<KeywordData> list = new Gson().fromJson(contentsLanguageMap.getContentsElement("en"), type);
                        if (list != null && list.size() > 0) {
                            mPopularList = getDisplayList(list);
                        }
                    }
                    // Called even when the map or list is null, so the recent history still
                    // appears without recommendations.
                    showRecommandListView();
                }
            });

        } catch (Exception e) {
            // A failure while starting the load still shows whatever history exists.
            showRecommandListView();
            e.printStackTrace();
        }
    }

    /**
     * Returns a new list of at most the first five items: eight items give the first five, three
     * give all three.
     */
    private ArrayList<KeywordData> getDisplayList(ArrayList<KeywordData> list) {
        ArrayList<KeywordData> dataList = new ArrayList<>();
        if (list.size() >= 5) {
            dataList.addAll(list.subList(0, 5));
        } else {
            dataList.addAll(list);
        }
        return dataList;
    }

    protected void showRecommandListView() {
        boolean hasRecentSearches = mSearchWords.trim().length() > 0;
        boolean hasPopularSearches = mPopularList != null && mPopularList.size() > 0;

        // When neither history nor recommendations exist, the adapter is left as it was.
        if (hasRecentSearches && hasPopularSearches) {
            mRecyclerAdapter.setDisplayData(getDisplayList(mKeywordHistoryList), getDisplayList(mPopularList));
        } else if (hasRecentSearches && !hasPopularSearches) {
            mRecyclerAdapter.setDisplayData(getDisplayList(mKeywordHistoryList), null);
        } else if (!hasRecentSearches && hasPopularSearches) {
            mRecyclerAdapter.setDisplayData(null, getDisplayList(mPopularList));
        }
    }

    TextWatcher mSearchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The delete button is visible whenever there is any text, even whitespace, but a
            // suggestion request needs non-blank trimmed text.
            if (!TextUtils.isEmpty(s)) {
                mSearchEditDelBtn.setVisibility(View.VISIBLE);
            } else {
                mSearchEditDelBtn.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(s.toString().trim())) {
                // 검색 키워드 요청(API) 한다.
                mSearchKeyword = s.toString().trim();
                requestAcKeywordSearchList(mSearchKeyword);
            } else {
                // 최근 검색어 , 추천 검색어
                mSearchKeyword = null;
                showRecommandListView();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Blank or whitespace-only input does nothing. Otherwise the raw keyword, untrimmed, is saved
     * and sent.
     */
    public void goSearch(String keyword) {
        if (!TextUtils.isEmpty(keyword.trim())) {
            PreferenceManager.getInstance(getApplicationContext()).setSearchKeyword(keyword);

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);

            // Uri.Builder percent-encodes the keyword as the query value; the page opens through
            // QstyleUtils as a new task, then this screen closes.
            Uri.Builder builder = Uri.parse(CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/Mobile/Qsquare/search.aspx").buildUpon();
            builder.appendQueryParameter("keyword", keyword);
            QstyleUtils.startNewTaskActivityWithUrl(getApplicationContext(), builder.build().toString());

            finish();
        }
    }

    private void requestAcKeywordSearchList(String searchKeyword) {
        // Suggestions come from the GetQPrimeAppACKeywordSearch_420 open API, with the typed word
        // sent as the "keyword" field.
        final String URL = VolleyRequestManager.getOpenAPIFullUrl("GetQPrimeAppACKeywordSearch_420");

        CommJsonObject jsObject = new CommJsonObject();
        jsObject.insert("keyword", searchKeyword);

        GsonRequest request = VolleyRequestManager.getInstance().createJsonRequest(URL, KeywordSearchDataList.class, jsObject, new GsonResponseListener<KeywordSearchDataList>(getApplicationContext()) {
            @Override
            public void onResult(KeywordSearchDataList keywordSearchDataList) {
                // Drops responses that are no longer current: if "ab" was requested but the input
                // is now "abc", the "ab" result is ignored. A blank input sets mSearchKeyword to
                // null, which also drops every pending result.
                if (!searchKeyword.equals(mSearchKeyword)) {
                    return;
                }

                ArrayList<String> keywordList = new ArrayList<>();
                if (keywordSearchDataList == null || keywordSearchDataList.getKeywordList() == null) {
                    return;
                }
                keywordList.addAll(keywordSearchDataList.getKeywordList());
                // An empty suggestion list leaves the current display unchanged.
                if (keywordList.size() > 0) {
                    showSearchResultListView(keywordList);
                }
            }

            @Override
            public void onPm() {
            }
        }, new CommNetWorkErrorListener() {
            @Override
            public void onNetworkError(VolleyError error) {
                // Any network error shows the base class dialog, including errors for words that
                // are no longer current.
                showNetworkErrorDialog(SearchActivity.this);
            }
        });

        // The tag lets onDestroy cancel every request this activity started.
        request.setTag(this);
        VolleyRequestManager.getVolleyRequestQueue().add(request);
    }

    protected void showSearchResultListView(ArrayList<String> keywordList) {
        searchResultLocList = new ArrayList<>();
        searchResultLocList.addAll(getSearchHistoryResultPositionList(mSearchKeyword, keywordList));
        if (mRecyclerAdapter != null) {
            // The adapter gets the suggestions, the match start index for each, and the keyword
            // length, which is enough to mark the matched span.
            mRecyclerAdapter.setResultData(keywordList, searchResultLocList, mSearchKeyword.length());
        }
    }

    protected void hideSearchResultListView() {
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.setNoSearchResultData();
        }
    }

    private ArrayList<String> getDeduplicatedList(ArrayList<String> list) {
        ArrayList<String> resultList = new ArrayList<>();
        Set<String> dataSet = new HashSet<>(list);

        Iterator<String> iterator = dataSet.iterator();
        while (iterator.hasNext()) {
            resultList.add(iterator.next());
        }
        return resultList;
    }

    private ArrayList<String> getSearchHistoryResultList(String keyword, ArrayList<String> dataList) {
        ArrayList<String> resultList = new ArrayList<>();
        searchResultLocList = new ArrayList<>();

        keyword = escapeKeyword(keyword);

        for (String historyString : dataList) {
            if (historyString.matches(".*" + keyword + ".*")) {
                resultList.add(historyString);

                searchResultLocList.add(historyString.indexOf(keyword));
            }
        }
        return resultList;
    }

    /**
     * Returns, for each non-empty suggestion, where the typed keyword starts in it, or -1 when it
     * does not occur; empty suggestions add no entry. Matching is case-sensitive.
     */
    private ArrayList<Integer> getSearchHistoryResultPositionList(String keyword, ArrayList<String> dataList) {
        ArrayList<Integer> posList = new ArrayList<>();

        // The escaped keyword is used inside the ".*" pattern, the original keyword as the indexOf argument.
        String rawKeyword = keyword;
        keyword = escapeKeyword(keyword);

        for (String historyString : dataList) {
            if (!TextUtils.isEmpty(historyString)) {
                if (historyString.matches(".*" + keyword + ".*")) {
                    // For keyword "a.b", the pattern is ".*a\.b.*", so "xa.by" matches and
                    // indexOf("a.b") gives 1, while "xacby" gives -1 although an unescaped dot
                    // would match it.
                    posList.add(historyString.indexOf(rawKeyword));
                } else {
                    posList.add(-1);
                }
            }
        }
        return posList;
    }

    // 키워드의 특수문자 검사를 한다. 키워드에 특수문자가 포함되어 있는 경우 in_line으로 이루어진 결과 리스트를 만들 수 없다.
    private String escapeKeyword(String keyword) {
        // Entry i of this array is a regex that matches one metacharacter, and entry i of the next
        // array is its replacement.
        String[] metaCharacters = {"\\\\", "[?]", "[$]", "\\(", "\\)", "\\{", "\\}", "[*]", "[+]", "\\^", "[|]", "\\[", "\\]", "[.]"};
        String[] replacement = {"\\\\\\\\", "\\\\?", "\\\\\\$", "\\\\(", "\\\\)", "\\\\{", "\\\\}", "\\\\*", "\\\\+", "\\\\^", "\\\\|", "\\\\[", "\\\\]", "\\\\."};

        // The backslash pair comes first, so the backslashes added by later steps are not doubled
        // again.
        for (int i = 0; i < replacement.length; ++i) {
            keyword = keyword.replaceAll(metaCharacters[i], replacement[i]);
        }
        return keyword;
    }

    @Override
    protected void onDestroy() {
        // Cancels pending suggestion requests so none of their callbacks run against a destroyed
        // activity.
        VolleyRequestManager.getVolleyRequestQueue().cancelAll(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish to turn off the exit animation.
        overridePendingTransition(0, 0);
    }
}
