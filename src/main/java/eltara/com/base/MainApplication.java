package eltara.com.base;

import android.app.Application;

import com.previewlibrary.enitity.ThumbViewInfo;
import com.xuexiang.xui.XUI;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: sets up the UI library once and holds the images of the preview.
 */
public class MainApplication extends Application {
    private static MainApplication instance;
    public List<ThumbViewInfo> imglist = new ArrayList<>();

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        XUI.init(this);
    }
}
