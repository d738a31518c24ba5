package eltara.com.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

/**
 * Base of the screens that may draw under the status bar: a BaseActivity whose isFullScreen()
 * decides it. Full screen makes the status bar translucent, so the content starts at the top edge
 * with no status-bar inset; otherwise the window keeps the normal status bar.
 */
public abstract class BaseCordinActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
    }

    public boolean isFullScreen() {
        return false;
    }
}
