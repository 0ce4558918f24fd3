/*
 * Receives events relayed by HideShowScrollController: the raw scroll and touch events, the
 * end-of-content notice, and where the bottom bar and header were moved or animated to.
 */
package net.sytador.common.qstyle.main;

import net.sytador.common.views.observablescrollview.ScrollState;

public interface HideShowControlListener {
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);
    void onDownMotionEvent();
    void onUpOrCancelMotionEvent(ScrollState scrollState);

    void onScrollEnded();
    void onScrollFinished(boolean fastMove);
    void onTranslateBottom(float y);
    void onTranslateHeader(float y);
    /**
     * g is the target translation of an animated bottom-bar move.
     */
    void onAnimBottom(float g);
}
