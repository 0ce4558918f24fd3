/*
 * Delivers Gson-parsed replies: null replies are dropped, NoticeInformation replies go to onPm
 * after an optional notice dialog, and everything else goes to onResult.
 */
package net.sytador.common.utils.network;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Response;

import net.sytador.common.jsonentity.qstyle.SytadorAppInformation;
import net.sytador.common.jsonentity.qstyle.NoticeInformation;

public abstract class GsonResponseListener<T> implements Response.Listener<T> {

	private Context mContext;
	/**
	 * Static across all instances and type arguments, and separate from CommResponseListener's
	 * limit.
	 */
	private static long sLastNoticeTime = 0;

	public GsonResponseListener(Context context) {
		mContext = context;
	}

	@Override
	public void onResponse(T response) {
		if (response != null) {
			if (response instanceof NoticeInformation) {
				// The notice is shown only for an Activity context and at most once a minute, but
				// onPm runs either way.
				if (canShowNotice() && mContext instanceof Activity) {
					AppInformationManager.getInstance(mContext).initAppInfo((SytadorAppInformation) response, false);
					sLastNoticeTime = System.currentTimeMillis();
				}
				onPm();
			} else {
				onResult(response);
			}
		}
	}

	private boolean canShowNotice() {
		long temp = System.currentTimeMillis();
		if (sLastNoticeTime == 0)
			return true;
		return (temp - sLastNoticeTime) > (1 * 60 * 1000);
	}

	public abstract void onPm();

	public abstract void onResult(T response);

}
