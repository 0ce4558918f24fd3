/*
 * Checks two media jobs that a web screen does when its page calls the bridge: opening the image
 * viewer on a goods code's images, and picking, resizing and uploading a review photo whose result
 * comes back as a page callback. openPage builds the screen through the shared base class and
 * keeps it in a field. The upload test then reads started activities and the evaluated script off
 * that same activity and its web view. Each test calls the bridge directly instead of running page
 * script, then idles the main looper or polls with waitFor until the asynchronous work shows.
 */
package net.sytador.common;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import net.sytador.common.activitys.CommDetailImageActivity;
import net.sytador.common.newweb.StyleWebActivity;
import net.sytador.common.qstyle.adapter.MainPagerAdapter;
import net.sytador.qlibrary.web.QooWebJavascriptBridge;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web screen's media jobs that its page asks for through the bridge: the goods images viewer and the review photo
 * upload.
 */
public class WebMediaTest extends AppStart {
    /**
     * Set by openPage; the upload test uses it afterwards to take the pick intent and to hand back
     * the gallery's answer.
     */
    private StyleWebActivity web;

    /**
     * Opens the web screen at url, stores it in web and returns the bridge object registered on
     * its web view, so it must run before anything reads web.
     */
    private QooWebJavascriptBridge openPage(String url) {
        web = webScreen(url).get();
        return sytador(web.getWebView());
    }

    @Test
    public void pageOpensTheViewerOnTheGoodsImages() {
        // Asks for every image of goods code 1001; the viewer activity this starts is the one
        // taken next.
        openPage("https://m.shop.example/gmkt.inc/Mobile/Goods/Goods.aspx?goodscode=1001").openAllImageViews("1001");
        CommDetailImageActivity viewer = next(CommDetailImageActivity.class);
        ViewPager pager = viewer.findViewById(R.id.productviewpager);
        // The adapter is attached only after the images are known, so the test polls instead of
        // reading it at once.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        // Position 1 is the second image, and its tag holds that image's URL.
        assertEquals("https://images.example/goods/l/1001_2.jpg", ((MainPagerAdapter) pager.getAdapter()).getViewTagByPosition(1));
        // The count label puts the number of images before the localized caption, so two images
        // give "2 " followed by that text.
        assertEquals("2 " + app.getString(R.string.detail_images), ((TextView) viewer.findViewById(R.id.imagecount_textview)).getText().toString());
    }

    @Test
    public void pageGetsItsReviewPhotoResizedAndUploaded() throws Exception {
        // The album path reads shared storage, so the permission is granted before the page asks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The arguments are the upload's query options, the page callback's name, and an id that
        // the callback echoes back as its third argument.
        openPage("https://m.shop.example/gmkt.inc/Mobile/Review/Write.aspx").uploadReviewImage("folder=review&size=5000000", "onReviewUploaded", "7");
        shadowOf(Looper.getMainLooper()).idle();
        // Only the source chooser should be showing at this point.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // the album
        ShadowActivity.IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
        // Choosing the album starts a pick intent for a result.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // The gallery answers with a 900x600 photo.
        File photo = new File(app.getExternalFilesDir(null), "photo.jpg");
        // A real JPEG is written so that decoding and resizing work on actual pixels.
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Hands the file uri back as if the gallery had answered OK. The 900 by 600 photo keeps
        // its 3:2 ratio when cut to 720 wide: 600 × 720 / 900 = 480, the height the callback
        // reports.
        shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // A one-element array lets the lambda below keep the script it saw, for the assertion's
        // message.
        String[] js = new String[1];
        waitFor(() -> (js[0] = shadowOf(web.getWebView()).getLastEvaluatedJavascript()) != null && js[0].startsWith("javascript:onReviewUploaded("));
        // result, path, id, size, width, height, name, url, log number: resized to 720 wide
        assertTrue(js[0], js[0].matches("javascript:onReviewUploaded\\('OK', '/review/1_originTemp.jpg', '7', '\\d+', '720', '480', "
                + "'originTemp.jpg', 'http://127.0.0.1:\\d+/uploads/review/1_originTemp.jpg', '1'\\);"));
    }
}
