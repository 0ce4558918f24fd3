package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the sign-in request of the old WeChat SDK (com.tencent.mm.sdk.openapi, not served).
 */
public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
