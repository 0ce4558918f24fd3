/*
 * Cart web page that reloads its root URL on each new intent and notes whether that intent carried
 * the reorder-to-front flag. If so, and this is not the task root, finish brings its task back to
 * the front. While another URL is shown, the cart button returns to the root URL once.
 */
package net.sytador.common.qstyle.activitys;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import net.sytador.common.newweb.StyleWebActivity;

/**
 * 장바구니 페이지취 처리
 */
public class StyleCartActivity extends StyleWebActivity {

    private boolean mIsReordered = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        reLoadRootUrl();

        int flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT;
        if ((intent.getFlags() & flags) != 0) {
            mIsReordered = true;
        }
    }

    @Override
    protected void shouldOverrideUrlLoadingForUi(WebView view, String url) {
        super.shouldOverrideUrlLoadingForUi(view, url);

        // The listener clears itself after one use, so each move away from the root URL arms the
        // cart button only once.
        if (!mLoadUrl.equals(url)) {
            mBottomNavigation.setOnCartButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    webviewLoadUrl(mLoadUrl);
                    mBottomNavigation.setOnCartButtonClickListener(null);
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();

        if (!isTaskRoot() && mIsReordered) {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION);
        }
    }
}
