/*
 * Plays the chosen video file as soon as the screen opens. Upload returns the same path unchanged
 * under the key it came in with, so CameraActivity's onActivityResult reads it there and uploads
 * it.
 */
package net.sytador.common.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import net.sytador.common.R;
import net.sytador.common.camera.fragment.VideoGalleryFragment;
import net.sytador.common.databinding.ActivityVideoPlayBinding;

/**
 * Plays the video chosen in the video gallery ("videoUri", a file path). Upload ends with
 * RESULT_OK and the same "videoUri"; cancel with RESULT_CANCELED.
 */
public class VideoPlayActivity extends Activity {
    private ActivityVideoPlayBinding mBinding;
    private String mVideoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_video_play);
        // A file path string, which is parsed as a Uri for the VideoView below.
        mVideoUri = getIntent().getStringExtra(VideoGalleryFragment.VIDEO_URI_KEY);

        mBinding.videoView.setVideoURI(Uri.parse(mVideoUri));
        mBinding.videoView.start();

        mBinding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mBinding.btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(VideoGalleryFragment.VIDEO_URI_KEY, mVideoUri);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused whenever the screen leaves the foreground.
        mBinding.videoView.pause();
    }
}
