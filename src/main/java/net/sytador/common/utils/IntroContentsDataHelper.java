/*
 * Refreshes cached intro banner contents on a background thread. loadIntroContents asks
 * ContentsManager for "ContentsIntroBanner3". When the loaded map's version differs from the
 * stored one and is not "0", old intro images and pass time are cleared, each entry is downloaded
 * under its key, and the new version and raw JSON are stored. onContentsLoadFinish follows the
 * listener or a thrown exception.
 */
package net.sytador.common.utils;

import android.content.Context;

import net.sytador.common.jsonentity.ContentsIntroDataMap;
import net.sytador.common.jsonentity.IntroImageItem;
import net.sytador.common.utils.managers.IntroDataManager;
import net.sytador.common.utils.managers.IntroImageManager;
import net.sytador.qlibrary.contents.ContentsLoadData;
import net.sytador.qlibrary.contents.ContentsManager;
import net.sytador.qlibrary.contents.OnContentsManagerListener;
import net.sytador.qlibrary.utils.BannerResolutionHelper;

public abstract class IntroContentsDataHelper {

    private Context mContext;

    public IntroContentsDataHelper(Context context) {
        super();
        mContext = context;
    }

    public void loadIntroContents() {

        Thread th = new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    ContentsManager contentsManager = ContentsManager.getInstance();
                            // Here "this" is the Thread, not the helper, since the call sits
                            // inside the anonymous subclass.
                            contentsManager.getContentsDeserializeObject(this, "ContentsIntroBanner3", "Contents.json", ContentsIntroDataMap.class, new OnContentsManagerListener() {

                        @Override
                        public <T> void onContentsLoaded(boolean success, int status, ContentsLoadData contentsData,
                                                     T cachedItem) {
                            // With no cached item or no load data nothing is changed, but the
                            // finish callback still runs.
                            if(cachedItem != null && contentsData != null) {
                                String currentIntroDataVersion = IntroDataManager.getInstance(mContext).getContentsVersion();
                                String newIntroDataVersion = contentsData.getContentsVersion();
                                String contentsJsonString = contentsData.getRawString();
                                // Versions are compared ignoring case. A "0" version is never
                                // acted on, so the current contents stay.
                                if (!currentIntroDataVersion.equalsIgnoreCase(newIntroDataVersion) && !"0".equalsIgnoreCase(newIntroDataVersion)) {
                                    // Old images and pass time are cleared before the new
                                    // downloads are requested, so the new set starts from an empty
                                    // store.
                                    IntroImageManager.getInstance(mContext).deleteIntroContents();
                                    IntroImageManager.getInstance(mContext).clearPassTime();
                                    ContentsIntroDataMap contentsIntroDataMap = (ContentsIntroDataMap) cachedItem;
                                    if (contentsIntroDataMap.size() > 0) {
                                        for (String key : contentsIntroDataMap.keySet()) {
                                            IntroImageItem contentsItem = contentsIntroDataMap.get(key);
                                            downloadContents(contentsItem, key);
                                        }
                                    }

                                    // The version is saved once the download requests are issued.
                                    // A later load with the same version then changes nothing.
                                    IntroDataManager.getInstance(mContext).saveContentsVersion(newIntroDataVersion);
                                    IntroDataManager.getInstance(mContext).saveContentsString(contentsJsonString);
                                }
                            }
                            onContentsLoadFinish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // A thrown exception still ends with onContentsLoadFinish, so callers are not
                    // left waiting.
                    onContentsLoadFinish();
                }
            }
        };
        th.start();
    }

    @SuppressWarnings("resource")
    public void downloadContents(IntroImageItem contentsItem, String nationCode) {
        IntroImageManager introImageManager = IntroImageManager.getInstance(mContext);
        // Null items are skipped. The image URL is adjusted by BannerResolutionHelper, and the map
        // key is passed as the nation code.
        if (contentsItem != null) {
            introImageManager.downloadIntroImage(
                    new BannerResolutionHelper(mContext, contentsItem.getImgUrl()).getUrlWithResolution(),
                    nationCode);
        }
    }

    private boolean compareExpireDate(String expireDate) {
        long time = QDateUtil.getMSTime(expireDate);
        long nowTime = System.currentTimeMillis();

        // Returns true while the expiry time has not passed, including the exact moment.
        if (nowTime <= time) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called when loading of the intro contents has finished
     */
    public abstract void onContentsLoadFinish();

}
