package net.sytador.common.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Facebook sign-in through the Facebook SDK: login() opens the SDK's login screen, the host
 * activity hands its results back through onActivityResult, and after a successful login the
 * user's profile (id, email, name, gender, the ids for business) is read from the Graph API and
 * given to the listener with the access token. A cancelled or failed login gives nothing.
 */
public class FacebookLogin {
    private static final String TAG = "FacebookLogin";

    private final Activity mActivity;
    private final LoginCompleteListener mListener;
    private final CallbackManager mCallbackManager;

    public FacebookLogin(Activity activity, LoginCompleteListener listener) {
        mActivity = activity;
        mListener = listener;

        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                requestUserInfo(result.getAccessToken());
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "login cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                Log.w(TAG, "login failed", error);
            }
        });
    }

    public void login() {
        LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile", "email"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void requestUserInfo(final AccessToken token) {
        GraphRequest request = GraphRequest.newMeRequest(token, (user, response) -> {
            if (user == null) {
                Log.w(TAG, "no profile: " + response);
                return;
            }
            mListener.onLoginComplete(user.optString("id"), user.optString("email"), user.optString("name"),
                    user.optString("gender"), businessIds(user), token.getToken());
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,gender,ids_for_business");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /** The user's ids in the business's other apps, comma-separated. */
    private static String businessIds(JSONObject user) {
        JSONObject idsForBusiness = user.optJSONObject("ids_for_business");
        JSONArray data = idsForBusiness != null ? idsForBusiness.optJSONArray("data") : null;
        StringBuilder ids = new StringBuilder();
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject entry = data.optJSONObject(i);
            if (entry != null && entry.has("id")) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(entry.optString("id"));
            }
        }
        return ids.toString();
    }
}
