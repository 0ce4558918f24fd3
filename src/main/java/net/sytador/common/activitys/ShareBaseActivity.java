package net.sytador.common.activitys;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import net.sytador.common.utils.LanguageContextWrapper;

/**
 * Base of the share screens used when the SNS app is not installed: they build the service's
 * web share URL and hand it to the browser.
 */
public abstract class ShareBaseActivity extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }

    /**
     * Opens the share page in the browser and closes this screen.
     */
    protected void startShareActionView(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), url, Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
