/*
 * Base activity for the app's web screens, built on QooWebBaseActivity, that answers the page's
 * bridge calls and runs the review media upload flow. Bridge calls cover login keys, counters,
 * store and browser launches, sharing and timers. A bridge call stores the upload params, callback
 * name and id; the chooser, camera or picker returns through onActivityResult; images are rotated
 * and shrunk into a temp JPEG, and videos are copied and transcoded. uploadFile then posts the
 * file and calls the stored JavaScript callback with escaped result fields. Lifecycle hooks keep
 * the application's activity stack in step, start and stop cookie sync, and resume or delay-pause
 * WebView timers through one static handler, while onDestroy cancels any Volley request still
 * tagged with this activity.
 */
package net.sytador.common.newweb;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.android.volley.VolleyError;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.activitys.CommDetailImageActivity;
import net.sytador.common.activitys.VideoInfoActivity;
import net.sytador.common.camera.data.VideoFormatStrategy;
import net.sytador.common.camera.util.FileCopyTask;
import net.sytador.common.camera.util.FileUploadTaskManager;
import net.sytador.common.camera.view.VideoProgressDialog;
import net.sytador.common.jsonentity.AppResourceInfoData;
import net.sytador.common.jsonentity.common.LoginKeyValue;
import net.sytador.common.jsonentity.qstyle.MyItemCountData;
import net.sytador.common.utils.CommShareDialogHelper;
import net.sytador.common.utils.ImageUtils;
import net.sytador.common.utils.LanguageContextWrapper;
import net.sytador.common.utils.QMathUtils;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.common.utils.managers.VolleyRequestManager;
import net.sytador.common.utils.network.AppInformationManager;
import net.sytador.common.utils.network.CommJsonObject;
import net.sytador.common.utils.network.CommNetWorkErrorListener;
import net.sytador.common.utils.network.GsonRequest;
import net.sytador.common.utils.network.GsonResponseListener;
import net.sytador.common.utils.permission.PermissionUtils;
import net.sytador.common.views.CommLoadingDaialog;
import net.sytador.qlibrary.Log.Logger;
import net.sytador.qlibrary.contents.ContentsManager;
import net.sytador.qlibrary.utils.FileUploadResultMap;
import net.sytador.qlibrary.utils.UriChecker;
import net.sytador.qlibrary.utils.UriHelper;
import net.sytador.qlibrary.web.QooWebBaseActivity;
import net.sytador.qlibrary.web.QooWebLoadInfoData;
import net.ypresto.androidtranscoder.MediaTranscoder;

public abstract class CommWebBaseActivity extends QooWebBaseActivity {
    /**
     * Request code for popup screens; 01 is an octal literal equal to 1, so results land in the
     * case 1 branch of onActivityResult, which runs the script string stored under
     * INTENT_MESSAGE_OPENER_FUNCTION_SCRIPT.
     */
    public final static int INTENT_START_POPUP_WEBVIEW = 01;
    public static final String INTENT_MESSAGE_OPENER_FUNCTION_SCRIPT = "openerScript";

    /**
     * Static and shared by every instance, so a pause queued by one screen's onPause is dropped by
     * any screen's onResume, because startRunningWebviewTimer removes all pending
     * WEBVIEW_TIMER_PAUSE messages.
     */
    private static Handler sWebViewTimerHandler;
    private final static int WEBVIEW_TIMER_PAUSE = 99999;
    /**
     * When true, onPause may queue a delayed timer pause; when false, onPause leaves the WebView
     * timers running. The page sets it through the keepWebViewTimer bridge call.
     */
    protected boolean keepWebviewTimer = false;

    /**
     * Created in onCreate; onPause and onDestroy dismiss it without a null check, so it has to
     * exist before those run.
     */
    private CommLoadingDaialog mLoadingDialog;

    /**
     * Read once in onCreate from the application; null means this screen has no parent, as
     * existsParent reports.
     */
    private Activity parentActivity;

    private ProgressDialog mProgressDialog;
    /**
     * Read by keepRunningWebviewTimer, setIsLogin and getAvailableUrl, which takes its directory
     * as the base for relative URLs.
     */
    protected String mLoadUrl; // 현재 페이지 url
    /**
     * Only addProtocol reads it, to copy its scheme onto protocol-relative URLs.
     */
    protected String mCurrentUrl; // 현재 웹페이지 url
    /**
     * Static, so all instances share it; it points at the temp originTemp.jpg file, or at a
     * FileProvider URI while the camera runs. It is saved and restored with instance state so a
     * capture still resolves if the activity is recreated meanwhile.
     */
    private static Uri mImageCaptureUri;
    /**
     * Key=value parameter string read through FileUploadTaskManager.getValueString for "size",
     * "ext" and "video_size"; set by uploadReviewImage and rewritten by requestUploadVideoFile.
     */
    private String mStrReviewImageUploadParams;
    /**
     * Name of the page's JavaScript function that receives the upload result; it is inserted into
     * the script as is, not escaped.
     */
    private String mStrReviewImageUploadCallback;
    private String mStrReviewImageUploadID;

    /**
     * Set by requestMobileAPIForKeyValueLogin and read only after the login response arrives.
     */
    private String targetUrlForGoMobileWebBrowserAppWithLogin;

    /**
     * Created lazily on the first video encode or upload and then reused; each stage replaces its
     * cancel listener.
     */
    private VideoProgressDialog mVideoProgressDialog;
    /**
     * Future of the running transcode, kept so the encoding-stage cancel button can stop it.
     */
    private Future<Void> mFuture;

    static {
        // Runs once when the class loads; a Handler built with no Looper binds to the Looper of
        // the thread that loads the class.
        if (sWebViewTimerHandler == null) {
            sWebViewTimerHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    // obj is the WebView captured when the message was posted; a null or
                    // non-WebView obj is ignored.
                    if (msg.what == WEBVIEW_TIMER_PAUSE && msg.obj != null && msg.obj instanceof WebView) {
                        try {
                            // Reflection calls WebView.onPause. pauseTimers then pauses JavaScript
                            // timers, layout and parsing for every WebView in the process, not
                            // only this one.
                            WebView.class.getMethod("onPause").invoke(msg.obj, (Object[]) null);
                            ((WebView) msg.obj).pauseTimers();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup in this activity goes through the context returned by
        // LanguageContextWrapper.wrap.
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Removing and then re-adding moves this reused activity to the position addStack uses,
        // instead of leaving it in place or listing it twice.
        CommApplication.removeStack(this);
        CommApplication.addStack(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cookie sync is stopped while paused; onResume starts it again.
        CookieSyncManager.getInstance().stopSync();

        // Queues a pause 5 s later only when keepWebviewTimer is set and the loaded URL may not
        // keep running; see stopRunningWebviewTimer.
        stopRunningWebviewTimer();

        mLoadingDialog.dismiss();
    }

    @Override
    public void onResume() {
        // onWindowFocusChanged sets this flag when the app went to the background; on return the
        // app info is requested again.
        if (AppInformationManager.isBackgroundState) {
            AppInformationManager.getInstance(this).requestAppInfoData(false);
        }

        // Drops any queued delayed pause and resumes the WebView before super.onResume runs.
        startRunningWebviewTimer();

        CookieSyncManager.getInstance().startSync();

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Both Volley requests in this class are tagged with this activity, so this drops
        // responses that would otherwise reach a destroyed screen.
        VolleyRequestManager.getVolleyRequestQueue().cancelAll(this);

        // Removes by the application's current stack index rather than by this reference; an
        // exception from removal is printed and destruction continues.
        int stackIndex = CommApplication.getCurrentActivityStackIndex();

        try {
            CommApplication.removeStack(stackIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLoadingDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores what onSaveInstanceState wrote, so a camera or picker result can still be
        // uploaded after the activity was recreated.
        if (savedInstanceState != null) {
            mImageCaptureUri = savedInstanceState.getParcelable("mImageCaptureUri");
            mStrReviewImageUploadParams = savedInstanceState.getString("mStrReviewImageUploadParams");
            mStrReviewImageUploadCallback = savedInstanceState.getString("mStrReviewImageUploadCallback");
            mStrReviewImageUploadID = savedInstanceState.getString("mStrReviewImageUploadID");
        }

        CommApplication.addStack(this);

        mLoadingDialog = new CommLoadingDaialog(CommWebBaseActivity.this);

        parentActivity = CommApplication.getParentActivity();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mImageCaptureUri", mImageCaptureUri);
        outState.putString("mStrReviewImageUploadParams", mStrReviewImageUploadParams);
        outState.putString("mStrReviewImageUploadCallback", mStrReviewImageUploadCallback);
        outState.putString("mStrReviewImageUploadID", mStrReviewImageUploadID);
    }

    protected Activity getParentActivity() {
        return parentActivity;
    }

    /**
     * Builds the load info fresh on each call: the device language code plus three custom headers
     * for location, network state and last login gender.
     */
    protected QooWebLoadInfoData getWebHeaderInfoData(Context context) {
        QooWebLoadInfoData qooWebLoadInfoData = new QooWebLoadInfoData();
        qooWebLoadInfoData.setLangCode(QstyleUtils.getLangCodeByDeviceSetting(context));
        Map<String, String> map = new HashMap<String, String>();
        map.put("Sytador-Location-Info", QstyleUtils.getLocationInfo(context));
        map.put("Sytador-Network-State", QstyleUtils.getNetworkState(context));
        map.put("Sytador-Gender", PreferenceLoginManager.getInstance(context).getLastLoginGenderValue());
        qooWebLoadInfoData.setHeaderInfo(map);
        return qooWebLoadInfoData;
    }

    /**
     * Only stores the key; the overloads below also refresh counters.
     */
    protected void setLoginKeyValue(String keyValue) {
        PreferenceLoginManager prefMgr = PreferenceLoginManager.getInstance(getApplicationContext());
        prefMgr.setLoginKeyValue(keyValue);
    }

    /**
     * Stores the key, then refreshes the message, cart and talk counters from the server and the
     * food basket count. A null or empty count string stores 0; "3" stores 3.
     */
    protected void setLoginKeyValue(String keyValue, boolean keepLogin) {
        PreferenceLoginManager prefMgr = PreferenceLoginManager.getInstance(getApplicationContext());
        prefMgr.setLoginKeyValue(keyValue, keepLogin);

        requestAPIForMyQpostCount();
        CommWebViewHolder.getFoodBasketCount(countStr -> {
            if (countStr != null && !TextUtils.isEmpty(countStr)) {
                int count = Integer.parseInt(countStr);
                PreferenceManager.getInstance(getApplicationContext()).setCurrentFoodBasketCount(count);
            } else {
                PreferenceManager.getInstance(getApplicationContext()).setCurrentFoodBasketCount(0);
            }
        });
    }

    /**
     * Same as the two-argument form, and also stores the login info with the flag set to true.
     */
    protected void setLoginKeyValue(String keyValue, boolean keepLogin, String loginInfo) {
        PreferenceLoginManager prefMgr = PreferenceLoginManager.getInstance(getApplicationContext());
        prefMgr.setLoginKeyValue(keyValue, keepLogin);
        prefMgr.setLoginInfoValue(loginInfo, true);

        requestAPIForMyQpostCount();
        CommWebViewHolder.getFoodBasketCount(countStr -> {
            if (countStr != null && !TextUtils.isEmpty(countStr)) {
                int count = Integer.parseInt(countStr);
                PreferenceManager.getInstance(getApplicationContext()).setCurrentFoodBasketCount(count);
            } else {
                PreferenceManager.getInstance(getApplicationContext()).setCurrentFoodBasketCount(0);
            }
        });
    }

    public void setStrReviewImageUploadParams(String strReviewImageUploadParams) {
        mStrReviewImageUploadParams = strReviewImageUploadParams;
    }

    public void setStrReviewImageUploadCallback(String strReviewImageUploadCallback) {
        mStrReviewImageUploadCallback = strReviewImageUploadCallback;
    }

    public void setStrReviewImageUploadID(String strReviewImageUploadID) {
        mStrReviewImageUploadID = strReviewImageUploadID;
    }

    /**
     * getApplicationInfo succeeding means the package is installed; NameNotFoundException yields
     * false.
     */
    protected boolean isInstalledApplication(Context ctx, String packageName) {
        PackageManager packageManager = ctx.getPackageManager();
        try {
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    protected boolean existsParent() {
        if (parentActivity != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Precondition: existsParent() is true and the parent is a CommWebBaseActivity; otherwise the
     * cast or the call throws.
     */
    protected void executeJavascriptFunctionParent(String strJavascriptCode) {
        ((CommWebBaseActivity) parentActivity).executeJavascriptFunction(strJavascriptCode);
    }

    protected void addCartCount(int addCount) {
        PreferenceManager.getInstance(getApplicationContext()).addCartCount(addCount);
    }

    protected void resetCartCount(int resetCount) {
        PreferenceManager.getInstance(getApplicationContext()).setCurrentCartCount(resetCount);
    }

    protected void addFoodBasketCount(int addCount) {
        PreferenceManager.getInstance(getApplicationContext()).addFoodBasketCount(addCount);
    }

    protected void resetFoodBasketCount(int resetCount) {
        PreferenceManager.getInstance(getApplicationContext()).setCurrentFoodBasketCount(resetCount);
    }

    /**
     * Posts the auth key, the "LOGIN" caller tag and the stored last-read date to the item-count
     * API. The result overwrites the message, cart and talk counts in preferences; a null response
     * zeroes all three, and a network error shows the error dialog.
     */
    protected void requestAPIForMyQpostCount() {
        String authKey = PreferenceLoginManager.getInstance(getApplicationContext()).getLoginKeyValue();
        String lastReadDate = PreferenceManager.getInstance(getApplicationContext()).getString("qpostLastReadDate");

        String url = VolleyRequestManager.getOpenAPIFullUrl("GetQPrimeAppMyItemCount_420");

        CommJsonObject jsonObject = new CommJsonObject();
        jsonObject.insert("auth_key", authKey);
        jsonObject.insert("call_from", "LOGIN");
        jsonObject.insert("last_read_date", lastReadDate);

        GsonRequest<MyItemCountData> gsonRequest = VolleyRequestManager.getInstance().createJsonRequest(url, MyItemCountData.class, jsonObject, new GsonResponseListener<MyItemCountData>(getApplicationContext()) {
            @Override
            public void onPm() {
                // Dismisses the loading dialog whenever the listener's onPm hook fires.
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss();
            }

            @Override
            public void onResult(MyItemCountData response) {
                if (response == null) {
                    PreferenceManager.getInstance(getApplicationContext()).setQpostMessageCount(0);
                    PreferenceManager.getInstance(getApplicationContext()).setCurrentCartCount(0);
                    PreferenceManager.getInstance(getApplicationContext()).setTalkPostCount(0);
                } else {
                    int msgCount = response.getMessageCount();
                    int cartCount = response.getCartCount();
                    int talkPostCount = response.getLogCount();

                    PreferenceManager.getInstance(getApplicationContext()).setQpostMessageCount(msgCount);
                    PreferenceManager.getInstance(getApplicationContext()).setCurrentCartCount(cartCount);
                    PreferenceManager.getInstance(getApplicationContext()).setTalkPostCount(talkPostCount);
                }
            }
        }, new CommNetWorkErrorListener() {
            @Override
            public void onNetworkError(VolleyError error) {
                showNetworkErrorDialog(CommWebBaseActivity.this);
            }
        });

        // The tag is what lets onDestroy's cancelAll(this) drop this request.
        gsonRequest.setTag(this);

        VolleyRequestManager.getVolleyRequestQueue().add(gsonRequest);
    }

    /**
     * Keeps the target URL, then checks the stored key with the server. On success it opens the
     * external browser through the login pass page; on failure it clears cookies and the key and
     * asks the subclass to reload its root page. No network error listener is passed.
     */
    protected void requestMobileAPIForKeyValueLogin(String strURL) {
        targetUrlForGoMobileWebBrowserAppWithLogin = strURL;

        String url = VolleyRequestManager.getOpenAPIFullUrl("LoginByKeyValue");

        String keyValue = PreferenceLoginManager.getInstance(getApplicationContext()).getLoginKeyValue();

        CommJsonObject jsonObject = new CommJsonObject();
        jsonObject.insert("key_value", keyValue);

        GsonRequest<LoginKeyValue> gsonRequest = VolleyRequestManager.getInstance().createJsonRequest(url, LoginKeyValue.class, jsonObject, new GsonResponseListener<LoginKeyValue>(getApplicationContext()) {
            @Override
            public void onPm() {
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss();
            }

            @Override
            public void onResult(LoginKeyValue response) {
                String resultKeyValue = response.getKeyValue();
                String success = response.getSuccessYN();

                // The returned key is saved before the success check, so the stored key is
                // replaced by whatever the server sent back.
                PreferenceLoginManager.getInstance(getApplicationContext()).setLoginKeyValue(resultKeyValue);

                // Counts as failure when the success flag is missing, is "N" in any letter case,
                // or the returned key is empty.
                if (success == null || success.equalsIgnoreCase("N") || resultKeyValue.equals("")) {
                    removeCookieAll();
                    refreshRootUrl();
                } else {
                    goMobileWebBrowserAppWithLogin();
                }
            }
        }, null);

        gsonRequest.setTag(this);

        VolleyRequestManager.getVolleyRequestQueue().add(gsonRequest);
    }

    /**
     * 모바일 브라우저 열기
     */
    private void goMobileWebBrowserAppWithLogin() {
        // URLs outside the site cookie domain open as they are, with no login hand-off.
        UriChecker uriChecker = new UriChecker(targetUrlForGoMobileWebBrowserAppWithLogin);
        if (uriChecker.hasTargetHost(CommApplication.sApplicationInfo.getSiteCookieDomain()) == false) {
            goMobileWebBrowserApp(targetUrlForGoMobileWebBrowserAppWithLogin);
            return;
        }

        String keyValue = PreferenceLoginManager.getInstance(getApplicationContext()).getLoginKeyValue();

        String nextUrl = "";

        try {
            targetUrlForGoMobileWebBrowserAppWithLogin = targetUrlForGoMobileWebBrowserAppWithLogin.replace("sytador://open/", "/");
            nextUrl = URLEncoder.encode(targetUrlForGoMobileWebBrowserAppWithLogin, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // With an empty stored key nothing is opened at all.
        if (!keyValue.equals("")) {
            AppResourceInfoData appData = CommApplication.sApplicationInfo;
            String apiUrl = PreferenceManager.getInstance(CommApplication.sAppContext).getCurrentTestUrl();
            Uri.Builder builder = new Uri.Builder();
            // When a test URL is set, the pass page uses plain http on the host of the site URL;
            // otherwise it builds on the site SSL URL, whose path path() below replaces.
            if (!TextUtils.isEmpty(apiUrl)) {
                builder.scheme("http");
                apiUrl = new UriHelper(appData.getSiteUrl()).getHost();
                builder.authority(apiUrl);
            } else {
                builder = Uri.parse(appData.getSiteSSLUrl()).buildUpon();
            }

            builder.path("/gmkt.inc/Mobile/MobilePass.aspx");
            builder.appendQueryParameter("key_value", keyValue);
            builder.appendQueryParameter("next_url", nextUrl);
            goMobileWebBrowserApp(builder.build().toString());
        }
    }

    /**
     * 외부 모바일 브라우저 열기
     */
    private void goMobileWebBrowserApp(String uri) {
        // FLAG_ACTIVITY_NEW_TASK starts the browser in its own task; if no app handles the URI,
        // the exception is printed and nothing opens.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void removeCookieAll() {
        // createInstance makes sure the sync manager exists before cookies are touched; only
        // session cookies are removed.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();

        try {
            // Blocks the calling thread for 500 ms before the stored key is cleared with keepLogin
            // false.
            Thread.sleep(500);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PreferenceLoginManager.getInstance(getApplicationContext()).setLoginKeyValue("", false);
    }

    protected void showSelectImageDialog() {
        // Points the upload state at the temp file and deletes any earlier copy, so an old capture
        // is not uploaded again.
        mImageCaptureUri = Uri.fromFile(ImageUtils.getReviewTempImageFile(getApplicationContext(), "originTemp.jpg"));
        ImageUtils.deleteTempImageFile(mImageCaptureUri);

        String[] itemArray = getResources().getStringArray(R.array.items_upload_image);
        List<String> listStr = new ArrayList<String>(Arrays.asList(itemArray));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.qstyle_upload_image_select_list_row, R.id.select_item_textview, listStr);

        final AlertDialog.Builder imageSelectDlg = new AlertDialog.Builder(this);
        imageSelectDlg.setTitle(R.string.upload_image_title).setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: // 카메라
                        getPicFromCamera();
                        break;
                    case 1: // 앨범
                        getPicFromAlbum();
                        break;
                }
            }
        });

        AlertDialog imageSelectAlt = imageSelectDlg.create();
        imageSelectAlt.show();
    }

    private void getPicFromCamera() {
        // Launches the camera only when the permission is granted; otherwise it requests the
        // permission with code 100 and returns without launching.
        if (PermissionUtils.permissionCheck(this, Manifest.permission.CAMERA)) {
            requestPicFromCamera();
        } else {
            PermissionUtils.requestPermission(this, 100, Manifest.permission.CAMERA);
        }
    }

    private void requestPicFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = ImageUtils.getReviewTempImageFile(getApplicationContext(), "originTemp.jpg");

        // The camera writes into the temp file through this FileProvider URI; onActivityResult
        // case 10 reads the same file back through a file URI.
        mImageCaptureUri = FileProvider.getUriForFile(this, "net.sytador.qstyle.sg.fileprovider", file);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
        // Request code 10; the captured file is processed in onActivityResult.
        startActivityForResult(intent, 10);
    }

    private void getVideoFromCamera() {
        if (PermissionUtils.permissionCheck(this, Manifest.permission.CAMERA)) {
            requestVideoFromCamera();
        } else {
            PermissionUtils.requestPermission(this, 100, Manifest.permission.CAMERA);
        }
    }

    private void requestVideoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Request code 15; the returned data URI is resolved to a real path and encoded.
        startActivityForResult(intent, 15);
    }

    private void getPicFromAlbum() {
        // Needs READ_EXTERNAL_STORAGE; if it is not granted, the request uses code 102 and nothing
        // is launched.
        if (PermissionUtils.permissionCheck(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requestPicFromAlbum();
        } else {
            PermissionUtils.requestPermission(this, 102, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    private void requestPicFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 11, handled together with the camera result.
        startActivityForResult(intent, 11);
    }

    private void getVideoFromAlbum() {
        if (PermissionUtils.permissionCheck(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requestVideoFromAlbum();
        } else {
            PermissionUtils.requestPermission(this, 102, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    private void requestVideoFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("video/*");
        // Request code 14; the chosen video first goes to VideoInfoActivity.
        startActivityForResult(intent, 14);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of VideoInfoActivity (16, canceled) opens the video picker again so another
        // video can be chosen.
        if (requestCode == 16 && resultCode == Activity.RESULT_CANCELED) {
            getVideoFromAlbum();
            return;
        }

        // Any other result that is not OK is dropped before the switch.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        String strScriptData = data.getStringExtra(INTENT_MESSAGE_OPENER_FUNCTION_SCRIPT);
                        if (!TextUtils.isEmpty(strScriptData)) {
                            executeJavascriptFunction(strScriptData);
                        }
                    }
                    break;
                case 10:
                case 11:
                    // In this flow the camera result carries no data URI, so the temp file is the
                    // source; a picker result replaces it with the returned URI.
                    mImageCaptureUri = Uri.fromFile(ImageUtils.getReviewTempImageFile(getApplicationContext(), "originTemp.jpg"));
                    Uri finalImageCaptureUri = mImageCaptureUri;
                    if (data != null && data.getData() != null) {
                        finalImageCaptureUri = data.getData();
                    }

                    String uriString = finalImageCaptureUri.toString();

                    // URIs with this content-authority prefix are first resolved to a local path
                    // through ImageUtils and passed on as a file URI.
                    if (uriString.startsWith("content://com.google.android.apps.photos.content")) {
                        Uri fileUri = Uri.fromFile(new File(ImageUtils.getGooglePhotoPathFromURI(getApplicationContext(), finalImageCaptureUri).toURI()));
                        requestUploadImageFile(encodingImageFile(fileUri));
                    } else {
                        requestUploadImageFile(encodingImageFile(finalImageCaptureUri));
                    }
                    break;
                case 15: // video recording.
                case 14:
                case 16: // video edit info.
                    if (data != null && data.getData() != null) {
                        // Album picks (14) go through VideoInfoActivity, whose OK result comes
                        // back as 16 with a data URI; camera recordings (15) and 16 results are
                        // encoded straight away.
                        if (requestCode == 14) {
                            Intent videoInfoIntent = new Intent(this, VideoInfoActivity.class);
                            videoInfoIntent.setData(data.getData());
                            startActivityForResult(videoInfoIntent, 16);
                        } else {
                            encodingVideoFile(new File(ImageUtils.getRealPathFromURI(getApplicationContext(), data.getData())));
                        }
                    }
                    break;
            }
        }
    }

    // 이미지를 회전, 리사이즈해서 임시 파일로 저장
    private File encodingImageFile(Uri imageUri) {
        // The output is always the temp originTemp.jpg file. The source is imageUri when given,
        // otherwise that same file (camera case); decoding reads the whole source before the
        // output stream opens, so overwriting it in place works.
        mImageCaptureUri = Uri.fromFile(ImageUtils.getReviewTempImageFile(getApplicationContext(), "originTemp.jpg"));

        // 임시로 사용할 파일
        File tempSmallFile = new File(mImageCaptureUri.getPath());

        try {
            Uri finalImageCaptureUri = mImageCaptureUri;
            if (imageUri != null) {
                finalImageCaptureUri = imageUri;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The sample size from ImageUtils shrinks the decode; a value of 4, for example,
            // quarters width and height.
            options.inSampleSize = ImageUtils.calculateBitmapSampleSize(this, finalImageCaptureUri);
            options.inJustDecodeBounds = false;
            InputStream in = getContentResolver().openInputStream(finalImageCaptureUri);

            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (in != null) {
                in.close();
            }
            // An undecodable image closes the activity and returns null, so requestUploadImageFile
            // skips the upload.
            if (bitmap == null) {
                finish();
                return null;
            }

            // EXIF is read from the real path when ImageUtils resolves one, otherwise from the
            // URI's own path.
            String filePath = ImageUtils.getRealPathFromURI(getApplicationContext(), finalImageCaptureUri);
            if (TextUtils.isEmpty(filePath)) {
                filePath = finalImageCaptureUri.getPath();
            }
            ExifInterface exif = new ExifInterface(filePath);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int exifDegree = ImageUtils.exifOrientationToDegrees(exifOrientation);

            // The EXIF orientation, converted to degrees, is applied first; the upright bitmap is
            // then passed to ImageUtils.resize with 720f.
            bitmap = ImageUtils.rotate(bitmap, exifDegree);
            bitmap = ImageUtils.resize(bitmap, 720f);

            FileOutputStream out = new FileOutputStream(tempSmallFile);

            try {
                // Written as JPEG at quality 100 into tempSmallFile, the same temp path.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                out.flush();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // A failure in decoding, EXIF reading or writing is printed and falls through; the
            // method still returns whatever file exists at the temp path, or null when none does.
            e.printStackTrace();
        }

        if (mImageCaptureUri == null) {
            mImageCaptureUri = Uri.fromFile(ImageUtils.getReviewTempImageFile(getApplicationContext(), "originTemp.jpg"));
        }
        File tempFile = new File(mImageCaptureUri.getPath());
        if (tempFile.exists()) {
            return tempFile;
        } else {
            return null;
        }
    }

    /**
     * Checks that the video type is supported, shows the progress dialog in stage 0, copies the
     * source to videoTemp.mp4 and transcodes it into videoEncodingTemp.mp4 using the "video_size"
     * parameter. On success the encoded file is uploaded and deleted afterwards; on failure the
     * original is uploaded and kept. Unsupported files only show a message.
     */
    private void encodingVideoFile(final File uploadFile) {
        if (FileUploadTaskManager.isSupportVideoFile(uploadFile)) {
            if (mVideoProgressDialog == null) {
                mVideoProgressDialog = new VideoProgressDialog(this);

                // The size limit is set only when the dialog is first created; uploadFile sets it
                // again later.
                long fileSizeLimit = QMathUtils.parseLong(FileUploadTaskManager.getValueString(mStrReviewImageUploadParams, "size"));
                mVideoProgressDialog.setUploadLimitSize(fileSizeLimit);
            }

            mVideoProgressDialog.show(0);
            // Cancelling while encoding dismisses the dialog and cancels the transcode future,
            // which the transcoder reports through onTranscodeCanceled, where the temp files are
            // removed.
            mVideoProgressDialog.setCancelListener(new VideoProgressDialog.OnCancelListener() {
                @Override
                public void onCancel() {
                    mVideoProgressDialog.dismiss();
                    if (mFuture != null) {
                        mFuture.cancel(true);
                    }
                }
            });

            File tempRawFile = ImageUtils.getReviewTempImageFile(getApplicationContext(), "videoTemp.mp4");
            File tempEncodingFile = ImageUtils.getReviewTempImageFile(getApplicationContext(), "videoEncodingTemp.mp4");

            // Temp files left from an earlier run are removed before the new copy.
            if (tempRawFile.exists())
                tempRawFile.delete();

            if (tempEncodingFile.delete())
                tempEncodingFile.delete();

            MediaTranscoder.Listener transCodingListener = new MediaTranscoder.Listener() {
                @Override
                public void onTranscodeProgress(double progress) {
                    if (mVideoProgressDialog != null)
                        mVideoProgressDialog.setProgress((int) Math.ceil(progress * 100));
                }

                @Override
                public void onTranscodeCompleted() {
                    if (tempEncodingFile.exists()) {
                        // success=true rewrites the compress flag to N, and the encoded temp file
                        // is deleted after upload.
                        requestUploadVideoFile(tempEncodingFile, true);
                    }

                    if (tempRawFile.exists()) {
                        tempRawFile.delete();
                    }
                }

                @Override
                public void onTranscodeCanceled() {
                    if (mVideoProgressDialog != null)
                        mVideoProgressDialog.dismiss();

                    if (tempRawFile.exists()) {
                        tempRawFile.delete();
                    }

                    if (tempEncodingFile.exists()) {
                        tempEncodingFile.delete();
                    }
                }

                @Override
                public void onTranscodeFailed(Exception exception) {
                    if (mVideoProgressDialog != null)
                        mVideoProgressDialog.dismiss();

                    if (uploadFile.exists()) {
                        // Falls back to uploading the untouched original with success=false: the
                        // compress flag becomes Y and the original file is kept.
                        requestUploadVideoFile(uploadFile, false);
                    }

                    if (tempRawFile.exists()) {
                        tempRawFile.delete();
                    }

                    if (tempEncodingFile.exists()) {
                        tempEncodingFile.delete();
                    }
                }
            };

            // Transcoding starts only once the copy has finished, in onFinished; onFailed is
            // empty.
            FileCopyTask fileCopyTask = new FileCopyTask(uploadFile, tempRawFile) {
                @Override
                public void onFinished() {
                    String mediaQuality = FileUploadTaskManager.getValueString(mStrReviewImageUploadParams, "video_size");

                    try {
                        // The Future is kept for cancel; an IOException at start is routed to
                        // onTranscodeFailed, so the original is uploaded instead.
                        mFuture = MediaTranscoder.getInstance().transcodeVideo(tempRawFile.getAbsolutePath(), tempEncodingFile.getAbsolutePath(), VideoFormatStrategy.getVideoFormatStrategy(mediaQuality), transCodingListener);
                    } catch (IOException e) {
                        e.printStackTrace();
                        transCodingListener.onTranscodeFailed(e);
                    }
                }

                @Override
                public void onFailed() {

                }
            };

            fileCopyTask.start();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.upload_file_unsupported);
            builder.setNegativeButton(getString(R.string.ok_text), null);

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    private void requestUploadImageFile(File imageFile) {
        // Requires a file and stored params; a null file from a failed decode or empty params
        // means no upload.
        if (imageFile != null && !TextUtils.isEmpty(mStrReviewImageUploadParams)) {
            // Each backslash becomes "%5c", for example "path=a\b" becomes "path=a%5cb";
            // deleteFile is true, so the temp image is removed after an OK result.
            String dustProofParam = mStrReviewImageUploadParams.replaceAll("\\\\", "%5c");
            uploadFile(dustProofParam, imageFile, true);
        }
    }

    private void requestUploadVideoFile(File videoFile, boolean success) {
        if (!TextUtils.isEmpty(mStrReviewImageUploadParams)) {
            if (success) {
                // Example: "ext=mp4&video_compress=Y" becomes "ext=mp4&video_compress=N" after
                // local transcoding. The rewrite stays in the field, so later uploads on this
                // screen start from it.
                mStrReviewImageUploadParams = mStrReviewImageUploadParams.replace("video_compress=Y", "video_compress=N");
            } else {
                mStrReviewImageUploadParams = mStrReviewImageUploadParams.replace("video_compress=N", "video_compress=Y");
            }

            String dustProofParam = mStrReviewImageUploadParams.replaceAll("\\\\", "%5c");
            uploadFile(dustProofParam, videoFile, success);
        }
    }

    /**
     * Checks the size, shows the loading dialog for images, uploads through FileUploadTaskManager
     * and hands an OK result to the stored JavaScript callback. Every upload that passes the size
     * check also shows the progress dialog in stage 1, whose cancel aborts the request.
     */
    private void uploadFile(String uploadParam, final File uploadFile, final boolean deleteFile) {
        // The limit comes from the "size" parameter; a larger file is rejected before any request,
        // for example a 12000000-byte file against a limit of 10485760 shows the limit dialog.
        long sizeLimit = QMathUtils.parseLong(FileUploadTaskManager.getValueString(mStrReviewImageUploadParams, "size"));
        if (sizeLimit < uploadFile.length()) {
            if (mVideoProgressDialog != null) {
                mVideoProgressDialog.dismiss();
            }

            showSizeLimitDialog();

            if (uploadFile.exists() && deleteFile) {
                uploadFile.delete();
            }

            return;
        }

        // Images show the loading dialog; videos rely on the progress dialog only.
        if (!isVideoType(mStrReviewImageUploadParams))
            mLoadingDialog.show();

        final AsyncHttpClient client = FileUploadTaskManager.getInstance(getApplication()).requestUploadFile(uploadParam, uploadFile, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {

                if (content != null) {

                    final FileUploadResultMap hmReturn = new FileUploadResultMap(content);

                    // Only an "OK" result reaches the page; any other result just closes the
                    // dialogs.
                    if (hmReturn.get("result").equals("OK")) {
                        if (!isVideoType(mStrReviewImageUploadParams)) {
                            // Arguments in order: result, path, id, converted size, width, height,
                            // source name, source full path, log_no; each is escaped, while the
                            // callback name is inserted unchanged.
                            String message = String.format("javascript:%s('%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s');", mStrReviewImageUploadCallback, escapeJavascriptString(hmReturn.get("result")), escapeJavascriptString(hmReturn.get("path")), escapeJavascriptString(mStrReviewImageUploadID), escapeJavascriptString(hmReturn.get("conv_file_size")), escapeJavascriptString(hmReturn.get("conv_width")), escapeJavascriptString(hmReturn.get("conv_height")), escapeJavascriptString(hmReturn.get("src_file_name")), escapeJavascriptString(hmReturn.get("src_file_full_path")), escapeJavascriptString(hmReturn.get("log_no")));
                            executeJavascriptFunction(message);

                            // Deletes the file at mImageCaptureUri rather than the uploadFile
                            // parameter; in the image flow both are the temp JPEG that
                            // encodingImageFile wrote.
                            File file = new File(mImageCaptureUri.getPath());
                            if (file.exists() && deleteFile) {
                                file.delete();
                            }

                            if (mVideoProgressDialog != null)
                                mVideoProgressDialog.dismiss();
                            if (mLoadingDialog != null)
                                mLoadingDialog.dismiss();
                        } else {
                            // 동영상은 1.5초 지연 후 결과를 웹에 전달함.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    // Same as the image callback plus three trailing fields:
                                    // video_duration, thumbnail_path and vc_no.
                                    String message = String.format("javascript:%s('%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s');", mStrReviewImageUploadCallback, escapeJavascriptString(hmReturn.get("result")), escapeJavascriptString(hmReturn.get("path")), escapeJavascriptString(mStrReviewImageUploadID), escapeJavascriptString(hmReturn.get("conv_file_size")), escapeJavascriptString(hmReturn.get("conv_width")), escapeJavascriptString(hmReturn.get("conv_height")), escapeJavascriptString(hmReturn.get("src_file_name")), escapeJavascriptString(hmReturn.get("src_file_full_path")), escapeJavascriptString(hmReturn.get("log_no")), escapeJavascriptString(hmReturn.get("video_duration")), escapeJavascriptString(hmReturn.get("thumbnail_path")), escapeJavascriptString(hmReturn.get("vc_no")));
                                    executeJavascriptFunction(message);

                                    if (uploadFile.exists() && deleteFile) {
                                        uploadFile.delete();
                                    }

                                    if (mVideoProgressDialog != null)
                                        mVideoProgressDialog.dismiss();
                                    if (mLoadingDialog != null)
                                        mLoadingDialog.dismiss();
                                }
                            }, 1500);
                        }
                    } else {
                        if (mVideoProgressDialog != null)
                            mVideoProgressDialog.dismiss();
                        if (mLoadingDialog != null)
                            mLoadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (mVideoProgressDialog != null)
                    mVideoProgressDialog.dismiss();
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss();
            }

            @Override
            public void onProgress(int current, int total) {
                super.onProgress(current, total);

                // Forwards the bytes sent and the total so the dialog can show upload progress.
                if (mVideoProgressDialog != null)
                    mVideoProgressDialog.setProgress(current, total);
            }
        });

        // For image uploads the dialog may not exist yet, so it is created here.
        if (mVideoProgressDialog == null) {
            mVideoProgressDialog = new VideoProgressDialog(this);
        }

        // Replaces the encoding-stage listener: cancel now aborts the client's requests for the
        // application context and deletes the file when deleteFile is set.
        mVideoProgressDialog.setCancelListener(new VideoProgressDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                mVideoProgressDialog.dismiss();
                client.cancelRequests(getApplicationContext(), true);
                if (uploadFile.exists() && deleteFile) {
                    uploadFile.delete();
                }
            }
        });

        // Shown after the request starts, in stage 1, with the current size limit.
        mVideoProgressDialog.show(1);
        mVideoProgressDialog.setUploadLimitSize(sizeLimit);
    }

    /**
     * Empty input is false; otherwise the URL path is matched against the item detail pattern from
     * the application info. The two checks below work the same way with their own patterns.
     */
    protected boolean isGoodsDetailsWebView(String requestUrl) {
        if (TextUtils.isEmpty(requestUrl)) {
            return false;
        }
        UriChecker uriChecker = new UriChecker(requestUrl);
        return uriChecker.hasTargetPatternPath(CommApplication.sApplicationInfo.getItemDetailPagePattern());
    }

    protected boolean isGoodsDetailWebURL(String requestUrl) {
        if (TextUtils.isEmpty(requestUrl)) {
            return false;
        }
        UriChecker uriChecker = new UriChecker(requestUrl);
        return uriChecker.hasTargetPatternPath(CommApplication.sApplicationInfo.getItemPagePattern());
    }

    protected boolean isMiniShopPageWebURL(String requestUrl) {
        if (TextUtils.isEmpty(requestUrl)) {
            return false;
        }
        UriChecker uriChecker = new UriChecker(requestUrl);
        return uriChecker.hasTargetPatternPath(CommApplication.sApplicationInfo.getMinishopPagePattern());
    }

    /**
     * Compares the path case-insensitively, so a path that differs only in letter case still
     * matches; a malformed URL or a missing path gives false.
     */
    protected boolean isQpostUrl(String requestUrl) {
        if (TextUtils.isEmpty(requestUrl)) {
            return false;
        }

        try {
            String messageListPath = "/gmkt.inc/Mobile/CSCenter/MessageNoticeList.aspx";
            URL url = new URL(requestUrl);
            if (url.getPath() != null) {
                return url.getPath().toLowerCase().contains(messageListPath.toLowerCase());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Measures the text at size 14 and treats 1.5 times its width as the real width. Example:
     * bounds 100 give 150; a 140-wide button fails the check because 140 − 10 = 130 < 150, so
     * every space becomes a line break.
     */
    protected void setButtonTextWithMultiLineCheck(Button button, String text) {
        Paint paint = new Paint();
        Rect bounds = new Rect();

        paint.setTypeface(button.getTypeface());
        paint.setTextSize(14f);
        paint.getTextBounds(text, 0, text.length(), bounds);
        int actualTextWidth = (int) (bounds.width() * 1.5);
        String addedNewLineText = text;
        if (button.getWidth() - 10 < actualTextWidth) {
            addedNewLineText = text.replace(" ", "\n");
        }
        button.setTextSize(14f);
        button.setText(addedNewLineText);
    }

    /**
     * The view fills the screen width and keeps the given aspect ratio. Example: 320×100 on a 1080
     * px screen gives a height of 1080/320×100 = 337.5, cut to 337. A width of 0 gives a float
     * infinity, which the int cast turns into Integer.MAX_VALUE.
     */
    protected void setWebViewSize(int width, int height) throws Exception {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int currentWidth = displayMetrics.widthPixels;
        int currentHeight = (int) ((float) currentWidth / width * height);

        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(currentWidth, currentHeight);
        setWebviewLayoutParam(layoutParam);
    }

    /**
     * Both helpers pass the return variable name "sytador_return" to the base method and differ
     * only in the result method name, returnResultForBool or returnResult.
     */
    protected void executeJavascriptForReturnBool(int taskID, String function) {
        excuteJavascriptForReturnValue(taskID, function, "sytador_return", "returnResultForBool");
    }

    protected void executeJavascriptForReturnValue(int taskID, String function) {
        excuteJavascriptForReturnValue(taskID, function, "sytador_return", "returnResult");
    }

    /**
     * Same parent precondition as executeJavascriptFunctionParent.
     */
    protected void executeJavascriptForReturnValueForParent(int taskID, String function) {
        // executeJavascriptForReturnValue(int taskID, String function)의
        // parent 버전
        ((CommWebBaseActivity) parentActivity).executeJavascriptForReturnValue(taskID, function);
    }

    /**
     * Removes any queued pause first, so a quick pause and resume does not freeze the page. It
     * then calls WebView.onResume by reflection and resumeTimers; if no view has the id webview,
     * the call throws and the exception is printed.
     */
    private void startRunningWebviewTimer() {
        if (sWebViewTimerHandler != null)
            sWebViewTimerHandler.removeMessages(WEBVIEW_TIMER_PAUSE);

        try {
            WebView.class.getMethod("onResume").invoke(findViewById(R.id.webview), (Object[]) null);
            ((WebView) findViewById(R.id.webview)).resumeTimers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopRunningWebviewTimer() {
        if (keepWebviewTimer) {
            if (keepRunningWebviewTimer(mLoadUrl) == false) {
                // The message carries the WebView found now and fires after 5000 ms unless
                // onResume removes it first.
                Message msg = new Message();
                msg.what = WEBVIEW_TIMER_PAUSE;
                msg.obj = findViewById(R.id.webview);
                if (sWebViewTimerHandler != null)
                    sWebViewTimerHandler.sendMessageDelayed(msg, 5000);
            }
        }
    }

    /**
     * Example: a URL on the site cookie domain gives true only if it contains "__keeprunning"; a
     * URL on any other host gives true; an empty or malformed URL gives false.
     */
    private boolean keepRunningWebviewTimer(String loadUrl) {
        try {

            if (!TextUtils.isEmpty(loadUrl)) {
                URL url = new URL(loadUrl);
                String host = url.getHost();

                if (host.contains(CommApplication.sApplicationInfo.getSiteCookieDomain())) {
                    return loadUrl.contains("__keeprunning");
                } else {
                    // 사이트 도메인 외 웹뷰에서는 항상 web view timer를 유지함.
                    return true;
                }
            }
        } catch (MalformedURLException me) {
            return false;
        }

        return false;
    }

    /**
     * Empty here: the bridge call has no effect unless a subclass overrides it, as with the other
     * empty overrides below.
     */
    @Override
    public void syncTodaysViewGoodsList(String jsonArray) {

    }

    @Override
    public void loginWithQoo10App() {

    }

    @Override
    public void isLoginWebView(boolean isLogin) {
        // After a web login, the stored push token is escaped and written into the page element
        // with id mobile_device_token; an empty token is skipped.
        if (isLogin) {
            // 웹뷰에서 로그인 되었을 경우 푸시 토큰값 전달하기.
            String pushMessageKey = PreferenceManager.getInstance(getApplicationContext()).getPushMessageRegKey();
            if (!pushMessageKey.equals("")) {
                String strJavascriptCode = String.format("javascript:$(\"#mobile_device_token\").val(\"%s\");", escapeJavascriptString(pushMessageKey));
                executeJavascriptFunction(strJavascriptCode);
            }
        }
    }

    @Override
    public void moveQStyleThemeSlot(String slotCode) {

    }

    @Override
    public void startMarketBrowser(String packageName) {
        QstyleUtils.movePlayStoreForQShoppingAppDownload(getApplicationContext(), packageName);
    }

    @Override
    public void startWebBrowser(String openUrl) {
        try {
            // Only http(s) URLs get extra parameters added by QstyleUtils; other schemes are
            // parsed as they are.
            if (openUrl.startsWith("http") || openUrl.startsWith("https")) {
                openUrl = QstyleUtils.getWebBrowserUrlWithParams(getApplicationContext(), openUrl);
            }

            Uri uri = Uri.parse(openUrl);

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PackageManager packageManager = getPackageManager();
            // Starts directly when some activity resolves the view intent; otherwise the URL is
            // read as an intent: URI.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent);
            } else {
                // intent 스킴 url로 처리
                intent = Intent.parseUri(openUrl, Intent.URI_INTENT_SCHEME);

                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // With component and selector cleared, the target is chosen by action, categories,
                // data and package rather than by an explicit class named in the URI.
                intent.setComponent(null);
                intent.setSelector(null);

                // An installed package is launched, a named but missing package opens its store
                // page, and a URI with no package is reported through Logger.
                if (QstyleUtils.isInstalledApplication(getApplicationContext(), intent.getPackage())) {
                    startActivity(intent);
                } else if (intent.getPackage() != null) {
                    QstyleUtils.movePlayStoreForQShoppingAppDownload(getApplicationContext(), intent.getPackage());
                } else {
                    Logger logger = Logger.getInstance();
                    logger.report(false, "WebErrorReporter", Log.ERROR, "startWebBrowser(url) : Not found intent package,can handle it", openUrl, false);
                }
            }
        } catch (Exception e) {
            // Any exception on a URL with the qtalk scheme opens the store page for the package
            // named here; every exception is printed.
            if (!TextUtils.isEmpty(openUrl) && openUrl.contains("qtalk://")) {
                QstyleUtils.movePlayStoreForQShoppingAppDownload(getApplicationContext(), "net.sytador.qpost");
            }

            e.printStackTrace();
        }
    }

    @Override
    public void openDeliveryConfirmPage(String orderNum) {
        // no action
    }

    @Override
    public void shareLink(String link, String name) {
        // A null or empty link is ignored; an empty name is passed as null.
        if (link != null && !link.equals("")) {
            if (name == null || name.equals("")) {
                name = null;
            }

            CommShareDialogHelper.showShoppingShareDialog(this, link, name);
        }
    }

    @Override
    public void moveTab(int tabIndex, String tabProgressImageUrl) {
    }

    @Override
    public boolean checkInstallQtalk() {
        return isInstalledApplication(getApplicationContext(), "net.sytador.qpost");
    }

    @Override
    public void excuteRedeemNFC() {

    }

    @Override
    public void sendRedeemResultByNFC(String vcodeNo, String plu, String useDate) {

    }

    @Override
    public void isStyleHomeDetailsWebView(boolean isStyleHome) {

    }

    @Override
    public void closeAndAction(String action) {
    }

    @Override
    public void setDoNotShowAgainEventPopupHour(int hour) {
        // The hour value is passed unchanged; closeEventPopupHour does the same and then finishes
        // this screen.
        PreferenceManager.getInstance(getApplicationContext()).setEventPopupDoNotShowAgainMills(hour);
    }

    @Override
    public void closeEventPopupHour(int hour) {
        PreferenceManager.getInstance(getApplicationContext()).setEventPopupDoNotShowAgainMills(hour);
        this.finish();
    }

    @Override
    public void clearSearchKeyword() {
        PreferenceManager.getInstance(getApplicationContext()).clearSearchKeyword();
    }

    @Override
    public void autoCompleteSearchKeyword(boolean isUse) {
        PreferenceManager.getInstance(getApplicationContext()).setAutoCompleteSearchKeyword(isUse);
    }

    @Override
    public void setIsLogin(boolean isLogin) {
        // Logs the app out only when the loaded page is on the site cookie domain and reports
        // itself logged out; a logged-in report, another host or a malformed mLoadUrl changes
        // nothing.
        if (!TextUtils.isEmpty(mLoadUrl)) {
            String host;
            try {
                URL url = new URL(mLoadUrl);
                host = url.getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return;
            }

            if (!TextUtils.isEmpty(host)) {
                if (host.contains(CommApplication.sApplicationInfo.getSiteCookieDomain())) {
                    if (!isLogin) {
                        QstyleUtils.appLogOut(getApplication());
                    }
                }
            }
        }
    }

    @Override
    public void goPlayStoreDetail(String pkId) {
        // pkId is inserted without encoding, while the search below encodes its keyword, e.g. "red
        // shoes" becomes "red%20shoes".
        String url = String.format("market://details?id=%s", pkId);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse(url));
        startActivity(marketIntent);
    }

    @Override
    public void goPlayStoreSearch(String keyword) {
        String url = String.format("market://search?q=%s", Uri.encode(keyword));
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse(url));
        startActivity(marketIntent);
    }

    @Override
    public void clearContents() {
        ContentsManager.getInstance().clearContentsVersion();
    }

    @Override
    public void saveLoginKeyValue(String keyValue) {
        // After the key is saved, CommWebViewHolder is asked to sync the locally stored list of
        // recently viewed items; the other two overloads do the same.
        setLoginKeyValue(keyValue);

        CommWebViewHolder.requestSyncTodaysViewItemLocalStorage();
    }

    @Override
    public void saveLoginKeyValue(String keyValue, boolean keepLogin) {
        setLoginKeyValue(keyValue, keepLogin);

        CommWebViewHolder.requestSyncTodaysViewItemLocalStorage();
    }

    @Override
    public void saveLoginKeyValue(String keyValue, boolean keepLogin, String loginInfo) {
        setLoginKeyValue(keyValue, keepLogin, loginInfo);

        CommWebViewHolder.requestSyncTodaysViewItemLocalStorage();
    }

    @Override
    public void showPremiumReviewImages(String curImageUrl, String imagesUrl) {
        Intent intent = new Intent().setClass(getApplicationContext(), CommDetailImageActivity.class);
        intent.putExtra("premiumReviewThumnailImage", curImageUrl);
        intent.putExtra("premiumReviewImage", imagesUrl);

        // Uses INTENT_START_POPUP_WEBVIEW, so a script returned by the image screen runs through
        // the case 1 branch.
        startActivityForResult(intent, INTENT_START_POPUP_WEBVIEW);
    }

    @Override
    public void uploadReviewImage() {
        // Reuses whatever upload params, callback and id are already stored.
        showSelectImageDialog();
    }

    @Override
    public void uploadReviewImage(String params, String callBack, String id) {
        setStrReviewImageUploadCallback(callBack);
        setStrReviewImageUploadParams(params);
        setStrReviewImageUploadID(id);

        // The "ext" parameter picks the video chooser or the image chooser.
        if (isVideoType(params)) {
            showSelectVideoDialog();
        } else {
            showSelectImageDialog();
        }

    }

    @Override
    public void uploadReviewImage(String params, String callBack, String id, int imageCount, String fileSourceType) {
        // imageCount is ignored; the call goes to the four-argument form.
        uploadReviewImage(params, callBack, id, fileSourceType);
    }

    @Override
    public void uploadReviewImage(String params, String callBack, String id, String fileSourceType) {
        setStrReviewImageUploadCallback(callBack);
        setStrReviewImageUploadParams(params);
        setStrReviewImageUploadID(id);

        // "G" opens the picker, "C" the camera, and any other value, including null, shows the
        // chooser dialog.
        if ("G".equals(fileSourceType)) {
            if (isVideoType(params)) {
                getVideoFromAlbum();
            } else {
                getPicFromAlbum();
            }
        } else if ("C".equals(fileSourceType)) {
            if (isVideoType(params)) {
                getVideoFromCamera();
            } else {
                getPicFromCamera();
            }
        } else {
            if (isVideoType(params)) {
                showSelectVideoDialog();
            } else {
                showSelectImageDialog();
            }
        }
    }

    @Override
    public void keepWebViewTimer() {
        // Only ever sets the flag; the public overload below can clear it.
        keepWebviewTimer = true;
    }

    public void keepWebViewTimer(boolean isSet) {
        keepWebviewTimer = isSet;
    }

    @Override
    public void showTimeSaleButton(boolean showButton) {
    }

    @Override
    public void showTodayDealsButton(boolean showButton) {
    }

    @Override
    public void sendEQS(String webDeliveryType) {

    }

    @Override
    public void setLocationRequestSettings(String latitude, String longitude, String keywork) {
    }

    /**
     * Works like showSelectImageDialog but prepares no temp file; row 0 records with the camera,
     * row 1 picks from the album.
     */
    protected void showSelectVideoDialog() {
        String[] itemArray = getResources().getStringArray(R.array.items_upload_video);
        List<String> listStr = new ArrayList<String>(Arrays.asList(itemArray));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.qstyle_upload_image_select_list_row, R.id.select_item_textview, listStr);

        final AlertDialog.Builder videoSelectDlg = new AlertDialog.Builder(this);
        videoSelectDlg.setTitle(R.string.upload_video_title).setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: // 카메라
                        getVideoFromCamera();
                        break;

                    case 1: // 앨범
                        getVideoFromAlbum();
                        break;
                }
            }
        });

        AlertDialog videoSelectAlt = videoSelectDlg.create();
        videoSelectAlt.show();
    }

    private static String escapeJavascriptString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>'
                    || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private boolean isVideoType(String params) {
        String ext = FileUploadTaskManager.getValueString(params, "ext");
        // True when "ext" equals "video" or "mp4" in any letter case; "MP4" gives true, "jpg"
        // false.
        return (!TextUtils.isEmpty(ext) && "video".equals(ext.toLowerCase())) || "mp4".equals(ext.toLowerCase());
    }

    private void showSizeLimitDialog() {
        // The dialog cannot be dismissed by back or an outside tap; only OK closes it.
        new AlertDialog.Builder(this).setMessage(R.string.upload_file_size_limit).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(false).create().show();
    }

    // 상대 경로나 프로토콜이 생략된 url을 완전한 url로 변환
    String getAvailableUrl(String url) {
        // Resolves the URL in this order: already has a scheme, protocol-relative, site-absolute,
        // relative, bare host. Any exception along the way yields null.
        try {
            if (!TextUtils.isEmpty(url)) {
                url = url.trim();
            }

            if (hasProtocol(url)) {
                return url;
            }

            // The "//" check must come before the "/" check, since protocol-relative URLs also
            // start with "/".
            if (url.startsWith("//")) {
                return addProtocol(url);
            }

            if (url.startsWith("/")) {
                // Example: "/a/b.aspx" becomes the site URL followed by "/a/b.aspx".
                return CommApplication.sApplicationInfo.getSiteUrl() + url;
            }

            if (!hasHost(url)) {
                // A relative name equal to mLoadUrl, or any relative name while mLoadUrl is empty,
                // is resolved under the site URL's fixed base folder.
                if (url.equals(mLoadUrl)) {
                    String baseUrl = CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/";
                    return baseUrl + url;
                }
                if (TextUtils.isEmpty(mLoadUrl)) {
                    String baseUrl = CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/";
                    return baseUrl + url;
                }
                return mLoadUrl.substring(0, mLoadUrl.lastIndexOf("/") + 1) + url;
            }

            if (url.contains("//")) {
                return url;
            }
            return "http://" + url;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean hasProtocol(String url) {
        return !TextUtils.isEmpty(Uri.parse(url).getScheme());
    }

    private String addProtocol(String url) {
        Uri currentUri;
        String protocol;
        if (!TextUtils.isEmpty(mCurrentUrl) && !TextUtils.isEmpty((currentUri = Uri.parse(mCurrentUrl)).getScheme())) {
            protocol = currentUri.getScheme() + ":";
        } else {
            protocol = "http:";
        }
        return protocol + url;
    }

    private boolean hasHost(String url) {
        return Pattern.compile("([a-zA-Z0-9.]+)://([a-zA-Z0-9.\\-&/%=?:@#$(),.+;~\\_]+)|(([a-zA-Z0-9.]+?\\.(a[cdefgilmnoqrstuwz]|b[abdefghijmnorstvwyz]|c[acdfghiklmnoruvxyz]|d[ejkmnoz]|e[ceghrst]|f[ijkmnor]|g[abdefghilmnpqrstuwy]|h[kmnrtu]|i[delmnoqrst]|j[emop]|k[eghimnprwyz]|l[abcikrstuvy]|m[acdghklmnopqrstuvwxyz]|n[acefgilopruz]|om|p[aefghklmnrstwy]|qa|r[eouw]|s[abcdeghijklmnortuvyz]|t[cdfghjkmnoprtvwz]|u[augkmsyz]|v[aceginu]|w[fs]|y[etu]|z[amw]|aero|arpa|biz|com|coop|edu|info|int|gov|mil|museum|name|net|org|pro)(\\b|\\W(?<!&|=)(?!\\.\\s|\\.{3}).*?))(\\s|$))|([a-zA-Z0-9.]+)://|(\\+{1}|\\d)(\\d|\\-){6,}+")
                .matcher(url).matches();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag set here is read by onResume, which then requests fresh app info.
        if (QstyleUtils.isAppBroughtToBackground(getApplicationContext())) {
            AppInformationManager.isBackgroundState = true;
        }
    }

    /**
     * Subclasses reload their starting page; requestMobileAPIForKeyValueLogin calls this after a
     * failed key login.
     */
    protected abstract void refreshRootUrl();
}
