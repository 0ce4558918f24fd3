package net.sytador.common.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * What QstyleAlertDialogHelper shows: string resource ids (0 = none) and the button listeners
 * (null = the button only closes the dialog).
 */
public class QstyleDialogConfiguration {
    public Context con;
    public int title;
    public int message;
    public int leftButtonTitle;
    public int rightButtonTitle;
    public DialogInterface.OnClickListener leftButtonListener;
    public DialogInterface.OnClickListener rightButtonListener;
    public boolean cancelable = true;
}
