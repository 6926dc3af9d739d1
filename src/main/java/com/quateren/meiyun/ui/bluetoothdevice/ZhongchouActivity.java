/*
 * Shows the web page named by the intent extra "zhongchou_url" in a WebView, with a progress bar
 * and a title that track loading. onCreate must find the WebView, progress bar and title before
 * calling initWebView, because the callbacks installed there use those fields. The back key walks
 * the WebView history first and only closes the activity once no earlier page is left.
 */
package com.quateren.meiyun.ui.bluetoothdevice;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.utils.MyLog;

public class ZhongchouActivity extends BaseActivity {
    private WebView wv;

    private ProgressBar pb;

    private TextView titleView;

    /**
     * This holds the extra as received and may be null when the intent carries none; initWebView
     * handles that case.
     */
    private String url = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zhongchou_web);

        titleView = (TextView) findViewById(R.id.tv_title_text);

        findViewById(R.id.iv_back_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ZhongchouActivity.this.finish();
            }
        });

        wv = (WebView) findViewById(R.id.webView);
        pb = (ProgressBar) findViewById(R.id.progress);

        url = getIntent().getStringExtra("zhongchou_url");
        MyLog.i("zhongchou_url" + url);

        initWebView(url);
    }


    /**
     * JavaScript is switched on, but every form of file access is turned off, so the page can
     * neither read local files nor let file URLs reach other origins.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(String url) {
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = wv.getSettings();
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBuiltInZoomControls(true);
        // A null or empty URL falls back to the home page, on the server that meiyun.server_url names when it is set.
        if (TextUtils.isEmpty(url)) {
            wv.loadUrl(System.getProperty("meiyun.server_url", "http://www.webhome.example") + "/");
        } else {
            wv.loadUrl(url);
        }

        // When progress reaches 100, the bar is set to GONE and the title reads as finished. Lower
        // values update the bar and show the loading title. Nothing here makes the bar visible
        // again, so on later navigations only the title and the hidden bar's value change.
        wv.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {

                if (progress == 100) {
                    titleView.setText("加载完成");
                    pb.setVisibility(View.GONE);
                } else {
                    titleView.setText("加载中.......");
                    pb.setProgress(progress);
                }
            }
        });

        // Every clicked link is loaded into this same WebView. Returning true tells the WebView
        // that the load is handled here, so no outside app is asked to open it.
        wv.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Back moves one page back while history exists. With no history, the default handling runs,
     * which normally finishes the activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((wv.canGoBack()) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            wv.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
