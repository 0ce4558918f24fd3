package net.sytador.common.utils.EventBusUtils;

import net.sytador.common.utils.CommEventPassenger;

/**
 * Event type of the shopping (wish) helpers; QstyleEventObj derives from it.
 */
public class QshoppingEventObj extends CommEventPassenger {
}
