/*
 * Developer screen for overriding the site URL. It reuses the API screen's layout but hides the
 * API key section. The field starts with the stored test URL, or the application's site URL when
 * none is stored, and the preset buttons only fill the field. Change stores the trimmed text, or
 * clears the override when it is blank, then shows the URL in effect and closes.
 */
package net.sytador.common.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.utils.managers.PreferenceManager;

public class TestUrlChangeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.comm_activity_test_url_change);

        // An empty stored value means no override, so the default site URL is shown.
        String currentUrl = TextUtils.isEmpty(PreferenceManager.getInstance(getApplicationContext()).getCurrentTestUrl()) ? CommApplication.sApplicationInfo.getSiteUrl() : PreferenceManager.getInstance(getApplicationContext()).getCurrentTestUrl();
        final EditText urlEdit = findViewById(R.id.test_url_edit);
        urlEdit.setText(currentUrl);

        Button clearBtn = findViewById(R.id.test_clear_btn);
        Button changeBtn = findViewById(R.id.test_change_btn);
        TextView realBtn = findViewById(R.id.test_real_btn);
        TextView stagingBtn = findViewById(R.id.test_staging_btn);
        TextView testApiBtn = findViewById(R.id.test_testapi_btn);
        LinearLayout apiKeyLayout = findViewById(R.id.test_api_key_layout);

        // Clearing the field and then pressing change removes the override.
        clearBtn.setOnClickListener(v -> urlEdit.setText(""));

        changeBtn.setOnClickListener(v -> {
            String url = urlEdit.getText().toString().trim();
            // For example, "   " trims to empty: the stored value is cleared and the toast shows
            // the default site URL.
            if (TextUtils.isEmpty(url)) {
                PreferenceManager.getInstance(getApplicationContext()).setCurrentTestUrl("");
                url = CommApplication.sApplicationInfo.getSiteUrl();
            } else {
                PreferenceManager.getInstance(getApplicationContext()).setCurrentTestUrl(url);
            }

            Toast.makeText(getApplicationContext(), url, Toast.LENGTH_LONG).show();
            finish();
        });

        // These presets only fill the field; nothing is stored until change is pressed.
        realBtn.setOnClickListener(v -> urlEdit.setText("https://m.shop.example"));
        stagingBtn.setOnClickListener(v -> urlEdit.setText("https://staging-www.shop.example"));
        testApiBtn.setOnClickListener(v -> urlEdit.setText("http://test-www.shop.example"));

        // GONE also removes the section's space, because this screen has no key to choose.
        apiKeyLayout.setVisibility(View.GONE);
    }
}
