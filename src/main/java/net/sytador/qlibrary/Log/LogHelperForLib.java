package net.sytador.qlibrary.Log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 라이브러리 내부의 오류 기록. 앱이 준 context 가 있으면 show 일 때 화면에 토스트로도 보여 준다
 * (개발자 메뉴의 ShowErrorLog).
 */
public class LogHelperForLib {
    private static Context sContext;

    public static void setApplicationContext(Context context) {
        sContext = context;
    }

    public static void e(String tag, final String msg, boolean show) {
        QLog.e(tag, msg);
        final Context context = sContext;
        if (show && context != null) {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_LONG).show());
        }
    }
}
