package net.sytador.common.views.gestureimageview;

/**
 * Events of a GestureImageView.
 */
public interface GestureImageViewListener {
    /**
     * The image moved; x and y are its left and top edges in the view.
     */
    void onPosition(float x, float y);

    /**
     * The zoom changed: the current scale and the scale the image started at (fit to the view).
     */
    void onScale(float scale, float startScale);

    /**
     * After every touch event, the zoom and pan state at that moment.
     */
    void onTouch(GestureData gestureData);

    void onSingleClicked();
}
