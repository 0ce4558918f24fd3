/*
 * Renders the side menu's profile header from the login key and login info stored in preferences,
 * and routes its taps. setLoginState treats the user as signed in only when the key is non-empty
 * and the info object exists. It then shows the name, a grade flag and the prime-club badge, or
 * otherwise only the sign-in text. changeState re-reads preferences only when the passed flag
 * differs from the state recorded by the last setLoginState. Taps open QboxActivity, settings or a
 * site page, each closing the drawer through the base holder.
 */
package net.sytador.common.qstyle.side.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.jsonentity.qstyle.LoginInfoData;
import net.sytador.common.qstyle.activitys.QboxActivity;
import net.sytador.common.qstyle.activitys.StyleSettingActivity;
import net.sytador.common.qstyle.side.SideView;
import net.sytador.common.utils.managers.PreferenceLoginManager;

public class ProfileHolder extends SideBaseViewHolder implements View.OnClickListener {
    private ImageView settingBtn;
    private TextView mSignInText;
    private TextView mNameText;
    private ImageView mQprimeBtn;
    private ImageView mGradeBtn;
    private ImageView mCloseBtn;

    /**
     * Login state as found by the last setLoginState, not the flag passed to changeState.
     */
    private boolean mIsLogin;

    public ProfileHolder(View itemView, SideView.OnCategoryClickListener listener) {
        super(itemView, listener);
        init();
    }

    private void init() {
        settingBtn = itemView.findViewById(R.id.setting_btn);
        mSignInText = itemView.findViewById(R.id.sign_in_text);
        mNameText = itemView.findViewById(R.id.penname_text);
        mQprimeBtn = itemView.findViewById(R.id.btn_qprime);
        mGradeBtn = itemView.findViewById(R.id.btn_grade);
        mCloseBtn = itemView.findViewById(R.id.side_close_btn);

        mQprimeBtn.setOnClickListener(this);
        mSignInText.setOnClickListener(this);
        mNameText.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
        mGradeBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);

        setLoginState();
    }

    public void changeState(boolean isLogin) {
        // The argument only triggers the refresh. What is shown comes from preferences, so it can
        // differ from isLogin.
        if (mIsLogin != isLogin) {
            setLoginState();
        }
    }

    @Override
    public void onClick(View v) {
        // Login info is read fresh on every click, so the name tap decides by current preferences
        // rather than by what is displayed.
        LoginInfoData info = PreferenceLoginManager.getInstance(itemView.getContext()).getLoginInfoValue();
        if (v == mNameText) {
            if (info != null) {
                Intent intent = new Intent(itemView.getContext(), QboxActivity.class);
                // REORDER_TO_FRONT brings an already running QboxActivity in the task to the front
                // instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            } else {
                // With no stored info, the name tap falls back to the same login page as the
                // sign-in text.
                startWebActivity(CommApplication.sApplicationInfo.getSiteSSLUrl() + "/gmkt.inc/Mobile/Login/Login.aspx?ReturnUrl=close&noback=Y");
            }
        } else if (v == mSignInText) {
            startWebActivity(CommApplication.sApplicationInfo.getSiteSSLUrl() + "/gmkt.inc/Mobile/Login/Login.aspx?ReturnUrl=close&noback=Y");
        } else if (v == settingBtn) {
            Intent intent = new Intent(itemView.getContext(), StyleSettingActivity.class);
            startActivity(intent);
        } else if (v == mQprimeBtn) {
            startWebActivity(CommApplication.sApplicationInfo.getSiteSSLUrl() + "/gmkt.inc/Mobile/QPrimeClub/QPrimeClub.aspx");
        } else if (v == mGradeBtn) {
            startWebActivity(CommApplication.sApplicationInfo.getSiteSSLUrl() + "/gmkt.inc/Mobile/Event/Funzone.aspx#reward");
        } else if (v == mCloseBtn) {
            drawerClose();
        }
    }

    public void setLoginState() {
        String key = PreferenceLoginManager.getInstance(itemView.getContext()).getLoginKeyValue();
        LoginInfoData data = PreferenceLoginManager.getInstance(itemView.getContext()).getLoginInfoValue();

        if (!TextUtils.isEmpty(key) && data != null) {
            mNameText.setVisibility(View.VISIBLE);
            mSignInText.setVisibility(View.GONE);
            mGradeBtn.setVisibility(View.VISIBLE);

            // Grade codes map to flag images: V1 gold, V2 vip, R1 silver, N1 green. Any other
            // code, including null, hides the flag.
            int gradeResId = 0;
            String grade = data.getUserGrade();
            if ("V1".equals(grade)) {
                gradeResId = R.drawable.img_side_flag_gold;
            } else if ("V2".equals(grade)) {
                gradeResId = R.drawable.img_side_flag_vip;
            } else if ("R1".equals(grade)) {
                gradeResId = R.drawable.img_side_flag_silver;
            } else if ("N1".equals(grade)) {
                gradeResId = R.drawable.img_side_flag_green;
            } else {
                mGradeBtn.setVisibility(View.GONE);
            }
            mGradeBtn.setImageResource(gradeResId);

            if (data.isPrimeClubUser()) {
                mQprimeBtn.setVisibility(View.VISIBLE);
            } else {
                mQprimeBtn.setVisibility(View.GONE);
            }

            String name = data.getUserName();
            mNameText.setText(name);

            mIsLogin = true;
        } else {
            mSignInText.setVisibility(View.VISIBLE);
            mNameText.setVisibility(View.GONE);
            mQprimeBtn.setVisibility(View.GONE);
            mGradeBtn.setVisibility(View.GONE);

            mIsLogin = false;
        }
    }
}
