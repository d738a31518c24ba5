/*
 * Part of the PictureSelector stand-in (not served): the camera and gallery screen. It shows
 * nothing and answers at once with the newest pictures of PictureSelector.folder, or cancels when
 * there are none.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class PictureSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File[] files = PictureSelector.folder(this).listFiles();
        if (files == null || files.length == 0) {
            setResult(RESULT_CANCELED);
        } else {
            // newest first
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    int byTime = Long.compare(b.lastModified(), a.lastModified());
                    return byTime != 0 ? byTime : b.getName().compareTo(a.getName());
                }
            });
            int max = getIntent().getIntExtra(PictureSelector.EXTRA_MAX, 1);
            ArrayList<LocalMedia> media = new ArrayList<>();
            for (int i = 0; i < Math.min(max, files.length); i++) {
                media.add(new LocalMedia(files[i].getAbsolutePath()));
            }
            setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, media));
        }
        finish();
    }
}
