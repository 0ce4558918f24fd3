package net.sytador.common;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import net.sytador.common.activitys.CommIntroActivity;
import net.sytador.common.newweb.StyleWebActivity;
import net.sytador.common.qstyle.activitys.StyleMainActivity;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.qlibrary.web.QooWebJavascriptBridge;
import net.sytador.stubserver.OpenApiStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a phone runs it: from the launcher intent, against the open-API stub server that the app is pointed
 * at through its API override. Each start test class runs in a JVM of its own (the app keeps state in statics, as a
 * process does).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppStart {
    protected Application app;
    protected OpenApiStubServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new OpenApiStubServer(new File("stubs/server/data"));
        server.start(0);
        PreferenceManager.getInstance(app).setCurrentTestApi(server.getUrl() + "/api");
        startProviders(app);
    }

    /** Starts each content provider of the manifest, highest initOrder first, as the phone does when the app starts. */
    @SuppressWarnings("unchecked")
    static void startProviders(Application app) throws Exception {
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        Arrays.sort(providers, Comparator.comparingInt((ProviderInfo p) -> -p.initOrder));
        for (ProviderInfo provider : providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    protected void launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, CommIntroActivity.class);
        Robolectric.buildActivity(CommIntroActivity.class, intent).setup();
    }

    /** Signed in, as the site's sign-in page leaves it: the member's key and its login information. */
    static void signIn(Application app, String member, String loginInfo) {
        PreferenceLoginManager.getInstance(app).setLoginKeyValue(member);
        PreferenceLoginManager.getInstance(app).setLoginInfoValue(Base64.encodeToString(loginInfo.getBytes(), Base64.NO_WRAP), true);
    }

    /** A later launch (the first-run guide seen before), through the intro to the main screen. */
    protected StyleMainActivity launchToMainScreen() {
        PreferenceManager.getInstance(app).setCheckGetStartedPage(true);
        launch();
        return next(StyleMainActivity.class);
    }

    /** The web screen on a page, as the app starts it with its url extra. */
    protected ActivityController<StyleWebActivity> webScreen(String url) {
        return Robolectric.buildActivity(StyleWebActivity.class, new Intent(app, StyleWebActivity.class).putExtra("url", url)).setup();
    }

    /** The bridge objects that the app adds to a WebView, through which the page calls the app and answers it. */
    protected static QooWebJavascriptBridge sytador(WebView page) {
        return (QooWebJavascriptBridge) shadowOf(page).getJavascriptInterface("sytador");
    }

    protected static QooWebJavascriptBridge.ReturnBridge sytadorReturn(WebView page) {
        return (QooWebJavascriptBridge.ReturnBridge) shadowOf(page).getJavascriptInterface("sytador_return");
    }

    /** Runs the main looper until the app starts an activity of the given type, and starts it as the OS would. */
    protected <T extends Activity> T next(Class<T> type) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    protected static void waitFor(BooleanSupplier condition) {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 200 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            met = condition.getAsBoolean();
        }
        assertTrue("timed out", met);
    }

    protected static boolean shownText(Activity activity, String text) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View root : windowManager.getViews()) {
            if (root.findViewById(R.id.tv_contentText) != null
                    && text.contentEquals(((TextView) root.findViewById(R.id.tv_contentText)).getText())) {
                return true;
            }
        }
        return false;
    }
}
