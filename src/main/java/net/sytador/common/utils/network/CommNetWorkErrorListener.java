/*
 * Adapts Volley's error callback to an abstract onNetworkError and offers an optional error dialog
 * gated by NetworkTimer.
 */
package net.sytador.common.utils.network;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.sytador.common.R;

public abstract class CommNetWorkErrorListener implements Response.ErrorListener {

	@Override
	public void onErrorResponse(VolleyError error) {
		onNetworkError(error);
	}

	public abstract void onNetworkError(VolleyError error);

	/**
	 * Shows a gray, centered connection-failure message with an OK button, then starts
	 * NetworkTimer. This happens only when NetworkTimer allows it and the context is non-null, and
	 * any exception while showing is printed and swallowed.
	 */
	public void showNetworkErrorDialog(Context context) {
		if (NetworkTimer.canVisibleNetworkDialog && context != null) {
			try {
				TextView messageview = new TextView(context);
				messageview.setTextColor(Color.GRAY);
				messageview.setPadding(20, 20, 20, 20);
				messageview.setGravity(Gravity.CENTER);
				messageview.setText(R.string.network_connection_fail);
                new AlertDialog.Builder(context)
                        .setView(messageview)
                        .setPositiveButton(R.string.ok_text, null).show();
				NetworkTimer.startTimer();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
