// Stand-in for the WeChat SDK (WeChat is another program): the base of every request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
