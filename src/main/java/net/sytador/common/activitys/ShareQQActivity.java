/*
 * Builds a share URL from the "link" and "msg" extras and opens it through startShareActionView.
 * It closes without sharing only when both extras are absent.
 */
package net.sytador.common.activitys;

import android.net.Uri;
import android.os.Bundle;

public class ShareQQActivity extends ShareBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String link = getIntent().getStringExtra("link");
        String msg = getIntent().getStringExtra("msg");

        // If either extra is present the URL is opened. An empty string counts as present here but
        // is skipped below, so two empty strings give a URL that holds only the appkey.
        if (link == null && msg == null) {
            finish();
        } else {

            String QQSharUrl = "http://v.t.qq.com/share/share.php?" + "appkey=" + "QQ_APP_KEY_PLACEHOLDER";
            if (msg != null && !msg.equals("")) {
                // Appended with & because the base URL already carries the appkey parameter.
                QQSharUrl += "&title=" + Uri.encode(msg);
            }
            if (link != null && !link.equals("")) {
                QQSharUrl += "&url=" + Uri.encode(link);
            }

            startShareActionView(QQSharUrl);
        }
    }

}
