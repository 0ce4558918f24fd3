/*
 * Routes JSON replies: a body with PMNoticeInfo is treated as a notice and sent to onPm, and
 * anything else goes to onResult. Notices are shown at most once a minute.
 */
package net.sytador.common.utils.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;

import net.sytador.common.jsonentity.qstyle.SytadorAppInformation;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommResponseListener implements Response.Listener<JSONObject> {

	private Context mContext;
	/**
	 * Static, so the one-minute limit is shared by all instances; 0 means no notice has been shown
	 * yet.
	 */
	private static long sLastNoticeTime = 0;

	public CommResponseListener(Context context) {
		mContext = context;
	}

	@Override
	public void onResponse(JSONObject response) {
		if (TextUtils.isEmpty(response.toString()))
			return;

		String pmNoticeInfo = null;
		try {
			pmNoticeInfo = response.getString("PMNoticeInfo");
		} catch (JSONException e) {
		}

		// The notice dialog is shown through AppInformationManager without event binding, but onPm
		// runs even when the limit suppresses it.
		if (!TextUtils.isEmpty(pmNoticeInfo)) {
			if (canShowNotice()) {
				SytadorAppInformation appInfo = new Gson().fromJson(pmNoticeInfo, SytadorAppInformation.class);
				AppInformationManager.getInstance(mContext).initAppInfo(appInfo, false);
				sLastNoticeTime = System.currentTimeMillis();
			}
			onPm();
		} else {
			onResult(response);
		}
	}

	private boolean canShowNotice() {
		long temp = System.currentTimeMillis();
		if (sLastNoticeTime == 0)
			return true;
		return (temp - sLastNoticeTime) > (1 * 60 * 1000);
	}

	public abstract void onPm();

	public abstract void onResult(JSONObject response);

}
