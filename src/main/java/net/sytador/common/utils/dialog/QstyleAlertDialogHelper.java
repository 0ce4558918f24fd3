package net.sytador.common.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class QstyleAlertDialogHelper {

    private QstyleAlertDialogHelper() {
    }

    /**
     * Shows a two-button alert; the left button is the positive one. Nothing is shown without a
     * context or for an Activity that is finishing.
     */
    public static Dialog showQstyleDialog(QstyleDialogConfiguration config) {
        if (config == null || config.con == null) {
            return null;
        }
        if (config.con instanceof Activity && ((Activity) config.con).isFinishing()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(config.con);
        if (config.title != 0) {
            builder.setTitle(config.title);
        }
        if (config.message != 0) {
            builder.setMessage(config.message);
        }
        if (config.leftButtonTitle != 0) {
            builder.setPositiveButton(config.leftButtonTitle, config.leftButtonListener);
        }
        if (config.rightButtonTitle != 0) {
            builder.setNegativeButton(config.rightButtonTitle, config.rightButtonListener);
        }
        builder.setCancelable(config.cancelable);
        return builder.show();
    }
}
