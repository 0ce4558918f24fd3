package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Stand-in for the factory of the old WeChat SDK (com.tencent.mm.sdk.openapi, not served). The
 * handle it makes finds the WeChat app by its package; a sign-in request opens that app with the
 * request's fields as extras, and nothing is sent when WeChat is missing or the app id was not
 * registered.
 */
public class WXAPIFactory {
    static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredAppId;

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean registerApp(String id) {
                registeredAppId = id != null ? id : appId;
                return isWXAppInstalled();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
                if (registeredAppId == null || intent == null || req == null) {
                    return false;
                }
                intent.putExtra("appId", registeredAppId);
                intent.putExtra("transaction", req.transaction);
                if (req instanceof SendAuth.Req) {
                    intent.putExtra("scope", ((SendAuth.Req) req).scope);
                    intent.putExtra("state", ((SendAuth.Req) req).state);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        };
    }
}
