/*
 * Shows a page in a WebView. A "url" extra is loaded directly. Otherwise the "type" extra (default
 * 6001) picks a title and the asset page agreement_<type>.html.
 */
package eltara.com.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import eltara.com.R;
import eltara.com.base.BaseActivity;

/**
 * Shows the web page of the "url" extra, or the agreement of the "type" extra: 6001 用户协议,
 * 6002 隐私政策, 6003 平台协议 (pages in assets).
 */
public class WebviewActivity extends BaseActivity {

    @Override
    public int setResLayout() {
        return R.layout.activity_webview;
    }

    @Override
    public void allowData() {
        initView();
        initClick();
    }

    @Override
    public void initView() {
        setState(mContext, findViewById(R.id.rl_title));
        WebView web = findViewById(R.id.web);
        // A plain WebViewClient keeps link navigation inside this view rather than handing it to a
        // browser app.
        web.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            web.loadUrl(url);
            return;
        }
        int type = getIntent().getIntExtra("type", 6001);
        // Any type other than 6002 or 6003 gets the 6001 title, while the asset name still uses
        // the raw number.
        String title = type == 6003 ? "平台协议" : type == 6002 ? "隐私政策" : "用户协议";
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        web.loadUrl("file:///android_asset/agreement_" + type + ".html");
    }

    @Override
    public void initClick() {

    }
}
