package net.sytador.common.utils.EventBusUtils;

/**
 * The event EventBusPostHelper posts. As a QshoppingEventObj and a CommEventPassenger it also
 * reaches the subscribers of those types.
 */
public class QstyleEventObj extends QshoppingEventObj {
}
