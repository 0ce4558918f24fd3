/*
 * Builds a share page URL from the "link" extra and hands it to startShareActionView of
 * ShareBaseActivity; without a link it closes at once.
 */
package net.sytador.common.activitys;

import android.net.Uri;
import android.os.Bundle;

public class ShareFacebookActivity extends ShareBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String link = getIntent().getStringExtra("link");

        if (link == null) {
            finish();

        } else {
            // Uri.encode percent-escapes the link, so its own ? and & characters don't split the
            // outer query.
            String facebookUrl = "https://www.facebook.com/sharer.php?u=" + Uri.encode(link);
            startShareActionView(facebookUrl);
        }
    }

}
