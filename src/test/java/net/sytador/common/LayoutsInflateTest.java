/*
 * Two smoke tests that gather every failure into a list and compare it with an empty list, so one
 * run reports all broken layouts or screens together. The first reads layout file names from the
 * source tree, turns each into its R.layout id by reflection and inflates it into a fresh
 * FrameLayout under a running AppCompatActivity. The second starts each activity of the manifest
 * with url and video-path extras, skipping VideoInfoActivity.
 */
package net.sytador.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import net.sytador.common.activitys.VideoInfoActivity;
import net.sytador.common.camera.fragment.VideoGalleryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Every layout of the app inflates, and every screen of the manifest starts with its own layout and views. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {
    @Test
    public void everyLayoutOfTheAppInflates() throws Exception {
        // Inflating from a set-up AppCompatActivity gives the layouts an activity context and its
        // theme.
        Activity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> failed = new ArrayList<>();
        // The path is relative, so the run's working directory must be the module folder holding
        // src/main/res.
        for (String file : new File("src/main/res/layout").list()) {
            // Strips the four-character .xml suffix, e.g. foo.xml becomes foo, the R.layout field
            // name.
            String name = file.substring(0, file.length() - ".xml".length());
            try {
                // attached, as the custom views inflate their <merge> layouts into themselves
                LayoutInflater.from(screen).inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(screen), true);
            } catch (RuntimeException e) {
                // Only RuntimeExceptions are collected; a checked reflection error such as a
                // missing field propagates and fails the test at once.
                failed.add(name + ": " + e);
            }
        }
        assertEquals(new ArrayList<String>(), failed);
    }

    @Test
    public void everyScreenOfTheManifestStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> failed = new ArrayList<>();
        // GET_ACTIVITIES fills the activities array from the manifest Robolectric loads.
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
            // VideoInfoActivity shows a video the user picked with its media-store thumbnail, which this host has not
            if (type == VideoInfoActivity.class) {
                continue;
            }
            // Every screen gets both extras, so screens that read either a url or a video path
            // find one; extras a screen does not read are ignored.
            Intent intent = new Intent().setClassName(app, info.name)
                    .putExtra("url", "https://m.shop.example/Default.aspx")
                    .putExtra(VideoGalleryFragment.VIDEO_URI_KEY, "/sdcard/DCIM/video.mp4");
            try {
                // setup runs create, start, post-create, resume and visible, so a failure in any
                // of them lands in the list.
                Robolectric.buildActivity(type, intent).setup();
            } catch (RuntimeException e) {
                failed.add(info.name + ": " + e);
            }
        }
        assertEquals(new ArrayList<String>(), failed);
    }
}
