/*
 * Shows the settings screen, wiring a header, a side drawer locked closed, a slide-in today list
 * and a bottom navigation bar. onCreate binds each view and installs its listeners.
 * initBottomView, called last, assigns the bottom bar that the today list's popup callback and
 * onResume rely on. Bottom bar buttons open site pages in StyleWebActivity, bring the Qbox screen
 * forward, toggle the today drawer or finish. Header title taps build toward a hidden developer
 * mode, and the settings view can reset that count through closeDevListener.
 */
package net.sytador.common.qstyle.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.view.GravityCompat;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.activitys.QBaseActivity;
import net.sytador.common.newweb.StyleWebActivity;
import net.sytador.common.qstyle.side.SideView;
import net.sytador.common.qstyle.side.today.TodayListView;
import net.sytador.common.qstyle.views.BottomNavigationView;
import net.sytador.common.qstyle.views.HeaderNavigationView;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.common.views.AnimationPopupView;
import net.sytador.common.views.CommSettingView;
import net.sytador.common.views.QDrawerLayout;
import net.sytador.common.views.TodayDrawerLayout;

public class StyleSettingActivity extends QBaseActivity {
    private TodayListView mTodayListView;
    private TodayDrawerLayout mDrawerLayout;
    private BottomNavigationView mBottomView;
    private HeaderNavigationView mHeaderNavigationView;
    private CommSettingView mSettingView;

    private QDrawerLayout mSideDrawerLayout;
    private SideView mSideView;
    /**
     * Title taps since the last reset; onCacheClearTextClick acts once it passes 10, and
     * closeDevListener sets it back to 0.
     */
    int cacheClearTextClickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qstyle_activity_qbox_setting);

        mSettingView = (CommSettingView) findViewById(R.id.settingView);
        // The close listener is the field declared at the bottom; field initializers run before
        // onCreate, so it is already non-null here.
        mSettingView.setCloseListener(closeDevListener);

        mHeaderNavigationView = (HeaderNavigationView) findViewById(R.id.header_layout);
        mHeaderNavigationView.setTitleTextView(getResources().getString(R.string.setting_title));
        mHeaderNavigationView.setOnButtonClickListener(new HeaderNavigationView.HeaderButtonClickListener() {
            @Override
            public void titleClick() {
                onCacheClearTextClick();
            }

            @Override
            public void doRightMenu() {}
        });

        mSideDrawerLayout = (QDrawerLayout) findViewById(R.id.drawer_layout);
        // locked closed
        mSideDrawerLayout.setDrawerLockMode(1);
        mSideView = (SideView) findViewById(R.id.side_view);
        mSideView.setDrawerLayout(mSideDrawerLayout);
        mSideView.getMenuContents();
        mSideView.setOnCategoryListener(new SideView.OnCategoryClickListener() {
            @Override
            public void onCloseDrawer() {
                if (mSideDrawerLayout != null) {
                    mSideDrawerLayout.closeDrawer(GravityCompat.START);
                }
            }

            @Override
            public void onClickCategory(int pos) {}
            @Override
            public void onLogout() {}
        });

        mDrawerLayout = (TodayDrawerLayout) findViewById(R.id.today_drawer_layout);
        mTodayListView = (TodayListView) findViewById(R.id.today_list_view);
        mTodayListView.setPopupListener(new AnimationPopupView.PopupAnimationListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                // Runs when the today list's popup animation ends. mBottomView is only assigned in
                // initBottomView at the end of onCreate, so this callback depends on that call
                // having run.
                mBottomView.onCartAnim();
            }
        });
        initBottomView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mBottomView != null) {
            mBottomView.onResumeView();
        }
    }

    protected void initBottomView() {
        mBottomView = (BottomNavigationView) findViewById(R.id.bottom_layout);
        mBottomView.setShareButtonEnable(false);
        mBottomView.setOnButtonClickListener(new BottomNavigationView.ButtonClickListener() {
            @Override
            public void goLiveDesk() {
                // Each web target is the configured site URL plus a fixed path, opened through
                // startWebActivity.
                String baseUrl = CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/Mobile/CSCenter/MessageLiveChattingList.aspx";
                startWebActivity(baseUrl);
            }

            @Override
            public void goQbox() {
                Intent intent = new Intent(getApplicationContext(), QboxActivity.class);
                // REORDER_TO_FRONT brings an existing QboxActivity instance to the top of the task
                // instead of stacking a second one when it is already running.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }

            @Override
            public void showToday() {
                // Toggles the today drawer. When it is closed, the list first restores the saved
                // tab and aims its cart popup at the bottom bar's cart position, then the drawer
                // opens. When it is open, every drawer closes.
                if (!mDrawerLayout.isDrawerOpen(mTodayListView)) {
                    mTodayListView.initTabWithType(TodayListView.getCurrentTab());
                    mTodayListView.setCartPopupTarget(mBottomView.getCartPosition());
                    mDrawerLayout.openDrawer(mTodayListView);
                } else {
                    mDrawerLayout.closeDrawers();
                }
            }

            @Override
            public void goBack() {
                finish();
            }

            @Override
            public void goCategory() {
                String baseUrl = CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/Mobile/Qsquare/SearchFilter.aspx";
                startWebActivity(baseUrl);
            }

            @Override
            public void share() {}

            @Override
            public void goFoodBasket() {
                String baseUrl = CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/Mobile/Order/Food/FoodBasket.aspx";
                startWebActivity(baseUrl);
            }
        });
    }

    public void startWebActivity(String url) {
        Intent intent = new Intent(getApplicationContext(), StyleWebActivity.class);
        // The page address travels under the "url" extra key.
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Counts title taps. The 11th tap since the last reset, taking the count from 10 to 11, turns
     * on developer mode and WebView debugging in preferences, shows a toast, reveals the settings
     * view's hidden menu and restarts the count at 0.
     */
    private void onCacheClearTextClick() {
        cacheClearTextClickCount++;
        if (cacheClearTextClickCount > 10) {
            PreferenceManager.getInstance(getApplicationContext()).setDeveloperMode(true);
            PreferenceManager.getInstance(getApplicationContext()).setWebViewDebuggingEnabled(true);
            Toast.makeText(this, "개발자 모드를 시작합니다.", Toast.LENGTH_SHORT).show();

            mSettingView.showHiddenMenu();
            cacheClearTextClickCount = 0;
        }
    }

    @Override
    protected void onDestroy() {
        // The settings view is torn down before super.onDestroy runs.
        mSettingView.onDestroyView();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first checks the side drawer's end edge, then the today drawer, and closes
        // whichever is open. Only when neither is open does the default handling finish the
        // activity.
        if (mSideDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mSideDrawerLayout.closeDrawers();
        } else if (mDrawerLayout.isDrawerOpen(mTodayListView)) {
            mDrawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called by the settings view to restart the title-tap count, so any partly built-up count is
     * discarded whenever it fires.
     */
    private CommSettingView.closeCountListener closeDevListener = () -> cacheClearTextClickCount = 0;

}
