/*
 * Wraps a Toast with a custom text view built in makeToast, which must run before show(). It sets
 * a rounded background, white text, 20dp horizontal padding, and a centred position on screen.
 */
package net.sytador.common.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import net.sytador.common.R;
import net.sytador.common.utils.QstyleUtils;

public class UpLoadToastView extends Toast {

    private Context mContext;

    public UpLoadToastView(Context context) {
        super(context);
        mContext = context;
    }

    public void makeToast(String message, int duration) {
        TextView textView = new TextView(mContext);
        textView.setBackgroundResource(R.drawable.toast_qsq);
        textView.setText(message);
        textView.setPadding(QstyleUtils.dipToPx(mContext, 20), 0, QstyleUtils.dipToPx(mContext, 20), 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // The dimension is already in pixels, so the size unit is PX to avoid scaling it a second
        // time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.upload_image_bottom_text_size));
        textView.setTextColor(Color.parseColor("#ffffff"));

        setView(textView);
        setDuration(duration);
        setGravity(Gravity.CENTER, 0, 0);
    }
}
