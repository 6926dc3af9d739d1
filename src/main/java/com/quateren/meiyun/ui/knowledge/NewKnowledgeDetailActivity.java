/*
 * Shows one knowledge article in a WebView and lets the reader like, favorite and share it.
 * onCreate must run initView before initListener and setData, because both use the views it looks
 * up. setData reads the Intent extras and starts the page load. It then asks the server for the
 * reader's like and favorite state and overwrites the fields and icons with the reply. The like
 * and favorite clicks flip the local flag and icon at once, then post the new state without
 * waiting for an answer. A "knowledge" broadcast closes the screen; the receiver registered in
 * onCreate is released in onDestroy.
 */
package com.quateren.meiyun.ui.knowledge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.ui.login.ThirdPartyHandler;
import com.quateren.meiyun.utils.MyConstants;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.NetworkUtil;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.meiyun.utils.WebAPPInterface;
import com.quateren.yuejing.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

public class NewKnowledgeDetailActivity extends BaseActivity {

    //返回按钮
    private ImageView imageView_back;
    // 点赞
    private ImageView imageView_add_like;
    // 点赞数字
    private TextView tvLikeCount;
    // 收藏
    private ImageView imageView_favorite;
    // 分享
    private ImageView imageView_share;

    // 显示文章正文
    private WebView wv;

    // 显示正在加载网页进度条
    private ProgressBar pb;

    // 判断是否已经点赞
    boolean isAddLikes = false;    // 判断是否已经加过
    /**
     * Set to true up front when the screen is opened from favorites. The server reply can change
     * it, but that case forces it back to true.
     */
    boolean isAddfavorites = false;
    private int favorites = 0;
    /**
     * Like count from the server reply; it replaces the likeCount extra in tvLikeCount once the
     * reply arrives.
     */
    private int likes = 0;

    /**
     * Summary text, first from the "article" extra and then from the reply's "summary". The like
     * and favorite clicks refuse to act while it is null, which only lasts until the reply
     * arrives, because optString never yields null. It is also the share description, with "..."
     * appended.
     */
    private String article;
    private int articleId;
    private String iconUrl;
    private String articleTitle;
    /**
     * Taken from the "likeCount" extra, 0 when absent, and shown only until the server reply
     * arrives.
     */
    private int likeCount;
    // 调用JS
    private WebAPPInterface mAppInterface;

    private ShareView shareView;
    private ThirdPartyHandler thirdParty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_knowledge_detail_layout);
        initView();
        initListener();
        setData();

        // 注册广播
        IntentFilter filter = new IntentFilter();
        // Any broadcast with action "knowledge" finishes this activity; onDestroy unregisters the
        // receiver.
        filter.addAction("knowledge");
        registerReceiver(broadcastReceiver, filter);
    }

    private void setData() {
        // A missing "id" extra gives 0. That id is used for the page URL, the state query and the
        // like, favorite and share requests.
        articleId = getIntent().getIntExtra("id", 0);
        articleTitle = getIntent().getStringExtra("articleTitle");
        article = getIntent().getStringExtra("article");
        iconUrl = getIntent().getStringExtra("iconUrl");
        likeCount = getIntent().getIntExtra("likeCount", 0);

        String url;
        // Opened from favorites, the page comes from the collect-article base instead. In both
        // cases the id is appended as text, so id 42 gives base + "42".
        if(getIntent().getBooleanExtra("fromFavorites", false)) {
            url = IRequestClient.URLConstants.KNOWLEDGE_COLLECT_ARTICLE_URL + articleId;
        } else {
            url = IRequestClient.URLConstants.KNOWLEDGE_ARTICLE_URL + articleId;
        }

        // The load starts before the network check below, so without a network the dialog is shown
        // on top of a page that fails to load.
        initWebView(url);

        if (NetworkUtil.isNetworkAvailable(this) == false) {
            UIUtils.showCustomDialog(this, "请连接网络！");
        }
        // Marks the article as favorited before the server answers, so the icon is correct right
        // away.
        if(getIntent().getBooleanExtra("fromFavorites", false)) {
            isAddfavorites = true;
            imageView_favorite.setImageResource(R.drawable.add_favorites_select);
        }

        tvLikeCount.setText("" + likeCount);

        /*
         * 传文章id和用户id（未登录时为设备id），查询是否已点赞、收藏
         */
        String uid = GlobalManager.getManager().getDeviceUuid();

        // A signed-in user's id replaces the device id, so the like and favorite state is looked
        // up per account when one exists.
        UserInfoBean bean = GlobalManager.getManager().getUserInfoBean();
        if (bean != null)
            uid = bean.getUserId();                // 已登录

        GlobalManager.getManager().getRequestClient().knowledgeArticleInfo(articleId, uid, new IRequestClient.RequestListener() {
            @Override
            public void onRequestSucceed(Object obj) {
                MyLog.i("result = " + obj.toString());
                JSONObject result = (JSONObject) obj;
                // Any nonzero value counts as true. A missing key reads as 0 through optInt, so it
                // counts as false.
                isAddfavorites = result.optInt("iscollect") == 0 ? false : true;
                isAddLikes = result.optInt("islike") == 0 ? false : true;
                articleTitle = result.optString("title");
                article = result.optString("summary");
                iconUrl = result.optString("icon");
                likes = result.optInt("likes");
                favorites = result.optInt("favorites");
                tvLikeCount.setText("" + likes);

                // The fields and the like count above are updated even after the activity ends;
                // this check only skips the icon updates.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // An article opened from favorites stays marked as collected even if the reply
                // says otherwise.
                if (getIntent().getBooleanExtra("fromFavorites", false)) {
                    isAddfavorites = true;
                }
                if (isAddLikes == true) {
                    imageView_add_like.setImageResource(R.drawable.new_knowledge_detaile_add_like_selected);
                } else {
                    imageView_add_like.setImageResource(R.drawable.new_knowledge_detaile_add_like_unselected);
                }

                if (isAddfavorites == true) {
                    imageView_favorite.setImageResource(R.drawable.add_favorites_select);
                } else {
                    imageView_favorite.setImageResource(R.drawable.add_favorites_unselect);
                }
            }

            @Override
            public void onRequestFailed(int errorNo, String strMsg) {
                // On failure the state from the Intent extras stays in place, and nothing is
                // retried.
                MyLog.i("error message =" + strMsg);
            }
        });
        //初始化分享对象
        thirdParty = new ThirdPartyHandler(this);
        shareView = new ShareView(this);

        // Share content is built when a platform is chosen. It uses the title, summary and icon
        // from the server reply if that has arrived, otherwise the Intent extras.
        shareView.setOnPlatFormSelectedListener(new ShareView.OnPlatFormSelectedListener() {
            @Override
            public void onItemSelectedListener(int position, SHARE_MEDIA platform) {
                String article_url = "http://www.sample-site.example";
                String articleShareUrl = IRequestClient.URLConstants.KNOWLEDGE_ARTICLE_SHARE_URL + articleId;
                thirdParty.setShareContent(articleTitle, article + "...", iconUrl, articleShareUrl, article_url);
                thirdParty.performShare(platform, String.valueOf(articleId));
            }
        });

        RelativeLayout rlRootView = (RelativeLayout) findViewById(R.id.rl_rootView);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The share panel is laid over the whole root layout; the share button calls
        // startShowSharePanel to reveal it.
        rlRootView.addView(shareView, params);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    private void initView() {
        imageView_back = (ImageView) findViewById(R.id.new_knowledge_detail_image_back_btn);
        imageView_add_like = (ImageView) findViewById(R.id.new_knowledge_detail_add_like);
        imageView_favorite = (ImageView) findViewById(R.id.new_knowledge_detail_favorite);
        imageView_share = (ImageView) findViewById(R.id.new_knowledge_detail_share);
        tvLikeCount = (TextView) findViewById(R.id.tv_like_count);
        wv = (WebView) findViewById(R.id.webView);
        pb = (ProgressBar) findViewById(R.id.progress);
    }

    private void initListener() {
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageView_add_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoBean uib = GlobalManager.getManager().getUserInfoBean();
                // Not signed in: a warning is shown and the login page opens with this screen as
                // its source, and the like state is left unchanged.
                if (uib == null) {    //未登录
                    Toast.makeText(getApplicationContext(),
                            R.string.warning_not_login,
                            Toast.LENGTH_SHORT).show();
                    startLoginPage(MyConstants.from_knowledge_detail);
                    return;
                }
                if (article == null) {    //文章未加载
                    Toast.makeText(getApplicationContext(),
                            R.string.loading_ch, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // The new count comes from the displayed text, not from a field, so the text must
                // parse as an int. For example, "12" becomes "13" on like and "11" on unlike.
                final String tvCount = tvLikeCount.getText().toString();
                if (!isAddLikes) {
                    isAddLikes = true;
                    imageView_add_like
                            .setImageResource(R.drawable.new_knowledge_detaile_add_like_selected);
                    tvLikeCount.setText(String.valueOf(Integer.valueOf(tvCount) + 1));
                } else {
                    isAddLikes = false;
                    imageView_add_like
                            .setImageResource(R.drawable.new_knowledge_detaile_add_like_unselected);
                    tvLikeCount.setText(String.valueOf(Integer.valueOf(tvCount) - 1));
                }

                // 提交服务器，记录状态
                GlobalManager.getManager().getRequestClient().markTopicPageLike(uib.getUserId(), uib.getToken(), String.valueOf(articleId), isAddLikes, new IRequestClient.RequestListener() {
                    @Override
                    public void onRequestSucceed(Object obj) {
                        MyLog.i("onRequestSucceed");
                    }

                    @Override
                    public void onRequestFailed(int errorNo, String strMsg) {
                        // Only logged: the flag, icon and count keep their new values even if the
                        // server rejects the change.
                        MyLog.i("onRequestFailed" + errorNo + ",msg =" + strMsg);
                    }
                });
            }
        });

        imageView_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoBean uib = GlobalManager.getManager().getUserInfoBean();
                if (uib == null) {    //未登录
                    Toast.makeText(getApplicationContext(),
                            R.string.warning_not_login,
                            Toast.LENGTH_SHORT).show();
                    startLoginPage(MyConstants.from_knowledge_detail);
                    return;
                }
                if (article == null) {    //文章未加载
                    Toast.makeText(getApplicationContext(),
                            R.string.loading_ch, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                // Same toggle as the like button, but the toast confirms the change before the
                // server replies.
                if (!isAddfavorites) {
                    isAddfavorites = true;
                    imageView_favorite
                            .setImageResource(R.drawable.add_favorites_select);
                    Toast.makeText(NewKnowledgeDetailActivity.this,
                            "收藏成功！可以在我的收藏中查看哦！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    isAddfavorites = false;
                    imageView_favorite
                            .setImageResource(R.drawable.add_favorites_unselect);
                    Toast.makeText(NewKnowledgeDetailActivity.this,
                            "已取消收藏！", Toast.LENGTH_SHORT).show();
                }

                // 提交服务器，记录状态
                GlobalManager.getManager().getRequestClient().markTopicPageFavorites(uib.getUserId(), uib.getToken(), String.valueOf(articleId), isAddfavorites, new IRequestClient.RequestListener() {
                    @Override
                    public void onRequestSucceed(Object obj) {
                        MyLog.i("onRequestSucceed");
                    }

                    @Override
                    public void onRequestFailed(int errorNo, String strMsg) {
                        // Only logged: the flag and icon stay in their new state on failure.
                        MyLog.i("onRequestFailed" + errorNo + ",msg =" + strMsg);
                    }
                });
            }
        });
        imageView_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareView.startShowSharePanel();
            }
        });
    }

    /*
     * 加载webview显示文章详细内容
     */
    private void initWebView(String url) {
        wv.getSettings().setJavaScriptEnabled(true);    //启动JavaScript功能
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);    //滚动条覆盖在内容内侧
        // 设置可以访问文件
        WebSettings settings = wv.getSettings();
        settings.setAllowFileAccess(true);
        // 支持缩放
        settings.setBuiltInZoomControls(true);
        // webview调用本地类
        mAppInterface = new WebAPPInterface(this);
        // Page script reaches mAppInterface under the name "app". This only works because
        // JavaScript was enabled above.
        wv.addJavascriptInterface(mAppInterface, "app");

        wv.loadUrl(url);
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // At 100 the bar is hidden, and nothing shown here makes it visible again for
                // later loads.
                if (progress == 100) {
                    pb.setVisibility(View.GONE);    //加载完网页进度条消失
                } else {
                    pb.setProgress(progress);    //更新进度
                }
            }
        });

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from following links tapped in the page.
                return true;    //拦截处理
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        // Back first steps through WebView history; with no history left, the default handling
        // finishes the activity.
        if (wv.canGoBack() && keyCoder == KeyEvent.KEYCODE_BACK) {
            wv.goBack();    //返回上一页面
            return true;
        } else {
            return super.onKeyDown(keyCoder, event);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(broadcastReceiver);
    }
}
