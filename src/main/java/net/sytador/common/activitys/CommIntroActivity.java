/*
 * Launch screen that decides where the app goes next. A first run without the get-started page
 * sends the user to GetStartedActivity; otherwise it counts launches, clears a stored login that
 * isn't meant to be kept, and shows the intro view. The intro content map is read on an IO thread
 * and handled on the main thread. Once the intro contents finish loading, StyleMainActivity is
 * started after a delay or when the skip button is pressed, whichever comes first. isMainStarted
 * makes sure the main screen is started and this activity finished only once.
 */
package net.sytador.common.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.jsonentity.ContentsIntroDataMap;
import net.sytador.common.jsonentity.IntroImageItem;
import net.sytador.common.jsonentity.qstyle.LoginInfoData;
import net.sytador.common.newweb.WebLogoutHelper;
import net.sytador.common.push.SytadorPushServiceRegister;
import net.sytador.common.qstyle.activitys.GetStartedActivity;
import net.sytador.common.qstyle.activitys.StyleMainActivity;
import net.sytador.common.utils.IntroContentsDataHelper;
import net.sytador.common.utils.LanguageContextWrapper;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.managers.IntroDataManager;
import net.sytador.common.utils.managers.IntroImageManager;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.common.views.IntroView;
import net.sytador.qlibrary.Log.QLog;
import net.sytador.qlibrary.contents.ContentsManager;
import net.sytador.qlibrary.utils.BannerResolutionHelper;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 인트로 화면을 보여주는 Activity
 * 세션 유지 / 메인 화면을 띄울지의 여부를 판단한다.
 */
public class CommIntroActivity extends Activity {
    public static final String TAG = "CommIntroActivity";
    public static final String INTRO_ACTIVITY_CLASS_FULL_NAME = "net.sytador.common.activitys.CommIntroActivity";

    /**
     * Filled from the launching intent and passed on to StyleMainActivity when it is not empty.
     */
    String pushUrl = "";
    boolean runPushRegistration = false;
    /**
     * Guards startStyleMainActivity, which can be reached from both the skip button and the
     * delayed handler.
     */
    boolean isMainStarted = false;

    private static final int REQUEST_LOGIN = 0;
    private IntroView mIntroView;
    private String schemeData = null;
    private boolean isCheckedGetStartedPage = false;
    /**
     * Set when a stored intro image is shown; it stretches the delay before the main screen from
     * 500 ms to 5000 ms.
     */
    boolean isShowIntro = false;
    private IntroImageManager introImageManager;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LanguageContextWrapper before the activity uses it.
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.comm_activity_intro);

        Bundle extras = getIntent().getExtras();
        // A push launch supplies the target URL here so that it survives the handoff to the main
        // screen.
        if (extras != null && extras.containsKey("pushUrl")) {
            pushUrl = extras.getString("pushUrl");
            QLog.d(TAG, pushUrl);
        }

        isCheckedGetStartedPage = PreferenceManager.getInstance(getApplicationContext()).isCheckedGetStartedPage();
        // Until the get-started page has been marked as seen, the intro is skipped and this
        // activity finishes right after starting that page.
        if (!isCheckedGetStartedPage) {
            Intent intent = new Intent(this, GetStartedActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, R.anim.hold);
            finish();
        } else {
            // Clears the cached IntroDataManager instance so that getContentsMap below reads from
            // a fresh instance.
            IntroDataManager.removeInstance();
            introImageManager = IntroImageManager.getInstance(this);

            // The launch counter runs on its own thread, while the login check runs inline and
            // blocks onCreate before the intro view is set up.
            countExcuteApplication();
            checkKeepLoginState();

            showIntroView();
        }
    }

    private void showIntroView() {
        mIntroView = findViewById(R.id.intro_view);

        try {
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            // The label shows "V " followed by the package versionName; if the package lookup
            // fails, the label is left unchanged.
            mIntroView.setVersionText("V " + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // IntroDataManager 에서 Intro Contents 정보를 가져온다.
        Observable.create((Subscriber<? super ContentsIntroDataMap> subscriber) -> {
            ContentsIntroDataMap contentIntroMap = IntroDataManager.getInstance(CommIntroActivity.this).getContentsMap();
            subscriber.onNext(contentIntroMap);
            subscriber.unsubscribe();
        })
                .onErrorReturn(throwable -> new ContentsIntroDataMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contentIntroMap -> {
                    // The intro contents are loaded whatever the map holds; only the intro image
                    // depends on the "SG" entry.
                    loadIntroContents();

                    if (contentIntroMap != null && contentIntroMap.size() > 0) {
                        IntroImageItem introImageItem = contentIntroMap.get("SG");
                        IntroImageItem imageItem = contentIntroMap.get("SG");

                        // The image is shown only when the "SG" item is within its visible period,
                        // its file is already stored and isPassedOneDay is true.
                        boolean isPassedOneDay = introImageManager.isPassedOneDay();
                        if (imageItem != null && introImageManager.hasContents("SG")) {
                            if (imageItem.isVisiblePeriod() && isPassedOneDay) {
                                isShowIntro = true;
                                mIntroView.setIntroImage(introImageManager.getIntroImagePath("SG"));
                            }
                        } else {
                            // Intro Image 를 다운받지 않았다면 여기서 이미지를 다운받는다.
                            if (introImageManager.hasContents("SG") == false) {
                                reDownloadBanner(imageItem, "SG");
                            }

                            // This repeats the same "SG" check, so an image stored after the
                            // download call above can still be shown on this launch; a missing
                            // image triggers another download.
                            if (introImageItem != null && introImageManager.hasContents("SG")) {
                                if (introImageItem.isVisiblePeriod() && isPassedOneDay) {
                                    isShowIntro = true;
                                    mIntroView.setIntroImage(introImageManager.getIntroImagePath("SG"));
                                }
                            } else {
                                if (introImageManager.hasContents("SG") == false) {
                                    reDownloadBanner(introImageItem, "SG");
                                }
                            }
                        }
                    }
                });
    }

    private void loadIntroContents() {
        new IntroContentsDataHelper(CommIntroActivity.this) {
            @Override
            public void onContentsLoadFinish() {
                if (mIntroView != null) {
                    mIntroView.setLoadingVisible(View.INVISIBLE);
                    mIntroView.setSkipListener((view) -> {
                        // Skipping records the current time in the image manager and opens the
                        // main screen at once.
                        introImageManager.setIntroPassTimeMs(System.currentTimeMillis());
                        startStyleMainActivity();
                    });
                }

                // The delay uses isShowIntro as it stands when loading finishes: 5000 ms if an
                // intro image was shown, 500 ms otherwise.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    startStyleMainActivity();
                }, isShowIntro ? 5000 : 500);
            }
        }.loadIntroContents();
    }

    private void reDownloadBanner(IntroImageItem imageItem, final String introImageType) {
        if (imageItem != null) {
            // A null item is ignored; otherwise the helper derives the download URL from the
            // item's image URL, and the file is stored under the given type key.
            BannerResolutionHelper helper = new BannerResolutionHelper(CommIntroActivity.this, imageItem.getImgUrl());
            introImageManager.downloadIntroImage(helper.getUrlWithResolution(), introImageType);
        }
    }

    private void countExcuteApplication() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PreferenceManager.getInstance(getApplicationContext()).setExcuteCount(CommIntroActivity.this.getApplicationContext(), "+");
                int num = PreferenceManager.getInstance(getApplicationContext()).getExcuteCount(getApplicationContext());
                // Once the stored launch count reaches 4, all cached contents are cleared and the
                // count is set back to 1.
                if (num >= 4) {
                    ContentsManager.getInstance().clearAllContents();
                    PreferenceManager.getInstance(getApplicationContext()).setExcuteCount(getApplicationContext(), 1);
                }
            }
        }).start();
    }

    private void checkKeepLoginState() {
        boolean isKeepLogin = PreferenceLoginManager.getInstance(getApplicationContext()).isKeepLogin();
        LoginInfoData loginPass = PreferenceLoginManager.getInstance(getApplicationContext()).getLoginInfoValue();

        // Runs only when the user did not choose to stay logged in but login info is still stored:
        // it clears the stored login and key, logs out the web session without an alert, and
        // removes session cookies.
        if (isKeepLogin == false && loginPass != null) {
            PreferenceLoginManager.getInstance(getApplicationContext()).setLoginInfoValue("", false);
            PreferenceLoginManager.getInstance(getApplicationContext()).setLoginKeyValue("");

            WebLogoutHelper webLogoutHelper = new WebLogoutHelper(getApplicationContext(), null) {
                @Override
                public void logOutFinished() {
                    QstyleUtils.appLogOut(getApplication());
                }
            };
            webLogoutHelper.logoutWithoutAlert();

            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeSessionCookie();

            try {
                // This pause blocks the main thread for 500 ms, because onCreate calls this method
                // directly.
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from ContentsManager callbacks.
        ContentsManager.getInstance().unRegisterCallbackObj(this);
    }

    private void registrationGCM() {
        SytadorPushServiceRegister.getInstance().registration();
        // The flag keeps onResume from registering for push again each time the activity resumes.
        runPushRegistration = true;
    }

    private void startStyleMainActivity() {
        // The main screen receives appIntentUrl, pushUrl and the scheme parameter only when they
        // are present.
        if (!isMainStarted) {
            Intent i = new Intent(getApplicationContext(), StyleMainActivity.class);

            String appIntentUrl = getIntent().getStringExtra("appIntentUrl");
            if (!TextUtils.isEmpty(appIntentUrl)) {
                i.putExtra("appIntentUrl", appIntentUrl);
            }
            if (!TextUtils.isEmpty(pushUrl)) {
                i.putExtra("pushUrl", pushUrl);
            }
            if (schemeData != null) {
                i.putExtra("scheme_info_param", schemeData);
            }
            startActivity(i);

            overridePendingTransition(android.R.anim.fade_in, R.anim.hold);
            isMainStarted = true;
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) { // 로그인 성공
            startStyleMainActivity();
        } else if (requestCode == REQUEST_LOGIN && resultCode == 1) {
            PreferenceManager.getInstance(getApplicationContext()).setLoginGuideShowDate(QstyleUtils.getToday());
            startStyleMainActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommApplication.initPushService(getApplicationContext());
        if (!runPushRegistration) {
            registrationGCM();
        }

        // The scheme parameter is read on each resume, and startStyleMainActivity forwards
        // whatever value it holds when it runs.
        schemeData = getIntent().getStringExtra("scheme_info_param");
    }

    @Override
    public void onBackPressed() {
        // 인트로 화면에서는 뒤로가기를 무시한다.
    }
}
