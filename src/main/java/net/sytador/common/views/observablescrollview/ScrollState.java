package net.sytador.common.views.observablescrollview;

/**
 * Direction of the last scroll when a touch ends: UP when the content moved up (finger went up),
 * DOWN when it moved down, STOP when it did not move.
 */
public enum ScrollState {
    STOP,
    UP,
    DOWN
}
