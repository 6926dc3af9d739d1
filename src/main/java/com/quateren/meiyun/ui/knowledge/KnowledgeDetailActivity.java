/*
 * Shows one knowledge article, fetched by the topic id passed in the launching intent, and lets
 * the user share, favorite and like it. onCreate builds the title bar, a five-entry share grid
 * backed by ShareGridViewAdapter and ShareSocial items, and a hidden slide-in share panel, then
 * requests the article. The success callback stores the result in the article field and fills the
 * views. Every click handler checks that field first, because it stays null until the fetch
 * succeeds. Favorite and like toggles change the screen and the stored article at once, then
 * report the new state to the server.
 */
package com.quateren.meiyun.ui.knowledge;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.KnowledgeArticle;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.ui.login.ThirdPartyHandler;
import com.quateren.meiyun.utils.MyConstants;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.NetworkUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeDetailActivity extends BaseActivity {

    // title bar
    private View title_content;
    private View mlinear_listview;
    /**
     * Modal loading dialog shown while the article request runs; it is dismissed by either request
     * callback and again in onStop.
     */
    private ProgressDialog pd;

    // content
    private TextView topicTitleView;
    private TextView topicDateView;
    private TextView topicContentView;
    private ImageView topicIconView;

    /**
     * Builds share content and performs shares; it also needs onActivityResult results forwarded
     * to it.
     */
    private ThirdPartyHandler thirdParty;
    /**
     * Share panel and the cover behind it are always shown or hidden together, and tapping the
     * cover hides both.
     */
    private View shardPanel;
    private View rlCover;
    private Animation showAnim;
    private Animation hideAnim;
    private ImageView btAddFavorites;
    private ImageView btAddLikes;
    private TextView tvLikeCount;
    /**
     * Null until fetchKnowTopicDetail succeeds; the share, favorite and like handlers refuse to
     * act while it is null.
     */
    private KnowledgeArticle article;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_view);
        // Runs before the article request so that btAddFavorites, btAddLikes and tvLikeCount are
        // bound before the success callback uses them.
        initTitlebar();

        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.loading_ch));
        // Touching outside the dialog does not close it, so the loading state stays up until a
        // request callback dismisses it.
        pd.setCanceledOnTouchOutside(false);

        thirdParty = new ThirdPartyHandler(this);

        GridView sharedGrid = (GridView) findViewById(R.id.gv_shared_btns);
        List<ShareSocial> datas = makeData();
        ShareGridViewAdapter adapter = new ShareGridViewAdapter(this, datas);
        sharedGrid.setAdapter(adapter);
        shardPanel = findViewById(R.id.ll_shared_panel);
        showAnim = AnimationUtils.loadAnimation(this, R.anim.botton_to_top_in);
        hideAnim = AnimationUtils.loadAnimation(this, R.anim.top_to_botton_out);

        sharedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap before the article has loaded only shows the loading message, because the
                // share text and link are built from the article.
                if (article == null) {
                    Toast.makeText(getApplicationContext(), R.string.loading_ch, Toast.LENGTH_SHORT).show();
                    return;
                }

                String shareText = "http://www.studio.example";

                // The shared link is the article share base URL, then "/1/", then the topic id;
                // for topic id "42" it ends in "/1/42".
                String webSite = IRequestClient.URLConstants.NEW_KNOWLEDGE_SHARE_ARTICLE_URL + "/1/" + article.getTopicId();
                String content = article.getContent();
                // The summary is the first 20 characters plus "..."; a 50-character body gives
                // characters 0 to 19 followed by "...", and an 8-character body is kept whole
                // before the "...".
                thirdParty.setShareContent(article.getTitle(),
                            content.substring(0, Math.min(20, content.length())) + "...",
                            article.getIconUrl(), webSite, shareText);
                // The panel is hidden before the share starts, so it is already closed when the
                // user returns from the share target.
                startHideSharePanel();
                // positions follow the order of the items built in makeData()
                SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
                if (position == 0) {
                    platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                } else if (position == 1) {
                    platform = SHARE_MEDIA.WEIXIN;
                } else if (position == 2) {
                    platform = SHARE_MEDIA.SINA;
                } else if (position == 3) {
                    platform = SHARE_MEDIA.QZONE;
                } else if (position == 4) {
                    platform = SHARE_MEDIA.QQ;
                }

                thirdParty.performShare(platform, article.getTopicId());
            }
        });
        rlCover = findViewById(R.id.rl_cover);
        rlCover.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startHideSharePanel();
            }
        });

        topicTitleView = (TextView) findViewById(R.id.tv_knowleage_title);
        topicDateView = (TextView) findViewById(R.id.tv_knowleage_sub_title);
        topicContentView = (TextView) findViewById(R.id.tv_knowleage_content);
        topicIconView = (ImageView) findViewById(R.id.iv_knowleage_image);

        // With no network the request is skipped, and the title shows the load-failure text in
        // place of the article.
        if (NetworkUtil.isNetworkAvailable(this)) {
            Intent intent = getIntent();
            // The topic id comes from the "topic_id" extra and is passed to the request unchanged.
            String topicId = intent.getStringExtra("topic_id");

            pd.show();
            GlobalManager.getManager().getRequestClient().fetchKnowTopicDetail(
                    GlobalManager.getManager().getUserInfoBean(),
                    topicId, new IRequestClient.RequestListener() {
                        @Override
                        public void onRequestSucceed(Object result) {
                            if (pd != null) {
                                pd.dismiss();
                            }
                            article = (KnowledgeArticle) result;
                            topicTitleView.setText(article.getTitle());
                            topicTitleView.setGravity(Gravity.LEFT);
                            // The subtitle joins the add time, the read-count label and the read
                            // count into one string.
                            topicDateView.setText(article.getAddTime()
                                    + getString(R.string.read_count_title) + article.getReadCount());
                            topicContentView.setText(article.getContent());
                            topicContentView.setLineSpacing(2f, 1.2f);

                            MyLog.i("iscollect =" + article.isCollect());
                            // The favorite icon starts from the server's collect flag, and later
                            // taps toggle from that state.
                            btAddFavorites.setImageResource(article.isCollect() ?
                                    R.drawable.add_favorites_select:R.drawable.add_favorites_unselect);
                            // The like button becomes visible only here, so likes can be toggled
                            // only after a successful load.
                            btAddLikes.setVisibility(View.VISIBLE);
                            // The like handler later reads this text back as an integer, so it
                            // must hold a plain number.
                            tvLikeCount.setText(article.getLikeCount() + "");
                            ImageLoader imageLoader = ImageLoader.getInstance();
                            imageLoader.displayImage(article.getXiconUrl(), topicIconView, new SimpleImageLoadingListener());
                        }

                        @Override
                        public void onRequestFailed(int errNo, String reason) {
                            if (pd != null) {
                                pd.dismiss();
                            }
                            MyLog.i("get fail, reson = " + reason);
                            topicTitleView.setText(R.string.loading_fail);
                            // On failure the title view is reused to show the error text centered,
                            // and the article field stays null.
                            topicTitleView.setGravity(Gravity.NO_GRAVITY | Gravity.CENTER);
                        }
                    });
        } else {
            Toast.makeText(getApplicationContext(), R.string.net_connect_error,
                    Toast.LENGTH_SHORT).show();
            topicTitleView.setText(R.string.loading_fail);
            topicTitleView.setGravity(Gravity.NO_GRAVITY | Gravity.CENTER);
        }
    }

    private void startShowSharePanel() {
        shardPanel.setVisibility(View.VISIBLE);
        rlCover.setVisibility(View.VISIBLE);
        // The animation is set and started right after the view becomes visible, so the panel
        // slides in from the bottom.
        shardPanel.setAnimation(showAnim);
        shardPanel.startAnimation(showAnim);
    }

    private void startHideSharePanel() {
        // Visibility becomes GONE before the hide animation starts; the animation plays on a view
        // that is already hidden from layout.
        shardPanel.setVisibility(View.GONE);
        rlCover.setVisibility(View.GONE);
        shardPanel.setAnimation(hideAnim);
        shardPanel.startAnimation(hideAnim);
    }
    /**
     * Binds the title bar's back, share, favorite and like controls. The like count view is also
     * bound here because the fetch callback writes to it.
     */
    private void initTitlebar() {
        title_content = findViewById(R.id.title_content);
        mlinear_listview = findViewById(R.id.mlinear_listview);

        View backView = findViewById(R.id.iv_back_btn);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        View btShare = findViewById(R.id.iv_title_right_btn);
        btShare.setVisibility(View.VISIBLE);
        btShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share button toggles the panel, using the panel's current visibility as the
                // state.
                if (shardPanel.getVisibility() == View.VISIBLE) {
                    startHideSharePanel();
                } else {
                    startShowSharePanel();
                }
            }
        });

        btAddFavorites = (ImageView) findViewById(R.id.iv_title_right_second_btn);
        btAddFavorites.setVisibility(View.VISIBLE);
        btAddFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favoriting needs a logged-in user; with no user info bean, a warning is shown
                // and the login page opens with the knowledge-detail origin tag.
                final UserInfoBean bean = GlobalManager.getManager().getUserInfoBean();
                boolean isAddfavorites;
                if (bean == null) {
                    Toast.makeText(getApplicationContext(), R.string.warning_not_login,
                            Toast.LENGTH_SHORT).show();
                    startLoginPage(MyConstants.from_knowledge_detail);
                } else if (article == null){
                    Toast.makeText(getApplicationContext(), R.string.loading_ch,
                        Toast.LENGTH_SHORT).show();
                } else {
                    // The new state is the opposite of the article's stored flag, so two taps
                    // return it to the starting value.
                    isAddfavorites = article.isCollect();
                    if (!isAddfavorites) {
                        isAddfavorites = true;
                        btAddFavorites.setImageResource(R.drawable.add_favorites_select);
                        Toast.makeText(KnowledgeDetailActivity.this, "收藏成功！可以在我的收藏中查看哦！", Toast.LENGTH_SHORT).show();
                    } else {
                        isAddfavorites = false;
                        btAddFavorites.setImageResource(R.drawable.add_favorites_unselect);
                        Toast.makeText(KnowledgeDetailActivity.this, "已取消收藏！", Toast.LENGTH_SHORT).show();
                    }
                    // The local flag changes before the request is sent, and the listener below
                    // only logs the outcome; the icon and flag keep their new value whatever the
                    // server answers.
                    article.setIsCollect(isAddfavorites);
                    GlobalManager.getManager().getRequestClient().markTopicPageFavorites(
                            bean.getUserId(),
                            bean.getToken(), article.getTopicId(), isAddfavorites, new IRequestClient.RequestListener(){
                                @Override
                                public void onRequestSucceed(Object result) {
                                    MyLog.i("onRequestSucceed");
                                }

                                @Override
                                public void onRequestFailed(int errNo, String reason) {
                                    MyLog.i("onRequestFailed");
                                }
                            });
                }
            }
        });

        btAddLikes = (ImageView) findViewById(R.id.iv_title_right_third_btn);
        tvLikeCount = (TextView) findViewById(R.id.tv_like_count);
        btAddLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same login and loaded-article checks as the favorite button, in the same order.
                final UserInfoBean bean = GlobalManager.getManager().getUserInfoBean();
                boolean isAddLikes;
                if (bean == null) {
                    Toast.makeText(getApplicationContext(), R.string.warning_not_login,
                            Toast.LENGTH_SHORT).show();
                    startLoginPage(MyConstants.from_knowledge_detail);
                } else if (article == null) {
                    Toast.makeText(getApplicationContext(), R.string.loading_ch,
                        Toast.LENGTH_SHORT).show();
                } else {
                    isAddLikes = article.isLike();
                    // The count is read back from the label instead of the article, so repeated
                    // taps move it by one each time, for example "7" to "8" and back to "7".
                    String likeCount = tvLikeCount.getText().toString();
                    if (!isAddLikes) {
                        isAddLikes = true;
                        tvLikeCount.setText(String.valueOf(Integer.valueOf(likeCount)+1));
                    } else {
                        isAddLikes = false;
                        tvLikeCount.setText(String.valueOf(Integer.valueOf(likeCount)-1));
                    }
                    // As with favorites, the like flag and label change before the server call,
                    // and its callbacks only log.
                    article.setIsLike(isAddLikes);
                    GlobalManager.getManager().getRequestClient().markTopicPageLike(
                            bean.getUserId(),
                            bean.getToken(), article.getTopicId(), isAddLikes, new IRequestClient.RequestListener(){
                                @Override
                                public void onRequestSucceed(Object result) {
                                    MyLog.i("onRequestSucceed");
                                }

                                @Override
                                public void onRequestFailed(int errNo, String reason) {
                                    MyLog.i("onRequestFailed");
                                }
                            });
                }
            }
        });


    }

    /**
     * Dismisses the loading dialog when the activity stops, so it is not left showing while the
     * request is still pending.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (pd != null) {
            pd.dismiss();
        }
    }

    /**
     * Builds the share grid items. Their order in the list is what the item-click handler's
     * position branches rely on: WeChat moments, WeChat, Weibo, QQ zone, QQ.
     */
    public List<ShareSocial> makeData() {
        List<ShareSocial> datas = new ArrayList<ShareSocial>();

        String item_name = getString(R.string.share_qq);
        ShareSocial item_4 = new ShareSocial(R.drawable.ic_meiyun_share_qq, item_name);

        item_name = getString(R.string.share_qq_zone);
        ShareSocial item_5 = new ShareSocial(R.drawable.ic_meiyun_share_qq_zone, item_name);

        item_name = getString(R.string.share_weixin);
        ShareSocial item_1 = new ShareSocial(R.drawable.ic_meiyun_share_wechat, item_name);

        item_name = getString(R.string.share_weixin_circle);
        ShareSocial item_2 = new ShareSocial(R.drawable.ic_meiyun_share_wechat_c, item_name);

        item_name = getString(R.string.share_sina_weibo);
        ShareSocial item_3 = new ShareSocial(R.drawable.ic_meiyun_share_weibo, item_name);

        // Items are created in one order but added in another; the add order here decides each
        // grid position.
        datas.add(item_2);
        datas.add(item_1);
        datas.add(item_3);
        datas.add(item_5);
        datas.add(item_4);

        return datas;
    }

    /**
     * Adapter for the share grid that shows an icon and a name per ShareSocial; the item id is
     * simply the position.
     */
    public class ShareGridViewAdapter extends BaseAdapter {
        private List<ShareSocial> datas = new ArrayList<ShareSocial>();
        private LayoutInflater inflater;

        public ShareGridViewAdapter(Context context, List<ShareSocial> datas) {
            inflater = LayoutInflater.from(context);
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid supplies one and inflates a new one only
            // otherwise; icon and text are set again on each call, so recycled cells show the
            // right item.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.tab_spec_main, null);
            }
            ImageView imgView = (ImageView) convertView.findViewById(R.id.tab_item_icon);
            TextView tv = (TextView) convertView.findViewById(R.id.tab_item_text);

            ShareSocial item = datas.get(position);
            imgView.setImageResource(item.iconResId);
            tv.setText(item.socialName);

            return convertView;
        }
    }

    /**
     * Plain holder for one share target: an icon drawable resource and its display name.
     */
    public class ShareSocial {
        public int iconResId;
        public String socialName;
        public ShareSocial(int iconResId, String socialName) {
            this.iconResId = iconResId;
            this.socialName = socialName;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share handler, whose share flow can return results through
        // this activity.
        thirdParty.onActivityResult(requestCode, resultCode, data);
    }
}
