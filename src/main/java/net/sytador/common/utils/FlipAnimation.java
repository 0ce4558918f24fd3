package net.sytador.common.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {

    public static final int FLIP_DURATION = 500;


    private Camera camera;
    private View fromView;
    private View toView;
    private float centerX;
    private float centerY;
    private boolean forward = true;

    /**
     * 현재 View (1) 에서 (2)View로 Flip 하는 Animation을 생성함
     * 생성자의 첫번째 인자는 Animation의 시작 View, 두번째 인자는 Animation의 끝 View
     * (2) > (1) 로 돌아오게 만들기 위해서는 reverse() 사용
     */
    public FlipAnimation(View fromView, View toView) {
        this.fromView = fromView;
        this.toView = toView;

        setDuration(FLIP_DURATION);
        setFillAfter(true);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    // Animation View reverse
    public void reverse() {
        // Swaps the views so the next run flips back. The direction flag stays false, so calling
        // reverse twice restores the views but not the flag.
        forward = false;
        View switchView = toView;
        toView = fromView;
        fromView = switchView;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        centerX = width / 2;
        centerY = height / 2;

        camera = new Camera();

    }

    @Override
    protected void applyTransformation(float intrepolatedTime, Transformation t) {
        // half a turn over the animation, converted from radians to degrees
        float degrees = -(float) (intrepolatedTime * Math.PI * 180.0 / Math.PI);

        // late interpolation
        if (intrepolatedTime >= 0.5f) {
            // At the halfway point the card is edge-on at -90 degrees, so the views are swapped
            // while neither face shows. Subtracting 180 makes the second half run from -270 to
            // -360, which draws the same as 90 down to 0.
            degrees -= 180.f;
            // These visibility calls repeat on every frame after the halfway point.
            fromView.setVisibility(View.GONE);
            toView.setVisibility(View.VISIBLE);
        }

        if (forward) {
            // Forward flips the sign, so forward and reversed runs turn in opposite directions.
            degrees = -degrees;
        }

        // performing the rotation
        final Matrix matrix = t.getMatrix();

        camera.save();
        camera.rotateX(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // The rotation is centered on the view, as in Flip3dAnimation.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

}
