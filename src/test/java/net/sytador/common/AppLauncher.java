package net.sytador.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.stubserver.OpenApiStubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test): does what the phone does when the user taps the icon. Robolectric creates the application
 * from the manifest, the launcher activity starts from MAIN/LAUNCHER (or a VIEW intent for the URI given as the first
 * argument), the main looper runs, each activity the app starts is started in turn, and the screen that shows is
 * printed with its visible texts. The open-API stub server runs on a free local port, and the app is pointed at it
 * through its own setting, the API URL override that the developer screen TestApiChangeActivity saves.
 */
public class AppLauncher {
    static String uri;

    public static void main(String[] args) {
        uri = args.length > 0 && !args[0].isEmpty() ? args[0] : null;
        Result result = new JUnitCore().run(Phone.class);
        for (Failure f : result.getFailures()) {
            System.out.println("The app could not start: " + f.getMessage());
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Phone {
        @Test
        public void start() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            OpenApiStubServer server = new OpenApiStubServer(new File("stubs/server/data"));
            server.start(0);
            PreferenceManager.getInstance(app).setCurrentTestApi(server.getUrl() + "/api");
            Intent intent;
            if (uri != null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            } else {
                intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            }
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) {
                throw new IllegalStateException("no activity takes " + intent);
            }
            intent.setClassName(app, found.get(0).activityInfo.name);
            Activity top = null;
            for (int screens = 0; intent != null && screens < 10; screens++) {
                top = start(intent);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                intent = shadowOf(app).getNextStartedActivity();
                if (intent == null) {
                    intent = shadowOf(top).getNextStartedActivity();
                }
            }
            System.out.println("Showing: " + top.getClass().getName());
            printTexts(top.getWindow().getDecorView(), "  ");
            server.stop();
        }

        @SuppressWarnings("unchecked")
        private static Activity start(Intent intent) {
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                System.out.println("Starting " + type.getName());
                return Robolectric.buildActivity(type, intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void printTexts(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(indent + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i), indent);
                }
            }
        }
    }
}
