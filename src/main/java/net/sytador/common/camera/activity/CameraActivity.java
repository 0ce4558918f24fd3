/*
 * Hosts the module's tab fragments and runs the upload that ends it. onCreate parses the page's
 * request (falling back to defaults) and lets TabMenuView pick the opening tab, and showFragment
 * swaps tabs by hiding and showing them. The photo tabs call uploadFiles, and videos arrive
 * through onActivityResult. Uploads are chained: uploadNext sends one file, and that file's
 * success or failure callback starts the next one, until finishWithUploadResult returns the
 * collected results. The upload fields below belong to a single run, and uploadFiles must reset
 * them before the chain starts.
 */
package net.sytador.common.camera.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import net.sytador.common.R;
import net.sytador.common.camera.data.CameraModuleData;
import net.sytador.common.camera.fragment.VideoGalleryFragment;
import net.sytador.common.camera.util.FileUploadTaskManager;
import net.sytador.common.camera.util.UpLoadImageDataHelper;
import net.sytador.common.camera.view.TabMenuView;
import net.sytador.common.camera.view.UploadProgressDialog;
import net.sytador.common.jsonentity.qstyle.FileUploadResult;
import net.sytador.common.jsonentity.qstyle.FileUploadResultListData;
import net.sytador.common.utils.ImageUtils;
import net.sytador.qlibrary.utils.FileUploadResultMap;

/**
 * The camera and gallery upload module a page opens (StyleWebActivity, request 49, extra
 * "jsonData" = CameraModuleData). Its tabs take photos, videos or a link; the
 * chosen files are uploaded one by one, and the module finishes with RESULT_OK and the extras
 * "callBack" (the page's function) and "jsonData" (FileUploadResultListData or
 * LinkUploadResultData as JSON).
 */
public class CameraActivity extends FragmentActivity {
    /**
     * Where the system video recorder writes (request 80): the app's FileProvider name of
     * ImageUtils.getReviewTempImageFile(UPLOAD_FILE_NAME_VIDEO) (res/xml/file_paths "external_files").
     */
    public static final Uri VIDEO_CONTENTS_URI = Uri.parse("content://net.sytador.qstyle.sg.fileprovider/external_files/Qoo10/"
            + ImageUtils.UPLOAD_FILE_NAME_VIDEO);
    public static final int MAX_SELECT_COUNT = 10;

    /**
     * The same key carries the page's request in through the opening intent and carries the result
     * JSON out through the result intent.
     */
    public static final String EXTRA_JSON_DATA = "jsonData";
    public static final String EXTRA_CALLBACK = "callBack";
    /**
     * Only a RESULT_OK result with this code starts an upload; any other request code only goes to
     * super.
     */
    private static final int REQUEST_VIDEO = 80;

    /**
     * Never null once onCreate has run, because parseModuleData returns an empty CameraModuleData
     * when there is no JSON or it cannot be parsed.
     */
    private CameraModuleData mModuleData;
    private TabMenuView mTabMenuView;
    /**
     * The visible tab, which is hidden on the next switch and receives the relayed permission
     * results.
     */
    private Fragment mCurrentFragment;

    private UploadProgressDialog mProgressDialog;
    private AsyncHttpClient mUploadClient;
    /**
     * Set by the dialog's cancel; checked at the start of every uploadNext so that a callback
     * arriving after a cancel starts nothing and does not finish the activity.
     */
    private boolean mUploadCanceled;
    private ArrayList<String> mUploadPaths;
    private ArrayList<FileUploadResult> mUploadResults;
    /**
     * Counts only responses whose result is "OK", so failed and non-OK files appear only in the
     * request count.
     */
    private int mUploadSuccessCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        // 이전에 열었던 모듈의 선택과 자른 이미지는 버린다
        UpLoadImageDataHelper.getInstance(this).clear();

        mModuleData = parseModuleData(getIntent().getStringExtra(EXTRA_JSON_DATA));

        mTabMenuView = (TabMenuView) findViewById(R.id.tab_menu_view);
        mTabMenuView.setTabMenuClickListener(new TabMenuView.TabMenuClickListener() {
            @Override
            public void onClick(Fragment fragment) {
                showFragment(fragment);
            }
        });
        // Tabs are built from the module data before one is selected, so setCurrentTab has tabs to
        // choose from.
        mTabMenuView.init(mModuleData);

        String[] tabs = mModuleData.getTabList();
        // The first code picks the opening tab: tabType "GP, CV" is trimmed to {"GP","CV"} and
        // opens GP, and no codes opens CP.
        mTabMenuView.setCurrentTab(tabs != null && tabs.length > 0 ? tabs[0] : "CP");
    }

    private CameraModuleData parseModuleData(String json) {
        CameraModuleData data = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                data = new Gson().fromJson(json, CameraModuleData.class);
            } catch (JsonSyntaxException e) {
                // A malformed request is logged and handled like a missing one, so the module
                // still opens with the default tabs.
                e.printStackTrace();
            }
        }
        // 개발자 메뉴는 데이터 없이 연다: 기본 탭을 쓴다
        return data != null ? data : new CameraModuleData();
    }

    private void showFragment(Fragment fragment) {
        // Reselecting the visible tab would otherwise commit an empty hide/show pair.
        if (fragment == mCurrentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            // Hiding rather than removing keeps each tab's fragment and views, so returning to a
            // tab shows it as it was left.
            transaction.hide(mCurrentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fragment_container, fragment);
        }
        // Tabs can switch after the state is saved without throwing; the cost is that such a
        // switch can be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
        mCurrentFragment = fragment;
    }

    /**
     * The tabs ask for permissions through this activity, so the answer goes on to the tab shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mCurrentFragment != null) {
            mCurrentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 80: the system recorder (file at VIDEO_CONTENTS_URI, or a content uri in data) or
        // VideoPlayActivity (the chosen video's path in "videoUri").
        if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK) {
            // The path is resolved in this order: the "videoUri" extra from VideoPlayActivity,
            // then a MediaStore ("media" authority) content uri turned into a file path, then the
            // recorder's temp file.
            String path = null;
            if (data != null) {
                path = data.getStringExtra(VideoGalleryFragment.VIDEO_URI_KEY);
                if (TextUtils.isEmpty(path) && data.getData() != null && "media".equals(data.getData().getAuthority())) {
                    path = ImageUtils.getRealPathFromURI(getApplicationContext(), data.getData());
                }
            }
            if (TextUtils.isEmpty(path)) {
                // A content uri from any other authority also ends up here and uploads the temp
                // video file.
                path = ImageUtils.getReviewTempImageFile(getApplicationContext(), ImageUtils.UPLOAD_FILE_NAME_VIDEO).getAbsolutePath();
            }
            ArrayList<String> paths = new ArrayList<>();
            paths.add(path);
            uploadFiles(paths);
        }
    }

    /**
     * The page's folder, file prefix and size, as the upload's query string.
     */
    private String getUploadParam() {
        StringBuilder builder = new StringBuilder();
        // Example: folder "review", width "800" and empty basePath and height give
        // "folder=review&width=800".
        appendParam(builder, "folder", mModuleData.getImageForder());
        appendParam(builder, "basePath", mModuleData.getImageBasePath());
        appendParam(builder, "width", mModuleData.getWidth());
        appendParam(builder, "height", mModuleData.getHeight());
        return builder.toString();
    }

    private void appendParam(StringBuilder builder, String key, String value) {
        // A null or empty value is left out entirely, so the server never sees a bare "key=".
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (builder.length() > 0) {
            builder.append('&');
        }
        try {
            // Values are URL-encoded; UTF-8 is a charset every Java runtime must support, so the
            // raw fallback only matters if encode throws.
            builder.append(key).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            builder.append(key).append('=').append(value);
        }
    }

    /**
     * Uploads the files in order under a progress dialog, then finishes with their results.
     */
    public void uploadFiles(ArrayList<String> paths) {
        // With nothing to send, no dialog is shown and the module stays open.
        if (paths == null || paths.isEmpty()) {
            return;
        }
        // The caller's list is kept as it is, and the indexes used by uploadNext refer to it.
        mUploadPaths = paths;
        mUploadResults = new ArrayList<>();
        mUploadSuccessCount = 0;
        mUploadCanceled = false;

        mProgressDialog = new UploadProgressDialog(this) {
            @Override
            public void cancelUpload() {
                // Cancel stops the chain and the pending request but does not call finish, so the
                // module stays open and returns nothing.
                mUploadCanceled = true;
                if (mUploadClient != null) {
                    mUploadClient.cancelRequests(getApplicationContext(), true);
                }
                dismiss();
            }
        };
        mProgressDialog.show();
        // Starts the chain; uploadNext is not called again until the callback for this file
        // arrives.
        uploadNext(0);
    }

    private void uploadNext(final int index) {
        if (mUploadCanceled) {
            return;
        }
        // Reached after the last file's callback, for example index 3 of 3 paths, and this is the
        // only way a run finishes.
        if (index >= mUploadPaths.size()) {
            finishWithUploadResult();
            return;
        }
        // Progress is one-based: the second of three files calls update(3, 2).
        mProgressDialog.update(mUploadPaths.size(), index + 1);

        final File file = new File(mUploadPaths.get(index));
        // Each file replaces mUploadClient, so cancel and onDestroy act on the latest request. The
        // query is rebuilt from the same module data for every file.
        mUploadClient = FileUploadTaskManager.getInstance(this).requestUploadFile(getUploadParam(), file, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                FileUploadResult result = new FileUploadResult();
                // The id is the file's zero-based position in the list, "0" for the first path.
                result.setId(String.valueOf(index));
                // A null body still adds an entry, carrying only its id, so the result list stays
                // the same length as the path list.
                if (content != null) {
                    FileUploadResultMap map = new FileUploadResultMap(content);
                    result.setResult(map.get("result"));
                    result.setPath(map.get("path"));
                    result.setConvWidth(map.get("conv_width"));
                    result.setConvHeight(map.get("conv_height"));
                    result.setConvFileSize(map.get("conv_file_size"));
                    result.setSrcFileName(map.get("src_file_name"));
                    result.setSrcFileFullPath(map.get("src_file_full_path"));
                    result.setLogNo(map.get("log_no"));
                    result.setVideoDuration(map.get("video_duration"));
                    result.setThumbnailPath(map.get("thumbnail_path"));
                    result.setVc_no(map.get("vc_no"));
                    if ("OK".equals(map.get("result"))) {
                        mUploadSuccessCount++;
                    }
                }
                // Files run one after another, so results are appended in path order.
                mUploadResults.add(result);
                uploadNext(index + 1);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                FileUploadResult result = new FileUploadResult();
                result.setId(String.valueOf(index));
                // A failure records "FAIL" with the file name and moves on, so one bad file does
                // not stop the others.
                result.setResult("FAIL");
                result.setSrcFileName(file.getName());
                mUploadResults.add(result);
                uploadNext(index + 1);
            }
        });
    }

    private void finishWithUploadResult() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        FileUploadResultListData resultData = new FileUploadResultListData();
        // Example: 3 paths with 2 "OK" responses give request count "3", success count "2" and a
        // list of 3 entries.
        resultData.setUpload_request_count(String.valueOf(mUploadPaths.size()));
        resultData.setUpload_success_count(String.valueOf(mUploadSuccessCount));
        resultData.setUpload_result_list(mUploadResults);
        finishWithResult(mModuleData.getCallback(), resultData);
    }

    /**
     * Hands the result to the page that opened the module.
     */
    public void finishWithResult(String callback, Object resultData) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CALLBACK, callback);
        // The result object becomes a JSON string, which the opener reads back under "jsonData".
        intent.putExtra(EXTRA_JSON_DATA, new Gson().toJson(resultData));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the window, and cancelling stops a
        // pending upload together with the screen.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (mUploadClient != null) {
            mUploadClient.cancelRequests(getApplicationContext(), true);
        }
        super.onDestroy();
    }
}
