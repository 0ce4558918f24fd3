/*
 * Receives a deep-link intent, forwards its data string to SchemeBroadCastReceiver as an explicit
 * broadcast, and finishes at once without showing a screen.
 */
package net.sytador.common.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import net.sytador.common.utils.LanguageContextWrapper;
import net.sytador.common.utils.SchemeBroadCastReceiver;
import net.sytador.qlibrary.Log.QLog;

public class SchemeInterfaceActivity extends Activity {

    public static final String INTENT_MESSAGE_SCHEME_INFO_PARAM = "scheme_info_param";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before any content is added, which is why it comes
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);        // 상단에 나타나는 앱 이름 가리기
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        if (intent != null) {
            String schemeInfoParam = intent.getDataString();

            QLog.i(INTENT_MESSAGE_SCHEME_INFO_PARAM, "param = " + schemeInfoParam);

            // An intent without data gives null, and TextUtils.isEmpty treats null and "" alike,
            // so in both cases no broadcast is sent.
            if (!TextUtils.isEmpty(schemeInfoParam)) {
                Intent schemeInfoSendIntent = new Intent(this, SchemeBroadCastReceiver.class);
                // The same constant serves as both the extra key and the log tag.
                schemeInfoSendIntent.putExtra(INTENT_MESSAGE_SCHEME_INFO_PARAM, schemeInfoParam);
                sendBroadcast(schemeInfoSendIntent);
            }
        }
        // Finishes whether or not a broadcast was sent.
        finish();
    }
}
