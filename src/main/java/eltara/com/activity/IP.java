/*
 * Image preview screen that reuses the preview library's activity with this app's own layout.
 */
package eltara.com.activity;

import eltara.com.R;

import com.previewlibrary.GPreviewActivity;

public class IP extends GPreviewActivity {

    @Override
    public int setContentLayout() {
        return R.layout.activity_image_look;
    }
}
