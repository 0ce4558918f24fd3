/*
 * Shows a dimmed, dialog-style screen that lists where a post can be shared: one gallery row at
 * adapter position 0, then the user's themes, loaded page by page from the server. onCreate starts
 * a spinner and requests page 1. Each response fills or extends mThemeList and re-arms the endless
 * scroll listener, which in turn bumps mPageNo and asks for the next page. All rows share one
 * selection index, mCheckPosition, which the share button turns into a target sid and customer
 * number before posting the share request. Every request carries one tag, so onDestroy can cancel
 * them all.
 */
package net.sytador.common.qstyle.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import net.sytador.common.R;
import net.sytador.common.jsonentity.qstyle.PostShareInfo;
import net.sytador.common.qstyle.main.data.StdResult;
import net.sytador.common.qstyle.search.holder.SearchNoItemViewHolder;
import net.sytador.common.qstyle.search.view.NoItemView;
import net.sytador.common.qstyle.views.CustomSuccessAlertDialog;
import net.sytador.common.qstyle.views.SharePostGalleryItemView;
import net.sytador.common.qstyle.views.SharePostThemeItemView;
import net.sytador.common.utils.EndlessRecyclerOnScrollListener;
import net.sytador.common.utils.LanguageContextWrapper;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.common.utils.managers.VolleyRequestManager;
import net.sytador.common.utils.network.CommJsonObject;
import net.sytador.common.utils.network.CommNetWorkErrorListener;
import net.sytador.common.utils.network.GsonRequest;
import net.sytador.common.utils.network.GsonResponseListener;

import org.json.JSONObject;

/**
 * 공유하기 클릭시 테마리스트 화면
 */
public class SharePostActivity extends Activity {

    public static int REQ = 1;

    /**
     * Set on every Volley request built here, so onDestroy can cancel all of them in one call.
     */
    public Object SHARE_POST_REQUEST_TAG = new Object();

    /**
     * mPageSize is sent as page_size and also drives paging. A response with exactly this many
     * themes re-arms loading, and fewer means it was the last page.
     */
    private int mPageSize = 30;
    /**
     * Starts at 1; it is bumped before each later-page request and rolled back when that page
     * fails.
     */
    private int mPageNo = 1;

    /**
     * Source of the position-0 row. While it is null the adapter reports no rows at all, so themes
     * stay hidden too.
     */
    private PostShareInfo.GalleryInfo mGalleryItem;

    /**
     * Page 1 replaces this list and later pages append to it. Theme i sits at adapter position i +
     * 1 because the gallery row comes first.
     */
    private List<PostShareInfo.ThemeInfo> mThemeList;

    private SharePostAdapter mAdapter;
    private EndlessRecyclerOnScrollListener mLoadMoreListener;
    private RecyclerView mRecyclerView;
    private ImageView mLoadingView;

    private RelativeLayout mLayout;

    private ImageButton mBtnClose;
    private Button mBtnCancel, mBtnShare;

    private StaggeredGridLayoutManager mLayoutManager;

    private CustomSuccessAlertDialog successAlertDialog;

    private NoItemView mNoItemView;
    private FrameLayout mBackGroundView;

    /**
     * Adapter position of the selected row, or -1 for none. 0 means the gallery row, and any
     * higher value means the theme at index position - 1.
     */
    private int mCheckPosition = -1;
    private String mPostNo;

    /**
     * Total count reported with page 1. It is read only after a failed later page, to decide
     * whether loading more should be re-armed.
     */
    private int mTotalItem;
    /**
     * True from startLoadingView until the first response or error stops the spinner, so that stop
     * runs only once.
     */
    private boolean isLoading = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LanguageContextWrapper, so the getString calls in this
        // activity resolve through the wrapped context.
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_post);

        // Dims whatever is behind this activity by 0.75, so the screen appears as a dialog over
        // it.
        getWindow().getAttributes().dimAmount = 0.75f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // May be null; requestSharePostItem then returns without sending anything.
        mPostNo = getIntent().getStringExtra("postNo");
        mLayout = ((RelativeLayout) findViewById(R.id.layout_post));

        mBtnClose = ((ImageButton) findViewById(R.id.btnClose));
        mBtnCancel = ((Button) findViewById(R.id.post_cancel));
        mBtnShare = ((Button) findViewById(R.id.post_share));

        mBtnClose.setOnClickListener(mClickSharePostListener);
        mBtnCancel.setOnClickListener(mClickSharePostListener);
        mBtnShare.setOnClickListener(mClickSharePostListener);

        mRecyclerView = (RecyclerView) findViewById(R.id.post_theme_recyclerview);
        // A single vertical span lays rows out as a plain list. GAP_HANDLING_NONE stops the
        // manager from moving items to fill span gaps.
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mLoadMoreListener = new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                // A list shorter than mPageSize means everything is already loaded. For example,
                // 12 themes is fewer than 30, so reaching the end sends nothing.
                if (mThemeList.size() < mPageSize)
                    return;

                mPageNo++;
                requestPostItemList();
            }
        };

        mRecyclerView.addOnScrollListener(mLoadMoreListener);

        mNoItemView = ((NoItemView) findViewById(R.id.no_item_view));
        mLoadingView = (ImageView) findViewById(R.id.post_loading);
        mBackGroundView = (FrameLayout) findViewById(R.id.post_loading_bg);

        // The spinner runs until the first response or error calls stopLoadingView.
        startLoadingView();
        requestPostItemList();
    }

    View.OnClickListener mClickSharePostListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Close and cancel leave without setting a result, so the caller never receives
            // RESULT_OK from these buttons.
            if (v == mBtnCancel || v == mBtnClose) {
                finish();

            } else if (v == mBtnShare) {
                if (mCheckPosition != -1) {
                    String targetSid;
                    String targetCustNo = "";
                    // Position 0 is the gallery row, which shares with sid "0" plus the gallery
                    // item's customer number.
                    if (mCheckPosition == 0) {
                        targetSid = "0";

                        if (mGalleryItem != null)
                            targetCustNo = mGalleryItem.getCustNo();

                    } else {
                        // Theme rows send an empty customer number and the sid of the theme at
                        // mCheckPosition - 1. For example, position 3 picks mThemeList.get(2). The
                        // "0" default stays only when the list is null or empty.
                        targetSid = "0";

                        if (mThemeList != null && mThemeList.size() > 0)
                            targetSid = mThemeList.get(mCheckPosition - mAdapter.GALLERY_ITEM).getSid();
                    }

                    requestSharePostItem(targetSid, targetCustNo);

                } else {
                    // Nothing is selected yet, so the user is told to pick a row and no request is
                    // sent.
                    showAlertDialog(getString(R.string.post_no_check_item));
                }
            }
        }
    };

    /**
     * Posts the share of mPostNo to the chosen target, and returns silently if the login key, post
     * number or login email is empty. Result code 0 shows the success message; when that dialog is
     * dismissed, the activity sets RESULT_OK and closes. Any other code, or a network error, only
     * shows the no-network message and keeps the screen open.
     */
    private void requestSharePostItem(final String targetSid, final String targetCustNo) {
        String loginKey = PreferenceLoginManager.getInstance(this).getLoginKeyValue();
        String loginEmail = PreferenceLoginManager.getInstance(this).getLoginInfoValue().getUserEmail();

        if (TextUtils.isEmpty(loginKey) || TextUtils.isEmpty(mPostNo) || TextUtils.isEmpty(loginEmail)) {
            return;
        }

        String apiName = VolleyRequestManager.getOpenAPIFullUrl("ShareQPrimeAppShoppingBoardList_420");
        CommJsonObject paramObject = new CommJsonObject();

        paramObject.insert("enc_cust_no", loginKey);
        paramObject.insert("login_email", loginEmail);
        paramObject.insert("post_no", mPostNo);
        paramObject.insert("target_sid", targetSid);
        paramObject.insert("target_encrypt_cust_no", targetCustNo);

        // The double cast through the raw Response.Listener lets the typed GsonResponseListener
        // pass where createJsonRequest expects a JSONObject listener.
        GsonRequest jsonRequest = VolleyRequestManager.getInstance()
                .createJsonRequest(apiName, StdResult.class, paramObject,
                        (Response.Listener<JSONObject>) (Response.Listener) new GsonResponseListener<StdResult>(getApplicationContext()) {
                    @Override
                    public void onResult(StdResult result) {
                        if (result.getResultcode() == 0) {
                            showAlertDialog(getString(R.string.share_post_success));
                            // The listener is attached to the dialog that was just shown, so the
                            // screen closes only once the user dismisses the success message.
                            successAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    SharePostActivity.this.setResult(RESULT_OK);
                                    finish();
                                }
                            });

                        } else {
                            showAlertDialog(getString(R.string.search_no_network));
                        }
                    }

                    @Override
                    public void onPm() {

                    }
                }, new CommNetWorkErrorListener() {
                    @Override
                    public void onNetworkError(VolleyError paramVolleyError) {
                        showAlertDialog(getString(R.string.search_no_network));
                    }
                });
        jsonRequest.setTag(SHARE_POST_REQUEST_TAG);
        VolleyRequestManager.getVolleyRequestQueue().add(jsonRequest);
    }

    /**
     * Requests page mPageNo of share targets for the logged-in user and merges it into the
     * adapter. With no login key nothing is sent, and nothing here stops the spinner started in
     * onCreate.
     */
    private void requestPostItemList() {
        String loginKeyValue = PreferenceLoginManager.getInstance(this).getLoginKeyValue();
        if (TextUtils.isEmpty(loginKeyValue)) {
            return;
        }

        String apiName = VolleyRequestManager.getOpenAPIFullUrl("GetQPrimeAppPostShareList_420");
        CommJsonObject paramObject = new CommJsonObject();

        paramObject.insert("enc_cust_no", loginKeyValue);
        paramObject.insert("page_no", String.valueOf(mPageNo));
        paramObject.insert("page_size", String.valueOf(mPageSize));

        GsonRequest jsonRequest = VolleyRequestManager.getInstance()
                .createJsonRequest(apiName, PostShareInfo.class, paramObject,
                        (Response.Listener<JSONObject>) (Response.Listener) new GsonResponseListener<PostShareInfo>(getApplicationContext()) {
                    @Override
                    public void onResult(PostShareInfo response) {
                        if (response != null) {
                            List<PostShareInfo.ThemeInfo> resultList = response.getThemeList();

                            // Page 1 creates and attaches the adapter once. It then replaces the
                            // gallery item, the list and the total instead of appending to them.
                            if (mPageNo == 1) {
                                if (mAdapter == null) {
                                    mAdapter = new SharePostAdapter();
                                    mRecyclerView.setAdapter(mAdapter);
                                }

                                PostShareInfo.GalleryInfo galleryItem = response.getGalleryItem();
                                mGalleryItem = galleryItem;

                                mThemeList = resultList;
                                mTotalItem = response.getTotalCnt();

                            } else {
                                if (resultList.size() > 0) {
                                    // New rows start after the gallery row and the themes already
                                    // held. With 30 themes at positions 1 to 30, five new themes
                                    // are announced as positions 31 to 35.
                                    int oldSize = mThemeList.size() + 1;
                                    mThemeList.addAll(resultList);

                                    if (mAdapter != null) {
                                        mAdapter.notifyItemRangeInserted(oldSize, resultList.size());
                                    }
                                }
                            }

                            // Only a full page re-arms the scroll listener. A short or empty page
                            // leaves it unarmed, which ends paging.
                            if (mLoadMoreListener != null && response.getThemeList() != null
                                    && response.getThemeList().size() == mPageSize) {
                                mLoadMoreListener.readyToLoad();
                            }
                        }

                        // isLoading is cleared before posting the delayed stop, so only the first
                        // response schedules it. The spinner then hides 1000 ms later.
                        if (isLoading) {
                            isLoading = false;
                            mRecyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    stopLoadingView();
                                }
                            }, 1000);
                        }
                    }

                    // This path refreshes every row and stops the spinner the same way onResult
                    // does, without changing the list data.
                    @Override
                    public void onPm() {
                        if (mAdapter != null)
                            mAdapter.notifyDataSetChanged();

                        if (isLoading) {
                            isLoading = false;
                            mRecyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    stopLoadingView();
                                }
                            }, 1000);
                        }
                    }
                }, new CommNetWorkErrorListener() {
                    @Override
                    public void onNetworkError(VolleyError paramVolleyError) {

                        // stopLoadingView must run first because it hides the background and the
                        // no-item view. The page-1 branch below then shows them again with the
                        // no-network text.
                        if (isLoading) {
                            isLoading = false;
                            stopLoadingView();
                        }

                        if (mPageNo == 1) {
                            mBackGroundView.setVisibility(View.VISIBLE);
                            mNoItemView.setVisibility(View.VISIBLE);
                            mNoItemView.setTextView(getString(R.string.search_no_network));

                        } else {
                            // A later page failed. Its page number is handed back so the next load
                            // asks for the same page, the list scrolls to the top, and loading is
                            // re-armed while fewer themes are held than the reported total.
                            showAlertDialog(getString(R.string.share_post_more_fail));
                            mPageNo--;
                            mRecyclerView.scrollToPosition(0);

                            if (mLoadMoreListener != null && mThemeList.size() < mTotalItem) {
                                mLoadMoreListener.readyToLoad();
                            }
                        }
                    }
                });
        jsonRequest.setTag(SHARE_POST_REQUEST_TAG);

        VolleyRequestManager.getVolleyRequestQueue().add(jsonRequest);
    }

    @Override
    protected void onDestroy() {
        // Cancels every pending list and share request, so Volley delivers no callback after the
        // activity is gone.
        VolleyRequestManager.getVolleyRequestQueue().cancelAll(SHARE_POST_REQUEST_TAG);

        super.onDestroy();
    }

    /**
     * Reuses one dialog for every message. The dialog is built on first use, and only if the
     * layout was found in onCreate.
     */
    private void showAlertDialog(String msg) {
        if (successAlertDialog == null && mLayout != null) {
            successAlertDialog = new CustomSuccessAlertDialog(this, R.layout.custom_text_dialog);
        }

        successAlertDialog.setMessage(msg);
        successAlertDialog.show();
    }

    /**
     * Position 0 is always the gallery row, followed by one row per theme. GALLERY_ITEM (1) also
     * serves as the number of rows before the first theme, and it is the offset subtracted to
     * index mThemeList.
     */
    private class SharePostAdapter extends RecyclerView.Adapter {

        private int GALLERY_ITEM = 1;
        private int THEME_NO_ITEM = 2;
        private int THEME_ITEM = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;

            // The gallery row's data is bound here, once at creation. onBindViewHolder only wires
            // its checkbox.
            if (viewType == GALLERY_ITEM) {
                SharePostGalleryItemView itemView = new SharePostGalleryItemView(SharePostActivity.this);
                if (mGalleryItem != null) itemView.bindGalleryData(mGalleryItem);

                viewHolder = new SharePostItemHolder(itemView);

            } else if (viewType == THEME_ITEM) {
                SharePostThemeItemView themeItemView = new SharePostThemeItemView(SharePostActivity.this);
                viewHolder = new SharePostItemHolder(themeItemView);

            } else if (viewType == THEME_NO_ITEM) {
                // Shown in the theme slot when the gallery exists but no themes came back.
                SearchNoItemViewHolder noItemHolder = SearchNoItemViewHolder.getSearchNoItemViewHolder(SharePostActivity.this);
                noItemHolder.setTextView(getString(R.string.share_no_theme));

                viewHolder = noItemHolder;
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // pos is captured at bind time; the listeners below store it as the new selection.
            final int pos = holder.getAdapterPosition();
            int type = holder.getItemViewType();

            if (type == GALLERY_ITEM) {
                final SharePostGalleryItemView view = ((SharePostItemHolder) holder).getGalleryView();

                // The old listener is removed before setChecked. Otherwise restoring a recycled
                // row's checked state would fire it and change the selection.
                view.getCheckBox().setOnCheckedChangeListener(null);
                view.getCheckBox().setChecked(pos == mCheckPosition);
                view.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // The previously selected row is refreshed so its rebind unchecks it. This
                        // row then becomes the selection and is refreshed too.
                        if (mCheckPosition != -1) {
                            int temp = mCheckPosition;
                            notifyItemChanged(temp);
                        }

                        mCheckPosition = pos;
                        notifyItemChanged(mCheckPosition);
                    }
                });

                // Tapping the row body refreshes the old selection, stores this position and
                // checks the box, which also runs the checkbox listener above.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCheckPosition != -1) {
                            int temp = mCheckPosition;
                            notifyItemChanged(temp);
                        }

                        mCheckPosition = pos;
                        view.getCheckBox().setChecked(true);
                    }
                });

            } else if (holder.getItemViewType() == THEME_ITEM) {
                // Themes start at adapter position 1, so position 4 reads mThemeList.get(3).
                PostShareInfo.ThemeInfo themeInfo = mThemeList.get(position - GALLERY_ITEM);
                final SharePostThemeItemView view =  ((SharePostItemHolder) holder).getThemeView();
                view.bindThemeData(themeInfo);

                view.getCheckBox().setOnCheckedChangeListener(null);
                view.getCheckBox().setChecked(pos == mCheckPosition);
                view.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (mCheckPosition != -1) {
                            int temp = mCheckPosition;
                            notifyItemChanged(temp);
                        }

                        mCheckPosition = pos;
                        notifyItemChanged(mCheckPosition);
                    }
                });

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCheckPosition != -1) {
                            int temp = mCheckPosition;
                            notifyItemChanged(temp);
                        }

                        mCheckPosition = pos;
                        view.getCheckBox().setChecked(true);
                    }
                });
            }
        }

        /**
         * Without a gallery item there are no rows. With themes, the count is the number of themes
         * plus the gallery row, so 30 themes give 31 rows. With no themes it is 2: the gallery row
         * and the no-theme row.
         */
        @Override
        public int getItemCount() {
            if (mGalleryItem != null) {
                if (mThemeList != null && mThemeList.size() > 0) {
                    return mThemeList.size() + GALLERY_ITEM;

                } else {
                    return THEME_NO_ITEM;
                }
            }

            return 0;
        }

        /**
         * Position 0 is the gallery row in every branch. With no themes, position 1 is the
         * no-theme row; otherwise each later position is a theme.
         */
        @Override
        public int getItemViewType(int position) {
            if (getItemCount() == GALLERY_ITEM)
                return GALLERY_ITEM;

            else if (mThemeList == null || mThemeList.size() == 0) {
                if (position == 0) {
                    return GALLERY_ITEM;
                } else if (position == 1) {
                    return THEME_NO_ITEM;
                } else {
                    return THEME_ITEM;
                }

            } else {
                if (position == 0)
                    return GALLERY_ITEM;

                return THEME_ITEM;
            }
        }
    }

    /**
     * One holder serves both custom row views. Each getter casts itemView, so callers must use the
     * getter that matches the row's view type.
     */
    private class SharePostItemHolder extends RecyclerView.ViewHolder {

        public SharePostItemHolder(View view) {
            super(view);
        }

        public SharePostThemeItemView getThemeView() {
            return (SharePostThemeItemView) itemView;
        }

        public SharePostGalleryItemView getGalleryView() {
            return (SharePostGalleryItemView) itemView;
        }
    }

    private void startLoadingView() {
        isLoading = true;

        // Spins the loading image one full turn per second around its centre, repeating until
        // stopLoadingView clears it.
        RotateAnimation animation = new RotateAnimation(0, +360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(1000);

        if (mLoadingView != null) {
            mLoadingView.setAnimation(animation);
            mLoadingView.startAnimation(animation);
        }
    }

    /**
     * Does nothing if the loading image was not found. Otherwise it stops the spin, hides the
     * overlay, the image and the no-item view, and shows the list.
     */
    private void stopLoadingView() {
        if (mLoadingView != null) {
            isLoading = false;

            mLoadingView.clearAnimation();
            mBackGroundView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
            mNoItemView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }
}
