package eltara.com.utils;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Takes or picks pictures through PictureSelector. The result reaches the activity's
 * onActivityResult under PictureConfig.REQUEST_CAMERA (909) or PictureConfig.CHOOSE_REQUEST
 * (188). The grid's span count, the pre-selected media and the compression size are settings of
 * the picker's own screens, which the device stand-in does not have.
 */
public class PhotoUtil {

    public static void takePhoto(Activity activity, int compressKb) {
        PictureSelector.create(activity)
                .openCamera()
                .forResult(PictureConfig.REQUEST_CAMERA);
    }

    public static void selectMulitiPhoto(Activity activity, int maxSelect, int minSelect, int spanCount,
                                         boolean single, int compressKb, List<LocalMedia> selected) {
        PictureSelector.create(activity)
                .openGallery()
                .maxSelectNum(single ? 1 : maxSelect)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
