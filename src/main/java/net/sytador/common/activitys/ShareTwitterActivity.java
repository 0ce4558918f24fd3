/*
 * Builds a share page URL from the "link" extra and opens it through startShareActionView; without
 * a link it closes at once.
 */
package net.sytador.common.activitys;

import android.net.Uri;
import android.os.Bundle;

public class ShareTwitterActivity extends ShareBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String link = getIntent().getStringExtra("link");

        if (link == null) {
            finish();

        } else {
            // The link is percent-encoded so that its own query characters stay inside the url
            // parameter.
            String twitterUrl = "https://twitter.com/share?url=" + Uri.encode(link);
            startShareActionView(twitterUrl);
        }
    }

}
