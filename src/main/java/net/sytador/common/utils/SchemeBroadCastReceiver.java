/*
 * Turns a scheme string carried in a broadcast into navigation inside the app. onReceive reads the
 * "scheme_info_param" extra and, only when it is non-empty, builds a one-off StyleSchemeController
 * whose overrides decide the outcome. Payment and login results open StyleWebActivity, and a
 * card-payment result is parked in the shared KcpConstants singleton. Generic actions reach
 * _execute through execute. Every activity start here adds FLAG_ACTIVITY_NEW_TASK because the
 * receiver's Context is not an Activity.
 */
package net.sytador.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import net.sytador.common.CommApplication;
import net.sytador.common.activitys.CommIntroActivity;
import net.sytador.common.newweb.StyleWebActivity;
import net.sytador.common.newweb.kcp.KcpConstants;
import net.sytador.common.qstyle.activitys.StyleMainActivity;
import net.sytador.qlibrary.contents.ContentsManager;

public class SchemeBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        // A null or empty extra skips everything: no controller is created and no screen opens.
        final String schemeData = intent.getStringExtra("scheme_info_param");
        if (!TextUtils.isEmpty(schemeData)) {

            // The anonymous controller captures context and schemeData. init(schemeData) receives
            // the raw string, and the overrides below define what each controller callback does in
            // this receiver.
            new StyleSchemeController() {

                @Override
                public void appPay(String appPkg, String appKey, String appCode, String sdkVersion, String appSignature, String callbackUri, String orderNo, String param, String testCert) {

                    String domain = CommApplication.sApplicationInfo.getSiteUrl();

                    String urlString = domain + "/gmkt.inc/Mobile/AppPayment/MobilePayment.aspx";
                    // The payment URL is the site root plus a fixed page path, then param with
                    // sign and from_where appended. For example, param "a=1" and testCert "t" give
                    // "<site>/gmkt.inc/Mobile/AppPayment/MobilePayment.aspx?a=1&sign=t&from_where=APP".
                    String param2 = param + "&sign=" + testCert + "&from_where=APP";
                    String url = urlString + "?" + param2;

                    Intent intent = new Intent(context, StyleWebActivity.class);
                    // CLEAR_TASK only works together with NEW_TASK and wipes any existing task
                    // first, so the payment page starts alone. EXCLUDE_FROM_RECENTS keeps it out
                    // of the recents list.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                    // param and testCert are not sent as separate extras; they reach the screen
                    // only inside url.
                    intent.putExtra("appPkg", appPkg);
                    intent.putExtra("appKey", appKey);
                    intent.putExtra("appCode", appCode);
                    intent.putExtra("sdkVersion", sdkVersion);
                    intent.putExtra("callbackUri", callbackUri);
                    intent.putExtra("appSignature", appSignature);
                    intent.putExtra("orderNo", orderNo);

                    intent.putExtra("url", url);
                    intent.putExtra("appPayFromScheme", true);
                    context.startActivity(intent);
                }

                @Override
                public void appLoginResult(String key, String nextUrl) {
                    // CLEAR_TOP with SINGLE_TOP brings an existing StyleWebActivity to the front
                    // instead of stacking a new one.
                    Intent intent = new Intent(context, StyleWebActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);

                    // The login key and next URL are not in the start intent. They go out
                    // afterwards in a "Login_with_App" broadcast, so only a receiver registered
                    // for that action sees them.
                    intent = new Intent();
                    intent.setAction("Login_with_App");
                    intent.putExtra("key", key);
                    intent.putExtra("nextUrl", nextUrl);
                    context.sendBroadcast(intent);
                }

                @Override
                public void kcpCardPay(Uri uriResult){
                    // Nothing is launched here. The result URI and the b_type flag are stored on
                    // the shared KcpConstants instance for other code to read later.
                    KcpConstants instance = KcpConstants.getInstance();
                    instance.b_type = true;
                    instance.m_uriResult = uriResult;
                }

                @Override
                public void _execute(String action, String url) {

                    // A non-empty url has three outcomes. If StyleMainActivity is running, the web
                    // screen opens. Otherwise, StyleMainActivity starts with a "pushUrl" extra if
                    // contents are installed, or the intro screen starts with the raw scheme
                    // string.
                    if (!TextUtils.isEmpty(url)) {

                        // The running check matches the activity by its full class name string, so
                        // this literal must follow any rename or move of StyleMainActivity.
                        if (QstyleUtils.isActivityRunning(context, context.getPackageName(), "net.sytador.common.qstyle.activitys.StyleMainActivity")) {
                            Intent intent = new Intent(context, StyleWebActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("url", url);
                            context.startActivity(intent);
                        } else {
                            if (ContentsManager.getInstance().isContestsInstalled()) {
                                Intent intent = new Intent(context, StyleMainActivity.class);
                                intent.putExtra("pushUrl", url);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                context.startActivity(intent);

                            } else {
                                Intent intent = new Intent(context, CommIntroActivity.class);
                                // The intro screen receives the whole original scheme string
                                // rather than url.
                                intent.putExtra("scheme_info_param", schemeData);
                                intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }
                        }
                    } else if (!TextUtils.isEmpty(schemeData)) {

                        // schemeData was already checked non-empty in onReceive, so this branch
                        // runs whenever url is empty. A running StyleMainActivity gets the scheme
                        // string with CLEAR_TOP and SINGLE_TOP; otherwise the intro screen starts
                        // with it.
                        if (QstyleUtils.isActivityRunning(context, context.getPackageName(), "net.sytador.common.qstyle.activitys.StyleMainActivity")) {

                            Intent schemeIntent = new Intent(context, StyleMainActivity.class);
                            schemeIntent.putExtra("scheme_info_param", schemeData);
                            schemeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            context.startActivity(schemeIntent);

                        } else {

                            Intent introIntent = new Intent(context, CommIntroActivity.class);
                            introIntent.putExtra("scheme_info_param", schemeData);
                            introIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                            introIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            introIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            introIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(introIntent);
                        }
                    }
                }
            }.init(schemeData);
        }
    }
}
