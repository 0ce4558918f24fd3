/*
 * Drives a single button that signs the user in or out, depending on the state last given to
 * changeState. When signed in, a click runs WebLogoutHelper with a loading dialog; once logout
 * finishes, it closes the drawer and reports onLogout. When signed out, it opens the login page.
 */
package net.sytador.common.qstyle.side.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.newweb.WebLogoutHelper;
import net.sytador.common.qstyle.side.SideView;
import net.sytador.common.views.CommLoadingDaialog;

public class LogInOutHolder extends SideBaseViewHolder {
    private Button mSignInOutBtn;
    /**
     * Starts false, so the button acts as sign-in until changeState is called.
     */
    private Boolean isLogin = false;

    private Context mContext;

    SideView.OnCategoryClickListener mListener;

    public LogInOutHolder(View itemView, SideView.OnCategoryClickListener listener) {
        super(itemView, listener);

        mContext = itemView.getContext();
        mSignInOutBtn = itemView.findViewById(R.id.login_out_btn);
        mListener = listener;

        init();
    }

    private void init() {
        mSignInOutBtn.setOnClickListener((v) -> {
            if (isLogin) {
                new WebLogoutHelper(mContext, new CommLoadingDaialog(mContext)) {

                    @Override
                    public void logOutFinished() {
                        // The listener receives onCloseDrawer first and then onLogout.
                        drawerClose();
                        if (mListener != null) {
                            mListener.onLogout();
                        }
                    }
                }.logout();
            } else {
                // The login URL is built from the SSL site URL, and startWebActivity also closes
                // the drawer.
                startWebActivity(CommApplication.sApplicationInfo.getSiteSSLUrl() + "/gmkt.inc/Mobile/Login/Login.aspx");
            }
        });
    }

    /**
     * Stores the state used by the next click and switches the label between sign out and sign in.
     */
    public void changeState(boolean isLogin) {
        this.isLogin = isLogin;
        setLoginText(isLogin);
    }

    private void setLoginText(boolean isLogin) {
        if (isLogin) {
            mSignInOutBtn.setText(mContext.getResources().getString(R.string.sign_out));
        } else {
            mSignInOutBtn.setText(mContext.getResources().getString(R.string.sign_in));
        }
    }
}
