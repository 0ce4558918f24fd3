/*
 * A side-panel profile header that inflates view_side_profile and shows either a sign-in text or
 * the user's name, grade flag and prime button, based on the login stored in
 * PreferenceLoginManager. Every click on a registered control first calls the subclass's moveNext,
 * then posts a launch 200 ms later: QboxActivity, StyleSettingActivity, or a web page built from
 * the site SSL base URL. init does not call setLoginState, so the owner must call it to refresh
 * the controls; until then the layout's defaults show. Login data is read fresh on each click and
 * each refresh, never cached in fields.
 */
package net.sytador.common.qstyle.side;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.jsonentity.qstyle.LoginInfoData;
import net.sytador.common.qstyle.activitys.QboxActivity;
import net.sytador.common.qstyle.activitys.StyleSettingActivity;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.managers.PreferenceLoginManager;

public abstract class ProfileView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout mRootLayout;
    private TextView mSignInText;
    private TextView mNameText;
    private ImageView mQprimeBtn;
    private ImageView mGradeBtn;
    private ImageView mCloseBtn;
    private ImageView settingBtn;

    public ProfileView(Context context) {
        super(context);

        init();
    }

    public ProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_side_profile, this, true);

        mRootLayout = findViewById(R.id.profile_root_layout);

        settingBtn = findViewById(R.id.setting_btn);
        mSignInText = findViewById(R.id.sign_in_text);
        mNameText = findViewById(R.id.penname_text);
        mQprimeBtn = findViewById(R.id.btn_qprime);
        mGradeBtn = findViewById(R.id.btn_grade);
        mCloseBtn = findViewById(R.id.side_close_btn);

        // All six controls share onClick, which tells them apart by reference.
        mQprimeBtn.setOnClickListener(this);
        mSignInText.setOnClickListener(this);
        mNameText.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
        mGradeBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);

        // Giving the root a listener makes it clickable, so taps on empty parts of the panel stop
        // here instead of reaching views behind it.
        mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 클릭을 소비만 하고 아무 동작도 하지 않음
            }
        });
    }

    @Override
    public void onClick(final View v) {
        // moveNext runs before any branch for every registered control; mCloseBtn has no branch of
        // its own, so moveNext is its only effect.
        moveNext();
        // Only the name branch uses this, to choose between opening the Qbox screen and the login
        // page.
        final LoginInfoData loginData = PreferenceLoginManager.getInstance(getContext()).getLoginInfoValue();

        if (v == mNameText) {
            if (loginData != null) {
                // The launch is posted to the current thread's looper, so it runs after moveNext
                // returns and this click has finished; each branch creates its own Handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getContext(), QboxActivity.class);
                        // REORDER_TO_FRONT brings an existing QboxActivity to the front of the
                        // task instead of stacking a second copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        getContext().startActivity(intent);
                    }
                }, 200);
            } else {
                // Without stored login info, the name text behaves like the sign-in text and opens
                // the login page.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String url = CommApplication.sApplicationInfo.getSiteSSLUrl() + "/gmkt.inc/Mobile/Login/Login.aspx?ReturnUrl=close&noback=Y";
                        startWebActivity(url);
                    }
                }, 200);
            }
        } else if (v == mSignInText) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String url = CommApplication.sApplicationInfo.getSiteSSLUrl() + "/gmkt.inc/Mobile/Login/Login.aspx?ReturnUrl=close&noback=Y";
                    startWebActivity(url);
                }
            }, 200);
        } else if (v == settingBtn) {//셋팅
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getContext(), StyleSettingActivity.class);
                    getContext().startActivity(intent);
                }
            }, 200);
        } else if (v == mQprimeBtn) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String url = CommApplication.sApplicationInfo.getSiteSSLUrl() + "/gmkt.inc/Mobile/QPrimeClub/QPrimeClub.aspx";
                    startWebActivity(url);
                }
            }, 200);
        } else if (v == mGradeBtn) {//등급혜택

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String url = CommApplication.sApplicationInfo.getSiteSSLUrl() + "/gmkt.inc/Mobile/Event/Funzone.aspx#reward";
                    startWebActivity(url);
                }
            }, 200);
        }
    }

    public abstract void moveNext();

    private void startWebActivity(String url) {
        QstyleUtils.startActivityWithUrl(getContext(), url);
    }

    /**
     * The logged-in layout needs both a non-empty login key and non-null login info; if either is
     * missing, only the sign-in text is shown.
     */
    public void setLoginState() {
        String loginKeyValue = PreferenceLoginManager.getInstance(getContext()).getLoginKeyValue();
        LoginInfoData loginInfoValue = PreferenceLoginManager.getInstance(getContext()).getLoginInfoValue();

        if (TextUtils.isEmpty(loginKeyValue) || loginInfoValue == null) {
            // 로그인 되지 않은 경우
            mSignInText.setVisibility(VISIBLE);
            mNameText.setVisibility(GONE);

            mQprimeBtn.setVisibility(GONE);
            mGradeBtn.setVisibility(GONE);
        } else {
            // 로그인 된 경우	
            mNameText.setVisibility(VISIBLE);
            mSignInText.setVisibility(GONE);

            mGradeBtn.setVisibility(VISIBLE);

            String gradeKey = loginInfoValue.getUserGrade();

            // An unmatched grade leaves flagId at 0, which hides the button, and
            // setImageResource(0) also clears its image; for example, grade "X9" shows no flag at
            // all.
            int flagId = 0;
            if ("V1".equals(gradeKey)) { // 골드
                flagId = R.drawable.img_side_flag_gold;
            } else if ("V2".equals(gradeKey)) { // VIP
                flagId = R.drawable.img_side_flag_vip;
            } else if ("R1".equals(gradeKey)) { // 실버
                flagId = R.drawable.img_side_flag_silver;
            } else if ("N1".equals(gradeKey)) { // 화이트
                flagId = R.drawable.img_side_flag_green;
            } else {
                mGradeBtn.setVisibility(GONE);
            }
            mGradeBtn.setImageResource(flagId);

            if (loginInfoValue.isPrimeClubUser()) {
                mQprimeBtn.setVisibility(VISIBLE);
            } else {
                mQprimeBtn.setVisibility(GONE);
            }

            // The name is set only in this branch, so after a logout the old name stays in the
            // hidden view.
            String userName = loginInfoValue.getUserName();
            mNameText.setText(userName);
        }
    }
}
