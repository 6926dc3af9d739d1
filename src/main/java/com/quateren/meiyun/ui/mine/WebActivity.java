/*
 * Shows one of three fixed remote pages in a WebView, chosen by the integer extra web_type. A
 * value of 1 opens the agreement page under the terms-of-use title, 2 opens the direction page
 * under the user-guide title, and any other value opens the about-us page. Links followed inside a
 * page load in the same WebView, a progress bar tracks loading, and the back key steps back
 * through page history before it leaves the activity.
 */
package com.quateren.meiyun.ui.mine;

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

import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.NetworkUtil;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.yuejing.R;

public class WebActivity extends BaseActivity {

    private static final String meiyun_useright = "http://bbs.app.example/index.php/api/app/direction/0";
    private static final String meiyun_copyright = "http://bbs.app.example/index.php/api/app/agreement/0";
    private static final String meiyun_aboutmeright = "http://bbs.app.example/index.php/api/app/aboutus/0";
    // The pages' host is the server that the meiyun.server_url setting names, when it is set.
    private static final String yuejing_host = System.getProperty("meiyun.server_url", "http://bbs.app.example");
    private static final String yuejing_useright = yuejing_host + "/index.php/api/app/direction/1";
    private static final String yuejing_copyright = yuejing_host + "/index.php/api/app/agreement/1";
    private static final String yuejing_aboutmeright = yuejing_host + "/index.php/api/app/aboutus/1";
    private WebView wv;
    private ProgressBar pb;
	private TextView titleView;
	private String url = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhongchou_web);
        titleView = (TextView) findViewById(R.id.tv_title_text);
        findViewById(R.id.iv_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        wv = (WebView) findViewById(R.id.webView);
        pb = (ProgressBar) findViewById(R.id.progress);
	    // A missing extra reads as 0, which opens the about-us page.
	    int type = getIntent().getIntExtra("web_type", 0);
	    String title;
        if(type == 1)
        {
	        title = getString(R.string.mine_sub_title_terms_of_use);
	        url = yuejing_copyright;
        }
	    else if(type == 2)
	    {
	        title = getString(R.string.user_guide_text);
	        url = yuejing_useright;
	    }
	    else
        {
	        title = getString(R.string.mine_sub_title_about_us);
	        url = yuejing_aboutmeright;
        }
	    
	    titleView.setText(title);
	    MyLog.i("remote_url"+url);
	    initWebView(url);
        // The page load starts before the network check; with no network a dialog asks the user to
        // connect, but the load is not cancelled.
        if (!NetworkUtil.isNetworkAvailable(this))
        {
            UIUtils.showCustomDialog(this, "请连接网络！");
        }
    }

    /**
	 * 初始化webview
	 */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(String url) {
        // File access and built-in zoom controls are turned on together with JavaScript.
        wv.getSettings().setJavaScriptEnabled(true);// 支持javascript
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = wv.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        // An empty url loads a fixed fallback project page instead.
        if (TextUtils.isEmpty(url)) {
            wv.loadUrl("http://z.jd.com/project/details/25378.html");
        } else {
            wv.loadUrl(url);
        }

        wv.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden, and nothing makes it visible again for later loads.
                if (newProgress == 100) {
// 网页加载完成
                    pb.setVisibility(View.GONE);
                } else {
// 加载中
                    pb.setProgress(newProgress);
                }
            }
        });

        wv.setWebViewClient(new WebViewClient() {
            // Each link is loaded in this WebView, and returning true tells the WebView the app
            // has handled it, so no external browser opens.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

	   /**
 	 * 点击返回上一页面而不是退出
 	 */
 	@Override
 	public boolean onKeyDown(int keyCoder, KeyEvent event) {
 		// The WebView takes the back key only while it has history; otherwise the activity's
 		// default back handling runs.
 		if (wv.canGoBack() && keyCoder == KeyEvent.KEYCODE_BACK) {
 			wv.goBack();
 			return true;
 		} else {
 			return super.onKeyDown(keyCoder, event);
 		}
 	}
}
