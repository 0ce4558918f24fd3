/*
 * Checks and requests single Android runtime permissions. When the platform says a rationale
 * should be shown, it shows a dialog that leads to the app's settings screen instead of asking.
 * Both request methods choose between asking directly and that rationale path. The rationale text
 * is looked up by the same request code that was passed to the request, and showRationalDialog
 * does nothing when that text is empty. verifyPermissions reads the grant array that comes back
 * for a request.
 */
package net.sytador.common.utils.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import net.sytador.common.R;

public class PermissionUtils {

    /**
     * Below API 23 (M), permissions are granted at install time, so true is returned without
     * asking. From M on, the result mirrors checkSelfPermission. The two branches cover every SDK
     * level between them.
     */
    public static boolean permissionCheck(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
            else
                return true;
        }

        return true;
    }

    /**
     * The context is cast to Activity, so it must be one or a ClassCastException follows. When a
     * rationale should be shown, no request is made at all and only the dialog appears. For a
     * request code other than 100, 101 or 102, that path shows nothing.
     */
    public static void requestPermission(Context context, int permissionsRequestCode, String permission) {
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
            showRationalDialog(context, getRationalMessage(context, permissionsRequestCode));
        } else {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, permissionsRequestCode);
        }
    }

    /**
     * Same choice as the Activity variant, but the request goes through the fragment, so the
     * result arrives at the fragment's onRequestPermissionsResult. The dialog uses the fragment's
     * context, which its settings button later casts to Activity.
     */
    public static void requestPermission(Fragment fragment, int permissionsRequestCode, String permission) {
        if (fragment.shouldShowRequestPermissionRationale(permission)) {
            showRationalDialog(fragment.getContext(), getRationalMessage(fragment.getContext(), permissionsRequestCode));
        } else {
            fragment.requestPermissions(new String[]{permission}, permissionsRequestCode);
        }
    }

    /**
     * An empty array counts as not granted. Otherwise every entry must be PERMISSION_GRANTED. For
     * example, {GRANTED, DENIED} returns false at the second entry.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Code 100 maps to the camera text, 101 to location and 102 to storage. Each is a format
     * string filled with the app name. Any other code leaves the empty string, which
     * showRationalDialog treats as nothing to show.
     */
    public static String getRationalMessage(Context context, int permissionsRequestCode) {
        String message = "";
        switch (permissionsRequestCode) {
            case 100:
                message = String.format(context.getString(R.string.permission_camera_rational), context.getString(R.string.app_name));
                break;

            case 101:
                message = String.format(context.getString(R.string.permission_loaction_rational), context.getString(R.string.app_name));
                break;

            case 102:
                message = String.format(context.getString(R.string.permission_storage_rational), context.getString(R.string.app_name));
                break;
        }

        return message;
    }

    public static void showRationalDialog(final Context context, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // The dialog cannot be cancelled by back or outside touch, so the user must pick Cancel,
        // which only closes it, or the settings button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel_text, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (context != null) {
                            try {
                                // Opens this app's details page in system settings. If no activity
                                // handles that intent, it falls back to the general application
                                // list. Both start for a result with code 135, so the context must
                                // be an Activity.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + context.getPackageName()));
                                ((Activity) context).startActivityForResult(intent, 135);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                final Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                ((Activity) context).startActivityForResult(intent, 135);
                            }
                        }
                    }
                });

        final AlertDialog alert = builder.create();
        alert.show();
    }
}
