package net.sytador.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import net.sytador.common.qstyle.activitys.GetStartedActivity;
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
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test): does what the phone does when the user taps the icon. Robolectric creates the application
 * from the manifest, the launcher activity starts from MAIN/LAUNCHER (or a VIEW intent for the URI given as the first
 * argument), the main looper runs, each activity the app starts is started in turn, and the screen that shows is
 * printed with its visible parts, texts and web pages. With -Dstart.member=<auth key> the app starts signed in as
 * that member of the stub's catalogue. On the first-run guide it acts as the user: taps Start and allows the
 * location question. The open-API stub server runs on a free local port, and the app is pointed at it
 * through its own setting, the API URL override that the developer screen TestApiChangeActivity saves. The
 * manifest's content providers start before the first activity, as on the phone.
 */
public class AppLauncher {
    public static void main(String[] args) {
        // a system property, as the phone runs in Robolectric's sandbox, where this class is loaded anew
        System.setProperty("start.uri", args.length > 0 ? args[0] : "");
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
            String member = System.getProperty("start.member", "");
            if (!member.isEmpty()) {
                AppStart.signIn(app, member, "{}");
            }
            AppStart.startProviders(app);
            String uri = System.getProperty("start.uri", "");
            Intent intent;
            if (!uri.isEmpty()) {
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
                intent = next(app, top);
                if (intent == null && top instanceof GetStartedActivity) {
                    intent = startFromGuide(app, top);
                }
            }
            System.out.println("Showing: " + top.getClass().getName());
            printTexts(top.getWindow().getDecorView(), "  ");
            server.stop();
        }

        /** The next activity of this app that was started; what another app would take is printed and passed by. */
        private static Intent next(Application app, Activity top) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(top).getNextStartedActivity();
            }
            if (intent != null && intent.getComponent() == null) {
                System.out.println("For another app: " + intent);
                return next(app, top);
            }
            return intent;
        }

        /** What the user does on the first-run guide: taps Start and allows the location question. */
        private static Intent startFromGuide(Application app, Activity guide) {
            System.out.println("Tapping Start");
            guide.findViewById(R.id.start_button).performClick();
            ShadowActivity.PermissionsRequest asked = shadowOf(guide).getLastRequestedPermission();
            if (asked != null) {
                System.out.println("Allowing " + String.join(", ", asked.requestedPermissions));
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                guide.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
            shadowOf(Looper.getMainLooper()).idle();
            return next(app, guide);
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
            if (view.getId() != View.NO_ID && !(view instanceof TextView)) {
                System.out.println(indent + "#" + view.getResources().getResourceEntryName(view.getId()) + " (" + view.getClass().getSimpleName() + ")");
            }
            if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
                System.out.println(indent + "[web page] " + shadowOf((WebView) view).getLastLoadedUrl());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i), indent);
                }
            }
        }
    }
}
