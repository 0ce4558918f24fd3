/*
 * Captures a screen's view as a square JPEG thumbnail and records it, with the page title and URI,
 * as a page-log entry. saveScreenWithUrlCheck filters the URI through canWriteLog before calling
 * saveScreen. saveScreen grabs the drawing cache on the calling thread and hands it to
 * BitmapSaveThread, which writes the file and inserts the entry through PageLogPreference.
 * clearCache deletes stored image files. One lazily created instance keeps the Context from the
 * first call.
 */
package net.sytador.common.pagelog;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import net.sytador.common.CommApplication;
import net.sytador.common.pagelog.data.PageLogData;
import net.sytador.common.pagelog.data.PageLogPreference;
import net.sytador.common.utils.managers.PathManager;
import net.sytador.qlibrary.ContentsAppResource;
import net.sytador.qlibrary.utils.UriChecker;

public class ScreenShotManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads see a
     * fully built instance.
     */
    private volatile static ScreenShotManager sInstance;

    private Context mContext;
    private String[] writeExceptGroup = {"gmkt.inc/Company", "gmkt.inc/Mobile/CScenter", "gmkt.inc/Mobile/Gbank", "gmkt.inc/Mobile/Login", "gmkt.inc/Mobile/Member", "gmkt.inc/Mobile/My", "gmkt.inc/Mobile/Order",};
    private String[] writeAcessGroup = {"gmkt.inc/Mobile/Goods", "gmkt.inc/Mobile/Review", "gmkt.inc/Mobile/Board", "gmkt.inc/Mobile/ShoppingBoard"};
    private String[] writeExceptPages = {"/Goods/AllImages.aspx", "/Goods/DetailOriginal.aspx", "/Goods/MessagesSend.aspx", "/PopPolicyNoticeExplanation.aspx", "/CheckMyReView.aspx", "/ReviewWrite.aspx", "/MobileQdesk.aspx", "/Sub/ShoppingBoardWrite.aspx", "/Sub/ShoppingTalkLog"};

    private Bitmap screenShot;

    private ScreenShotManager(Context context) {
        this.mContext = context;
    }

    /**
     * Only the first call's context is kept. Later contexts are ignored.
     */
    public static ScreenShotManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ScreenShotManager.class) {
                if (sInstance == null) {
                    sInstance = new ScreenShotManager(context);
                }
            }
        }

        return sInstance;
    }


    /**
     * With an application page-log pattern, a valid-pattern match allows, an invalid-pattern match
     * denies, and anything else allows. The built-in lists are then skipped. Without a pattern,
     * the search page allows, and an encoded except-group hit denies. An access-group URI that
     * also has an except page denies, and anything else allows. Example: a URI with
     * gmkt.inc/Mobile/Goods and /Goods/AllImages.aspx gives false; with only the first it gives
     * true.
     */
    private boolean canWriteLog(String uri) {

        if (TextUtils.isEmpty(uri)) {
            return false;
        }


        ContentsAppResource.PageLogPattern pageLogPattern = CommApplication.sApplicationInfo.getPageLogPattern();
        if (pageLogPattern != null) {
            UriChecker uriChecker = new UriChecker(uri);
            if (pageLogPattern != null) {
                if (uriChecker.hasTargetPatternPath(pageLogPattern.getValidLogPattern())) {
                    return true;
                } else if (uriChecker.hasTargetPatternPath(pageLogPattern.getInvalidLogPattern())) {
                    return false;
                }
            }

            return true;
        }

        // Checked before the exclusions, so the search page is always logged when no pattern
        // exists.
        if (uri.contains("gmkt.inc/Mobile/Search/Default.aspx")) {
            return true;
        }
        // Group entries are compared in Uri.encode form, so they match addresses carried encoded
        // inside the URI.
        for (String except : writeExceptGroup) {
            if (uri.contains(Uri.encode(except))) {
                return false;
            }
        }
        for (String access : writeAcessGroup) {
            if (uri.contains(access)) {
                for (String exceptPage : writeExceptPages) {
                    if (uri.contains(exceptPage)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public void saveScreenWithUrlCheck(PageWritable target) {
        if (canWriteLog(target.getPageUri())) {
            saveScreen(target);
        }
    }

    public void saveScreen(PageWritable target) {
        final View view = target.getPageContainer();
        final String uri = target.getPageUri();
        final String title = target.getPageTitle();
        if (view != null) {
            try {
                view.buildDrawingCache();
                view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
                screenShot = view.getDrawingCache();
                if (screenShot != null) {
                    // Both branches cut the capture to a square of the view's width, from the top.
                    // From API 19 the bitmap's height is changed in place, while older versions
                    // build a cropped copy.
                    if (Build.VERSION.SDK_INT >= 19) {
                        screenShot.setHeight(screenShot.getWidth());
                    } else {
                        try {
                            screenShot = Bitmap.createBitmap(screenShot, 0, 0, screenShot.getWidth(), screenShot.getWidth());
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            screenShot.recycle();
                            return;
                        }
                    }
                    // The thread constructor copies the bitmap and recycles this one on the
                    // calling thread, before the thread starts.
                    new BitmapSaveThread(screenShot) {

                        @Override
                        public void onSaveSuccess(String imagePath) {
                            // PageLog 목록에 저장한다.
                            PageLogData item = new PageLogData();
                            // Runs on the save thread, so insertItem is called off the UI thread.
                            item.setImgPath(imagePath);
                            item.setTitle(title);
                            item.setUri(uri);
                            PageLogPreference.getInstance(mContext).insertItem(item);
                        }

                        @Override
                        public void onSaveFail(Exception e) {
                        }
                    }.start();
                    // Safe to drop the cache here because the save thread already holds its own
                    // copy.
                    view.destroyDrawingCache();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * 저장되어 있는 화면 이미지 삭제
     */
    public void clearCache() {
        // Deletes only files directly in the directory. An empty path returns early. A missing
        // directory makes listFiles give null, and the resulting exception is caught.
        String dirCache = PathManager.getInstance(mContext).getAllocatedPageLogImgDirPath();
        File file;
        if (!TextUtils.isEmpty(dirCache)) {
            file = new File(dirCache);
        } else {
            return;
        }

        File[] arr = file.listFiles();
        try {
            for (int i = 0; i < arr.length; i++) {
                arr[i].delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds a private copy of the bitmap, so the caller's bitmap can be recycled at once.
     * Subclasses get the saved path or the exception on this worker thread.
     */
    public abstract class BitmapSaveThread extends Thread {

        private Bitmap mBitmap;

        public abstract void onSaveSuccess(String imagePath);

        public abstract void onSaveFail(Exception e);

        @SuppressWarnings("deprecation")
        public BitmapSaveThread(Bitmap bitmap) {
            // Bitmap.copy returns null on failure, which run reports through onSaveFail as a
            // NullPointerException.
            this.mBitmap = bitmap.copy(bitmap.getConfig(), false);
            bitmap.recycle();
        }

        @Override
        public void run() {
            if (mBitmap == null) {
                onSaveFail(new NullPointerException());
                return;
            }
            String dirPath = null;
            try {
                dirPath = PathManager.getInstance(mContext).getAllocatedPageLogImgDirPath() + "/";
                PathManager.getInstance(mContext).makePathDir(dirPath);
                // Names are Q followed by the current time in milliseconds, with no extension.
                String fileName = "Q" + System.currentTimeMillis();
                String imagePath = dirPath + fileName;
                FileOutputStream out = new FileOutputStream(imagePath);
                try {
                    // Full JPEG quality.
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    // The stream is closed even if compress throws, and the exception still
                    // reaches onSaveFail.
                    out.close();
                }
                onSaveSuccess(imagePath);
            } catch (Exception e) {
                e.printStackTrace();
                onSaveFail(e);
            }
        }

    }
}
