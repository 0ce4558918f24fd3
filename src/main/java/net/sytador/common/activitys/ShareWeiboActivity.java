/*
 * Builds a share URL from the "msg" and "link" extras, skipping empty ones, and opens it through
 * startShareActionView; it closes only when both extras are absent.
 */
package net.sytador.common.activitys;

import android.net.Uri;
import android.os.Bundle;

public class ShareWeiboActivity extends ShareBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String link = getIntent().getStringExtra("link");
        String msg = getIntent().getStringExtra("msg");

        if (link == null && msg == null) {
            finish();
        } else {
            String weiboSharUrl  = "http://v.t.sina.com.cn/share/share.php?appkey=WEIBO_APP_KEY_PLACEHOLDER";
            if (msg != null && !msg.equals("")) {
                // The encoded message is wrapped in square brackets and followed by two spaces;
                // for example, "Hi" adds "&title=[Hi]  ".
                weiboSharUrl += "&title=[" + Uri.encode(msg) + "]  ";
            }
            if (link != null && !link.equals("")) {
                // The encoded link is appended directly after the title text.
                weiboSharUrl += Uri.encode(link);
            }

            startShareActionView(weiboSharUrl);
        }
	}

}
