/*
 * Shows a developer settings screen that mirrors stored debug flags into checkboxes, saves each
 * flag back when it is tapped, and launches test tools from buttons. All buttons share one click
 * listener and all checkboxes share another; each listener picks its action by comparing the
 * tapped view with the view fields that initHiddenMenu fills in. The log-file dialog keeps the
 * chosen entry in the logFileName field between the list's item-click callback and the OK handler.
 * onResume refreshes the current test URL and API labels, because other screens opened from here
 * can change the stored values.
 */
package net.sytador.common.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.camera.activity.CameraActivity;
import net.sytador.common.newweb.CommWebViewHolder;
import net.sytador.common.push.SytadorPushServiceRegister;
import net.sytador.common.push.SetMobilePushInfo3;
import net.sytador.common.qstyle.activitys.StyleMainActivity;
import net.sytador.common.utils.DevLog;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.WebErrorReporter;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.common.views.PushDialog;
import net.sytador.common.views.SendContentsInfoDialog;
import net.sytador.qlibrary.Log.Logger;
import net.sytador.qlibrary.contents.ContentsManager;
import net.sytador.qlibrary.utils.PushUtils;

/**
 * Every view field is null until initHiddenMenu runs, so both listeners compare against real views
 * only after onCreate has finished.
 */
public class DeveloperModeActivity extends Activity {
    private TextView mCurrentTestUrlText;
    private TextView mCurrentTestApiText;

    private Button mTestUrlChangeBtn;
    private Button mTestApiChangeBtn;

    private TextView mDebugText;
    private Button mDeleteCacheBtn;
    private Button mContentsBtn;
    private Button mLoginBtn;
    private Button mSendTfsIssueBtn;
    private Button mCallPushInfoApiBtn;
    private Button mShowPushList;

    private EditText mWebviewUrlEdit;
    private Button mWebviewOpenBtn;
    private Button mBtnOpenWebViewReset;

    private CheckBox mShowAlartChk;
    private CheckBox mTestModeChk;
    private CheckBox mShowPushDateChk;
    private CheckBox mShowFileLogChk;
    private CheckBox mShowLogcat;
    private CheckBox mWebViewDebuggingChk;
    private CheckBox mWebViewCache;
    private CheckBox mShowWebViewUrlChk;
    private CheckBox mConsoleErrorChk;
    private CheckBox mDirectPVChk;

    private Button mDelLogBtn;
    private Button mReportLogServerBtn;
    private Button mReportLogMailBtn;

    /**
     * Shared Logger used by the log-file dialog to list log directories, delete them, zip them,
     * report them and mail them.
     */
    private Logger mLogger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_activity_developer);

        // Must be set before any log button can be tapped, because showLogfileList reads mLogger
        // without a null check.
        mLogger = Logger.getInstance();
        ((Button) findViewById(R.id.btn_home)).setOnClickListener(view -> {
            Intent intent = new Intent(DeveloperModeActivity.this, StyleMainActivity.class);
            // With CLEAR_TOP and SINGLE_TOP, an existing StyleMainActivity in the task is brought
            // forward and given this intent, and the activities above it, including this one, are
            // finished.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });
        ((Button) findViewById(R.id.btn_close)).setOnClickListener(view -> {
            finish();
        });
        // Runs after setContentView, because every findViewById in initHiddenMenu needs the
        // inflated layout.
        initHiddenMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume and again on returning from TestUrlChangeActivity or
        // TestApiChangeActivity, so the labels show whatever those screens stored.
        setCurrentTestText();
    }

    /**
     * Looks up each control, attaches mHiddenClickListener to buttons and mCheckedListener to
     * checkboxes, and seeds every checkbox from PreferenceManager.
     */
    private void initHiddenMenu() {
        mContentsBtn = (Button) findViewById(R.id.setting_contents_version);
        mContentsBtn.setOnClickListener(mHiddenClickListener);

        mDeleteCacheBtn = (Button) findViewById(R.id.setting_delete_app_cache);
        mDeleteCacheBtn.setOnClickListener(mHiddenClickListener);

        mLoginBtn = (Button) findViewById(R.id.setting_login_info);
        mLoginBtn.setOnClickListener(mHiddenClickListener);

        mDebugText = (TextView) findViewById(R.id.setting_debug_info);
        // This label always reads "false"; tapping it only writes the preference dump to the
        // developer log.
        mDebugText.setText(String.valueOf(false));
        mDebugText.setOnClickListener(view -> {
            showSharedPreferenceList();
        });

        mCurrentTestUrlText = (TextView) findViewById(R.id.setting_current_test_url);
        mCurrentTestApiText = (TextView) findViewById(R.id.setting_current_test_api);
        // The label fields were still null during the onResume-triggered path until this point,
        // which is why setCurrentTestText checks them for null.
        setCurrentTestText();

        mTestUrlChangeBtn = (Button) findViewById(R.id.setting_test_url_change_btn);
        mTestUrlChangeBtn.setOnClickListener(mHiddenClickListener);

        mTestApiChangeBtn = (Button) findViewById(R.id.setting_test_api_change_btn);
        mTestApiChangeBtn.setOnClickListener(mHiddenClickListener);

        mSendTfsIssueBtn = (Button) findViewById(R.id.setting_send_tfs_issues_log);
        mSendTfsIssueBtn.setOnClickListener(mHiddenClickListener);

        mCallPushInfoApiBtn = (Button) findViewById(R.id.setting_pushinfo_api_call);
        mCallPushInfoApiBtn.setOnClickListener(mHiddenClickListener);

        mTestModeChk = (CheckBox) findViewById(R.id.setting_test_mode_cb);
        // An OnClickListener fires only on a user tap, not on setChecked, so seeding the checked
        // state below does not write the value straight back.
        mTestModeChk.setOnClickListener(mCheckedListener);
        mTestModeChk.setChecked(PreferenceManager.getInstance(getApplicationContext()).getTestModeOnOff());

        mShowPushList = (Button) findViewById(R.id.setting_push_list);
        mShowPushList.setOnClickListener(mHiddenClickListener);

        mShowAlartChk = (CheckBox) findViewById(R.id.setting_show_alart);
        mShowAlartChk.setOnClickListener(mCheckedListener);
        // Each if/else block like this one has the same effect as calling setChecked with the
        // stored boolean.
        if (PreferenceManager.getInstance(getApplicationContext()).getShowErrorLog()) {
            mShowAlartChk.setChecked(true);
        } else {
            mShowAlartChk.setChecked(false);
        }

        mShowPushDateChk = (CheckBox) findViewById(R.id.setting_push_date);
        mShowPushDateChk.setOnClickListener(mCheckedListener);
        if (PreferenceManager.getInstance(getApplicationContext()).isPushDateShow()) {
            mShowPushDateChk.setChecked(true);
        } else {
            mShowPushDateChk.setChecked(false);
        }

        mShowLogcat = (CheckBox) findViewById(R.id.setting_logcat);
        mShowLogcat.setOnClickListener(mCheckedListener);
        if (PreferenceManager.getInstance(getApplicationContext()).isShowLogcat()) {
            mShowLogcat.setChecked(true);
        } else {
            mShowLogcat.setChecked(false);
        }

        mShowFileLogChk = (CheckBox) findViewById(R.id.setting_file_log);
        mShowFileLogChk.setOnClickListener(mCheckedListener);
        if (PreferenceManager.getInstance(getApplicationContext()).getFileLogOnOff()) {
            mShowFileLogChk.setChecked(true);
        } else {
            mShowFileLogChk.setChecked(false);
        }

        mWebviewUrlEdit = (EditText) findViewById(R.id.setting_webview_url);
        // Prefills the field with the last URL saved by openWebview; if that is null or empty, it
        // uses the application's site URL.
        String siteUrl = null;
        if (!TextUtils.isEmpty(PreferenceManager.getInstance(getApplicationContext()).getCurrentTestWebUrl())) {
            siteUrl = PreferenceManager.getInstance(getApplicationContext()).getCurrentTestWebUrl();
        } else {
            siteUrl = CommApplication.sApplicationInfo.getSiteUrl();
        }
        mWebviewUrlEdit.setText(siteUrl);

        mWebviewOpenBtn = (Button) findViewById(R.id.setting_webview_url_change_btn);
        mWebviewOpenBtn.setOnClickListener(mHiddenClickListener);

        mBtnOpenWebViewReset = (Button) findViewById(R.id.btn_reset);
        // Reset only empties the field; the stored test web URL stays until openWebview saves a
        // new one.
        mBtnOpenWebViewReset.setOnClickListener(view -> mWebviewUrlEdit.setText(""));

        mWebViewDebuggingChk = (CheckBox) findViewById(R.id.setting_webview_debugging);
        mWebViewDebuggingChk.setOnClickListener(mCheckedListener);
        mWebViewDebuggingChk.setChecked(PreferenceManager.getInstance(getApplicationContext()).isWebViewDebugginEnabled());

        mWebViewCache = (CheckBox) findViewById(R.id.setting_webview_cache);
        mWebViewCache.setOnClickListener(mCheckedListener);
        mWebViewCache.setChecked(PreferenceManager.getInstance(getApplicationContext()).isWebViewNoCacheEnabled());

        mShowWebViewUrlChk = (CheckBox) findViewById(R.id.setting_show_webview_url);
        mShowWebViewUrlChk.setOnClickListener(mCheckedListener);
        mShowWebViewUrlChk.setChecked(PreferenceManager.getInstance(getApplicationContext()).isShowWebViewUrl());

        mConsoleErrorChk = (CheckBox) findViewById(R.id.setting_check_js_error);
        mConsoleErrorChk.setOnClickListener(mCheckedListener);
        // Stored under the raw key "checkConsoleJsError"; mCheckedListener writes the same literal
        // key, so the two must stay identical.
        mConsoleErrorChk.setChecked(PreferenceManager.getInstance(getApplicationContext()).getBoolean("checkConsoleJsError"));

        mDirectPVChk = (CheckBox) findViewById(R.id.setting_pv_log);
        mDirectPVChk.setOnClickListener(mCheckedListener);
        if (PreferenceManager.getInstance(getApplicationContext()).isDirectPVEnabled()) {
            mDirectPVChk.setChecked(true);
        } else {
            mDirectPVChk.setChecked(false);
        }

        // All three log buttons open the same file-list dialog and differ only in the LoggerAction
        // they pass.
        mDelLogBtn = (Button) findViewById(R.id.setting_log_delete);
        mReportLogServerBtn = (Button) findViewById(R.id.setting_log_server);
        mReportLogMailBtn = (Button) findViewById(R.id.setting_log_mail);

        mDelLogBtn.setOnClickListener(mHiddenClickListener);
        mReportLogServerBtn.setOnClickListener(mHiddenClickListener);
        mReportLogMailBtn.setOnClickListener(mHiddenClickListener);
    }

    /**
     * Dispatches by reference identity against the view fields; a view that matches no branch is
     * ignored.
     */
    View.OnClickListener mHiddenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == mContentsBtn) {
                String contentsVersionInfo = ContentsManager.getInstance().getContentsVersionInfo();
                SendContentsInfoDialog sendContentsInfoDialog = new SendContentsInfoDialog(DeveloperModeActivity.this);
                sendContentsInfoDialog.setInfoText(contentsVersionInfo);
                sendContentsInfoDialog.show();
            } else if (view == mLoginBtn) {
                SendContentsInfoDialog sendContentsInfoDialog = new SendContentsInfoDialog(DeveloperModeActivity.this);
                sendContentsInfoDialog.setInfoText(getLoginPushInfo());
                sendContentsInfoDialog.show();
            } else if (view == mDeleteCacheBtn) {
                // Passing null tells clearApplicationCache to start from the app's cache
                // directory.
                clearApplicationCache(getApplicationContext(), null);
            } else if (view == mTestUrlChangeBtn) {
                changeTestUrl();
            } else if (view == mTestApiChangeBtn) {
                changeTestApi();
            } else if (view == mSendTfsIssueBtn) {
                requestTFSBugReportSend();
            } else if (view == mCallPushInfoApiBtn) {
                callPushInfoApi();
            } else if (view == mShowPushList) {
                showPushList();
            } else if (view == mWebviewOpenBtn) {
                openWebview();
            } else if (view == mDelLogBtn) {
                showLogfileList(LoggerAction.delete);
            } else if (view == mReportLogServerBtn) {
                showLogfileList(LoggerAction.reportLogToServer);
            } else if (view == mReportLogMailBtn) {
                showLogfileList(LoggerAction.reportLogToMail);
            }
        }
    };

    /**
     * A checkbox has already toggled when its click listener runs, so isChecked returns the new
     * state and that is what gets stored.
     */
    View.OnClickListener mCheckedListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == mShowAlartChk) {
                PreferenceManager.getInstance(getApplicationContext()).setShowErrorLog(mShowAlartChk.isChecked());
            } else if (view == mTestModeChk) {
                PreferenceManager.getInstance(getApplicationContext()).setTestModeOnOff(mTestModeChk.isChecked());
            } else if (view == mShowFileLogChk) {
                PreferenceManager.getInstance(getApplicationContext()).setFileLogOnOff(mShowFileLogChk.isChecked());
            } else if (view == mShowPushDateChk) {
                PreferenceManager.getInstance(getApplicationContext()).setPushDateShow(mShowPushDateChk.isChecked());
            } else if (view == mShowLogcat) {
                PreferenceManager.getInstance(getApplicationContext()).setLogcatShow(mShowLogcat.isChecked());
            } else if (view == mWebViewDebuggingChk) {
                PreferenceManager.getInstance(getApplicationContext()).setWebViewDebuggingEnabled(mWebViewDebuggingChk.isChecked());
            } else if (view == mWebViewCache) {
                PreferenceManager.getInstance(getApplicationContext()).setWebViewNoCacheEnabled(mWebViewCache.isChecked());
            } else if (view == mShowWebViewUrlChk) {
                PreferenceManager.getInstance(getApplicationContext()).setShowWebViewUrl(mShowWebViewUrlChk.isChecked());
            } else if (view == mConsoleErrorChk) {
                PreferenceManager.getInstance(getApplicationContext()).putBoolean("checkConsoleJsError", mConsoleErrorChk.isChecked());
            } else if (view == mDirectPVChk) {
                // This is the only flag whose change triggers a further call after saving.
                PreferenceManager.getInstance(getApplicationContext()).setDirectPVEnabled(mDirectPVChk.isChecked());
                CommWebViewHolder.loadAppViewTodayUrl(DeveloperModeActivity.this);
            }
        }
    };

    private void requestTFSBugReportSend() {
        // Appends a fixed report page path and query to the configured site URL and opens it
        // through QstyleUtils.
        String url = CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/Mobile/Test/Live10BugReport.aspx?__ar=Y";
        QstyleUtils.startActivityWithUrl(this, url);
    }

    private void callPushInfoApi() {
        // Both stored keys are passed on, and the request uses the push type currently chosen by
        // SytadorPushServiceRegister.
        String c2DMRegKey = PreferenceManager.getInstance(this).getC2DMRegKey();
        String gcmRegKey = PreferenceManager.getInstance(this).getGCMRegKey();

        SytadorPushServiceRegister.PushServiceType pushServiceType = SytadorPushServiceRegister.getInstance().getPushServiceType();
        // On completion the raw response string is toasted as is; on failure a fixed message is
        // toasted.
        new SetMobilePushInfo3(this, pushServiceType) {
            @Override
            public void complete(String data) {
                Toast.makeText(DeveloperModeActivity.this, data, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void fail() {
                Toast.makeText(DeveloperModeActivity.this, "Calling API FAILURE.", Toast.LENGTH_SHORT).show();
            }
        }.requestRegistrationID(c2DMRegKey, gcmRegKey);
    }

    /**
     * Builds one multi-section text block with each bracketed header followed by its value. The
     * push type is the literal text "FCM", and the setMobileInfoResult flag is rendered as Y or N.
     */
    private String getLoginPushInfo() {
        return "[LoginInfoJson] : \n" + PreferenceLoginManager.getInstance(getApplicationContext()).getLoginInfoJson() +
                " \n\n [LoginKeyValue] : \n" + PreferenceLoginManager.getInstance(getApplicationContext()).getLoginKeyValue() +
                " \n\n [Current Push Type] : \n" + "FCM" +
                " \n\n [FCM setMobilePushInfo Result] : \n" + (PreferenceManager.getInstance(getApplicationContext()).getBoolean("setMobileInfoResult") ? "Y" : "N") +
                " \n\n [FCM RegKey] : \n" + PreferenceManager.getInstance(getApplicationContext()).getGCMRegKey() +
                " \n\n [UUID] : \n" + QstyleUtils.getUUID(getApplicationContext()) +
                " \n\n [User Agent] : \n" + QstyleUtils.getCustomUserAgent(getApplicationContext()) +
                " \n\n" + CommApplication.sApplicationInfo.toString() + " \n\n";
    }

    private void changeTestUrl() {
        Intent intent = new Intent(this, TestUrlChangeActivity.class);
        startActivity(intent);
    }

    private void changeTestApi() {
        Intent intent = new Intent(this, TestApiChangeActivity.class);
        startActivity(intent);
    }

    private void showPushList() {
        // The callback gets the stored push list; an empty list only produces a toast.
        PushUtils.getData(getApplicationContext(), data -> {
            if (data.size() > 0) {
                PushDialog pushDialog = new PushDialog(DeveloperModeActivity.this);
                // Reverses the list in place before binding, so the dialog shows the last stored
                // entry first.
                Collections.reverse(data);
                pushDialog.bindData(data);

                if (pushDialog.getWindow() != null) {
                    if (pushDialog.getWindow().getAttributes() != null) {
                        // Copies the current window attributes so that only width and height
                        // change; both set to MATCH_PARENT make the dialog fill the screen, and
                        // the resize is skipped if the window or its attributes are null.
                        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                        params.copyFrom(pushDialog.getWindow().getAttributes());
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        params.height = WindowManager.LayoutParams.MATCH_PARENT;
                        pushDialog.getWindow().setAttributes(params);
                    }
                }

                pushDialog.show();
            } else {
                Toast.makeText(DeveloperModeActivity.this, "Nothing PushList Data", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void openWebview() {
        // Trimmed input: the exact word "camera" opens CameraActivity and is not saved; anything
        // else becomes a web URL.
        String url = mWebviewUrlEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(url)) {
            if (url.equals("camera")) {
                startActivity(new Intent(getApplicationContext(), CameraActivity.class));
            } else {
                if (!url.contains("http://") && !url.contains("https://")) {
                    url = "http://" + url;
                }
                // Saved before launching so that initHiddenMenu prefills this URL the next time
                // the screen is created.
                PreferenceManager.getInstance(getApplicationContext()).setCurrentTestWebUrl(url);
                QstyleUtils.startActivityWithUrl(this, url);
            }
        } else {
            Toast.makeText(getApplicationContext(), "URL 을 입력해주세요.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For each label, a stored test value wins; TextUtils.isEmpty treats null and "" alike and
     * falls back to the application info's site URL or open API URL.
     */
    public void setCurrentTestText() {
        if (mCurrentTestUrlText != null) {
            String siteUrl = null;
            if (!TextUtils.isEmpty(PreferenceManager.getInstance(getApplicationContext()).getCurrentTestUrl())) {
                siteUrl = PreferenceManager.getInstance(getApplicationContext()).getCurrentTestUrl();
            } else {
                siteUrl = CommApplication.sApplicationInfo.getSiteUrl();
            }
            mCurrentTestUrlText.setText("현재URL : " + siteUrl);
        }

        if (mCurrentTestApiText != null) {
            String apiUrl = null;
            if (!TextUtils.isEmpty(PreferenceManager.getInstance(getApplicationContext()).getCurrentTestApi())) {
                apiUrl = PreferenceManager.getInstance(getApplicationContext()).getCurrentTestApi();
            } else {
                apiUrl = CommApplication.sApplicationInfo.getOpenApiUrl();
            }
            mCurrentTestApiText.setText("현재API : " + apiUrl);
        }
    }

    private void showToast(String string) {
        // Uses a styled Button as the custom toast view. The same text-size dimension sets both
        // the text size in pixels and the bottom padding, and the side padding is a raw 10 pixels.
        Toast toast = new Toast(getApplicationContext());
        Button button = new Button(getApplicationContext());
        button.setBackgroundResource(R.drawable.qstyle_app_setting_cleared);
        button.setText(string);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.setting_clear_text_size));
        button.setTypeface(null, Typeface.BOLD);
        button.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        int horizontalMargin = 10;
        int verticalMargin = (int) getResources().getDimension(R.dimen.setting_clear_text_size);
        button.setPadding(horizontalMargin, 0, horizontalMargin, verticalMargin);
        toast.setView(button);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * The constant's name itself, for example "reportLogToMail", becomes the dialog message
     * through toString.
     */
    private enum LoggerAction {
        reportLogToServer, reportLogToMail, delete
    }

    /**
     * Holds the list entry picked in the open dialog; an empty string means nothing has been
     * picked yet.
     */
    String logFileName = "";

    private void showLogfileList(final LoggerAction action) {
        // Cleared on every open so a choice from an earlier dialog cannot carry into this one.
        logFileName = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(action.toString());

        LinearLayout layout = new LinearLayout(getApplicationContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        final EditText edit = new EditText(getApplicationContext());
        edit.setHint("Leave the comment");
        layout.addView(edit);

        final ListView view = new ListView(getApplicationContext());
        List<String> list = new ArrayList<String>();
        // "All" is always the first row, followed by the logger's directory names in the order
        // getLogDirList returns them.
        list.add("All");
        if (mLogger.getLogDirList() != null && mLogger.getLogDirList().size() > 0) {
            list.addAll(mLogger.getLogDirList());
        }
        ListAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        view.setAdapter(adapter);
        view.setOnItemClickListener((parent, itemView, position, id) -> {
            try {
                // The list's tag remembers the last highlighted row, so only one row stays dark
                // grey at a time.
                if (view.getTag() != null) {
                    ((View) view.getTag()).setBackgroundColor(Color.BLACK);
                }
                itemView.setBackgroundColor(Color.DKGRAY);
                view.setTag(itemView);
                // The simple_list_item_1 row is a TextView, so its text is exactly the list entry,
                // either "All" or a directory name.
                logFileName = ((TextView) itemView).getText().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        builder.setPositiveButton("Cancel", (dialog, which) -> dialog.cancel());
        // The button labelled "OK" is registered with setNegativeButton and carries the action,
        // while the one labelled "Cancel" is the positive button. The default AlertDialog buttons
        // close the dialog after their handler, so it also closes when nothing was picked.
        builder.setNegativeButton("OK", (dialog, which) -> {
            if (TextUtils.isEmpty(logFileName)) {
                Toast.makeText(getApplicationContext(), "파일을 선택해 주세요", Toast.LENGTH_SHORT).show();
            } else {
                String comment = edit.getText().toString();
                String deviceInfo = null;
                try {
                    // If the package lookup throws, deviceInfo stays null and is passed on as null
                    // to the report and mail calls.
                    deviceInfo = WebErrorReporter.getDetailMsg(getApplicationContext(), 0, comment, "");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (action == LoggerAction.delete) {
                    if (logFileName.equals("All")) {
                        mLogger.deleteAll();
                    } else {
                        mLogger.delete(logFileName);
                    }
                    showToast("Delete");
                } else if (action == LoggerAction.reportLogToServer) {
                    // The server report sends every log file whatever row was picked; the choice
                    // only has to be non-empty.
                    mLogger.reportWithAllLogFile(deviceInfo);
                    showToast("report");
                } else if (action == LoggerAction.reportLogToMail) {
                    try {
                        String subject = "로그 리포트 보내기";
                        ArrayList<Uri> attachUri = new ArrayList<>();
                        if (logFileName.equals("All")) {
                            // Choosing "All" attaches one zip file per log directory; otherwise
                            // only the picked directory is zipped and attached.
                            for (int i = 0; i < mLogger.getLogDirList().size(); i++) {
                                File file = mLogger.getLogZipFile((String) mLogger.getLogDirList().get(i), false);
                                Uri uri = Uri.fromFile(file);
                                attachUri.add(uri);
                            }
                        } else {
                            File file = mLogger.getLogZipFile(logFileName, false);
                            Uri uri = Uri.fromFile(file);
                            attachUri.add(uri);

                        }
                        // Any exception while zipping or building the mail is printed, and the
                        // dialog is dismissed anyway.
                        mLogger.sendMail(DeveloperModeActivity.this, null, subject, deviceInfo, attachUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dialog.dismiss();
            }
        });
        layout.addView(view);
        builder.setView(layout);
        builder.show();
    }

    private void showSharedPreferenceList() {
        // Reads the preferences file named after the package and writes each key and value to the
        // developer log under the tag "DEFAULT"; nothing is shown on screen.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        Map<String, ?> keys = prefs.getAll();
        Set<String> set = keys.keySet();
        String key;
        for (Iterator<String> iterator = set.iterator(); iterator.hasNext(); ) {
            key = iterator.next();
            DevLog.devLog("DEFAULT", key + " : " + prefs.getAll().get(key));
        }
    }

    /**
     * Walks the directory tree, recursing into subdirectories and deleting only files, so the
     * directories themselves remain. Each recursive level shows its own completion toast. If
     * listFiles returns null, files.length throws, the catch ends that level and no toast is shown
     * for it.
     */
    private void clearApplicationCache(Context context, File directory) {
        try {
            if (directory == null) {
                directory = context.getCacheDir();
            }
            if (directory == null) {
                return;
            }
            File[] files = directory.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    clearApplicationCache(context, files[i]);
                } else {
                    // The delete result is not checked, so the file name is logged even when
                    // deletion fails.
                    files[i].delete();
                    DevLog.devLog("File deleted", files[i].getName());
                }
            }
            Toast.makeText(getApplicationContext(), "Clear Complete.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
