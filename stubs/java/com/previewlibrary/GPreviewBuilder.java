/*
 * Stand-in for the image preview library's starter (com.previewlibrary, not served): opens the
 * given preview screen (a GPreviewActivity) on the pictures' addresses at the chosen one, with a
 * dot or number indicator; with single fling on, a tap on a picture closes the preview.
 */
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import com.previewlibrary.enitity.ThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

public class GPreviewBuilder {
    static final String EXTRA_URLS = "urls";
    static final String EXTRA_INDEX = "index";
    static final String EXTRA_SINGLE_FLING = "singleFling";
    static final String EXTRA_TYPE = "type";

    public enum IndicatorType {
        Dot, Number
    }

    private final Activity activity;
    private final Intent intent = new Intent();

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public GPreviewBuilder to(Class<? extends GPreviewActivity> screen) {
        intent.setClass(activity, screen);
        return this;
    }

    public GPreviewBuilder setData(List<ThumbViewInfo> data) {
        ArrayList<String> urls = new ArrayList<>();
        for (ThumbViewInfo info : data) {
            urls.add(info.getUrl());
        }
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        intent.putExtra(EXTRA_INDEX, index);
        return this;
    }

    public GPreviewBuilder setSingleFling(boolean singleFling) {
        intent.putExtra(EXTRA_SINGLE_FLING, singleFling);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        intent.putExtra(EXTRA_TYPE, type.name());
        return this;
    }

    public void start() {
        activity.startActivity(intent);
    }
}
