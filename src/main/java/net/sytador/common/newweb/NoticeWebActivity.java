/*
 * Web screen that finishes itself as soon as it is paused and, when StyleMainActivity.con is set,
 * passes it as an Activity to CommApplicationUtils.requestKillProcess.
 */
package net.sytador.common.newweb;

import android.app.Activity;

import net.sytador.common.qstyle.activitys.StyleMainActivity;
import net.sytador.common.utils.CommApplicationUtils;

public class NoticeWebActivity extends StyleWebActivity {

    @Override
    public void onPause() {
        super.onPause();
        finish();
        if (StyleMainActivity.con != null) {
            CommApplicationUtils.requestKillProcess((Activity) StyleMainActivity.con);

        }
    }
}
