package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat API handle of the old WeChat SDK (com.tencent.mm.sdk.openapi, not served).
 */
public interface IWXAPI {

    boolean isWXAppInstalled();

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
