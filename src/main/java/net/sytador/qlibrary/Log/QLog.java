/*
 * Thin logcat wrappers; String.valueOf turns a null message into the text "null" before it reaches
 * android.util.Log.
 */
package net.sytador.qlibrary.Log;

import android.util.Log;

/**
 * logcat 출력. null 메시지도 받는다.
 */
public class QLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
