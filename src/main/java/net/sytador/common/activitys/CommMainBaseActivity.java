package net.sytador.common.activitys;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import net.sytador.common.utils.LanguageContextWrapper;

/**
 * Base of the main screen: an AppCompat activity (fragments through getSupportFragmentManager)
 * whose resources resolve in the app's language. The main screen registers with the EventBus
 * itself.
 */
public abstract class CommMainBaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }
}
