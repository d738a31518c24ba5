/*
 * Stand-in for PictureSelector (com.luck.picture.lib, not served), a device library (camera and
 * gallery): forResult opens PictureSelectorActivity, which answers at once with the pictures put
 * in folder(context) by the run or the test (the newest one for the camera, up to maxSelectNum
 * for the gallery); obtainMultipleResult reads them from the result.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    static final String EXTRA_CAMERA = "camera";
    static final String EXTRA_MAX = "max";
    static final String EXTRA_RESULT = "selectList";

    private final Activity activity;
    private boolean camera;
    private int maxSelectNum = 9;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelector openCamera() {
        camera = true;
        return this;
    }

    public PictureSelector openGallery() {
        camera = false;
        return this;
    }

    public PictureSelector maxSelectNum(int max) {
        maxSelectNum = max;
        return this;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(new Intent(activity, PictureSelectorActivity.class)
                .putExtra(EXTRA_CAMERA, camera)
                .putExtra(EXTRA_MAX, camera ? 1 : maxSelectNum), requestCode);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> list = data == null ? null : (List<LocalMedia>) data.getSerializableExtra(EXTRA_RESULT);
        return list == null ? new ArrayList<>() : list;
    }

    /** Where the camera's and the gallery's pictures are put in place. */
    public static File folder(Context context) {
        File base = context.getExternalFilesDir(null);
        File folder = new File(base != null ? base : context.getFilesDir(), "picture-selector");
        folder.mkdirs();
        return folder;
    }
}
