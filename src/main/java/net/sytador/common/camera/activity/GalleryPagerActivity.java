/*
 * Loads one photo folder's list in the background through GalleryDataHelper and, once it arrives,
 * adds a GalleryPagerFragment over the whole content area, starting at the given position and
 * carrying the current selection count. Until the list arrives, the fragment field stays null and
 * permission results are not passed on. The crop result is stored in UpLoadImageDataHelper under
 * the tag the crop activity returns.
 */
package net.sytador.common.camera.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import net.sytador.common.camera.data.MediaData;
import net.sytador.common.camera.fragment.GalleryPagerFragment;
import net.sytador.common.camera.util.GalleryDataHelper;
import net.sytador.common.camera.util.UpLoadImageDataHelper;

/**
 * Full-screen pages of one photo folder (GalleryPagerFragment), opened from the photo grid at a
 * position. It ends with result 71 ("uploadList") or 73 ("Position"); a crop made here (request
 * 66) is kept in UpLoadImageDataHelper.
 */
public class GalleryPagerActivity extends FragmentActivity {
    public static final String EXTRA_FOLDER_INDEX = "folderIndex";
    public static final String EXTRA_POSITION = "Position";
    public static final String EXTRA_SELECTED_COUNT = "selectedCount";
    public static final int RESULT_UPLOAD = 71;
    public static final int RESULT_GALLERY = 73;
    public static final int REQUEST_CROP = 66;

    private GalleryPagerFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras start at the first photo of the first folder with nothing selected.
        final int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        final int selectedCount = getIntent().getIntExtra(EXTRA_SELECTED_COUNT, 0);
        GalleryDataHelper.getInstance(this).loadPhotoList(getIntent().getIntExtra(EXTRA_FOLDER_INDEX, 0), new GalleryDataHelper.ImageLoadedListener() {
            @Override
            public void onComplete(final ArrayList<MediaData> list) {
                // The list can be delivered off the main thread, and runOnUiThread makes the
                // fragment transaction run on it in either case.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the user left before the list arrived, no fragment is added to a
                        // closing activity.
                        if (isFinishing()) {
                            return;
                        }
                        mFragment = new GalleryPagerFragment();
                        mFragment.setInitializeData(position, selectedCount, list);
                        // No layout is set, so the fragment fills the activity's content root.
                        getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commitAllowingStateLoss();
                    }
                });
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mFragment != null) {
            mFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CROP && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Keyed by the "Tag" the crop activity returns, so the pager and the upload can find
            // each photo's crop.
            UpLoadImageDataHelper.getInstance(this).putCropImageMap(data.getStringExtra("Tag"), data.getData());
        }
    }
}
