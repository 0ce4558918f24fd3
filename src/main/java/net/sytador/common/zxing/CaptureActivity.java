/*
 * Runs a QR scanner on the camera preview. onResume opens the back camera once permission is held,
 * and the preview starts only when the camera is open and the surface exists; openCamera and
 * surfaceCreated both call startPreview, and the later of the two starts it. Frames come one at a
 * time through a one-shot callback, and a frame without a link re-arms it, so decodes never
 * overlap. A found link releases the camera, is opened through QstyleUtils and finishes the
 * activity. onPause releases the camera so the next onResume opens it again.
 */
package net.sytador.common.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import net.sytador.common.utils.QstyleUtils;

import java.io.IOException;
import java.util.List;

/**
 * The QR scanner: shows the back camera's preview and decodes its frames (NV21, one at a time)
 * with zxing until one holds a QR code with a link, which is then opened the way the app opens
 * links and the scanner closes. Frames without a code, or with text that is no link, are passed
 * over. Without the camera permission it is asked for, and the scanner closes if it is refused.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "CaptureActivity";
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    /**
     * A limit in pixels, not per side: 1024x768 (786,432 pixels) passes, while 1920x1080 does not.
     */
    private static final int MAX_PREVIEW_PIXELS = 1280 * 720;

    private final QRCodeReader mReader = new QRCodeReader();
    private SurfaceHolder mHolder;
    private boolean mSurfaceReady;
    private Camera mCamera;
    private int mPreviewWidth;
    private int mPreviewHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        setContentView(preview);
        mHolder = preview.getHolder();
        // The surface is created later; surfaceCreated and surfaceDestroyed track it in
        // mSurfaceReady.
        mHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, since onPause released the camera.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            finish();
        }
    }

    private void openCamera() {
        // Keeps a second call from opening the camera twice.
        if (mCamera != null) {
            return;
        }
        try {
            // Camera.open throws when the camera is busy or blocked, and returns null when there
            // is no back camera; both end the scanner.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            Log.w(TAG, "camera unavailable", e);
        }
        if (mCamera == null) {
            finish();
            return;
        }
        // Rotates only what is shown for portrait; setDisplayOrientation does not rotate the frame
        // data that reaches onPreviewFrame.
        mCamera.setDisplayOrientation(90);
        Camera.Parameters parameters = mCamera.getParameters();
        Camera.Size size = previewSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            // With no size under the limit, the camera keeps its default size.
            parameters.setPreviewSize(size.width, size.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        mCamera.setParameters(parameters);
        // Read back after setParameters, so decode uses the size the camera really runs at, which
        // sets the frame layout.
        Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
        mPreviewWidth = previewSize.width;
        mPreviewHeight = previewSize.height;
        startPreview();
    }

    /** The largest supported size up to 720p: enough for a QR code, small enough to decode fast. */
    private static Camera.Size previewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        for (int i = 0; sizes != null && i < sizes.size(); i++) {
            Camera.Size size = sizes.get(i);
            int pixels = size.width * size.height;
            // Example: among 1920x1080, 1280x720 and 640x480, the first is over the limit and
            // 1280x720 beats 640x480.
            if (pixels <= MAX_PREVIEW_PIXELS && (best == null || pixels > best.width * best.height)) {
                best = size;
            }
        }
        return best;
    }

    private void startPreview() {
        // Whichever of openCamera and surfaceCreated runs second gets past this check and starts
        // the preview.
        if (mCamera == null || !mSurfaceReady) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
        } catch (IOException e) {
            Log.w(TAG, "no preview display", e);
            return;
        }
        // One-shot: a single frame is delivered and the callback removed, so onPreviewFrame must
        // re-arm it.
        mCamera.setOneShotPreviewCallback(this);
        mCamera.startPreview();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            // Null marks the camera as released; openCamera and onPreviewFrame check it.
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        if (mCamera != null) {
            // Stopped but kept open; surfaceCreated restarts the preview while the camera is still
            // held.
            mCamera.stopPreview();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // A frame arriving after release is ignored.
        if (mCamera == null) {
            return;
        }
        String link = decode(data, mPreviewWidth, mPreviewHeight);
        if (link != null) {
            releaseCamera();
            QstyleUtils.startActivityWithUrl(this, link);
            finish();
        } else {
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    /** The link in a frame's QR code, or null when it holds none. */
    private String decode(byte[] frame, int width, int height) {
        // NV21 begins with a width*height luminance plane, so a shorter buffer cannot hold a
        // frame.
        if (frame == null || width <= 0 || height <= 0 || frame.length < width * height) {
            return null;
        }
        // Reads only the luminance plane, over the whole frame, unmirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
        try {
            String text = mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            // Text counts as a link when, trimmed, it parses with a URI scheme, so plain words are
            // dropped but any scheme passes.
            return !TextUtils.isEmpty(text) && Uri.parse(text.trim()).getScheme() != null ? text.trim() : null;
        } catch (ReaderException e) {
            return null;
        } finally {
            // Clears the reader's state after every attempt, found or not, before the next frame.
            mReader.reset();
        }
    }
}
