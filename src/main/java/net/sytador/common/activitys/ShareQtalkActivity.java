package net.sytador.common.activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import net.sytador.common.utils.LanguageContextWrapper;
import net.sytador.common.utils.QstyleUtils;

public class ShareQtalkActivity extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hands off to the "net.sytador.qpost" package through the application context and closes;
        // no link or message is passed.
        QstyleUtils.moveToOtherApplication(getApplicationContext(), "net.sytador.qpost");
        finish();
    }

}
