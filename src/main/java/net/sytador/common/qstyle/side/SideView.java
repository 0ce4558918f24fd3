/*
 * Builds the side drawer as a vertical stack: a profile header on top and a RecyclerView menu
 * below, whose adapter is fed by downloaded contents and by the stored login state. Login state
 * flows through changeLoginState, which runs at construction, on every attach to a window, and
 * when a "Refresh_Login_info" event arrives while attached. Once setDrawerLayout has hooked the
 * drawer, each opening reloads the menu contents and asks the adapter to refresh user data.
 * Category clicks reach the caller through OnCategoryClickListener, which is handed to the
 * adapter.
 */
package net.sytador.common.qstyle.side;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.sytador.common.jsonentity.qstyle.SideNavigationData;
import net.sytador.common.utils.EventBusUtils.QstyleEventObj;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.common.views.QDrawerLayout;
import net.sytador.qlibrary.contents.ContentsLoadData;
import net.sytador.qlibrary.contents.ContentsManager;
import net.sytador.qlibrary.contents.OnContentsManagerListener;
import net.sytador.qlibrary.eventbus.EventBus;

/**
 * Drawer content with the profile header on top and the menu list below. It registers itself with
 * EventBus while it is attached to a window.
 */
public class SideView extends LinearLayout {
    private ProfileView mProfileView;

    private RecyclerView mRecyclerView;
    private SideAdapter mAdapter;
    private QDrawerLayout mDrawerLayout;

    private SideNavigationData mSideData;

    /**
     * Version of the contents last applied to the adapter. A load that reports this same version
     * is ignored.
     */
    private String mCurrentVersion = "";


    public SideView(Context context) {
        super(context);
        init();
    }

    public SideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while attached and is paired with unregister in
        // onDetachedFromWindow. Login state is re-read here because no events arrive while
        // detached.
        EventBus.getDefault().register(this);
        changeLoginState();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.parseColor("#f7f7f7"));

        // The anonymous subclass makes the profile's moveNext close the drawer from the start
        // edge. It reads mDrawerLayout at click time, so setDrawerLayout must have been called by
        // then.
        mProfileView = new ProfileView(getContext()) {
            @Override
            public void moveNext() {
                mDrawerLayout.closeDrawer(Gravity.START);
            }
        };
        addView(mProfileView);

        mRecyclerView = new RecyclerView(getContext());
        LinearLayoutManager llm = new LinearLayoutManager(getContext()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        llm.setOrientation(RecyclerView.VERTICAL);
        llm.generateLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        llm.scrollToPosition(0);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setBackgroundColor(Color.parseColor("#f7f7f7"));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter must exist before the changeLoginState call at the end of init, since that
        // method skips a null adapter.
        mAdapter = new SideAdapter(getContext(), mSideData);
        mRecyclerView.setAdapter(mAdapter);
        addView(mRecyclerView);

        changeLoginState();
    }

    /**
     * Reads the default display's full width in pixels from the WindowManager metrics, independent
     * of this view's own size.
     */
    protected int getDispWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Stores the drawer for later closing and hooks its events. Only the opened callback does any
     * work.
     */
    public void setDrawerLayout(QDrawerLayout drawerLayout) {
        mDrawerLayout = drawerLayout;
        mDrawerLayout.setDrawerListener(new QDrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Each opening starts a contents load, then separately requests user data and
                // redraws the whole adapter.
                getMenuContents();

                if (mAdapter != null) {
                    mAdapter.requestUserData();
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * Pushes the stored login state to both children. The profile view re-reads preferences
     * itself, while the adapter gets true only when the saved login-info JSON is neither null nor
     * empty. Null checks guard against calls made before the children exist.
     */
    public void changeLoginState() {
        if (mProfileView != null) {
            mProfileView.setLoginState();
        }

        if (mAdapter != null) {
            if (!TextUtils.isEmpty(PreferenceLoginManager.getInstance(getContext()).getLoginInfoJson())) {
                mAdapter.setIsLogin(true);
            } else {
                mAdapter.setIsLogin(false);
            }
        }
    }

    /**
     * Asks ContentsManager for the named contents package and deserializes its Contents.json into
     * SideNavigationData. The result arrives through the listener, and any exception thrown while
     * starting the request is printed and swallowed.
     */
    public void getMenuContents() {
        try {
            ContentsManager.getInstance().getContentsDeserializeObject(SideView.this, "ShoppingTalkSideNavigation2", "Contents.json", SideNavigationData.class, new OnContentsManagerListener() {
                @Override
                public <T> void onContentsLoaded(boolean b, int i, ContentsLoadData contentsLoadData, T t) {
                    // A callback carrying the same version as the last applied one means nothing
                    // new, so the adapter keeps its data.
                    if (mCurrentVersion.equals(contentsLoadData.getContentsVersion())) {
                        return;
                    }

                    SideNavigationData data = (SideNavigationData) t;
                    if (data != null) {
                        if (mAdapter != null) {
                            mAdapter.changeData(data, contentsLoadData.getContentsDir());
                        }
                    }
                    // The version is recorded even when the deserialized data was null, so a later
                    // callback with that version is skipped too.
                    mCurrentVersion = contentsLoadData.getContentsVersion();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This works because init always creates the adapter. The listener goes to the adapter only,
     * not to the profile view.
     */
    public void setOnCategoryListener(OnCategoryClickListener listener) {
        if (mAdapter != null) {
            mAdapter.setOnCategoryClickListener(listener);
        }
    }

    public void scrollTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    public interface OnCategoryClickListener {
        void onCloseDrawer();
        void onClickCategory(int position);
        void onLogout();
    }

    /**
     * Only events named "Refresh_Login_info" are handled. The comparison calls equals on the
     * event's name, so that name must be non-null.
     */
    public void onEvent(QstyleEventObj obj) {
        if (obj.getmEventMethodName().equals("Refresh_Login_info")) {
            changeLoginState();
        }
    }
}
