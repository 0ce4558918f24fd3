/*
 * Shows a full-screen, swipeable pager of gallery images in which the user can check images for
 * upload (up to CameraActivity.MAX_SELECT_COUNT), open a crop screen or go back, and reports the
 * outcome to the hosting activity through result codes. The caller supplies the media list, the
 * starting selection count and the start page through setInitializeData before the view is
 * created. onResume loads the pager once storage permission is granted. Each page shows a
 * thumbnail until the full image has loaded, and a checkbox on each page records choices in the
 * UpLoadImageDataHelper singleton, keyed by media id. mSelectedCountReference mirrors the number
 * of checked images and drives both the limit checks and the bottom view's counter.
 */
package net.sytador.common.camera.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import net.sytador.common.R;
import net.sytador.common.camera.activity.CameraActivity;
import net.sytador.common.camera.activity.GalleryPagerActivity;
import net.sytador.common.camera.data.MediaData;
import net.sytador.common.camera.util.GalleryDataHelper;
import net.sytador.common.camera.util.UpLoadImageDataHelper;
import net.sytador.common.camera.view.CameraDetailView;
import net.sytador.common.camera.view.GalleryViewPager;
import net.sytador.common.camera.view.UpLoadToastView;
import net.sytador.common.crop.UpLoadImageCropActivity;
import net.sytador.common.utils.ImageUtils;
import net.sytador.common.utils.Qoo10ImageLoader;
import net.sytador.common.utils.permission.PermissionUtils;
import net.sytador.common.utils.scaleimage.PhotoViewAttacher;

public class GalleryPagerFragment extends Fragment {

    private CameraDetailView bottomLayout;
    private GalleryViewPager mViewPager;
    private GalleryPagerAdapter mAdapter;

    /**
     * The same list object the caller passed in, not a copy; the adapter also writes thumbnail
     * uris back into it, and a null list gives an empty pager.
     */
    private ArrayList<MediaData> mMediaDataList;

    /**
     * Starts from the caller's count and changes only in the checkbox listener; it gates the
     * selection limit and whether upload is allowed.
     */
    private int mSelectedCountReference;
    /**
     * Page shown after loadData: the caller's start page at first, later overwritten with the page
     * being viewed before a refresh.
     */
    private int mSelectedPosition;

    /**
     * While true, onResume skips loading so a hidden fragment does not rebuild its pages.
     */
    private boolean isHidden = false;

    /**
     * Makes the storage permission request happen at most once per fragment instance; after a
     * denial, later resumes do not ask again and the pager stays empty.
     */
    private boolean mPermissionRequested = false;

    /**
     * Created on first use and shared by both toast helpers.
     */
    private UpLoadToastView mToast;


    /**
     * Must run before onCreateView, which pushes the count to the bottom view; the adapter reads
     * the list later.
     */
    public void setInitializeData(int currentPosition, int selectedCount, ArrayList<MediaData> mediaDataList){
        this.mSelectedCountReference = selectedCount;
        this.mMediaDataList = mediaDataList;
        this.mSelectedPosition = currentPosition;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
    {
        View galleryView = layoutInflater.inflate(R.layout.fragment_layout_gallery_pager, viewGroup, false);

        mViewPager = (GalleryViewPager) galleryView.findViewById(R.id.viewPager);

        // 하단 이미지선택뷰
        bottomLayout = (CameraDetailView)galleryView.findViewById(R.id.bottom_layout);
        bottomLayout.initGalleryPagerFragment();
        // Shows the count the caller already had selected before any page is checked here.
        bottomLayout.setImageCount(mSelectedCountReference);
        bottomLayout.setCameraDetailBottomListener(new CameraDetailView.CameraDetailBottomViewListener() {
            @Override
            public void onClickView(String type) {
                // The type is compared with the bottom view's tag constants; any other value is
                // ignored.
                if(type.equals(bottomLayout.TAG_GALLERY)){
                    goGallery();
                }else if(type.equals(bottomLayout.TAG_UPLOAD)){
                    upLoadImage();
                }else if(type.equals(bottomLayout.TAG_CROP)){
                    goCropActivity();
                }
            }
        });
        // The root view must be focusable and hold focus, or its key listener never receives the
        // BACK key.
        galleryView.setFocusableInTouchMode(true);
        galleryView.requestFocus();

        galleryView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Every BACK key event is consumed and sent to goGallery, so the page index is
                // reported instead of the activity simply closing.
                if (keyCode == KeyEvent.KEYCODE_BACK ) {
                    goGallery();
                    return true;
                }
                return false;
            }
        });

        return galleryView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resets the hidden flag when the activity is created.
        isHidden = false;
    }


    /**
     * The adapter constructor registers a listener on mViewPager, so this runs only after
     * onCreateView; a repeat call refreshes every page in place.
     */
    private void loadData(){
        if(mAdapter == null){
            mAdapter = new GalleryPagerAdapter();
            mViewPager.setAdapter(mAdapter);
        } else {
            // Saves the page being viewed, because notifyDataSetChanged rebuilds all pages (see
            // getItemPosition).
            mSelectedPosition = mViewPager.getCurrentItem();
            mAdapter.notifyDataSetChanged();
        }

        // The first call goes to the position given in setInitializeData; later calls keep the
        // page that was being viewed.
        mViewPager.setCurrentItem(mSelectedPosition);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 102 is the request code passed in onResume; other codes are ignored, and a denial loads
        // nothing.
        if(requestCode == 102) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                loadData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing both caches makes every resume decode images from their files again instead of
        // reusing bitmaps cached under the same uri.
        Qoo10ImageLoader.getInstance().clearMemoryCache();
        Qoo10ImageLoader.getInstance().clearDiskCache();

        if(!isHidden) {
            // With permission, load now; otherwise ask once, and the answer arrives in
            // onRequestPermissionsResult.
            if (PermissionUtils.permissionCheck(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                loadData();
            } else if (!mPermissionRequested) {
                mPermissionRequested = true;
                PermissionUtils.requestPermission(getContext(), 102, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing a hidden fragment does not trigger onResume, so it is called here to clear
        // caches and reload.
        isHidden = hidden;
        if(!hidden){
            onResume();
        }
    }


    // 이미지 업로드
    private void upLoadImage(){

            // With zero selections only a toast is shown and the activity stays open.
            if (mSelectedCountReference > 0) {

                Intent result = new Intent();

                ArrayList<String> upLoadList = new ArrayList<String>();

                // Map of checked images keyed by media id.
                HashMap<String, Uri> checkList = UpLoadImageDataHelper.getInstance(getContext()).getCheckImageMap();
                Set<String> keys = checkList.keySet();

                //선택된 이미지들을 응답리스트(upLoadList)에 넣는다 (자른 이미지가 있으면 자른 uri 사용)
                Uri uri;
                // Keys come from a HashMap, so the upload list follows the map's iteration order,
                // not the order the images were checked in.
                for (String key : keys) {
                    if (UpLoadImageDataHelper.getInstance(getContext()).isCropImageUri(key)) {
                        uri = UpLoadImageDataHelper.getInstance(getContext()).getCropImageUri(key);
                    } else {
                        uri = UpLoadImageDataHelper.getInstance(getContext()).getCheckImageUri(key);
                    }

                    String path = uri.toString();
                    if (path.contains("file:")) { //file 스킴이면 경로만 사용
                        path = uri.getPath();
                    }
                    if (!TextUtils.isEmpty(path)) {//빈 경로는 제외
                        upLoadList.add(path);
                    }

                }

                // The paths travel as a serializable ArrayList of strings under "uploadList".
                result.putExtra("uploadList", upLoadList);

                // The caller tells an upload from a return to the gallery by the result code
                // alone.
                getActivity().setResult(GalleryPagerActivity.RESULT_UPLOAD, result);
                getActivity().finish();
            } else {
                showNoSelectedItemToast();
            }
    }

    private void goGallery() {
        // The page index lets the caller go back to the matching gallery item.
        int pos = mViewPager.getCurrentItem();
        Intent intent = new Intent();
        intent.putExtra("Position", pos);
        getActivity().setResult(GalleryPagerActivity.RESULT_GALLERY,intent);
        getActivity().finish();
    }



    private void goCropActivity() {
        int pos = mViewPager.getCurrentItem();
        // The media id is both the helper key and the "Tag" extra given to the crop screen.
        String tag = mMediaDataList.get(pos).getId();
        String uri = mMediaDataList.get(pos).getUri();

        //자른거는 자른거 uri로 넣어주어야함. 아니면 자른게 없으면 그냥 원본 uri로
        if (UpLoadImageDataHelper.getInstance(getContext()).isCropImageUri(tag)) {
            // Appending "" turns the stored crop Uri into a string.
            uri = UpLoadImageDataHelper.getInstance(getContext()).getCropImageUri(tag) + "";
        }

        if (!uri.contains("file://")) {//"file://" 접두어가 없으면 붙인다
            uri = "file://" + uri;
        }

        //CROP 이동하기
        Intent intent = new Intent(getActivity(), UpLoadImageCropActivity.class);
        intent.putExtra("Tag", tag+"");
        intent.setData(Uri.parse(uri));
        // Started through the activity, so the result arrives in the activity's onActivityResult
        // under REQUEST_CROP.
        getActivity().startActivityForResult(intent, GalleryPagerActivity.REQUEST_CROP);

    }

    private void showNoMoreSelectToast() {
        if (mToast == null) {
            mToast = new UpLoadToastView(getContext());
        }

        // The string resource takes the maximum count as its format argument.
        String message = String.format(getString(R.string.guide_can_not_select_anymore), CameraActivity.MAX_SELECT_COUNT);
        mToast.makeToast(message,0);
        mToast.show();
    }

    private void showNoSelectedItemToast() {
        if (mToast == null) {
            mToast = new UpLoadToastView(getContext());
        }

        String message = getString(R.string.no_selected_photo_text);
        mToast.makeToast(message,0);
        mToast.show();
    }

    private void showFileSizeLimitToast() {
        // Shows a modal dialog rather than a toast; setCancelable(false) means only OK closes it.
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.upload_file_size_limit)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create().show();
    }


    /**
     * One page per MediaData; pages are inflated on demand and rebuilt in full on each
     * notifyDataSetChanged.
     */
    private class GalleryPagerAdapter extends PagerAdapter {

        /**
         * Zoom attachers of the live pages keyed by position, filled in instantiateItem and
         * emptied in destroyItem.
         */
        private HashMap<Integer, PhotoViewAttacher> mScalierMap;
        private DisplayImageOptions displayImageOptions;

        public GalleryPagerAdapter(){
            mScalierMap = new HashMap<>();

            // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888; considerExifParams makes
            // Universal Image Loader apply the EXIF orientation, which the thumbnail callback
            // writes below.
            displayImageOptions = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(false)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .considerExifParams(true)
                    .build();

            // Registered once because loadData creates the adapter only once.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Resets the zoom of the neighbouring pages so swiping back shows them
                    // unzoomed; at position 0 the lookup of -1 returns null, which initScale
                    // ignores.
                    initScale(mScalierMap.get(i-1));
                    initScale(mScalierMap.get(i+1));
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

        private void initScale(PhotoViewAttacher attacher){
            if(attacher != null) {
                attacher.setScale(1);
            }
        }

        @Override
        public int getCount() {
            // A null list yields zero pages rather than an exception.
            if(mMediaDataList == null){
                return 0;
            }

            return mMediaDataList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_view_gallery_photo, container, false);

            final ImageView photoView = (ImageView)view.findViewById(R.id.imageView);
            final ImageView thumbImageView = (ImageView)view.findViewById(R.id.imageViewThumb);

            final CheckBox checkBox = (CheckBox)view.findViewById(R.id.viewCheckBox);

            final PhotoViewAttacher attacher;

            // Zoom is switched on only in onLoadingComplete, after the full image has loaded.
            attacher = new PhotoViewAttacher(photoView, false);
            attacher.setMaximumScale(5);

            // The position is stored as the tag so destroyItem can remove the matching attacher.
            view.setTag(position);

            mScalierMap.put(position, attacher);

            String loadingThumbUri = mMediaDataList.get(position).getThumbnailUri();
            String loadingUri;

            loadingUri = mMediaDataList.get(position).getUri();
            String gallerySeq = mMediaDataList.get(position).getId();
            // A cropped image is loaded from its crop uri with no thumbnail placeholder.
            if(UpLoadImageDataHelper.getInstance(getContext()).isCropImageUri(gallerySeq)){
                loadingUri = UpLoadImageDataHelper.getInstance(getContext()).getCropImageUri(gallerySeq) + "";
                thumbImageView.setVisibility(View.GONE);
            } else {
                thumbImageView.setVisibility(View.VISIBLE);
                // A known thumbnail path is shown at once; otherwise it is looked up
                // asynchronously.
                if (!TextUtils.isEmpty(loadingThumbUri)) {
                    Qoo10ImageLoader.getInstance().displayImage("file:///" + loadingThumbUri, thumbImageView, displayImageOptions);
                } else {
                    GalleryDataHelper.getInstance(getActivity()).loadPhotoThumbNailUri(mMediaDataList.get(position).getId(), new GalleryDataHelper.ThumbNailUriLoadedListener() {
                        @Override
                        public void onComplete(final String thumbUri) {
                            // Caching the path in the list lets later rebuilds of this page take
                            // the direct branch.
                            mMediaDataList.get(position).setThumbnailUri(thumbUri);

                            ExifInterface exif;

                            try {
                                // Writes the media's rotation into the thumbnail's EXIF so the
                                // loader displays it upright; an IOException is only logged, and
                                // the thumbnail is still shown.
                                final int orientation = ImageUtils.degreeToOrientation(mMediaDataList.get(position).getDegree());

                                exif = new ExifInterface(thumbUri);
                                exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
                                exif.saveAttributes();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // The callback can arrive after the fragment has been detached, when
                            // there is no activity to post to.
                            final Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            // The display call is posted to the UI thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Qoo10ImageLoader.getInstance().displayImage("file:///" + thumbUri, thumbImageView, displayImageOptions);
                                }
                            });

                        }
                    });
                }
            }

            // Parsed before the prefix is added and later used for the size check; for example,
            // "/sdcard/a.jpg" parses as a path-only Uri.
            final Uri tempImageUri = Uri.parse(loadingUri);
            if (!loadingUri.contains("file://")) {//"file://" 접두어가 없으면 붙인다
                loadingUri = "file://" + loadingUri;
            }

            // The full image loads over the thumbnail; if loading fails, the thumbnail stays
            // visible and zoom stays off.
            Qoo10ImageLoader.getInstance().displayImage(loadingUri, photoView, displayImageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    attacher.setZoomable(true);
                    thumbImageView.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

            // The checkbox state is set before the listeners are attached, so restoring it does
            // not fire onCheckedChanged and change the count.
            checkBox.setChecked(UpLoadImageDataHelper.getInstance(getContext()).isCheckImageUri(mMediaDataList.get(position).getId()));

            // Returning true on ACTION_UP consumes the tap so the checkbox never toggles; false
            // lets it toggle. Example: with a maximum of 10 and 10 already selected, tapping an
            // unchecked box shows a toast and the box stays unchecked.
            checkBox.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        if(mSelectedCountReference < CameraActivity.MAX_SELECT_COUNT){//최대 선택 개수 미만
                            if(UpLoadImageDataHelper.getInstance(getContext()).checkImageSizeLimit(tempImageUri)){//용량 제한 이내이므로 체크 허용
                                return false;
                            } else {//용량 제한 초과
                                showFileSizeLimitToast();//용량 제한 안내 출력
                                return true;
                            }
                        } else {//최대 선택 개수 도달
                            if(checkBox.isChecked()){//이미 체크된 항목은 해제 허용
                                return false;
                            } else {//추가로 체크하려고 하면 토스트 띄우기
                                showNoMoreSelectToast();
                                return true;
                            }

                        }

                    }
                    return false;
                }
            });

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Keeps the count and the helper map in step; the original uri is stored, and
                    // upLoadImage later prefers any crop uri.
                    if(isChecked){
                        mSelectedCountReference++;
                        UpLoadImageDataHelper.getInstance(getContext()).putCheckImageMap(mMediaDataList.get(position).getId(), Uri.parse(mMediaDataList.get(position).getUri()));
                    } else {
                        mSelectedCountReference--;
                        UpLoadImageDataHelper.getInstance(getContext()).removeCheckImage(mMediaDataList.get(position).getId());
                    }
                    // Refreshes the bottom view's counter after every toggle.
                    bottomLayout.setImageCount(mSelectedCountReference);
                }

            });

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            // The Integer tag matches the key used in instantiateItem.
            mScalierMap.remove(view.getTag());
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and recreate every page on
            // notifyDataSetChanged, so checkbox and crop state are read again from the helper.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own root view, as returned by instantiateItem.
            return view == object;
        }
    }
}
