/*
 * Blocks the network-error dialog for ten seconds after each startTimer call, through a shared
 * flag that a main-thread handler sets back to true.
 */
package net.sytador.common.utils.network;

import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the network-error dialog from showing again for a while after one was shown.
 */
public class NetworkTimer {
    private static final long BLOCK_TIME_MS = 10 * 1000;

    public static boolean canVisibleNetworkDialog = true;

    private static final Runnable sRelease = new Runnable() {
        @Override
        public void run() {
            canVisibleNetworkDialog = true;
        }
    };

    private static Handler sHandler;

    public static synchronized void startTimer() {
        canVisibleNetworkDialog = false;
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        // Removing the pending release first makes each call restart the full ten seconds instead
        // of ending at an earlier deadline.
        sHandler.removeCallbacks(sRelease);
        sHandler.postDelayed(sRelease, BLOCK_TIME_MS);
    }
}
