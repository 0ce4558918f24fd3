/*
 * Writes app logs to logcat, to per-directory daily files under the app's files folder, and to a
 * remote report endpoint, all through one shared instance. File appends, old-file cleanup and HTTP
 * posts are queued on a single background thread, so they run one at a time in call order and
 * never block the caller. init must come first: until it sets the log root and context, file
 * writing and posting quietly do nothing. The mode bit flags gate the log, report and reportFile
 * paths, while reportWithAllLogFile sends regardless of mode.
 */
package net.sytador.qlibrary.Log;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 파일 로그와 서버 리포트.
 *
 * <p>로그 파일은 {@code <files>/<logDir>/<디렉토리 이름>/<yyyyMMdd>.log} 에 한 줄씩 쌓인다.
 * 서버 리포트는 open API 로 보낸다:
 * <pre>
 * POST &lt;openApiUrl&gt;/WriteAppLog
 * headers: Content-Type: application/json; charset=utf-8, User-Agent, SytadorCertificationKey: &lt;appId&gt;
 * body:    {"app_id", "app_version", "user_info", "l_or_s", "level" (android.util.Log level), "tag",
 *           "title", "content", "files": [{"file_name", "file_content"}]}
 * answer:  {"d": {...}} (읽지 않음)
 * </pre>
 * setMode 로 파일 기록 ({@link #MODE_FILE}) 과 서버 리포트 ({@link #MODE_SERVER}) 를 켜고 끈다.
 */
public class Logger {
    /**
     * Bit flags combined with |; for example MODE_FILE | MODE_SERVER equals 3, which is MODE_ALL,
     * and each path tests its own bit with &.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_FILE = 1;
    public static final int MODE_SERVER = 2;
    public static final int MODE_ALL = MODE_FILE | MODE_SERVER;

    public static final String REPORT_METHOD_NAME = "WriteAppLog";
    /**
     * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000; files last modified
     * before now minus this are removed by cleanAll.
     */
    private static final long KEEP_LOG_MILLIS = 7L * 24 * 60 * 60 * 1000;

    private static Logger sInstance;

    private Context mContext;
    private File mLogRoot;
    private String mOpenApiUrl = "";
    private String mAppId = "";
    private String mAppVersion = "";
    private String mUserInfo = "";
    private String mLOrS = "";
    private String mUserAgent = "";
    /**
     * All modes are on until setMode changes them.
     */
    private int mMode = MODE_ALL;
    /**
     * One daemon worker keeps file writes, cleanup and HTTP sends in submission order and does not
     * keep the process alive on its own.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Logger");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Lazily creates the single shared instance; synchronized so two first callers cannot create
     * two.
     */
    public static synchronized Logger getInstance() {
        if (sInstance == null) {
            sInstance = new Logger();
        }
        return sInstance;
    }

    public void init(Context context, String logDirName, String openApiUrl, String appId, String appVersion,
                     String userInfo, String LOrs, String userAgent) {
        // Keeps the application context when there is one, so holding it in this long-lived
        // instance does not hold on to an Activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A null or empty directory name falls back to "QLogger" inside the app's private files
        // folder.
        mLogRoot = new File(mContext.getFilesDir(), logDirName == null || logDirName.isEmpty() ? "QLogger" : logDirName);
        mOpenApiUrl = openApiUrl;
        mAppId = appId;
        mAppVersion = appVersion;
        mUserInfo = userInfo;
        mLOrS = LOrs;
        mUserAgent = userAgent;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    /**
     * 일주일이 지난 로그 파일을 지운다.
     */
    public void cleanAll() {
        if (mLogRoot == null) {
            return;
        }
        // Runs on the worker, so it is ordered after any writes queued before it.
        mExecutor.execute(() -> {
            long limit = System.currentTimeMillis() - KEEP_LOG_MILLIS;
            for (File dir : listDirs()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Only files are deleted here; the directories stay even when they become
                        // empty.
                        if (file.lastModified() < limit) {
                            file.delete();
                        }
                    }
                }
            }
        });
    }

    /**
     * logcat 에 쓰고, writeFile 이면 (파일 모드일 때) dirName 의 로그 파일에, report 면 (서버 모드일 때) 서버로 보낸다.
     */
    public void log(boolean report, boolean writeFile, int level, String dirName, String tag, String msg) {
        // logcat output happens on every call, whatever the mode; a null tag becomes "Logger" and
        // a null message the text "null".
        Log.println(level, tag == null ? "Logger" : tag, String.valueOf(msg));
        // Both the writeFile argument and the file mode bit are needed; the tag doubles as the
        // title line of the entry.
        if (writeFile && (mMode & MODE_FILE) != 0) {
            writeFile(dirName, level, tag, msg);
        }
        if (report && (mMode & MODE_SERVER) != 0) {
            // The tag is sent as both tag and title, with no attached files.
            post(level, tag, tag, msg, null);
        }
    }

    /**
     * 서버 모드거나 force 면 서버로 보내고, 파일 모드거나 writeFile 이면 tag 디렉토리에 기록한다.
     */
    public void report(boolean force, String tag, int level, String title, String content, boolean writeFile) {
        Log.println(level, tag == null ? "Logger" : tag, title + "\n" + content);
        // Unlike log, either the writeFile argument or the file mode bit is enough, and the tag
        // names the directory.
        if (writeFile || (mMode & MODE_FILE) != 0) {
            writeFile(tag, level, title, content);
        }
        // force sends even when the server bit is off, though sending still needs init to have set
        // the context and a non-empty URL.
        if (force || (mMode & MODE_SERVER) != 0) {
            post(level, tag, title, content, null);
        }
    }

    /**
     * detail 과 함께 html 을 "<tag>.html" 파일로 붙여 보낸다.
     */
    public void reportFile(int level, String tag, String detail, String html) {
        if ((mMode & MODE_FILE) != 0) {
            writeFile(tag, level, detail, html);
        }
        if ((mMode & MODE_SERVER) != 0) {
            List<String[]> files = new ArrayList<>();
            // Attached as a single file entry named after the tag, e.g. tag "Main" gives
            // "Main.html".
            files.add(new String[]{tag + ".html", html});
            post(level, tag, tag, detail, files);
        }
    }

    /**
     * 모든 로그 파일을 deviceInfo 와 함께 서버로 보낸다 (모드와 상관없이).
     */
    public void reportWithAllLogFile(final String deviceInfo) {
        if (mLogRoot == null) {
            return;
        }
        // Queued on the worker after any pending writes, so those lines are already in the files
        // read here.
        mExecutor.execute(() -> {
            List<String[]> files = new ArrayList<>();
            for (File dir : listDirs()) {
                File[] logs = dir.listFiles();
                if (logs != null) {
                    for (File log : logs) {
                        files.add(new String[]{dir.getName() + "/" + log.getName(), readText(log)});
                    }
                }
            }
            // Calls send directly, skipping post and the mode check, so this report goes out
            // whenever a URL is configured.
            send(Log.INFO, "LogReport", "Log Report", deviceInfo, files);
        });
    }

    /**
     * Lists directory names on the calling thread, not on the worker.
     */
    public List<String> getLogDirList() {
        List<String> names = new ArrayList<>();
        for (File dir : listDirs()) {
            names.add(dir.getName());
        }
        return names;
    }

    /**
     * Runs on the calling thread, not on the worker.
     */
    public void deleteAll() {
        for (File dir : listDirs()) {
            deleteDir(dir);
        }
    }

    public void delete(String dirName) {
        if (mLogRoot != null) {
            deleteDir(new File(mLogRoot, dirName));
        }
    }

    /**
     * dirName 의 로그 파일들을 cache 폴더의 "<dirName>.zip" 으로 묶는다. deleteLogs 면 묶은 뒤 로그를 지운다.
     */
    public File getLogZipFile(String dirName, boolean deleteLogs) throws IOException {
        File dir = new File(mLogRoot, dirName);
        // Written to the cache folder, replacing any zip of the same name; needs init to have set
        // the context.
        File zip = new File(mContext.getCacheDir(), dirName + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            File[] logs = dir.listFiles();
            if (logs != null) {
                for (File log : logs) {
                    // Entries keep the directory as prefix, so the zip unpacks into one folder
                    // named dirName.
                    out.putNextEntry(new ZipEntry(dirName + "/" + log.getName()));
                    try (InputStream in = new FileInputStream(log)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    out.closeEntry();
                }
            }
        }
        // Logs are deleted only after the try block has closed the zip, so a failed zip throws
        // before anything is removed.
        if (deleteLogs) {
            deleteDir(dir);
        }
        return zip;
    }

    /**
     * 메일 앱 선택 화면을 띄운다. to 가 null 이면 받는 사람은 비워 둔다.
     */
    public void sendMail(Activity activity, String to, String subject, String body, ArrayList<Uri> attachments) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // message/rfc822 limits the chooser to apps that handle mail.
        intent.setType("message/rfc822");
        if (to != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (attachments != null) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
        }
        // Lets the chosen app read the attachment content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    /**
     * Only direct subdirectories of the log root count; loose files there are ignored, and before
     * init the list is empty.
     */
    private List<File> listDirs() {
        List<File> dirs = new ArrayList<>();
        File[] files = mLogRoot == null ? null : mLogRoot.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    dirs.add(file);
                }
            }
        }
        return dirs;
    }

    /**
     * Deletes the direct children and then the directory itself; it does not recurse.
     */
    private static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        dir.delete();
    }

    private void writeFile(final String dirName, final int level, final String title, final String content) {
        if (mLogRoot == null) {
            return;
        }
        // The time is taken at call time, before queuing, so the line shows when it was logged,
        // not when the worker wrote it.
        final Date now = new Date();
        mExecutor.execute(() -> {
            // A null or empty name goes to "default", and each slash becomes an underscore so a
            // name like "a/b" stays one directory "a_b".
            File dir = new File(mLogRoot, dirName == null || dirName.isEmpty() ? "default" : dirName.replace('/', '_'));
            dir.mkdirs();
            // One file per day, opened in append mode; an error entry looks like "13:05:02.117 [6]
            // title" followed by the content line, 6 being Log.ERROR.
            File file = new File(dir, new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log");
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " [" + level + "] "
                        + title + "\n" + content + "\n");
            } catch (IOException e) {
                // A failed write is printed and dropped; the caller is never told.
                e.printStackTrace();
            }
        });
    }

    private void post(final int level, final String tag, final String title, final String content, final List<String[]> files) {
        // Before init nothing is queued at all.
        if (mContext == null) {
            return;
        }
        mExecutor.execute(() -> send(level, tag, title, content, files));
    }

    private void send(int level, String tag, String title, String content, List<String[]> files) {
        if (mOpenApiUrl == null || mOpenApiUrl.isEmpty()) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            JSONObject body = new JSONObject();
            body.put("app_id", mAppId);
            body.put("app_version", mAppVersion);
            body.put("user_info", mUserInfo);
            body.put("l_or_s", mLOrS);
            body.put("level", level);
            body.put("tag", tag);
            body.put("title", title);
            body.put("content", content);
            JSONArray fileArray = new JSONArray();
            if (files != null) {
                for (String[] file : files) {
                    fileArray.put(new JSONObject().put("file_name", file[0]).put("file_content", file[1]));
                }
            }
            body.put("files", fileArray);

            // The endpoint is the configured base URL plus "/WriteAppLog".
            connection = (HttpURLConnection) new URL(mOpenApiUrl + "/" + REPORT_METHOD_NAME).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("User-Agent", mUserAgent == null ? "" : mUserAgent);
            connection.setRequestProperty("SytadorCertificationKey", mAppId == null ? "" : mAppId);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Reading the status code makes the request complete; the body is never read.
            connection.getResponseCode();
        } catch (IOException | JSONException e) {
            // Any failure is only logged as a warning; the report is not retried.
            Log.w("Logger", "report failed : " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readText(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // Reads the whole file into one array sized by its length, stopping early if the
            // stream ends.
            byte[] data = new byte[(int) file.length()];
            int offset = 0;
            int read;
            while (offset < data.length && (read = in.read(data, offset, data.length - offset)) != -1) {
                offset += read;
            }
            return new String(data, 0, offset, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // An unreadable file becomes empty text so one bad file does not stop the whole
            // report.
            return "";
        }
    }
}
