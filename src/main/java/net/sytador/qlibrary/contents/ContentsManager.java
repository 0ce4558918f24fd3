/*
 * Keeps named JSON contents on disk, serves read requests from them, and replaces a contents
 * folder when the server reports a newer version. A load reads the local file on the file thread
 * and posts the result to the listener on the main thread; the first load of each name in a
 * session then asks the server on the network thread and, after installing a newer zip, reads and
 * delivers again. One lock guards the contents folders and version file, and the raw-text cache is
 * cleared for any folder that is replaced. init must come first.
 */
package net.sytador.qlibrary.contents;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.sytador.qlibrary.Log.LogHelperForLib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 버전이 붙은 JSON 컨텐츠 관리자.
 *
 * <p>컨텐츠 폴더 ({@code <files>/<defaultContentsDir>/}) 에는 컨텐츠 이름마다 폴더가 하나씩 있고
 * (예: {@code ContentsAppInfo/Contents.json}), 그 옆의 버전 파일 ({@code contentsVersionFileName},
 * 예: {@code contents_version.json}) 은 {@code {"<ContentsName>": "<version>", ...}} 이다.
 * 기본 컨텐츠는 asset zip (같은 구조를 루트에 가진 zip) 을 {@link #initializeContentsWithDefaultZip}
 * 이 풀어 설치한다.
 *
 * <p>서버 버전 확인 ({@code contentsVersionMethodName}, 기본 "GetContentsVersion"): 컨텐츠 하나를 처음
 * 읽을 때 (앱 실행 중 한 번, clearContentsVersion/setLocalVersion 후 다시) 아래 요청을 보낸다.
 * <pre>
 * POST &lt;openApiUrl&gt;/GetContentsVersion
 * headers: Content-Type: application/json; charset=utf-8
 *          User-Agent: &lt;userAgent&gt;
 *          SytadorCertificationKey: &lt;apiKey&gt;
 * body:    {"app_code": "&lt;appCode&gt;", "contents_name": "ContentsIntroBanner3",
 *           "contents_version": "&lt;local version, "0" when none&gt;", "nation": "&lt;installed nation&gt;"}
 * answer:  {"d": [{"name": "ContentsIntroBanner3", "version": "&lt;server version&gt;",
 *                  "url": "&lt;URL of the zip of that contents&gt;"}, ...]}
 * </pre>
 * answer 의 목록은 서버가 가진 컨텐츠 전부이거나 요청한 것 하나이다. 요청한 컨텐츠의 서버 버전이
 * 로컬보다 새로우면 (점으로 나뉜 숫자는 숫자로 비교, 그 밖에는 다르면 새 버전; ""/"0" 은 버전 없음)
 * url 의 zip 을 같은 헤더로 GET 하여 받아, 그 컨텐츠 폴더를 zip 의 내용으로 바꾼다. zip 은 파일들을
 * 루트에 두거나 {@code <ContentsName>/} 폴더 하나 안에 둔다. 그 뒤 리스너가 {@link #STATUS_UPDATED}
 * 로 한 번 더 불린다.
 *
 * <p>리스너는 항상 main thread 에서, 실패해도 (object 는 null) 불린다.
 */
public class ContentsManager {
    /**
     * When true, load and install failures are also shown as toasts through LogHelperForLib.
     */
    public static boolean sShowErrorLog = false;

    /** 로컬 파일에서 읽음 */
    public static final int STATUS_LOCAL = 0;
    /** 서버의 새 버전을 받아 설치한 뒤 다시 읽음 */
    public static final int STATUS_UPDATED = 1;
    /** 읽기 또는 파싱 실패 */
    public static final int STATUS_FAILED = -1;

    private static final String TAG = "ContentsManager";
    /**
     * Selects what read puts in the result object: a parsed object, the raw text, or the absolute
     * file path.
     */
    private static final int KIND_OBJECT = 0;
    private static final int KIND_RAW = 1;
    private static final int KIND_PATH = 2;

    private static ContentsManager sInstance;

    private ContentsManagerConfiguration mConfig;
    private String mUserAgent;
    private String mDefaultZipName;
    /**
     * Guards the contents folders and the version file, since some public methods touch them from
     * the caller's thread while the executors also do.
     */
    private final Object mLock = new Object();
    /**
     * File reads and installs run one at a time on this thread; network checks use their own
     * thread so a slow download does not hold back local reads.
     */
    private final ExecutorService mFileExecutor = Executors.newSingleThreadExecutor(ContentsManager::newDaemonThread);
    private final ExecutorService mNetworkExecutor = Executors.newSingleThreadExecutor(ContentsManager::newDaemonThread);
    /**
     * Requests whose listener may still be called; deliver checks membership on the main thread,
     * so unRegisterCallbackObj suppresses callbacks that have not run yet.
     */
    private final List<LoadRequest> mPending = new ArrayList<>();
    /**
     * Names, of contents or of multi-language groups, already checked with the server in this
     * session; add returns true only once per name until cleared.
     */
    private final Set<String> mChecked = new HashSet<>();
    private final Gson mGson = new Gson();

    /**
     * initializeContentsWithDefaultZip 의 결과 (main thread).
     */
    public interface OnInitializeListener {
        void onInitialized(boolean isSuccess);
    }

    /**
     * Pairs a listener with its owner so callbacks can be cancelled by owner.
     */
    private static class LoadRequest {
        final Object owner;
        final OnContentsManagerListener listener;

        LoadRequest(Object owner, OnContentsManagerListener listener) {
            this.owner = owner;
            this.listener = listener;
        }
    }

    /**
     * Carries one read outcome from the file thread to the main thread.
     */
    private static class Result {
        boolean success;
        int status;
        ContentsLoadData data;
        Object object;
    }

    private static Thread newDaemonThread(Runnable runnable) {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    }

    public static synchronized ContentsManager getInstance() {
        if (sInstance == null) {
            sInstance = new ContentsManager();
        }
        return sInstance;
    }

    public void init(ContentsManagerConfiguration configuration, String userAgent) {
        mConfig = configuration;
        mUserAgent = userAgent;
    }

    /**
     * nation 을 설치 국가로 저장하고, reset 이면 설치된 컨텐츠를 지워 다음
     * initializeContentsWithDefaultZip 이 기본 zip 을 다시 설치하게 한다.
     */
    public void resetContentsBeforeInitDefaultZip(String nation, boolean reset) {
        if (mConfig == null) {
            return;
        }
        // The nation is saved at once and later sent with each version check.
        ContentsPreferenceManager.getInstance(mConfig.getContext())
                .setString(ContentsPreferenceManager.KEY_INSTALLED_CONTENTS_NATION, nation == null ? "" : nation);
        if (reset) {
            // Queued on the file thread, so when this is called before
            // initializeContentsWithDefaultZip the delete runs first and the install then finds no
            // version file and unpacks the zip.
            mFileExecutor.execute(this::deleteAllInstalled);
        }
    }

    /**
     * 설치되어 있지 않으면 asset 의 zip 을 컨텐츠 폴더에 푼다. 결과는 main thread 로 알린다.
     */
    public void initializeContentsWithDefaultZip(String assetZipName, Context context, final OnInitializeListener listener) {
        // Remembered so clearAllContents can reinstall the same asset later.
        mDefaultZipName = assetZipName;
        mFileExecutor.execute(() -> {
            final boolean success = installDefaultZip();
            if (listener != null) {
                postMain(() -> listener.onInitialized(success));
            }
        });
    }

    public boolean isContestsInstalled() {
        if (mConfig == null) {
            return false;
        }
        synchronized (mLock) {
            // The version file is the install marker: it exists only after a default install whose
            // zip carried it.
            return getVersionFile().isFile();
        }
    }

    /**
     * 설치된 컨텐츠 (받은 새 버전 포함) 를 모두 지우고 기본 zip 을 다시 설치한다.
     */
    public void clearAllContents() {
        mFileExecutor.execute(() -> {
            // Runs as one task, so no load can read between the delete and the reinstall; if no
            // asset name was remembered, only the delete happens.
            deleteAllInstalled();
            installDefaultZip();
        });
    }

    /**
     * 모든 로컬 버전을 "0" 으로 되돌린다. 다음 읽기 때 서버의 버전을 다시 받는다.
     */
    public void clearContentsVersion() {
        if (mConfig == null) {
            return;
        }
        synchronized (mLock) {
            Map<String, String> versions = readVersions();
            // Every known name gets "0", which isNewerVersion treats as no version, so any server
            // version will be downloaded.
            for (String key : versions.keySet()) {
                versions.put(key, "0");
            }
            writeVersions(versions);
        }
        // Clearing the checked set lets the next load of each name ask the server again.
        synchronized (mChecked) {
            mChecked.clear();
        }
    }

    public void setLocalVersion(String contentsName, String version) {
        if (mConfig == null) {
            return;
        }
        synchronized (mLock) {
            Map<String, String> versions = readVersions();
            versions.put(contentsName, version);
            writeVersions(versions);
        }
        synchronized (mChecked) {
            // Only this name is checked again on its next load.
            mChecked.remove(contentsName);
        }
    }

    public String getContentsVersionInfo() {
        StringBuilder sb = new StringBuilder();
        if (mConfig == null) {
            return "ContentsManager is not initialized";
        }
        // Reads the version file under the lock and lists each name with its version in file
        // order.
        sb.append("Open API : ").append(mConfig.getOpenApiUrl()).append("\n");
        sb.append("Contents Dir : ").append(getRootDir().getAbsolutePath()).append("\n");
        sb.append("Installed : ").append(isContestsInstalled()).append("\n");
        Map<String, String> versions;
        synchronized (mLock) {
            versions = readVersions();
        }
        for (Map.Entry<String, String> entry : versions.entrySet()) {
            sb.append(entry.getKey()).append(" : ").append(entry.getValue()).append("\n");
        }
        return sb.toString();
    }

    /**
     * 캐시에 올라간 다국어 그룹의 서버 버전을 확인하고, 새 버전이 설치되면 그 그룹을 다시 읽게 한다.
     */
    public void updateMultiLangWithCache() {
        // Groups share the checked set with contents names, so a group already checked this
        // session is skipped.
        for (final String group : ContentsMultiLangCacheHelper.INSTANCE.cachedGroups()) {
            if (shouldCheck(group)) {
                mNetworkExecutor.execute(() -> checkAndUpdate(group));
            }
        }
    }

    /**
     * owner 로 요청한 것 중 아직 끝나지 않은 요청의 콜백을 더 이상 부르지 않는다.
     */
    public void unRegisterCallbackObj(Object owner) {
        synchronized (mPending) {
            Iterator<LoadRequest> it = mPending.iterator();
            while (it.hasNext()) {
                // Matches by identity, not equals; every pending request of that owner is dropped.
                if (it.next().owner == owner) {
                    it.remove();
                }
            }
        }
    }

    public <T> void getContentsDeserializeObject(Object owner, String contentsName, String fileName, Class<T> clazz, OnContentsManagerListener listener) {
        load(owner, contentsName, fileName, null, clazz, KIND_OBJECT, true, listener);
    }

    /**
     * 로컬 파일만 읽는다 (서버 확인 없음).
     */
    public <T> void getContentsDeserializeObjectWithoutUpdate(Object owner, String contentsName, String fileName, Class<T> clazz, OnContentsManagerListener listener) {
        load(owner, contentsName, fileName, null, clazz, KIND_OBJECT, false, listener);
    }

    /**
     * gender 가 있으면 {@code <ContentsName>/<gender>/<file>} 을, 없으면 {@code <ContentsName>/<file>} 을 읽는다.
     */
    public <T> void getContentsDeserializeObjectWithGender(Object owner, String contentsName, String fileName, String gender, Class<T> clazz, OnContentsManagerListener listener) {
        load(owner, contentsName, fileName, gender, clazz, KIND_OBJECT, true, listener);
    }

    /**
     * object 로 원문 문자열을 넘긴다.
     */
    public void getContentsRawString(Object owner, String contentsName, String fileName, OnContentsManagerListener listener) {
        load(owner, contentsName, fileName, null, null, KIND_RAW, true, listener);
    }

    /**
     * object 로 파일의 절대 경로를 넘긴다 (로컬만).
     */
    public void getContentsDirPath(Object owner, String contentsName, String fileName, OnContentsManagerListener listener) {
        load(owner, contentsName, fileName, null, null, KIND_PATH, false, listener);
    }

    private void load(final Object owner, final String name, final String fileName, final String gender, final Class<?> clazz,
                      final int kind, final boolean update, OnContentsManagerListener listener) {
        // Registered before any work starts so an unregister that arrives early still suppresses
        // the callbacks.
        final LoadRequest request = new LoadRequest(owner, listener);
        synchronized (mPending) {
            mPending.add(request);
        }
        mFileExecutor.execute(() -> {
            Result local = read(name, fileName, gender, clazz, kind);
            // Only the first load of a name in this session checks; shouldCheck marks it checked
            // even when the check later fails.
            boolean check = update && mConfig != null && shouldCheck(name);
            // The local result goes out first; it is the last callback only when no check follows,
            // so the request stays registered for the update.
            deliver(request, local, !check);
            if (check) {
                mNetworkExecutor.execute(() -> {
                    // Blocks this network thread until the version request and any download finish
                    // or time out.
                    if (checkAndUpdate(name)) {
                        mFileExecutor.execute(() -> {
                            // Re-read on the file thread so it is ordered with other file work,
                            // and the new folder is read because installContents cleared its cache
                            // entries.
                            Result updated = read(name, fileName, gender, clazz, kind);
                            if (updated.success) {
                                updated.status = STATUS_UPDATED;
                            }
                            deliver(request, updated, true);
                        });
                    } else {
                        // No update: no second callback, just unregistering the request.
                        finish(request);
                    }
                });
            }
        });
    }

    private void deliver(final LoadRequest request, final Result result, final boolean last) {
        // Membership is checked and removed on the main thread just before the callback, so both
        // callbacks of one request see a consistent state.
        postMain(() -> {
            boolean registered;
            synchronized (mPending) {
                registered = mPending.contains(request);
                if (last) {
                    mPending.remove(request);
                }
            }
            // A request removed by unRegisterCallbackObj gets no callback, including after a
            // failed read.
            if (registered && request.listener != null) {
                request.listener.onContentsLoaded(result.success, result.status, result.data, result.object);
            }
        });
    }

    private void finish(final LoadRequest request) {
        postMain(() -> {
            synchronized (mPending) {
                mPending.remove(request);
            }
        });
    }

    private static void postMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private Result read(String name, String fileName, String gender, Class<?> clazz, int kind) {
        Result result = new Result();
        result.status = STATUS_FAILED;
        if (mConfig == null) {
            // Before init the result fails with version "0" and an empty directory.
            result.data = new ContentsLoadData(name, "0", "", null);
            return result;
        }
        String raw = null;
        File file;
        String version;
        File dir = new File(getRootDir(), name);
        synchronized (mLock) {
            version = getLocalVersion(name);
            file = new File(dir, fileName);
            // The gendered file is used only when it exists, e.g. gender "M" and Contents.json try
            // <name>/M/Contents.json and fall back to <name>/Contents.json.
            if (gender != null && !gender.isEmpty() && new File(new File(dir, gender), fileName).isFile()) {
                file = new File(new File(dir, gender), fileName);
            }
            // Path requests never read the file, so they also skip the cache.
            if (kind != KIND_PATH) {
                raw = readCached(file);
            }
        }
        // The directory ends with a separator so callers can append a file name directly.
        result.data = new ContentsLoadData(name, version, dir.getAbsolutePath() + File.separator, raw);
        if (kind == KIND_PATH) {
            result.success = file.isFile();
            result.object = file.getAbsolutePath();
        } else if (kind == KIND_RAW) {
            result.success = raw != null;
            result.object = raw;
        } else if (raw != null) {
            try {
                // Gson errors are swallowed; a parse that yields null, as for empty text, also
                // counts as failure.
                result.object = mGson.fromJson(raw, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
            result.success = result.object != null;
        }
        // A success starts as STATUS_LOCAL; load raises it to STATUS_UPDATED after an install.
        if (result.success) {
            result.status = STATUS_LOCAL;
        } else {
            LogHelperForLib.e(TAG, "contents load failed : " + name + "/" + fileName + " (version " + version + ")", sShowErrorLog);
        }
        return result;
    }

    /**
     * 다국어 캐시용: 로컬 파일 원문 (없으면 null).
     */
    String readLocalRaw(String name, String fileName) {
        if (mConfig == null) {
            return null;
        }
        synchronized (mLock) {
            return readCached(new File(new File(getRootDir(), name), fileName));
        }
    }

    private String readCached(File file) {
        String path = file.getAbsolutePath();
        // Caches by absolute path; a missing file is not cached, so it is tried again on the next
        // read.
        String raw = ContentsCacheHelper.INSTANCE.get(path);
        if (raw == null) {
            raw = ContentsUtils.readContentsFile(mConfig.getContext(), path);
            if (raw != null) {
                ContentsCacheHelper.INSTANCE.put(path, raw);
            }
        }
        return raw;
    }

    private boolean shouldCheck(String name) {
        synchronized (mChecked) {
            // True only for the first call with a name since the set was last cleared.
            return mChecked.add(name);
        }
    }

    private File getRootDir() {
        return new File(mConfig.getContext().getFilesDir(), mConfig.getDefaultContentsDir());
    }

    private File getVersionFile() {
        return new File(getRootDir(), mConfig.getContentsVersionFileName());
    }

    private String getLocalVersion(String name) {
        String version = readVersions().get(name);
        // A missing or empty entry reads as "0", the no-version value.
        return version == null || version.isEmpty() ? "0" : version;
    }

    private Map<String, String> readVersions() {
        String raw = ContentsUtils.readContentsFile(mConfig.getContext(), getVersionFile().getAbsolutePath());
        Map<String, String> versions = null;
        if (raw != null) {
            try {
                // A LinkedHashMap keeps the file's key order when it is written back.
                versions = mGson.fromJson(raw, new TypeToken<LinkedHashMap<String, String>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Missing or unparsable files give an empty, writable map.
        return versions == null ? new LinkedHashMap<>() : versions;
    }

    /**
     * 버전 파일이 있을 때만 (설치된 뒤에만) 쓴다. 버전 파일이 곧 설치 표시이기 때문이다.
     */
    private void writeVersions(Map<String, String> versions) {
        File file = getVersionFile();
        // Before installation, clearContentsVersion and setLocalVersion therefore change nothing
        // on disk.
        if (!file.isFile()) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(mGson.toJson(versions).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void deleteAllInstalled() {
        if (mConfig == null) {
            return;
        }
        synchronized (mLock) {
            // Removes the whole root, including the version file, so isContestsInstalled turns
            // false.
            ContentsUtils.deleteRecursive(getRootDir());
        }
        // Raw and multi-language caches are dropped so no stale text is served after the delete.
        ContentsCacheHelper.INSTANCE.clearCache();
        synchronized (mChecked) {
            mChecked.clear();
        }
    }

    private boolean installDefaultZip() {
        if (mConfig == null || mDefaultZipName == null) {
            return false;
        }
        synchronized (mLock) {
            File root = getRootDir();
            // Already installed: nothing is unpacked and the call counts as success.
            if (getVersionFile().isFile()) {
                return true;
            }
            // Unpacks into a sibling "<root>.tmp" folder first so a failed unzip leaves the
            // current contents in place.
            File tmp = new File(root.getParentFile(), root.getName() + ".tmp");
            ContentsUtils.deleteRecursive(tmp);
            try (InputStream in = mConfig.getContext().getAssets().open(mDefaultZipName)) {
                ContentsUtils.unzip(in, tmp, null);
            } catch (IOException e) {
                LogHelperForLib.e(TAG, "default contents install failed : " + e, sShowErrorLog);
                ContentsUtils.deleteRecursive(tmp);
                return false;
            }
            // The old tree is removed only after the unzip has succeeded.
            ContentsUtils.deleteRecursive(root);
            tmp.renameTo(root);
            ContentsCacheHelper.INSTANCE.removeUnder(root.getAbsolutePath());
            // Success means the unpacked zip held the version file at its root; without it the
            // contents are present but not marked installed.
            return getVersionFile().isFile();
        }
    }

    /**
     * 서버 버전을 확인하고 새 버전이면 받아서 설치한다. 설치했으면 true.
     */
    private boolean checkAndUpdate(String name) {
        // Reads the config once so the checks and the requests use one object.
        ContentsManagerConfiguration config = mConfig;
        String openApiUrl = config == null ? null : config.getOpenApiUrl();
        if (openApiUrl == null || openApiUrl.isEmpty() || config.getRequestQueue() == null) {
            return false;
        }
        try {
            String localVersion;
            synchronized (mLock) {
                localVersion = getLocalVersion(name);
            }
            JSONObject body = new JSONObject();
            body.put("app_code", config.getAppCode());
            body.put("contents_name", name);
            // Sends the local version, "0" when none, so the server can compare.
            body.put("contents_version", localVersion);
            body.put("nation", ContentsPreferenceManager.getInstance(config.getContext())
                    .getString(ContentsPreferenceManager.KEY_INSTALLED_CONTENTS_NATION, ""));

            RequestFuture<JSONObject> versionFuture = RequestFuture.newFuture();
            JsonObjectRequest versionRequest = new JsonObjectRequest(Request.Method.POST,
                    openApiUrl + "/" + config.getContentsVersionMethodName(), body, versionFuture, versionFuture) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return getRequestHeaders();
                }
            };
            // send blocks here; a failed, timed-out or empty answer gives null and so no item.
            JSONObject item = findContents(send(config.getRequestQueue(), versionRequest, versionFuture), name);
            if (item == null) {
                return false;
            }
            String serverVersion = item.optString("version", "");
            String url = item.optString("url", "");
            // Nothing is downloaded without a url or when the server version is not newer, e.g.
            // server "1.2" against local "1.2.0".
            if (url.isEmpty() || !isNewerVersion(serverVersion, localVersion)) {
                return false;
            }

            RequestFuture<byte[]> zipFuture = RequestFuture.newFuture();
            byte[] zip = send(config.getRequestQueue(), new BytesRequest(url, zipFuture), zipFuture);
            // A failed download returns false and the installed folder stays.
            return zip != null && installContents(name, serverVersion, zip);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean installContents(String name, String version, byte[] zip) {
        synchronized (mLock) {
            File root = getRootDir();
            // The download is unpacked inside the root as "<name>.download" before it replaces the
            // live folder.
            File tmp = new File(root, name + ".download");
            ContentsUtils.deleteRecursive(tmp);
            try {
                ContentsUtils.unzip(new ByteArrayInputStream(zip), tmp, null);
            } catch (IOException e) {
                LogHelperForLib.e(TAG, "contents update failed : " + name + " " + e, sShowErrorLog);
                ContentsUtils.deleteRecursive(tmp);
                return false;
            }
            File source = tmp;
            File[] children = tmp.listFiles();
            // A zip holding one folder named like the contents is unwrapped, e.g.
            // ContentsAppInfo/Contents.json gives source tmp/ContentsAppInfo; otherwise the zip
            // root itself is used.
            if (children != null && children.length == 1 && children[0].isDirectory() && children[0].getName().equals(name)) {
                source = children[0];
            }
            File target = new File(root, name);
            String[] files = source.list();
            // An empty download leaves the installed folder untouched.
            if (files == null || files.length == 0) {
                ContentsUtils.deleteRecursive(tmp);
                return false;
            }
            // The old folder is deleted just before the rename, then the temporary folder is
            // removed whether or not the rename worked.
            ContentsUtils.deleteRecursive(target);
            boolean moved = source.renameTo(target);
            ContentsUtils.deleteRecursive(tmp);
            if (!moved) {
                return false;
            }
            // The version is recorded only after a successful move, and cache entries under the
            // folder are dropped so the next read sees the new files.
            Map<String, String> versions = readVersions();
            versions.put(name, version);
            writeVersions(versions);
            ContentsCacheHelper.INSTANCE.removeUnder(target.getAbsolutePath());
        }
        // Runs outside the lock; drops the multi-language cache for this name.
        ContentsMultiLangCacheHelper.INSTANCE.remove(name);
        return true;
    }

    /**
     * {"d": [{"name", "version", "url"}, ...]} 에서 name 의 항목 (없으면 null).
     */
    private static JSONObject findContents(JSONObject answer, String name) throws JSONException {
        if (answer == null) {
            return null;
        }
        Object d = answer.opt("d");
        // The list may come as a real array or as a string holding a JSON array; both are
        // accepted.
        if (d instanceof String && ((String) d).trim().startsWith("[")) {
            d = new JSONArray((String) d);
        }
        if (!(d instanceof JSONArray)) {
            return null;
        }
        JSONArray list = (JSONArray) d;
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            // The first element whose name matches is used.
            if (item != null && name.equals(item.optString("name"))) {
                return item;
            }
        }
        return null;
    }

    /**
     * "" 와 "0" 은 버전 없음. 점으로 나뉜 숫자끼리는 숫자로 비교하고, 그 밖에는 다르면 새 버전이다.
     */
    static boolean isNewerVersion(String server, String local) {
        if (server == null || server.isEmpty() || "0".equals(server)) {
            return false;
        }
        if (local == null || local.isEmpty() || "0".equals(local)) {
            return true;
        }
        // Numeric comparison part by part, missing parts counting as 0: server "1.10" against
        // local "1.9" compares 10 with 9 and returns true, while "2.0" against "2" is equal and
        // returns false.
        if (server.matches("\\d+(\\.\\d+)*") && local.matches("\\d+(\\.\\d+)*")) {
            String[] s = server.split("\\.");
            String[] l = local.split("\\.");
            for (int i = 0; i < Math.max(s.length, l.length); i++) {
                long sv = i < s.length ? Long.parseLong(s[i]) : 0;
                long lv = i < l.length ? Long.parseLong(l[i]) : 0;
                if (sv != lv) {
                    return sv > lv;
                }
            }
            return false;
        }
        // Non-numeric versions count as newer whenever they differ, e.g. "b" against "a" gives
        // true, as does "a" against "b".
        return !server.equals(local);
    }

    private <T> T send(RequestQueue queue, Request<T> request, RequestFuture<T> future) {
        // 10-second socket timeout with no retries; the future below waits at most 30 seconds
        // overall.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        // Links the future to the request so cancelling the future cancels the request.
        future.setRequest(request);
        queue.add(request);
        try {
            // Blocks the caller, so it is called only from the network thread; any error, timeout
            // or interruption becomes null after logging without a toast.
            return future.get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            LogHelperForLib.e(TAG, "contents request failed : " + request.getUrl() + " " + e, false);
            return null;
        }
    }

    private Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The user agent from init wins; the configuration's is the fallback, and a missing one is
        // sent empty.
        String userAgent = mUserAgent != null && !mUserAgent.isEmpty() ? mUserAgent : mConfig.getUserAgent();
        headers.put("User-Agent", userAgent == null ? "" : userAgent);
        headers.put("SytadorCertificationKey", mConfig.getApiKey() == null ? "" : mConfig.getApiKey());
        return headers;
    }

    /**
     * Request that returns the raw response body as bytes, used to download zips with the same
     * headers as the version request.
     */
    private class BytesRequest extends Request<byte[]> {
        private final RequestFuture<byte[]> mFuture;

        BytesRequest(String url, RequestFuture<byte[]> future) {
            super(Method.GET, url, future);
            mFuture = future;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return getRequestHeaders();
        }

        @Override
        protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            // The body bytes are passed on unchanged.
            return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(byte[] response) {
            // Completes the future; errors reach it as the error listener given to the super
            // constructor.
            mFuture.onResponse(response);
        }
    }
}
