/*
 * Developer screen that stores a test content name and URL pair. The stored pair is read back as
 * one string, split at commas into name and URL, and shown in two fields. Change saves both
 * trimmed values, or clears the pair when either one is blank. It then shows a toast saying the
 * path applies after the app restarts, and closes.
 */
package net.sytador.common.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import net.sytador.common.R;
import net.sytador.common.utils.managers.PreferenceManager;

public class TestContentsChangeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_activity_test_contents_change);

        final EditText testNameEdit = findViewById(R.id.test_name_edit);
        final EditText testUrlEdit = findViewById(R.id.test_url_edit);

        String testContents = PreferenceManager.getInstance(getApplicationContext()).getCurrentTestContents();
        if (!TextUtils.isEmpty(testContents)) {
            // Element 0 fills the name and element 1 the URL; for example, "a,b" gives the name
            // "a" and the URL "b".
            String[] testContentsUrl = testContents.split(",");
            testNameEdit.setText(testContentsUrl[0]);
            testUrlEdit.setText(testContentsUrl[1]);
        }

        Button clearBtn = findViewById(R.id.test_clear_btn);
        Button changeBtn = findViewById(R.id.test_change_btn);

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testNameEdit.setText("");
                testUrlEdit.setText("");
            }
        });

        changeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String testName = testNameEdit.getText().toString().trim();
                String testUrl = testUrlEdit.getText().toString().trim();

                // Both values are required: if either is blank after trimming, both fields and the
                // stored pair are cleared, so a half pair is never saved.
                if (TextUtils.isEmpty(testName) || TextUtils.isEmpty(testUrl)) {
                    testNameEdit.setText("");
                    testUrlEdit.setText("");
                    PreferenceManager.getInstance(TestContentsChangeActivity.this.getApplication()).setCurrentTestContents("", "");
                } else {
                    PreferenceManager.getInstance(TestContentsChangeActivity.this.getApplication()).setCurrentTestContents(testName, testUrl);
                }

                // The message says the path takes effect when the application restarts, so nothing
                // is reloaded on this screen.
                Toast.makeText(getApplicationContext(), "애플리케이션 재 시작 시 해당 경로가 적용 됩니다.", Toast.LENGTH_LONG).show();

                TestContentsChangeActivity.this.finish();
            }
        });
    }

}
