/*
 * Developer screen for choosing the API endpoint and the kind of API key. The text field starts
 * with the stored test API URL, or with the application's open API URL when none is stored. The
 * three preset buttons and the radio buttons only change what is shown; nothing is saved until the
 * change button is pressed. Change stores the trimmed URL (an empty one clears the override)
 * together with "test" or "real" from the radios, then closes the screen.
 */
package net.sytador.common.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.utils.managers.PreferenceManager;

public class TestApiChangeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.comm_activity_test_url_change);

        final EditText urlEdit = findViewById(R.id.test_url_edit);
        // An empty stored value means there is no override, so the default from
        // CommApplication.sApplicationInfo is shown.
        String currentUrl = TextUtils.isEmpty(PreferenceManager.getInstance(getApplicationContext()).getCurrentTestApi()) ? CommApplication.sApplicationInfo.getOpenApiUrl() : PreferenceManager.getInstance(getApplicationContext()).getCurrentTestApi();
        urlEdit.setText(currentUrl);

        Button clearBtn = findViewById(R.id.test_clear_btn);
        Button changeBtn = findViewById(R.id.test_change_btn);
        TextView realBtn = findViewById(R.id.test_real_btn);
        TextView stagingBtn = findViewById(R.id.test_staging_btn);
        TextView testApiBtn = findViewById(R.id.test_testapi_btn);
        LinearLayout apiKeyLayout = findViewById(R.id.test_api_key_layout);

        final RadioButton realApiRadio = findViewById(R.id.real_api_btn);
        final RadioButton testApiRadio = findViewById(R.id.test_api_btn);
        final TextView apiKeyText = findViewById(R.id.test_api_key_text);

        clearBtn.setOnClickListener(v -> urlEdit.setText(""));
        changeBtn.setOnClickListener(v -> {
            // Because of trim, a field that holds only spaces counts as empty and clears the
            // override.
            String apiUrl = urlEdit.getText().toString().trim();
            if (TextUtils.isEmpty(apiUrl)) {
                PreferenceManager.getInstance(getApplicationContext()).setCurrentTestApi("");
                // This way the toast shows the default URL that is actually in effect rather than
                // an empty text.
                apiUrl = CommApplication.sApplicationInfo.getOpenApiUrl();
            } else {
                PreferenceManager.getInstance(getApplicationContext()).setCurrentTestApi(apiUrl);
            }

            Toast.makeText(getApplicationContext(), apiUrl, Toast.LENGTH_LONG).show();

            // Only the two strings "test" and "real" are written; the reader below compares
            // against "real" ignoring case.
            if (testApiRadio.isChecked()) {
                PreferenceManager.getInstance(this).setDevApiKey("test");
            } else {
                PreferenceManager.getInstance(this).setDevApiKey("real");
            }
            finish();
        });
        // Preset buttons only fill the field; the choice is saved by the change button.
        realBtn.setOnClickListener(v -> urlEdit.setText("https://mapi.shop.example" + "/Front.Mobile.ShoppingApiService/Api.qapi"));
        stagingBtn.setOnClickListener(v -> urlEdit.setText("http://staging-www.shop.example" + "/Front.Mobile.ShoppingApiService/Api.qapi"));
        testApiBtn.setOnClickListener(v -> urlEdit.setText("http://test-www.shop.example" + "/Front.Mobile.ShoppingApiService/Api.qapi"));


        // This layout is shared with TestUrlChangeActivity, which hides the key section; here it
        // is shown.
        apiKeyLayout.setVisibility(View.VISIBLE);
        String devApiKey = PreferenceManager.getInstance(this).getDevApiKey();
        // Any stored value other than "real", including an unset one, selects test, so test is the
        // default.
        if ("real".equalsIgnoreCase(devApiKey)) {
            realApiRadio.setChecked(true);
            apiKeyText.setText("key: " + CommApplication.sApplicationInfo.getRealApiKey());
        } else {
            testApiRadio.setChecked(true);
            apiKeyText.setText("key: " + CommApplication.sApplicationInfo.getTestApiKey());
        }

        // These only update the key text; the radio state is read and stored when change is
        // pressed.
        realApiRadio.setOnClickListener(v -> apiKeyText.setText("key: " + CommApplication.sApplicationInfo.getRealApiKey()));
        testApiRadio.setOnClickListener(v -> apiKeyText.setText("key: " + CommApplication.sApplicationInfo.getTestApiKey()));
    }
}
