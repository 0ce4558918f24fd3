/*
 * Preview screen for a picked video. It takes a content URI from the launching intent and looks up
 * the matching MediaStore video id. On a worker thread it then finds or generates that video's
 * thumbnail and shows it. Cancel returns RESULT_CANCELED, OK returns RESULT_OK with the same URI
 * as data, and play opens the video in a viewer for video types. The id lookup runs on the main
 * thread; only the thumbnail lookup and the bitmap decoding run off it.
 */
package net.sytador.common.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import net.sytador.common.R;
import net.sytador.common.utils.DevLog;
import net.sytador.common.utils.ImageUtils;
import net.sytador.common.utils.LanguageContextWrapper;

public class VideoInfoActivity extends Activity implements View.OnClickListener {

    private Button mBtnCancel;
    private Button mBtnOkay;
    private ImageButton mBtnPlay;
    private ImageView mImageView;
    /**
     * Taken from the intent data; it is returned unchanged on OK and used for playback.
     */
    private Uri mVideoUri;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_info);

        mImageView = (ImageView) findViewById(R.id.image_view);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mBtnOkay = (Button) findViewById(R.id.btn_okay);
        mBtnPlay = (ImageButton) findViewById(R.id.btn_play);

        // 리스너 등록.
        mBtnPlay.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnOkay.setOnClickListener(this);

        // Must be read before the id lookup that follows, which converts this URI to a file path.
        mVideoUri = getIntent().getData();

        // 비디오 ID 를 가져온다.
        final String videoId = getVideoId(mVideoUri);

        // 썸네일을 가져온다.
        new Thread() {
            @Override
            public void run() {
                // Runs on the worker thread because a missing thumbnail may first be generated.
                // The decoded bitmap is handed to the UI thread, since views may only be touched
                // there.
                final String thumbNailPath = getVideoThumbPath(videoId);
                final Bitmap thumb = BitmapFactory.decodeFile(thumbNailPath);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 이미지 표시
                        mImageView.setImageBitmap(thumb);
                        DevLog.devLog(thumbNailPath);
                    }
                });
            }
        }.start();
    }

    /**
     * 비디오 썸네일의 저장된 경로 가져오기.
     *
     * @param videoId
     * @return
     */
    private String getVideoThumbPath(String videoId) {
        // Without an id there is nothing to query, so the method returns null straight away.
        if (videoId == null) {
            return null;
        }
        String path = findVideoThumbPath(videoId);
        // getThumbnail with MINI_KIND creates the thumbnail when it is absent; its returned bitmap
        // is ignored, and the path is read back by repeating the same query. Long.parseLong works
        // here because _ID values are numeric.
        if (path == null) {
            // 썸네일이 없으면 생성한 뒤 다시 조회
            MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), Long.parseLong(videoId), MediaStore.Images.Thumbnails.MINI_KIND, null);
            path = findVideoThumbPath(videoId);
        }
        return path;
    }

    /**
     * Looks up the stored thumbnail file path for this video_id, or null when there is none.
     */
    private String findVideoThumbPath(String videoId) {
        // Only the DATA column, which holds the thumbnail file path, is requested.
        String[] projection = {
                MediaStore.Video.Thumbnails.DATA,};

        Cursor mediaCursor =
                getContentResolver().query(
                        MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection,
                        "video_id=?", new String[]{videoId}, null);

        String path = null;
        // When several rows match, only the first row's path is used; when no row matches, the
        // result is null.
        if (mediaCursor.moveToFirst()) {
            path = mediaCursor.getString(mediaCursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
        }
        // Closed on both paths before returning.
        mediaCursor.close();
        return path;
    }

    /**
     * 비디오 URI에서 비디오 ID를 가져오기.
     *
     * @param contentUri
     * @return
     */
    private String getVideoId(Uri contentUri) {
        String[] projection = {MediaStore.Video.Media._ID};

        // ImageUtils converts the content URI to a file path, and the query finds the video whose
        // DATA column equals that path; the id comes back as a string.
        Cursor cursor = getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Media.DATA + "=?",
                new String[] {ImageUtils.getRealPathFromURI(getApplicationContext(), contentUri)}, null);
        // No matching row gives null, which getVideoThumbPath treats as "no thumbnail".
        String videoId = cursor.moveToFirst() ? cursor.getString(cursor
                .getColumnIndexOrThrow(MediaStore.Video.Media._ID)) : null;

        cursor.close();
        return videoId;
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity with the stored fields, which are the same objects the
        // listener was registered on.
        if (v == mBtnCancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v == mBtnOkay) {
            // The result carries the original URI as its data, so the caller can read it back with
            // getData.
            Intent i = new Intent();
            i.setData(mVideoUri);
            setResult(Activity.RESULT_OK, i);
            finish();
        } else if (v == mBtnPlay) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Data and type are set in one call because calling setType on its own clears any data
            // already set.
            intent.setDataAndType(mVideoUri, "video/*");
            startActivity(intent);
        }
    }

}
