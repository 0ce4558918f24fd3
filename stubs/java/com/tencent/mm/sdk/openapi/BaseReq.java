package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the request base type of the old WeChat SDK (com.tencent.mm.sdk.openapi, not served).
 */
public abstract class BaseReq {
    public String transaction;
}
