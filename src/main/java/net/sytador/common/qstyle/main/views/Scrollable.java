/*
 * Declares what a scrollable view exposes: a scroll-callback listener, absolute and relative
 * scrolling, a touch-interception parent, and its current scroll offset, extent and range.
 */
package net.sytador.common.qstyle.main.views;

import android.view.ViewGroup;

public interface Scrollable {

    void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    void scrollVerticallyTo(int y);

    int getCurrentScrollY();

    void scroll(int delta, int sticky);

    void setTouchInterceptionViewGroup(ViewGroup viewGroup);

    int getComputeVerticalScrollOffset();

    int getComputeVerticalScrollExtent();

    int getComputeVerticalScrollRange();

}
