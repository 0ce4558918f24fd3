/*
 * Keeps a splash image per delivery country on disk. downloadIntroImage fetches it as a Bitmap
 * through Glide, saveScaledFile crops it to the screen's aspect ratio when the held Context is an
 * Activity, and saveBitmapFile writes it as JPEG. Every path comes from
 * getAllocateRootIntroDirPath, which depends on the installed contents nation setting, so reads,
 * the existence check and deletion all follow that setting. isPassedOneDay compares the current
 * time with the pass time kept by IntroDataManager, which clearPassTime and setIntroPassTimeMs
 * write. The single instance keeps the Context from its first creation.
 */
package net.sytador.common.utils.managers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.DisplayCutout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.sytador.common.CommApplication;
import net.sytador.qlibrary.contents.ContentsPreferenceManager;

public class IntroImageManager {
    /**
     * Context from the first getInstance call; later calls with another Context still get this
     * one, and saveScaledFile only crops when it is an Activity.
     */
    private Context mContext;
    private final static String folderName = "IntroImage";
    private final static String introImageName = "splash.png";

    private static volatile IntroImageManager sInstance = null;

    private IntroImageManager(Context context) {
        mContext = context;
    }

    public static IntroImageManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PreferenceLoginManager.class) {
                if (sInstance == null) {
                    sInstance = new IntroImageManager(context);
                }
            }
        }

        return sInstance;
    }

    public String getAllocateRootIntroDirPath() {
        String nation = ContentsPreferenceManager.getInstance(mContext).getString("installed_contents_nation", "");
        
        // Example: nation "KR" gives the directory name "IntroImage/KR"; an empty nation gives
        // just "IntroImage".
        String introImageDirectoryName = TextUtils.isEmpty(nation) ? folderName : String.format("%s/%s", folderName, nation);

        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files directory is used instead.
        File dir = mContext.getExternalFilesDir(introImageDirectoryName);
        if (dir == null) {
            dir = new File(mContext.getFilesDir(), introImageDirectoryName);
        }

        return dir.getAbsolutePath();
    }

    /**
     * 인트로 이미지 파일의 설치 위치
     */
    public String getLocalImagePath() {
        return getAllocateRootIntroDirPath() + "/" + introImageName;
    }

    public String getLocalImagePath(String shipTo) {
        // Example: shipTo "US" gives "<dir>/US_splash.png"; the one-argument form has no country
        // prefix, so both files can sit in the same directory.
        return getAllocateRootIntroDirPath() + "/" + shipTo + "_" + introImageName;
    }

    /**
     * 배송국가별 인트로 이미지 파일의 file:// 경로 입니다.
     */
    public String getIntroImagePath(String shipto) {
        return "file://" + getLocalImagePath(shipto);
    }

    /**
     * contents 설치 유무를 확인합니다.
     */
    public boolean hasContents(String shipTo) {
        try {
            File file = new File(getLocalImagePath(shipTo));

            // On a miss the directory is created so a later saveBitmapFile can create the file
            // there; the result is still false.
            if (file.exists()) {
                return true;
            } else {
                File path1 = new File(getAllocateRootIntroDirPath());
                if (!path1.exists())
                    path1.mkdirs();

                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 현재 시간과 쉐어드에 저장된 시간과 비교하여 24 시간이 지났는지 확인합니다.
     */
    public boolean isPassedOneDay() {
        long nowTime = System.currentTimeMillis();
        long oldTime = getIntroPassedTime();
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int before being widened for the
        // long comparison. With the stored time at its default of 0, the difference is the whole
        // epoch time, so this returns true until a pass time is set.
        if ((nowTime - oldTime) >= ((24 * 60 * 60) * 1000)) { // millisecond
            return true;
        } else {
            return false;
        }
    }


    private long getIntroPassedTime() {
        return IntroDataManager.getInstance(mContext).getIntroPassTime();
    }

    public void downloadIntroImage(String contentsUrl, final String tempShipTo) {
        // Glide is given the application Context, so the load is not bound to an Activity
        // lifecycle; submit() starts it without a view target, and the file is written from
        // onResourceReady.
        Glide.with(CommApplication.sAppContext).asBitmap().load(contentsUrl).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                if (e != null) {
                    e.printStackTrace();
                }
                // Returning false leaves Glide's normal failure handling in place; nothing is
                // written on failure.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if (resource != null) {
                    saveScaledFile(resource, tempShipTo);
                }
                return false;
            }
        }).submit();

    }

    public void deleteIntroContents() {
        File dir = new File(getAllocateRootIntroDirPath());
        if (dir.isDirectory()) {
            // Deletes only the direct entries of the directory; File.delete does not remove a
            // subdirectory that still has contents.
            String[] children = dir.list();
            for (String aChildren : children) {
                new File(dir, aChildren).delete();
            }
        }
    }

    /**
     * Pixels are never scaled, only cropped: when the image, fitted to the screen width, would be
     * taller than the screen, its bottom rows are cut so the kept part has the screen's aspect
     * ratio.
     */
    private void saveScaledFile(Bitmap srcBitmap, String shipTo) {
        Bitmap resizedBm = srcBitmap;

        if (mContext != null && mContext instanceof Activity) {
            Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            // DisplayCutout is only available from API 28; on older devices the size from getSize
            // is used unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (((Activity) mContext).getWindow().getDecorView() != null &&
                        ((Activity) mContext).getWindow().getDecorView().getRootWindowInsets() != null) {
                    DisplayCutout displayCutout = ((Activity) mContext).getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                    if (displayCutout != null && displayCutout.getBoundingRects().size() > 0) {
                        Rect rect = displayCutout.getBoundingRects().get(0);
                        size.y = size.y + rect.height();
                    }
                }
            }

            if (srcBitmap.getWidth() != size.x || srcBitmap.getHeight() != size.y) {
                float wRatio = (float) size.x / srcBitmap.getWidth();
                // Example: a 1080x2400 target and a 720x1800 image give wRatio 1.5 and a fitted
                // height of 2700 > 2400, so 2400 / 1.5 = 1600 source rows are kept, giving a
                // 720x1600 image. An image whose fitted height is within the target is saved as
                // is.
                int resizedHeight = (int) (srcBitmap.getHeight() * wRatio);
                if (resizedHeight > size.y) {
                    resizedHeight = (int) (size.y / wRatio);
                    resizedBm = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), resizedHeight);
                }
            }
        }

        saveBitmapFile(resizedBm, shipTo);
        // Only the cropped copy is recycled; the source bitmap came from Glide and is left alone.
        if (resizedBm != srcBitmap) {
            resizedBm.recycle();
        }
    }

    private void saveBitmapFile(Bitmap bitmap, String shipTo) {
        File file = new File(getLocalImagePath(shipTo));
        OutputStream out = null;

        try {
            if (file.exists() == false) { // 없으면 새로 만듬
                file.createNewFile();
            }

            // FileOutputStream truncates an existing file, so an older splash for the same country
            // is overwritten.
            out = new FileOutputStream(file);
            // The image is written as JPEG at quality 50, even though the file name ends in .png.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                //out 을 닫는 부분
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void clearPassTime() {
        // A pass time of 0 makes the next isPassedOneDay call return true.
        IntroDataManager.getInstance(mContext).setIntroPassTime(0);
    }

    public void setIntroPassTimeMs(long mTime) {
        IntroDataManager.getInstance(mContext).setIntroPassTime(mTime);
    }

}
