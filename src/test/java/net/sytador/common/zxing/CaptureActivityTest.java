/*
 * Grants the camera permission, starts CaptureActivity and fires the preview surface callbacks by
 * hand so the activity opens its camera. It then pushes synthetic NV21 frames through the shadow
 * camera's preview callback. A blank frame must start nothing. A frame carrying a QR code must
 * start StyleWebActivity with the decoded link as the url extra and finish the capture screen.
 */
package net.sytador.common.zxing;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import net.sytador.common.newweb.StyleWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Test
    public void qrCodeInThePreviewOpensItsLink() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity activity = Robolectric.setupActivity(CaptureActivity.class);
        // The preview SurfaceView is expected to be the first child of the content root.
        SurfaceView preview = (SurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Robolectric creates no real surface, so each registered callback is told by hand that
        // the surface exists.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Read after surfaceCreated, so the camera must have been opened by then for this to be
        // non-null.
        Camera camera = ReflectionHelpers.getField(activity, "mCamera");
        // Frames are built at the camera's configured preview size so their layout matches what
        // the decoder expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String link = "https://m.shop.example/Goods/Goods.aspx?goodscode=1234";

        shadowOf(camera).invokePreviewCallback(frame(null, size.width, size.height));
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(camera).invokePreviewCallback(frame(link, size.width, size.height));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(StyleWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(link, opened.getStringExtra("url"));
        assertTrue(activity.isFinishing());
    }

    /** An NV21 preview frame: white, with the QR code of text (if any) in its middle. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // NV21 is a full-size luma plane followed by a half-size interleaved chroma plane, so a
        // 640 by 480 frame needs 640*480*3/2 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // The luma plane is the first width*height bytes; 0xFF there makes the frame white.
        Arrays.fill(frame, (byte) 0xFF);
        if (text != null) {
            // Two thirds of the shorter side: a 640 by 480 frame gets a 320 by 320 code, centered
            // at left 160 and top 80.
            int side = Math.min(width, height) * 2 / 3;
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            int left = (width - side) / 2;
            int top = (height - side) / 2;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (code.get(x, y)) {
                        // Dark modules are written as 0 into the luma plane, row by row; the
                        // chroma bytes stay untouched.
                        frame[(top + y) * width + left + x] = 0;
                    }
                }
            }
        }
        return frame;
    }
}
