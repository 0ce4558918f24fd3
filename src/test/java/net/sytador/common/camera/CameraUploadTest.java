/*
 * Drives the camera module from end to end. A web screen's page asks the bridge to open it, and
 * the module lists or captures media and uploads it to a local HTTP server. Its result then goes
 * back to the web screen, which calls the page's onUploaded with a JSON object. setUp starts the
 * server on a free port and points the app's test API at it. It also grants storage and camera
 * permission and registers MediaProvider under the media store's authority, so gallery queries see
 * only the rows a test inserts. openModule must run before pageCallback, because it sets web and
 * started, which the callback step reuses.
 */
package net.sytador.common.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import net.sytador.common.R;
import net.sytador.common.camera.activity.CameraActivity;
import net.sytador.common.camera.activity.VideoPlayActivity;
import net.sytador.common.newweb.StyleWebActivity;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.qlibrary.web.QooWebJavascriptBridge;

/**
 * A page opens the camera module, chooses photos from the gallery and uploads them; the page's
 * callback gets the upload server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraUploadTest {
    /**
     * Bound to port 0 so the OS picks a free port; it is stopped after each test.
     */
    private HttpServer server;
    /**
     * Upload paths with their decoded queries, in the order the server got them; index 0 is the
     * first upload.
     */
    private final List<String> queries = new ArrayList<>();

    /**
     * MediaStore stand-in: one table per uri path, holding what the test inserts.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * An in-memory database, made by create(null), so each provider instance starts empty.
         */
        private SQLiteDatabase db;

        private String table(Uri uri) {
            // Each uri path maps to its own table, with non-word characters turned into
            // underscores, so image, video and thumbnail uris never share rows; for example
            // /external/images/media becomes t__external_images_media.
            String table = "t_" + uri.getPath().replaceAll("\\W", "_");
            // Created on first use, with the columns that putMedia writes; IF NOT EXISTS makes
            // every later call harmless.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, orientation INTEGER,"
                    + " bucket_display_name TEXT, date_added INTEGER, duration INTEGER, image_id TEXT, video_id TEXT, _display_name TEXT)");
            return table;
        }

        @Override public boolean onCreate() { db = SQLiteDatabase.create(null); return true; }
        /**
         * Group-by and having stay null, and the sort order passes straight through, so a
         * newest-first sort on date_added works as asked.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return db.query(table(uri), p, s, a, null, null, o); }
        /**
         * Returns the uri with the new row id appended; putMedia parses it back out as the id.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return Uri.withAppendedPath(uri, "" + db.insert(table(uri), null, v)); }
        /**
         * Reports no type, and the two methods below change no rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // Upload server: keeps the query, answers with the file it got.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler for every path: the link page, its og:image, and any other path, which is
        // treated as an upload.
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            byte[] out;
            String path = exchange.getRequestURI().getPath();
            // The link test fetches this page; its og:title and og:image tags supply the link's
            // title and thumbnail source.
            if (path.equals("/page.html")) {
                out = "<html><head><meta property=\"og:title\" content=\"Red Shoes\"><meta property=\"og:image\" content=\"/shoe.jpg\"></head></html>".getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/shoe.jpg")) {
                out = "shoe image".getBytes(StandardCharsets.UTF_8);
            } else {
                // The query is decoded before it is recorded, so assertions compare plain text
                // such as folder=review.
                String query = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8");
                queries.add(path + "?" + query);
                // The multipart body is read as ISO-8859-1 so that every byte maps to one char and
                // the filename header can be matched.
                Matcher name = Pattern.compile("filename=\"([^\"]+)\"").matcher(new String(body, StandardCharsets.ISO_8859_1));
                JsonObject answer = new JsonObject();
                answer.addProperty("result", name.find() ? "OK" : "FAIL");
                answer.addProperty("src_file_name", name.group(1));
                // The reply path is the folder value plus the file name: folder=review and c.jpg
                // give /review/c.jpg.
                answer.addProperty("path", "/" + query.replaceAll(".*folder=([^&]*).*", "$1") + "/" + name.group(1));
                // A video part also gets a thumbnail path, the file path with .jpg added: v.mp4
                // gives /review/v.mp4.jpg.
                if (new String(body, StandardCharsets.ISO_8859_1).contains("Content-Type: video/")) {
                    answer.addProperty("thumbnail_path", answer.get("path").getAsString() + ".jpg"); // as the upload server does for a video part
                }
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
            // The length is known in advance, so the reply is sent with a fixed length.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) { os.write(out); }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // Requests go to this server's /api, which is why recorded queries start with
        // /api/UploadFile.
        PreferenceManager.getInstance(app).setCurrentTestApi("http://127.0.0.1:" + server.getAddress().getPort() + "/api");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Registers MediaProvider for the media store authority, so the module's gallery queries
        // reach it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        // Stops at once so that the next test binds a fresh server.
        server.stop(0);
    }

    /**
     * Polls up to 1000 times. Each step advances the main looper 20 ms and sleeps 10 ms of real
     * time so the server and background threads can run. After at most about 10 s of real sleep,
     * it fails if done is still false.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Writes a small file named name in the app's external files dir and inserts a row that points
     * at it, returning the new row id. dateAdded sets the grid's order, and videoId ties a
     * thumbnail row to its video.
     */
    private long putMedia(Uri table, String name, long dateAdded, String videoId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getExternalFilesDir(null), name);
        Files.write(file.toPath(), ("media " + name).getBytes(StandardCharsets.UTF_8));
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateAdded);
        values.put(MediaStore.Video.Thumbnails.VIDEO_ID, videoId);
        // The id comes back as the last path segment of the returned uri.
        return Long.parseLong(app.getContentResolver().insert(table, values).getLastPathSegment());
    }

    /**
     * web and started are set by openModule and reused by pageCallback to deliver the module's
     * result.
     */
    private StyleWebActivity web;
    private ShadowActivity.IntentForResult started;

    /**
     * A web screen's page calls the bridge's openQsquareItem; the module it starts is returned.
     */
    private CameraActivity openModule(String tabType) {
        Intent webIntent = new Intent(RuntimeEnvironment.getApplication(), StyleWebActivity.class);
        webIntent.putExtra("url", "https://m.shop.example/gmkt.inc/Mobile/Review/Write.aspx");
        web = Robolectric.buildActivity(StyleWebActivity.class, webIntent).setup().get();
        QooWebJavascriptBridge bridge = (QooWebJavascriptBridge) shadowOf(web.getWebView()).getJavascriptInterface("sytador");
        // tabType picks the module's tabs, and onUploaded is the page callback. As the recorded
        // query shows, review becomes the folder, r_ the base path and 720 by 720 the width and
        // height sent to the server.
        bridge.openQsquareItem(tabType, "B", "", "", "onUploaded", "review", "r_", "720", "720");
        shadowOf(Looper.getMainLooper()).idle();
        started = shadowOf(web).getNextStartedActivityForResult();
        // The screen starts the module under request code 49.
        assertEquals(49, started.requestCode);
        // Builds the module from the exact intent the screen started, so it gets the extras the
        // bridge set.
        return Robolectric.buildActivity(CameraActivity.class, started.intent).setup().get();
    }

    /**
     * The module's result goes back to the web screen; returns what its page's callback got.
     */
    private JsonObject pageCallback(CameraActivity camera) throws InterruptedException {
        // Waiting for the module to finish makes its result code and intent final before they are
        // read.
        idleUntil(camera::isFinishing);
        // Delivers the module's result to the web screen, which turns it into the page callback.
        shadowOf(web).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        String js = shadowOf(web.getWebView()).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:if(window.onUploaded)onUploaded('"));
        // The JSON sits between the opening (' and the last ') of the call, so both ends are cut
        // off before parsing.
        return JsonParser.parseString(js.substring(js.indexOf("('") + 2, js.lastIndexOf("')"))).getAsJsonObject();
    }

    @Test
    public void pageGetsUploadedPhotosChosenFromGallery() throws Exception {
        // date_added 1, 2 and 3 make c.jpg the newest.
        putMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "a.jpg", 1, null);
        putMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "b.jpg", 2, null);
        putMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "c.jpg", 3, null);
        CameraActivity camera = openModule("GP,CP");
        RecyclerView grid = camera.findViewById(R.id.recyclerView);
        // Waits until all three rows are bound, not only until the adapter is set.
        idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() == 3);
        // Newest first: c, b, a. Choose b, then c.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.viewCheckBox).performClick();
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.viewCheckBox).performClick();
        camera.findViewById(R.id.upload_button).performClick();

        JsonObject json = pageCallback(camera);
        // The first upload's query carries the folder, base path and size that openModule passed.
        assertEquals("/api/UploadFile?folder=review&basePath=r_&width=720&height=720", queries.get(0));
        assertEquals("2", json.get("upload_request_count").getAsString());
        assertEquals("2", json.get("upload_success_count").getAsString());
        JsonArray list = json.getAsJsonArray("upload_result_list");
        assertEquals("b.jpg", list.get(0).getAsJsonObject().get("src_file_name").getAsString());
        assertEquals("/review/c.jpg", list.get(1).getAsJsonObject().get("path").getAsString());
    }

    @Test
    public void pageGetsUploadedVideoChosenFromGallery() throws Exception {
        // A video row, then a thumbnail row in a separate table whose video_id is the video's row
        // id.
        long id = putMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "v.mp4", 1, null);
        putMedia(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, "v_thumb.jpg", 1, "" + id);
        CameraActivity camera = openModule("GV");
        RecyclerView grid = camera.findViewById(R.id.recyclerView);
        // A tap plays the video once its thumbnail is known.
        idleUntil(() -> grid.getChildCount() == 1 && grid.getChildAt(0).performClick()
                && shadowOf(camera).peekNextStartedActivityForResult() != null);
        // The condition above taps the row again on every poll until a start is queued; that
        // queued start is taken here.
        ShadowActivity.IntentForResult play = shadowOf(camera).getNextStartedActivityForResult();
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play.intent).setup().get();
        player.findViewById(R.id.btnUpload).performClick();
        // Passes the player's result back to the module as the system would.
        shadowOf(camera).receiveResult(play.intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());

        JsonObject video = pageCallback(camera).getAsJsonArray("upload_result_list").get(0).getAsJsonObject();
        assertEquals("v.mp4", video.get("src_file_name").getAsString());
        // The server added .jpg because the part was sent as video/.
        assertEquals("/review/v.mp4.jpg", video.get("thumbnail_path").getAsString());
    }

    @Test
    public void pageGetsUploadedPhotoTakenWithCamera() throws Exception {
        CameraActivity camera = openModule("CP");
        // The capture path relies on the CAMERA permission granted in setUp.
        camera.findViewById(R.id.btn_photo_camera).performClick();
        // The camera app writes the photo to the file the module's provider uri names (external_files: the app's
        // external files directory) and answers OK.
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output is a file provider uri, not a plain file uri.
        assertEquals("net.sytador.qstyle.sg.fileprovider", output.getAuthority());
        // Dropping the /external_files/ prefix leaves the file's name inside the external files
        // dir.
        try (OutputStream out = new FileOutputStream(new File(camera.getExternalFilesDir(null), output.getPath().replace("/external_files/", "")))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // No data intent: the photo is read from the output uri.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The preview shows a 40-pixel-wide bitmap, so the module decoded the file written above.
        assertEquals(40, ((BitmapDrawable) ((ImageView) camera.findViewById(R.id.preview_image)).getDrawable()).getBitmap().getWidth());
        // The upload control is found by its tag inside the bottom layout.
        camera.findViewById(R.id.bottom_layout).findViewWithTag("UPLOAD").performClick();

        JsonObject json = pageCallback(camera);
        // The server echoes the part's file name, so cameraTemp.jpg is the name the module sent
        // for the capture.
        assertEquals("/review/cameraTemp.jpg", json.getAsJsonArray("upload_result_list").get(0).getAsJsonObject().get("path").getAsString());
    }

    @Test
    public void pageGetsLinkWithUploadedImage() throws Exception {
        CameraActivity camera = openModule("L");
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        ((EditText) camera.findViewById(R.id.link_edit)).setText(base + "/page.html");
        // The search fetches the page from the local server; the test takes the register button
        // turning enabled as the sign that the fetch is done.
        camera.findViewById(R.id.link_search_button).performClick();
        idleUntil(() -> camera.findViewById(R.id.link_register_button).isEnabled());
        camera.findViewById(R.id.link_register_button).performClick();

        JsonObject json = pageCallback(camera);
        assertEquals("Red Shoes", json.get("link_title").getAsString());
        assertEquals(base + "/page.html", json.get("link_url").getAsString());
        // The thumbnail is reported as uploaded to the review folder as link_thumb.jpg.
        assertEquals("/review/link_thumb.jpg", json.get("link_thumb").getAsString());
    }
}
