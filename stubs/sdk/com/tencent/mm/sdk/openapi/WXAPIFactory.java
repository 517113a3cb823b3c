// Stand-in for the WeChat SDK (WeChat is another program): registerApp keeps the app id in
// SharedPreferences "wechat_sdk" / "registered_app_id"; sendReq broadcasts the request to package
// com.tencent.mm with action SEND_MESSAGE (nothing happens when WeChat is absent).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class WXAPIFactory {
    public static final String SEND_MESSAGE = "com.tencent.mm.sdk.openapi.SEND_MESSAGE";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(context.getApplicationContext(), appId);
    }

    private static class WXApi implements IWXAPI {
        private final Context context;
        private String appId;

        WXApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            context.getSharedPreferences("wechat_sdk", Context.MODE_PRIVATE).edit()
                    .putString("registered_app_id", appId).commit();
            return true;
        }

        /**
         * This sendReq always returns true, even when no WeChat app receives the broadcast; the
         * WeChat SDK's sendReq returns false when WeChat is not installed.
         */
        @Override
        public boolean sendReq(BaseReq req) {
            Intent intent = new Intent(SEND_MESSAGE).setPackage("com.tencent.mm");
            intent.putExtra("appId", appId);
            intent.putExtra("transaction", req.transaction);
            if (req instanceof SendMessageToWX.Req) {
                SendMessageToWX.Req send = (SendMessageToWX.Req) req;
                intent.putExtra("scene", send.scene);
                WXMediaMessage msg = send.message;
                if (msg != null) {
                    intent.putExtra("title", msg.title);
                    intent.putExtra("description", msg.description);
                    intent.putExtra("thumbData", msg.thumbData);
                    if (msg.mediaObject instanceof WXWebpageObject) {
                        intent.putExtra("webpageUrl", ((WXWebpageObject) msg.mediaObject).webpageUrl);
                    }
                }
            }
            context.sendBroadcast(intent);
            return true;
        }
    }
}
