package net.sytador.common.facebook;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Google sign-in. Google's sign-in SDK is not served, so this is a plain stand-in: the account is
 * picked in the device's account chooser for Google accounts (request 9001, answered through
 * onActivityResult) and remembered until signOut, so a later signIn answers with it at once;
 * after disconnectGoogleApi the host gets no more answers.
 * The listener gets the account name as user id and email and its local part as name; gender,
 * business ids and token stay empty, as no Google service is asked.
 */
public class GoogleLogin {
    public static final int RC_SIGN_IN = 9001;
    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";
    private static final String KEY_ACCOUNT = "google_login_account";

    private final Context mContext;
    private LoginCompleteListener mListener;

    public GoogleLogin(Context context) {
        this(context, null);
    }

    public GoogleLogin(Context context, LoginCompleteListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void signIn() {
        String account = prefs().getString(KEY_ACCOUNT, null);
        if (!TextUtils.isEmpty(account)) {
            complete(account);
            return;
        }
        Intent chooser = AccountManager.newChooseAccountIntent(null, null, new String[]{GOOGLE_ACCOUNT_TYPE},
                null, null, null, null);
        ((Activity) mContext).startActivityForResult(chooser, RC_SIGN_IN);
    }

    public void onActivityResult(Intent data) {
        String account = data != null ? data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) : null;
        if (TextUtils.isEmpty(account)) {
            return;
        }
        prefs().edit().putString(KEY_ACCOUNT, account).apply();
        complete(account);
    }

    public void signOut() {
        prefs().edit().remove(KEY_ACCOUNT).apply();
    }

    /** Called when the host goes away: no answer reaches it after this. */
    public void disconnectGoogleApi() {
        mListener = null;
    }

    private void complete(String account) {
        if (mListener != null) {
            int at = account.indexOf('@');
            mListener.onLoginComplete(account, account, at > 0 ? account.substring(0, at) : account, "", "", "");
        }
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(mContext.getPackageName() + "_google_login", Context.MODE_PRIVATE);
    }
}
