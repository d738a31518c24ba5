package eltara.com.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.share.WeChatShare;

/**
 * Shares pictures to WeChat: scene 0 sends to a chat, 1 posts to Moments.
 */
public class WechatShareManager {
    private final Context context;

    private WechatShareManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * A light object holding only the application context, so each call may make a new one.
     */
    public static WechatShareManager getInstance(Context context) {
        return new WechatShareManager(context);
    }

    public void sharePictureByBitmap(Bitmap bitmap, int scene) {
        WeChatShare.sharePicture(context, bitmap, scene);
    }
}
