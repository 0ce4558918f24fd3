/*
 * Launcher shortcut entry: it opens the intro screen only when the main activity is not already
 * running, then finishes. This way a shortcut tap while the app is open starts nothing new.
 */
package net.sytador.common.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import net.sytador.common.qstyle.activitys.StyleMainActivity;
import net.sytador.common.utils.LanguageContextWrapper;
import net.sytador.common.utils.QstyleUtils;

public abstract class ShortCutInterfaceActivity extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);        // 상단에 나타나는 앱 이름 가리기
        super.onCreate(savedInstanceState);

        // The check uses this package name and the main activity's class name; when that activity
        // is found running, no activity is started.
        if (!QstyleUtils.isActivityRunning(getApplicationContext(),  getPackageName(), StyleMainActivity.class.getName())) {
            startActivity(new Intent(this, CommIntroActivity.class));
        }

        // Finishes on both paths, so this activity never stays on the back stack.
        finish();
    }
}
