package eltara.com.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Shows HTML, such as a product description, in a TextView together with its pictures.
 */
public class HtmlFromUtils {

    /**
     * Shows the text at once, then fetches the pictures on a background thread and shows the
     * text again with them, each scaled to the screen width. A picture that cannot be fetched
     * keeps the placeholder.
     */
    public static void setTextFromHtml(final Activity activity, final TextView textView, final String html) {
        textView.setText(Html.fromHtml(html));
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Spanned spanned = Html.fromHtml(html, new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        return getPicture(activity, source);
                    }
                }, null);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textView.setText(spanned);
                    }
                });
            }
        }).start();
    }

    private static Drawable getPicture(Activity activity, String source) {
        try (InputStream in = new URL(source).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null || bitmap.getWidth() == 0) {
                return null;
            }
            Drawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            drawable.setBounds(0, 0, width, bitmap.getHeight() * width / bitmap.getWidth());
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }
}
