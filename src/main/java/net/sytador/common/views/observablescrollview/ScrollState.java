package net.sytador.common.views.observablescrollview;

/**
 * Direction of the last scroll when a touch ends: UP when the content moved up (finger went up),
 * DOWN when it moved down, STOP when it did not move.
 */
public enum ScrollState {
    STOP,
    UP,
    DOWN;

    /** The direction from the scroll position where the touch went down to the one where it ended. */
    public static ScrollState between(int downScrollY, int scrollY) {
        if (scrollY > downScrollY) return UP;
        if (scrollY < downScrollY) return DOWN;
        return STOP;
    }
}
