/*
 * Shares a web-page link through the WeChat SDK. shareWeb creates and registers an API handle on
 * the application context and stops with a snackbar when the client is not installed. Otherwise it
 * wraps the URL, title and description in a media message, adds an optional thumbnail and sends
 * the request to a chat or to the timeline. bitmapToBytes produces the thumbnail bytes by
 * re-encoding as JPEG at lower and lower quality until they fit the SDK's size limit.
 */
package com.solriza.sdey.tools;

import android.content.Context;
import android.graphics.Bitmap;

import com.solriza.sdey.base.QYiApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享 of a web page through the WeChat SDK. type "0" sends it to a chat, "1" to the moments
 * timeline (as WxShareDialog offers them). The app id is the deployment's own.
 */
public class WxShareUtils {
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final int THUMB_SIZE = 150;

    public static void shareWeb(String webUrl, String title, String content, Bitmap bitmap, String type) {
        Context context = QYiApplication.getContext();
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        wxapi.registerApp(WX_APP_ID);
        if (!wxapi.isWXAppInstalled()) {
            SnackBarUtils.getInstance().showShortSnackBar("您还未安装微信客户端");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        if (bitmap != null) {
            // The source is stretched to a 150×150 square without keeping its aspect ratio, so the
            // thumbnail is small before it is encoded.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
            msg.thumbData = bitmapToBytes(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds makes each request's transaction string distinct, for
        // example "webpage1700000000000".
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Only the exact string "1" selects the timeline; "0", null or any other value goes to a
        // chat session.
        req.scene = "1".equals(type) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxapi.sendReq(req);
    }

    /**
     * JPEG bytes under the SDK's 32 KB thumbnail limit.
     */
    private static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps through 90, 80, … 10; if the bytes are still over the limit at quality 10,
        // the loop ends and those bytes are returned anyway.
        while (out.size() > WXMediaMessage.THUMB_LENGTH_LIMIT && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
