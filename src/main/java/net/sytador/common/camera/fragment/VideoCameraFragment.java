/*
 * Shows one button that starts the system video recorder, writing its output to
 * CameraActivity.VIDEO_CONTENTS_URI, but only once both the camera and external-storage read
 * permissions are held. A missing permission is requested under code 100 (camera) or 102
 * (storage). onRequestPermissionsResult chains the two: a grant for one checks the other, then
 * either starts capture or requests the other. The recording result goes to the hosting activity
 * under request code 80.
 */
package net.sytador.common.camera.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import net.sytador.common.R;
import net.sytador.common.camera.activity.CameraActivity;
import net.sytador.common.utils.permission.PermissionUtils;

public class VideoCameraFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_layout_video_camera, container, false);

        mainView.findViewById(R.id.btn_video_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capture needs both permissions, so each one is checked separately.
                if (PermissionUtils.permissionCheck(getContext(), Manifest.permission.CAMERA)
                        && PermissionUtils.permissionCheck(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    startVideoCapture();
                } else {
                    // When both are missing, both requests go out one after the other, and each
                    // result is handled on its own in onRequestPermissionsResult.
                    if (!PermissionUtils.permissionCheck(getContext(), Manifest.permission.CAMERA)) {
                        PermissionUtils.requestPermission(getContext(), 100, Manifest.permission.CAMERA);
                    }
                    if (!PermissionUtils.permissionCheck(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        PermissionUtils.requestPermission(getContext(), 102, Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                }
            }
        });

        return mainView;
    }

    private void startVideoCapture() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraActivity.VIDEO_CONTENTS_URI);
        // Started through the host activity, so the result with code 80 reaches the activity's
        // onActivityResult and not this fragment.
        getActivity().startActivityForResult(intent, 80);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant for one code makes the method check the other permission. For example, camera
        // granted under 100 while storage is missing leads to a request under 102, and when that
        // is granted capture starts. If verifyPermissions rejects the results, the chain ends with
        // no further action.
        if (requestCode == 100) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (PermissionUtils.permissionCheck(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    startVideoCapture();
                } else {
                    PermissionUtils.requestPermission(getContext(), 102, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
        } else if (requestCode == 102) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (PermissionUtils.permissionCheck(getContext(), Manifest.permission.CAMERA)) {
                    startVideoCapture();
                } else {
                    PermissionUtils.requestPermission(getContext(), 100, Manifest.permission.CAMERA);
                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
