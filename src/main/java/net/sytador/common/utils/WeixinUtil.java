/*
 * Sets up the shared static Weixin API handle in regToWx, which requestLogIn then uses to send an
 * auth request, so regToWx must run first.
 */
package net.sytador.common.utils;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinUtil {

    public static IWXAPI API;

    public static boolean regToWx(Context context){

        boolean bActive = false;

        // Only this package creates and registers API and can return true, meaning the Weixin app
        // is installed.
        if(context.getPackageName().equals("net.sytador.qstyle.cn")){
            API = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID", true);

            bActive = API.isWXAppInstalled();
            API.registerApp("YOUR_WEIXIN_APP_ID");
        }

        return bActive;
    }

    public static void requestLogIn(){

        // Nothing is sent unless regToWx has set API.
        if(API != null) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "none";
            API.sendReq(req);
        }
    }

}
