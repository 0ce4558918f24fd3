/*
 * Fetches app information from the open API and acts on it with a forced-exit dialog, a notice
 * dialog that may open a link, a direct link launch, an update prompt or a floating event.
 * requestAppInfoData allows a new request only when five minutes have passed since the last
 * successful reply. It sends app_code and the login key and passes the parsed reply to
 * initAppInfo, which the notice-handling listeners also call directly. Dialogs use one inflated
 * view that is added to the window manager and removed before being re-added. The manager is a
 * process-wide singleton that keeps the first Context it is given, and setEventView must be called
 * before event data or the network-error fallback can reach the floating view.
 */
package net.sytador.common.utils.network;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.jsonentity.qstyle.SytadorAppInformation;
import net.sytador.common.newweb.NoticeWebActivity;
import net.sytador.common.qstyle.activitys.StyleMainActivity;
import net.sytador.common.qstyle.main.floatingevent.FloatingEventInfoData;
import net.sytador.common.qstyle.main.floatingevent.FloatingEventView;
import net.sytador.common.utils.CommApplicationUtils;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.dialog.QstyleAlertDialogHelper;
import net.sytador.common.utils.dialog.QstyleDialogConfiguration;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.common.utils.managers.VolleyRequestManager;

public class AppInformationManager {

	private Context mContext;
	private static AppInformationManager sInstance;

	private WindowManager mWindowManager;
	private View mContentsView;
	/**
	 * True while mContentsView is attached to the window manager; it is checked before re-adding
	 * so the same view is not added twice.
	 */
	private boolean mIsAlertAdded;

	private FloatingEventView eventView;

	/**
	 * Five minutes: 5 * 60000 = 300000 ms between successful requests.
	 */
	private final int REQUEST_TIME_LIMIT_MS = 5 * 60000;
	/**
	 * Static, so the throttle spans the singleton; it stays 0 until the first successful reply,
	 * which makes the next call always request.
	 */
	private static long sLastRequestedTime = 0;
	public static boolean isBackgroundState = false;

	private AppInformationManager(Context context) {
		mContext = context;
	}

	/**
	 * Double-checked creation; only the Context from the first call is kept and later contexts are
	 * ignored, so dialogs appear only if that first one is an Activity.
	 */
	public static AppInformationManager getInstance(Context context) {
		if (sInstance == null) {
			synchronized (AppInformationManager.class) {
				if (sInstance == null) {
					sInstance = new AppInformationManager(context);
				}
			}
		}
		return sInstance;
	}

	/**
	 * Removes the alert only when both the window manager and the view exist, and clears
	 * mIsAlertAdded so the next show adds the view again.
	 */
	private void dismissDialog() {
		if (mWindowManager != null && mContentsView != null) {
			mWindowManager.removeView(mContentsView);
			mIsAlertAdded = false;
		}
	}

	/**
	 * Does nothing unless the held Context is an Activity. The view is inflated once and reused;
	 * if it is still attached it is removed first, then its text and OK listener are replaced and
	 * it is re-added.
	 */
	private void showSystemDialog(String message, android.view.View.OnClickListener okClickListener) {
		if (mContext == null || (mContext != null && !(mContext instanceof Activity)))
			return;

		if (mWindowManager == null) {
			mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		}

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.gravity = Gravity.CENTER;
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.alpha = 1.0f;
		params.packageName = mContext.getPackageName();
		params.buttonBrightness = 1f;
		params.windowAnimations = android.R.style.Animation_Dialog;

		if (mContentsView == null) {
			mContentsView = View.inflate(mContext, R.layout.view_system_alert, null);
		} else if (mIsAlertAdded) {
			dismissDialog();
		}
		TextView contentTextView = (TextView) mContentsView.findViewById(R.id.tv_contentText);
		contentTextView.setText(message);

		Button okbButton = (Button) mContentsView.findViewById(R.id.btn_okay);
		okbButton.setOnClickListener(okClickListener);
		mWindowManager.addView(mContentsView, params);
		mIsAlertAdded = true;
	}

	/**
	 * Clears isBackgroundState and posts the request when the throttle allows it. The timestamp is
	 * set only in onResult, so failed or notice replies leave the throttle open for the next call.
	 */
	public void requestAppInfoData(final boolean isEventShow) {
		isBackgroundState = false;
		if (isNeedToRequest()) {
			String url = VolleyRequestManager.getOpenAPIFullUrl("GetShoppingAppInformation");
			PreferenceLoginManager loginManager = PreferenceLoginManager.getInstance(mContext);
			CommJsonObject commJsonObject = new CommJsonObject();
			commJsonObject.insert("app_code", CommApplication.sApplicationInfo.getSytadorAppCode());
			commJsonObject.insert("key_value", loginManager.getLoginKeyValue());
			GsonRequest volleyJsonRequest = VolleyRequestManager.getInstance().createJsonRequest(url, SytadorAppInformation.class, commJsonObject, new GsonResponseListener<SytadorAppInformation>(mContext) {
				@Override
				public void onResult(SytadorAppInformation response) {
					sLastRequestedTime = System.currentTimeMillis();
					if (response != null) {
						initAppInfo(response, isEventShow);
					}
				}

				// Empty because GsonResponseListener already routes notice replies to initAppInfo
				// before calling this.
				@Override
				public void onPm() {
				}
			}, new CommNetWorkErrorListener() {
				// On a network failure the registered event view loads its event info by itself.
				@Override
				public void onNetworkError(VolleyError volleyError) {
					if (eventView != null) {
						eventView.loadEventInfo();
					}
				}
			});
			// Tags the request with this manager so it can be cancelled from the queue by tag.
			volleyJsonRequest.setTag(this);
			VolleyRequestManager.getVolleyRequestQueue().add(volleyJsonRequest);
		}
	}

	/**
	 * Clears the app cache first when asked, then takes one branch. With type Exit (any case), the
	 * OK button opens an http link in NoticeWebActivity, or else opens a scheme link and kills the
	 * process. With an empty message, a link opens at once; with no link, the version is checked
	 * and the event is bound. A message with a type shows a dialog whose OK opens the link if
	 * there is one. A message with an empty type does nothing further.
	 */
	public void initAppInfo(SytadorAppInformation response, boolean isEventShow) {
		if (response.isResetCache()) {
			QstyleUtils.clearApplicationCache(mContext);
		}
		final String message = response.getMessage();
		final String nextUrl = response.getUrl();
		final String type = response.getType();
		if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("Exit")) {
			showSystemDialog(message, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissDialog();
					if (!TextUtils.isEmpty(nextUrl) && !isScheme(nextUrl)) {
						startNextUrlWithExit(nextUrl);
					} else {
						if (!TextUtils.isEmpty(nextUrl) && isScheme(nextUrl)) {
							startNextAction(nextUrl);
						}

						// The process is killed only through StyleMainActivity.con; if that is
						// null, the dialog just closes.
						if (StyleMainActivity.con != null) {
							CommApplicationUtils.requestKillProcess((Activity) StyleMainActivity.con);
						}
					}
				}
			});
		} else if (TextUtils.isEmpty(message)) {
			if (!TextUtils.isEmpty(nextUrl)) {
				startNextAction(nextUrl);
			} else {
				// Version parsing errors, such as a non-numeric or null version, are printed and
				// skipped so that event binding still runs.
				try {
					checkAppVersion(response.getVersion());
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (isEventShow) {
					FloatingEventInfoData eventInfo = response.getEventInfo();
					if (eventInfo != null) {
						if (eventView != null)
							eventView.bindAPIEvent(eventInfo);
					}
				}
			}
		} else if (!TextUtils.isEmpty(type)) {
			if (!TextUtils.isEmpty(nextUrl)) {
				showSystemDialog(message, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissDialog();
						startNextAction(nextUrl);
					}
				});
			} else {
				showSystemDialog(message, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissDialog();
					}
				});
			}
		}
	}

	/**
	 * Opens the link in NoticeWebActivity instead of killing the process; it is used only for http
	 * links in the Exit branch.
	 */
	private void startNextUrlWithExit(final String nextUrl) {
		Intent intent = new Intent(mContext, NoticeWebActivity.class);
		intent.putExtra("url", nextUrl);
		mContext.startActivity(intent);
	}

	private void startNextAction(final String nextUrl) {
		if (nextUrl.startsWith("http")) {
			QstyleUtils.startActivityWithUrl(mContext, nextUrl);
		} else {
			Intent actionIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(nextUrl));
			actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(actionIntent);
		}
	}

	/**
	 * Returns true before any successful reply; after that, only when more than 300000 ms have
	 * passed. For example, a last reply at 1000 ms and now at 250000 ms gives 249000, so no
	 * request is made.
	 */
	private boolean isNeedToRequest() {
		long now = System.currentTimeMillis();
		long timeInterver = now - sLastRequestedTime;
		if (sLastRequestedTime == 0)
			return true;
		return (int) timeInterver > REQUEST_TIME_LIMIT_MS;
	}

	/**
	 * Treats every link not beginning with http as a scheme; https links also begin with http, so
	 * they count as web links.
	 */
	private boolean isScheme(String nextUrl) {
		return !nextUrl.startsWith("http");
	}

	/**
	 * Stores the server version before comparing, so it is saved even when it is not newer. Both
	 * versions lose their dots and are compared as integers: 1.2.3 becomes 123 and 1.2.4 becomes
	 * 124, so 123 < 124 shows a non-cancelable update dialog whose left button opens the store
	 * page and whose right button has no listener.
	 */
	private void checkAppVersion(String apiVersion) throws Exception {
		PreferenceManager preferenceManager = PreferenceManager.getInstance(mContext);
		preferenceManager.setLatestVersion(apiVersion);
		PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);

		String currentVersion = packageInfo.versionName;
		int latestVersion = Integer.valueOf(apiVersion.replace(".", ""));
		int myVersion;
		myVersion = Integer.valueOf(currentVersion.replace(".", ""));
		if (myVersion < latestVersion) {
			final QstyleDialogConfiguration config = new QstyleDialogConfiguration();
			config.con = mContext;
			config.title = 0;
			config.message = R.string.home_version_release_new_version;
			config.leftButtonTitle = R.string.home_version_go_update;
			config.rightButtonTitle = R.string.home_version_no_update;
			config.leftButtonListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					QstyleUtils.movePlayStoreForQShoppingAppDownload(mContext, mContext.getPackageName());
				}
			};
			config.rightButtonListener = null;
			config.cancelable = false;

			QstyleAlertDialogHelper.showQstyleDialog(config);
		}
	}

	/**
	 * Registers the floating view that receives API event data and the network-error fallback;
	 * until it is set, both are skipped.
	 */
	public void setEventView(FloatingEventView eventView) {
		this.eventView = eventView;
	}

}
