/*
 * Hosts the settings screen and keeps its controls in sync with stored preferences and the
 * server's push-receive flag. init inflates the layout, wires the listeners, shows the cached push
 * setting and then asks the server for the current one, which overwrites it when the answer
 * arrives. Toggling promotion push either sends "YY" at once or first shows a confirmation dialog
 * whose answer decides between sending "NY" and re-checking the box. Both network requests are
 * tagged with this view, so onDestroyView cancels any still pending. Developer mode adds a hidden
 * menu whose close action resets all developer preferences and notifies the registered
 * closeCountListener.
 */
package net.sytador.common.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import net.sytador.common.R;
import net.sytador.common.activitys.DeveloperModeActivity;
import net.sytador.common.jsonentity.qstyle.PushSettingData;
import net.sytador.common.newweb.CommWebViewHolder;
import net.sytador.common.qstyle.activitys.StyleMainActivity;
import net.sytador.common.qstyle.views.PromotionPushDialog;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.common.utils.managers.VolleyRequestManager;
import net.sytador.common.utils.network.GsonRequest;
import net.sytador.common.utils.network.GsonResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CommSettingView extends LinearLayout {
    private ScrollView mScrollView;
    private RelativeLayout mLatestRelative;
    private TextView mCurrentVerText;
    /**
     * mPromoPushChk reflects whether promotional push is on. Its state comes from the first
     * character of a two-letter flag string.
     */
    private CheckBox mKeepLoginChk, mPromoPushChk;
    private Button mCacheClearBtn, mHistoryClearBtn, mCertificationClearBtn;
    /**
     * Holds the flag string last chosen for sending ("YY" or "NY"). The SetPushRecvFlag callback
     * reads it after the request, not the value that was sent, so it must not be changed while a
     * request is pending.
     */
    private String mSetPushStr;
    /**
     * Gets reset() after developer mode has been switched off. It may be null, so callers check it
     * first.
     */
    private CommSettingView.closeCountListener mListener;

    /**
     * Receives the user's answer from the promotion-opt-out dialog. It is also called with false
     * when the dialog is cancelled.
     */
    PromotionPushDialog.PromotionDialogClick mPromotionClickListener = new PromotionPushDialog.PromotionDialogClick() {
        @Override
        public void buttonClick(boolean isDefault) {
            // A default answer confirms the opt-out, so "NY" is sent. The box stays unchecked
            // until the server reply sets it from mSetPushStr.
            if (isDefault) {
                mSetPushStr = "NY";
                requestSetPushRecvFlag(mSetPushStr);
            } else {
                // A non-default answer or a cancel undoes the user's uncheck locally. It re-checks
                // the box without contacting the server.
                mSetPushStr = "YY";
                mPromoPushChk.setChecked(true);
            }
        }
    };

    public CommSettingView(Context context) {
        super(context);
        init();
    }

    public CommSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Finds every child view before any listener can fire, because the listeners and
     * setExistingCheckBox use these fields.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.comm_view_setting, this, true);
        mScrollView = (ScrollView) findViewById(R.id.setting_scroll);
        mLatestRelative = (RelativeLayout) findViewById(R.id.setting_latest_setting_relative);
        mCurrentVerText = (TextView) findViewById(R.id.setting_curversion_text);
        mKeepLoginChk = (CheckBox) findViewById(R.id.setting_keep_login_check);
        mPromoPushChk = (CheckBox) findViewById(R.id.setting_promo_push_check);
        mCacheClearBtn = (Button) findViewById(R.id.setting_cache_clear_image);
        mHistoryClearBtn = (Button) findViewById(R.id.setting_history_clear_image);
        mCertificationClearBtn = (Button) findViewById(R.id.BtnClearCertification);

        mKeepLoginChk.setOnClickListener(mCheckedListener);
        mPromoPushChk.setOnClickListener(mCheckedListener);

        // With no network the push box is disabled up front, because changing it needs a server
        // call.
        String currentConnection = QstyleUtils.getNetworkState(getContext());
        if (currentConnection.equals("None"))
            mPromoPushChk.setEnabled(false);

        mCacheClearBtn.setOnClickListener(mClearListener);
        mHistoryClearBtn.setOnClickListener(mClearListener);
        mCertificationClearBtn.setOnClickListener(mClearCertificationListener);

        // This must run after the listeners are attached. setChecked does not invoke
        // OnClickListener, so restoring saved states here triggers no requests.
        setExistingCheckBox();
        // A failing version lookup or number parse only loses the version display. It does not
        // stop construction, so the developer menu check below still runs.
        try {
            setVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (PreferenceManager.getInstance(getContext()).isDeveloperMode()) {
            showHiddenMenu();
        }
    }


    /**
     * Reveals the three developer rows and wires their buttons. The close button asks for
     * confirmation first, then clears the mode flag, resets the related preferences, hides the
     * rows again and notifies mListener.
     */
    public void showHiddenMenu() {

        TextView modeOnOffText = (TextView) findViewById(R.id.hidden_developer_mode_text);
        RelativeLayout modeOnLayout = (RelativeLayout) findViewById(R.id.hidden_developer_mode_on);
        RelativeLayout modeOffLayout = (RelativeLayout) findViewById(R.id.hidden_developer_mode_off);

        modeOnOffText.setVisibility(View.VISIBLE);
        modeOnLayout.setVisibility(View.VISIBLE);
        modeOffLayout.setVisibility(View.VISIBLE);

        final Button developerModeBtn = (Button) findViewById(R.id.setting_developer_mode);
        Button closeDeveloperModeBtn = (Button) findViewById(R.id.close_developer_mode);

        developerModeBtn.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), DeveloperModeActivity.class);
            getContext().startActivity(intent);
        });

        closeDeveloperModeBtn.setOnClickListener(view -> new AlertDialog.Builder(getContext())
                .setMessage("개발자 모드를 OFF 시키면, 설정한 값들이 모두 초기화됩니다.")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {

                    PreferenceManager.getInstance(getContext()).setDeveloperMode(false);
                    resetDevelopMode();

                    modeOnOffText.setVisibility(View.GONE);
                    modeOnLayout.setVisibility(View.GONE);
                    modeOffLayout.setVisibility(View.GONE);

                    if (mListener != null)
                        mListener.reset();

                }).setNegativeButton(android.R.string.no, null).setCancelable(true).create().show());
    }

    /**
     * Sets each developer-only preference back to its off or empty value. The API key is set to
     * "real".
     */
    private void resetDevelopMode() {

        //개발자 모드 관련된 설정값 초기화
        PreferenceManager.getInstance(getContext()).setWebViewDebuggingEnabled(false);
        PreferenceManager.getInstance(getContext()).setWebViewNoCacheEnabled(false);
        PreferenceManager.getInstance(getContext()).setShowWebViewUrl(false);
        PreferenceManager.getInstance(getContext()).putBoolean("checkConsoleJsError", false);

        PreferenceManager.getInstance(getContext()).setFileLogOnOff(false);
        PreferenceManager.getInstance(getContext()).setLogcatShow(false);
        PreferenceManager.getInstance(getContext()).setShowErrorLog(false);

        PreferenceManager.getInstance(getContext()).setDirectPVEnabled(false);
        PreferenceManager.getInstance(getContext()).setCurrentTestUrl("");
        PreferenceManager.getInstance(getContext()).setCurrentTestApi("");
        PreferenceManager.getInstance(getContext()).setDevApiKey("real");
        PreferenceManager.getInstance(getContext()).setTestModeOnOff(false);
    }

    private void moveMainActivity() {

        Intent intent = new Intent(getContext(), StyleMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getContext().startActivity(intent);
    }


    /**
     * One listener serves both checkboxes. When it runs, the box has already toggled, so
     * isChecked() is the new state the user wants.
     */
    OnClickListener mCheckedListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == mKeepLoginChk) {
                if (mKeepLoginChk.isChecked())
                    PreferenceLoginManager.getInstance(getContext()).setKeepLogin(true);
                else
                    PreferenceLoginManager.getInstance(getContext()).setKeepLogin(false);
            } else if (view == mPromoPushChk) {
                // The network is checked again here because connectivity may have been lost after
                // init.
                String connectionState = QstyleUtils.getNetworkState(getContext());
                if (connectionState.equals("None"))
                    return;
                if (mPromoPushChk.isChecked()) {
                    mSetPushStr = "YY";
                    requestSetPushRecvFlag(mSetPushStr);
                } else {
                    // Unchecking is not sent right away. The dialog's answer, through
                    // mPromotionClickListener, decides whether "NY" is sent or the box is
                    // re-checked.
                    PromotionPushDialog dialog = new PromotionPushDialog(getContext());
                    dialog.setPromotionDialogClick(mPromotionClickListener);
                    dialog.setOnCancelListener(di -> mPromotionClickListener.buttonClick(false));
                    dialog.show();
                }
            }
        }
    };

    /**
     * Clears the web login state in order: cookies first, then app logout, then the shared web
     * controller is torn down and rebuilt so no state from the old session carries over.
     */
    OnClickListener mClearCertificationListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == mCertificationClearBtn) {
                CookieManager.getInstance().removeAllCookie();

                QstyleUtils.appLogOut(getContext());
                CommWebViewHolder.destroyWebController();
                CommWebViewHolder.initWebController(getContext(), true);

                showClearedToast();
                return;
            }
        }
    };

    /**
     * Both clear buttons share this listener. The toast is shown whichever one was pressed.
     */
    OnClickListener mClearListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == mCacheClearBtn) {
                QstyleUtils.clearApplicationCache(getContext());
            } else if (view == mHistoryClearBtn) {
                PreferenceManager.getInstance(getContext()).clearSearchKeyword();
            }

            showClearedToast();
        }
    };

    /**
     * Builds a toast whose whole content is a styled Button. The same dimension resource sets both
     * the text size and the bottom padding.
     */
    private void showClearedToast() {
        Toast toast = new Toast(getContext());

        Button clearedBtn = new Button(getContext());
        clearedBtn.setBackgroundResource(R.drawable.qstyle_app_setting_cleared);
        clearedBtn.setText(getResources().getString(R.string.setting_cleared));
        clearedBtn.setTextColor(Color.WHITE);
        clearedBtn.setTextSize(getResources().getDimensionPixelSize(R.dimen.setting_clear_text_size));
        clearedBtn.setTypeface(null, Typeface.BOLD);
        clearedBtn.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        clearedBtn.setPadding(10, 0, 10, (int) getResources().getDimension(R.dimen.setting_clear_text_size));

        toast.setView(clearedBtn);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Compares the installed version name with the latest version saved in preferences. Dots are
     * removed and the rest is parsed as an integer, so "1.2.3" becomes 123 and a stored "1.3.0"
     * becomes 130. Because 130 > 123, the update styling is applied and tapping the row opens the
     * store page. An empty string counts as 0.
     */
    private void setVersion() throws Exception {
        PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
        String versionCode = "";
        if (!TextUtils.isEmpty(pInfo.versionName))
            versionCode = pInfo.versionName;

        String getVersion = PreferenceManager.getInstance(getContext()).getLatestVersion();
        int latestCode = getVersion.equals("") ? 0 : Integer.valueOf(getVersion.replace(".", ""));
        int currentCode = versionCode.equals("") ? 0 : Integer.valueOf(versionCode.replace(".", ""));

        mCurrentVerText.setText("v " + versionCode);
        // Only when the saved latest version is higher does the row get a click listener.
        // Otherwise tapping it does nothing.
        if (latestCode > currentCode) {
            mLatestRelative.setOnClickListener(view -> QstyleUtils.movePlayStoreForQShoppingAppDownload(getContext(), getContext().getPackageName()));

            mCurrentVerText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.qstyle_app_setting_latest_version, 0);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCurrentVerText.getLayoutParams();
            params.setMargins(0, 0, QstyleUtils.dipToPx(getContext(), 10.0F), 0);
            mCurrentVerText.setLayoutParams(params);
            mCurrentVerText.setTextColor(Color.parseColor("#fe3f47"));
            mCurrentVerText.append(Html.fromHtml(String.format("<br/> <small>%s</small>", getContext().getString(R.string.setting_version_update))));
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCurrentVerText.getLayoutParams();
            params.setMargins(0, 0, QstyleUtils.dipToPx(getContext(), 30.0F), 0);
            mCurrentVerText.setLayoutParams(params);
            mCurrentVerText.setTextColor(Color.parseColor("#646468"));
            mCurrentVerText.append(Html.fromHtml(String.format("<br/> <small>%s</small>", getContext().getString(R.string.setting_lat_version))));
        }
    }

    /**
     * Shows the saved states first so the screen isn't blank. It then starts the asynchronous
     * server fetch, whose reply replaces the push box state.
     */
    private void setExistingCheckBox() {
        if (PreferenceLoginManager.getInstance(getContext()).isKeepLogin()) {
            mKeepLoginChk.setChecked(true);
        } else {
            mKeepLoginChk.setChecked(false);
        }

        String getResult = PreferenceManager.getInstance(getContext()).getPushSettingResult();
        setNotifyCheckBox(getResult);
        requestPushRecvFlag();
    }

    /**
     * Posts the login key to GetPushRecvFlag. On a result, the returned flag is applied through
     * setNotifyCheckBox. The preference cache is not updated here.
     */
    private void requestPushRecvFlag() {
        String authKeyValue = PreferenceLoginManager.getInstance(getContext()).getLoginKeyValue();
        String url = VolleyRequestManager.getOpenAPIFullUrl("GetPushRecvFlag");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("auth_key", authKeyValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GsonRequest<PushSettingData.GetPushRecvData> request = VolleyRequestManager.getInstance().createJsonRequest(url,
                PushSettingData.GetPushRecvData.class, jsonObject, new GsonResponseListener<PushSettingData.GetPushRecvData>(getContext()) {
                    @Override
                    public void onResult(PushSettingData.GetPushRecvData response) {
                        setNotifyCheckBox(response.getPushResult);
                    }

                    @Override
                    public void onPm() {
                    }
                }, null);

        // The tag lets onDestroyView cancel this request together with the set request.
        request.setTag(this);
        VolleyRequestManager.getVolleyRequestQueue().add(request);
    }

    /**
     * Only the first character matters. "YY" or "YN" checks the box and "NY" unchecks it. A null
     * or empty result counts as on, so the box is checked.
     */
    private void setNotifyCheckBox(String pushResult) {
        if (!TextUtils.isEmpty(pushResult)) {
            if (String.valueOf(pushResult.charAt(0)).equals("Y")){
                mPromoPushChk.setChecked(true);
            }else
                mPromoPushChk.setChecked(false);
        }else
            mPromoPushChk.setChecked(true);
    }

    /**
     * Sends the login key and the given flag to SetPushRecvFlag. The checkbox and the cached
     * preference change only when resultCode is 0. On any other code both keep their previous
     * values, so the box may still show the user's tap.
     */
    private void requestSetPushRecvFlag(String setPushFlag) {
        String authKeyValue = PreferenceLoginManager.getInstance(getContext()).getLoginKeyValue();

        String url = VolleyRequestManager.getOpenAPIFullUrl("SetPushRecvFlag");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("auth_key", authKeyValue);
            jsonObject.put("recv_flag", setPushFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GsonRequest<PushSettingData.SetPushRecvData> request = VolleyRequestManager.getInstance().createJsonRequest(url,
                PushSettingData.SetPushRecvData.class, jsonObject, new GsonResponseListener<PushSettingData.SetPushRecvData>(getContext()) {
                    @Override
                    public void onResult(PushSettingData.SetPushRecvData response) {
                        if (response.resultCode == 0) {
                            if (String.valueOf(mSetPushStr.charAt(0)).equals("Y")){
                                mPromoPushChk.setChecked(true);
                            }else
                                mPromoPushChk.setChecked(false);

                            PreferenceManager.getInstance(getContext()).setPushSettingResult(mSetPushStr);
                        }
                    }

                    @Override
                    public void onPm() {
                    }
                }, null);

        request.setTag(this);
        VolleyRequestManager.getVolleyRequestQueue().add(request);
    }

    /**
     * The empty body means any click listener set on this view itself is ignored. Child controls
     * keep their own listeners.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {

    }

    /**
     * Cancels both push requests still queued for this view, so no callback touches the views
     * after teardown.
     */
    public void onDestroyView() {
        VolleyRequestManager.getVolleyRequestQueue().cancelAll(this);
    }

    public void setCloseListener(CommSettingView.closeCountListener listener) {
        mListener = listener;
    }

    public interface closeCountListener {
        void reset();
    }
}
