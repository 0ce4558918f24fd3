/*
 * Declares three private start helpers taking a Context; their bodies are empty, so none launches
 * any activity.
 */
package net.sytador.common.utils;

import android.content.Context;

/**
 * <pre>
 * 쇼핑 액티비티 시작 관련.
 * </pre>
 */
public class ShoppingStartActivityReference {

    private void startCartActivity(Context context) {
    }

    private void startQboxActivity(Context context) {
    }

    private void startMainActivity(Context context) {
    }
}
