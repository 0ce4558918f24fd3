/*
 * Writes formatted messages to logcat and to one text file per day. Every call is gated by flags
 * read from PreferenceManager. Each instance fixes its log directory at construction: a "Log/<id>"
 * folder in external app storage, or a private app directory when that is unavailable. writeLog
 * formats the message, sends it to logcat and appends a timestamped line to the file for the
 * current date. ERROR level overrides the caller's flags but not the preference switches. resetLog
 * deletes the directory tree.
 */
package net.sytador.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sytador.common.utils.managers.PreferenceManager;

public class LogHelper {

    private final static String LOG_FILE_DIR_NAME = "CommonLog";

    private String _logFileDirPath;

    private Context _applicationContext;

    /**
     * A new instance is made on every call, and the id names the log subfolder.
     */
    public static LogHelper getInstance(Context context, String userId) {
        return new LogHelper(context, userId);
    }

    /**
     * Uses "CommonLog" as the folder id.
     */
    public static LogHelper getInstance(Context context) {
        return new LogHelper(context, LOG_FILE_DIR_NAME);
    }

    private LogHelper(Context applicationContext, String userId) {
        _applicationContext = applicationContext;
        _logFileDirPath = geLogFileDirPath(userId);
    }

    /**
     * For id "u1" this gives the external files path ending in "Log/u1". If that is null it uses a
     * private directory from getDir, and if both are null it gives an empty string.
     */
    public String geLogFileDirPath(String userId) {
        File resultFile = _applicationContext.getExternalFilesDir("Log/" + userId);
        if (resultFile == null) {
            resultFile = _applicationContext.getDir(userId, Context.MODE_PRIVATE);
        }

        return resultFile != null ? resultFile.getAbsolutePath() : "";
    }

    public String getLogFileDirPath() {
        return _logFileDirPath;
    }


    public void writeLog(boolean isShowLogcat, boolean isShowLogFile, String tag, int level, String format, Object... args) {
        // Outside developer mode nothing is logged at any level, errors included.
        if (!isDeveloperMode()) {
            return;
        }
        if (TextUtils.isEmpty(format)) {
            return;
        }
        String msg = format;
        // Formatting runs only when arguments are passed, so a message containing '%' with no
        // arguments is kept as is.
        if (args.length > 0) {
            msg = String.format(format, args);
        }

        if (level == Log.ERROR || isShowLogcat) {
            showLog(level, tag, msg);
        }

        String lineTime = getCurrentTime();
        String lineDate = getCurrentDate();
        String level_char = getLogLevelString(level);
        // Line layout is time, level name and message, separated by two spaces and ended with
        // CRLF.
        String text = String.format("%s  %s  %s\r\n", lineTime, level_char, msg);

        if (level == Log.ERROR || isShowLogFile) {
            // The file name is the date with underscores, so each day's lines are appended to one
            // file.
            writeFile(lineDate, text);
        }


    }

    private boolean isDeveloperMode() {
        return PreferenceManager.getInstance(_applicationContext).isDeveloperMode();
    }

    private boolean isFileLogOn() {
        return PreferenceManager.getInstance(_applicationContext).getFileLogOnOff();
    }

    private boolean isLogcatLogOn() {
        return PreferenceManager.getInstance(_applicationContext).isShowLogcat();
    }

    private void writeFile(String filename, String text) {
        // Because this check is here, ERROR lines also stop when file logging is switched off.
        if (!isFileLogOn()) {
            return;
        }

        String tmp = String.format("%s/%s.txt", _logFileDirPath, filename);
        File logFile = new File(tmp);
        FileOutputStream fos = null;
        try {
            // Opened in append mode and closed again for each line; failures are printed, not
            // thrown.
            fos = new FileOutputStream(logFile, true);
            if (text != null) fos.write(text.getBytes());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String getCurrentTime() {
        long now = System.currentTimeMillis();
        String str = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now));
        return str;
    }

    private String getCurrentDate() {
        long now = System.currentTimeMillis();
        String str = new SimpleDateFormat("yyyy_MM_dd").format(new Date(now));
        return str;
    }

    private void showLog(int level, String tag, String message) {
        // Logcat output needs its own preference switch, even for ERROR.
        if (!isLogcatLogOn()) {
            return;
        }
        // An unknown level prints nothing.
        switch (level) {
            case Log.VERBOSE:
                Log.v(tag, message);
                break;
            case Log.DEBUG:
                Log.d(tag, message);
                break;
            case Log.INFO:
                Log.i(tag, message);
                break;
            case Log.WARN:
                Log.w(tag, message);
                break;
            case Log.ERROR:
                Log.e(tag, message);
                break;
        }
    }

    public void resetLog() {
        deleteDirectory(new File(_logFileDirPath));
    }

    /**
     * Deletes depth-first. It returns false if the path does not exist; otherwise the result
     * reflects only the removal of this directory.
     */
    private boolean deleteDirectory(File path) {
        if (!path.exists())
            return false;
        File[] files = path.listFiles();
        for (File f : files) {
            if (f.isDirectory())
                deleteDirectory(f);
            else
                f.delete();
        }
        return path.delete();
    }

    /**
     * An unknown level gives an empty name, which leaves a blank field in the line.
     */
    private String getLogLevelString(int logLevel) {
        String result = "";
        switch (logLevel) {
            case Log.VERBOSE:
                result = "VERBOSE";
                break;
            case Log.DEBUG:
                result = "DEBUG";
                break;
            case Log.INFO:
                result = "INFO";
                break;
            case Log.WARN:
                result = "WARN";
                break;
            case Log.ERROR:
                result = "ERROR";
                break;
        }
        return result;
    }
}
