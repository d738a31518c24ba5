/*
 * Stand-in for WeChat's picture share (WeChat OpenSDK, a social service; WeChat itself is not
 * there): records each shared picture as a PNG file in folder(context), named by its order and
 * scene ("1-chat.png", "2-moments.png", ...), where a run or a test finds it, and says on the
 * console what was shared, to whom, in which file.
 */
package com.tencent.mm.opensdk.share;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WeChatShare {

    /** scene 0 is a chat, 1 is Moments. */
    public static void sharePicture(Context context, Bitmap bitmap, int scene) {
        File folder = folder(context);
        String[] shared = folder.list();
        File file = new File(folder, ((shared == null ? 0 : shared.length) + 1) + (scene == 1 ? "-moments.png" : "-chat.png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException("cannot record the shared picture", e);
        }
        System.out.println("WeChat share to " + (scene == 1 ? "Moments" : "a friend") + ": " + file
                + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ", " + file.length() + " bytes)");
    }

    /** Where the shared pictures are recorded. */
    public static File folder(Context context) {
        File base = context.getExternalFilesDir(null);
        File folder = new File(base != null ? base : context.getFilesDir(), "wechat-share");
        folder.mkdirs();
        return folder;
    }
}
