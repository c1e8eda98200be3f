/*
 * Shares a bitmap to a WeChat friend chat through the WeChat Open SDK. getInstance lazily makes
 * and then returns one shared manager. sharePicture creates the API object and registers the app
 * id, wraps the image with a small thumbnail in a session-scene request, and sends it. A toast
 * appears when sendReq reports that nothing was sent.
 */
package com.jalrerex.guopintongfast.wx;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalrerex.guopintongfast.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享（微信开放 SDK）
 */
public class WXManager {

    //微信开放平台的 AppID
    public static final String APP_ID = "YOUR_WX_APP_ID";
    //缩略图边长，PNG 须小于 64KB
    private static final int THUMB_SIZE = 120;

    private static WXManager instance;

    public static WXManager getInstance() {
        if (instance == null) {
            instance = new WXManager();
        }
        return instance;
    }

    //图片分享给微信好友；SDK 没发出（未装微信等）时提示
    public void sharePicture(Context context, Bitmap bitmap) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        // Registering with the same id used to create the API comes before any request is sent.
        api.registerApp(APP_ID);
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // Filtered scaling to a 120×120 square whatever the source shape, so a 1080×1920 picture
        // is squeezed rather than cropped.
        msg.thumbData = WXUtils.bmpToByteArray(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true), true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WXUtils.buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        if (!api.sendReq(req)) {
            ToastUtils.show(context, "分享失败，请确认已安装微信");
        }
    }
}
