/*
 * Tests ContentsManager, a singleton that keeps versioned content folders under the app's files
 * directory and hands parsed JSON to an OnContentsManagerListener. init rebuilds its configuration
 * against a given version-service base URL and clears stored versions. Each listener call is
 * recorded in results, so a test can wait for a count and then check success, status, version and
 * parsed object. The cases are a content name that is not installed, the bundled install done at
 * application start, and a server reporting a newer version. In that last case, the local copy is
 * delivered first and the downloaded zip then replaces the folder.
 */
package net.sytador.qlibrary.contents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.toolbox.Volley;

import net.sytador.common.CommApplication;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ContentsManagerTest {
    /**
     * Target type for parsing Contents.json; only title is read.
     */
    static class Item {
        String title;
    }

    /**
     * Created only by the update test; stopServer skips it when null.
     */
    private HttpServer server;
    private final List<Object[]> results = new ArrayList<>();
    private final OnContentsManagerListener listener = new OnContentsManagerListener() {
        @Override
        public <T> void onContentsLoaded(boolean isSuccess, int status, ContentsLoadData data, T object) {
            // Each entry holds isSuccess, status, the version from the load data and the parsed
            // object, in that order.
            results.add(new Object[]{isSuccess, status, data.getContentsVersion(), object});
        }
    };

    @After
    public void stopServer() {
        // Zero delay releases the port before the next test.
        if (server != null) server.stop(0);
    }

    /**
     * ContentsManager is a shared singleton, so every test re-runs init and clearContentsVersion
     * to keep state from an earlier test out of its results.
     */
    private ContentsManager init(String openApiUrl) {
        Context context = RuntimeEnvironment.getApplication();
        // The update test relies on these names: it writes testContents/contents_version.json and
        // the testContents/TestContents folder under the files directory.
        ContentsManagerConfiguration configuration = new ContentsManagerConfiguration.Builder(context, openApiUrl,
                "test-key", "test-app", Volley.newRequestQueue(context))
                .contentsVersionFileName("contents_version.json").setDefaultContentsDir("testContents")
                .contentsVersionMethodName("GetContentsVersion").build();
        ContentsManager manager = ContentsManager.getInstance();
        manager.init(configuration, "test-agent");
        manager.clearContentsVersion();
        return manager;
    }

    private void waitForResults(int count) throws InterruptedException {
        // Callbacks arrive asynchronously, so this polls for up to 20 seconds, idling the main
        // looper every 10 ms, and stops once count is reached. The exact-count assert fails on a
        // timeout and also on extra callbacks that arrived before the check.
        long end = System.currentTimeMillis() + 20000;
        while (results.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, results.size());
    }

    @Test
    public void missingContentsStillCallsBackWithNull() throws Exception {
        // Nothing is installed under NotInstalled; the listener must still be called exactly once,
        // reporting failure with a null object rather than staying silent.
        ContentsManager manager = init("");
        manager.getContentsDeserializeObject(this, "NotInstalled", "Contents.json", Item.class, listener);
        waitForResults(1);
        assertEquals(false, results.get(0)[0]);
        assertEquals(ContentsManager.STATUS_FAILED, results.get(0)[1]);
        assertNull(results.get(0)[3]);
    }

    @Test
    public void appStartInstallsTheBundledZipAndReadsTheAppInfoBack() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        // Application start-up installs the bundled content asynchronously, so this waits up to 20
        // seconds for the parsed application info to gain a page log pattern.
        while (CommApplication.sApplicationInfo.getPageLogPattern() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(ContentsManager.getInstance().isContestsInstalled());
        assertEquals("%2Fgmkt\\.inc%2FMobile%2F(Goods|Search|Category)%2F",
                CommApplication.sApplicationInfo.getPageLogPattern().getValidLogPattern());
    }

    @Test
    public void newerServerVersionReplacesTheFolder() throws Exception {
        // Holds the certification-key header and the raw request body, checked after the
        // callbacks.
        final String[] request = new String[2];
        // Port 0 lets the system pick a free port, which is read back to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/GetContentsVersion", exchange -> {
            request[0] = exchange.getRequestHeaders().getFirst("SytadorCertificationKey");
            request[1] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The reply lists two entries; the manager is expected to pick TestContents by name
            // and ignore the other, even though its version is higher.
            answer(exchange, ("{\"d\":[{\"name\":\"Other\",\"version\":\"9\",\"url\":\"\"},{\"name\":\"TestContents\","
                    + "\"version\":\"2\",\"url\":\"" + base + "/TestContents.zip\"}]}").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/TestContents.zip", exchange -> {
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                // The entry sits under a TestContents folder, matching the folder name being
                // replaced.
                out.putNextEntry(new ZipEntry("TestContents/Contents.json"));
                out.write("{\"title\":\"new\"}".getBytes(StandardCharsets.UTF_8));
            }
            answer(exchange, zip.toByteArray());
        });
        server.start();

        ContentsManager manager = init(base);
        // Seeds a version 1 copy where the manager reads from, so the first callback comes from
        // disk.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "testContents/TestContents");
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, "Contents.json"))) {
            writer.write("{\"title\":\"old\"}");
        }
        try (FileWriter writer = new FileWriter(new File(dir.getParentFile(), "contents_version.json"))) {
            writer.write("{\"TestContents\":\"1\"}");
        }

        manager.getContentsDeserializeObject(this, "TestContents", "Contents.json", Item.class, listener);
        // Two callbacks are expected, the local copy first and then the updated one.
        waitForResults(2);

        assertEquals(ContentsManager.STATUS_LOCAL, results.get(0)[1]);
        assertEquals("1", results.get(0)[2]);
        assertEquals("old", ((Item) results.get(0)[3]).title);
        assertEquals(true, results.get(1)[0]);
        assertEquals(ContentsManager.STATUS_UPDATED, results.get(1)[1]);
        assertEquals("2", results.get(1)[2]);
        assertEquals("new", ((Item) results.get(1)[3]).title);
        // The version request must carry the configured key in the header and the content name and
        // local version 1 in its JSON body.
        assertEquals("test-key", request[0]);
        JSONObject body = new JSONObject(request[1]);
        assertEquals("TestContents", body.getString("contents_name"));
        assertEquals("1", body.getString("contents_version"));
        assertTrue(manager.getContentsVersionInfo().contains("TestContents : 2"));
        // After the update the temporary TestContents.download file must be gone.
        assertFalse(new File(dir.getParentFile(), "TestContents.download").exists());
    }

    /**
     * Sends 200 with the exact body length, then closing the response stream completes the
     * exchange.
     */
    private static void answer(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
