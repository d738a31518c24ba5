package eltara.com.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.xuexiang.xui.utils.StatusBarUtils;

import eltara.com.R;

/**
 * Base of the screens: sets the layout, lets a `back` view close the screen, binds the views,
 * registers the screen with ActivityCollector and hands over to allowData(), which calls initView
 * and initClick itself.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setResLayout());
        View back = findViewById(R.id.back);
        if (back != null) { // the title bar's back arrow; a screen's own listener replaces this
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        ButterKnife.bind(this);
        mContext = this;
        ActivityCollector.addActivity(this);
        allowData();
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    public abstract int setResLayout();

    public abstract void allowData();

    public abstract void initView();

    public abstract void initClick();

    /**
     * Makes the status bar translucent and pushes the title bar below it.
     */
    public void setState(Context context, View title) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (title.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) title.getLayoutParams())
                    .setMargins(0, StatusBarUtils.getStatusBarHeight(context), 0, 0);
        }
    }

    /**
     * Gives the status bar and the title bar the same colour.
     */
    public void setStateColor(Activity activity, View title, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
        title.setBackgroundColor(color);
    }

    /**
     * Opens the system settings page of this app, where a refused permission can be granted.
     */
    public void getAppDetailSettingIntent() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }
}
