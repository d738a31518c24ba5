/*
 * Single-method callback that hands a Bitmap to its implementer.
 */
package eltara.com.callback;

import android.graphics.Bitmap;

public interface GlideLoadBitmapCallback {

   void getBitmapCallback(Bitmap bitmap);

}
