/*
 * Drives one photo at a time through the system camera. The photo always goes to the same temp
 * file through a FileProvider uri. A capture result resets any earlier crop, and a crop result
 * only replaces the path that is shown and uploaded. showPreview derives the whole screen from
 * whether that file exists. The camera permission is requested through PermissionUtils with code
 * 100, and the grant comes back here through CameraActivity's relay, which retries the capture.
 */
package net.sytador.common.camera.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;

import net.sytador.common.R;
import net.sytador.common.camera.activity.CameraActivity;
import net.sytador.common.camera.view.CameraDetailView;
import net.sytador.common.crop.UpLoadImageCropActivity;
import net.sytador.common.utils.ImageUtils;
import net.sytador.common.utils.permission.PermissionUtils;

/**
 * Photo tab: the system camera takes a photo, which is shown with the bar RETRY / CROP / UPLOAD.
 * UPLOAD hands the photo (or its crop) to CameraActivity.
 */
public class CameraFragment extends Fragment {
    private static final int REQUEST_IMAGE_CAPTURE = 81;
    /**
     * Started from this fragment, so the crop result is delivered to this fragment's
     * onActivityResult.
     */
    private static final int REQUEST_CROP = 66;

    private ImageView mPreviewImage;
    private View mCameraButton;
    private CameraDetailView mBottomLayout;

    private File mPhotoFile;
    /**
     * Set only by a crop result and cleared by every new capture, so an older crop is never shown
     * or uploaded with a new photo.
     */
    private Uri mCropUri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_layout_camera, container, false);
        mPreviewImage = (ImageView) mainView.findViewById(R.id.preview_image);
        mCameraButton = mainView.findViewById(R.id.btn_photo_camera);
        mCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });

        mBottomLayout = (CameraDetailView) mainView.findViewById(R.id.bottom_layout);
        mBottomLayout.initPreviewFragment();
        mBottomLayout.setImageCount(1);
        mBottomLayout.setCameraDetailBottomListener(new CameraDetailView.CameraDetailBottomViewListener() {
            @Override
            public void onClickView(String tag) {
                if (tag.equals(mBottomLayout.TAG_RETRY)) {
                    takePhoto();
                } else if (tag.equals(mBottomLayout.TAG_CROP)) {
                    goCropActivity();
                } else if (tag.equals(mBottomLayout.TAG_UPLOAD)) {
                    ArrayList<String> paths = new ArrayList<>();
                    // A crop, when present, is uploaded instead of the original photo.
                    paths.add(mCropUri != null ? mCropUri.getPath() : mPhotoFile.getAbsolutePath());
                    ((CameraActivity) getActivity()).uploadFiles(paths);
                }
            }
        });
        // On first display mPhotoFile is null, so only the camera button shows.
        showPreview();
        return mainView;
    }

    private void takePhoto() {
        if (!PermissionUtils.permissionCheck(getContext(), Manifest.permission.CAMERA)) {
            // Code 100 is matched in onRequestPermissionsResult below, which retries takePhoto
            // once the permission is granted.
            PermissionUtils.requestPermission(getContext(), 100, Manifest.permission.CAMERA);
            return;
        }
        File file = ImageUtils.getReviewTempImageFile(getContext(), ImageUtils.UPLOAD_FILE_NAME_CAMERA);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each capture targets the same file name, so a new photo overwrites the previous one; the
        // write grant lets the camera app write through the content uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), "net.sytador.qstyle.sg.fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes, and grants that verifyPermissions rejects, are ignored.
        if (requestCode == 100 && PermissionUtils.verifyPermissions(grantResults)) {
            takePhoto();
        }
    }

    private void goCropActivity() {
        Intent intent = new Intent(getActivity(), UpLoadImageCropActivity.class);
        // The tag tells the crop activity which source the image came from; the file uri points at
        // the captured photo.
        intent.putExtra("Tag", ImageUtils.TAG_CAMERA);
        intent.setData(Uri.fromFile(mPhotoFile));
        startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or crop leaves the earlier photo and preview as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            // The file is looked up again by the same name that takePhoto used for the capture.
            mPhotoFile = ImageUtils.getReviewTempImageFile(getContext(), ImageUtils.UPLOAD_FILE_NAME_CAMERA);
            mCropUri = null;
            showPreview();
        } else if (requestCode == REQUEST_CROP && data != null) {
            mCropUri = data.getData();
            showPreview();
        }
    }

    /**
     * Without a photo only the camera button shows; with one, the photo and the bar.
     */
    private void showPreview() {
        // If the camera returned OK without writing the file, the screen stays in its no-photo
        // state.
        boolean hasPhoto = mPhotoFile != null && mPhotoFile.exists();
        mCameraButton.setVisibility(hasPhoto ? View.GONE : View.VISIBLE);
        mPreviewImage.setVisibility(hasPhoto ? View.VISIBLE : View.GONE);
        mBottomLayout.setVisibility(hasPhoto ? View.VISIBLE : View.GONE);
        if (hasPhoto) {
            mPreviewImage.setImageBitmap(BitmapFactory.decodeFile(mCropUri != null ? mCropUri.getPath() : mPhotoFile.getAbsolutePath()));
        }
    }
}
