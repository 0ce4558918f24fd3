package net.sytador.common.qstyle.main.views;

import net.sytador.common.views.observablescrollview.ScrollState;

/**
 * Callback interface to propagate scroll events of a scrollable view.
 */
public interface ObservableScrollViewCallbacks {
    /**
     * Called when the view is scrolled.
     *
     * @param scrollY     pixels scrolled since the last event (negative when scrolling back up)
     * @param firstScroll whether this is the first scroll event
     * @param dragging    whether the caller view is scrolled by touch
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    /**
     * Called when the down motion event is dispatched.
     */
    void onDownMotionEvent();

    /**
     * Called when the up or cancel motion event is dispatched.
     */
    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
