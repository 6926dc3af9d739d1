/*
 * Drives the knowledge screens from the app's start under Robolectric against a server reached
 * over HTTP. Each test opens MainActivity or a hand-built detail intent, waits with Backend.await
 * for asynchronous replies to fill adapters, text or icons, and then follows the started intents
 * screen by screen through started and open. The helpers at the bottom read rows by inflating
 * adapter views and read which drawable resource an icon was built from. They also log in through
 * the password screen and call the article API directly, to seed favourites or to check what the
 * server kept. Users come from signedUpElsewhere, so each test gets a fresh account with nobody
 * signed in until it logs in on screen.
 */
package com.quateren.meiyun.ui.knowledge;

import static com.quateren.meiyun.ui.login.AccountJobsTest.newPhone;
import static com.quateren.meiyun.ui.login.AccountJobsTest.signedUpElsewhere;
import static com.quateren.meiyun.ui.login.FirstLaunchJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quateren.meiyun.Backend;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.ui.MainActivity;
import com.quateren.meiyun.ui.login.LoginWithPwdActivity;
import com.quateren.meiyun.ui.mine.NewFavoritesActivity;
import com.quateren.yuejing.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The knowledge jobs from the app's start: browse sections, a category's pages and an article;
 * like and favourite (login first); share; my favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeJobsTest {

    /**
     * Both sign-up and login() use this value, and login() always types it, so any user who logs
     * in through that helper must have been created with PWD.
     */
    private static final String PWD = "abc123";

    @Test
    public void browseSectionsBannerCategoryPagesAndAnArticle() throws Exception {
        // setup() takes the activity through create, start and resume, so the tab host and its
        // fragments exist before the tab is switched.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // Idling the main looper runs the tab switch's pending fragment work, so the knowledge
        // list is attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        final ListView sections = (ListView) main.findViewById(R.id.new_fragment_konwledge);
        // banner header + 2 section titles + 4 sub-categories
        Backend.await(() -> sections.getAdapter().getCount() == 7);
        ViewPager banner = (ViewPager) main.findViewById(R.id.viewPager);
        // The banner's adapter is only set once its data arrives, so null is checked before the
        // page count.
        Backend.await(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
        // Tapping the first banner page starts the detail screen with id 1; started() skips any
        // other intents queued before it.
        banner.getChildAt(0).performClick();
        assertEquals(1, started(main, NewKnowledgeDetailActivity.class).getIntExtra("id", 0));
        // Position 0 is the banner header, so position 1 is the first section title and position 2
        // is its first sub-category, whose article count reads "4 篇".
        assertEquals("备孕知识", text(sections, 1, R.id.new_fragment_list_title));
        assertEquals("4 篇", text(sections, 2, R.id.new_fragment_tv_content_number));

        // The null view goes straight to the list's item-click listener; position 2 is the
        // sub-category row checked above.
        sections.performItemClick(null, 2, 0);
        // The topic screen is cast to FragmentActivity because page() needs its support fragment
        // manager.
        FragmentActivity topic = (FragmentActivity) open(started(main, NewKnowledgeTopicActivity.class));
        assertEquals("基础体温", ((TextView) topic.findViewById(R.id.tv_title_text)).getText().toString());
        ViewPager pages = (ViewPager) topic.findViewById(R.id.viewpager);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals("曲线解读", pages.getAdapter().getPageTitle(2));
        // "all": the hot article first, then the others; a label's page holds only its own
        ListView all = page(topic, null, 4);
        assertEquals("如何正确测量基础体温", text(all, 0, R.id.new_knowledge_topic_fragment_listitem_tv_title));
        // The page for label "1" must hold exactly 2 rows; row 1 is its second article.
        assertEquals("测量时间要固定", text(page(topic, "1", 2), 1, R.id.new_knowledge_topic_fragment_listitem_tv_title));

        // Row 1 of "all" is the second article, so the detail screen loads article 2 through the
        // v2 path.
        all.performItemClick(null, 1, 0);
        Activity detail = open(started(topic, NewKnowledgeDetailActivity.class));
        // Robolectric does not render the page, so the test takes the URL the WebView was told to
        // load and fetches the same URL itself to check the body.
        String url = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/apiarticle/get_article_detail_v2/2"));
        assertTrue(get(url).contains("每天同一时间测量"));
        TextView likes = (TextView) detail.findViewById(R.id.tv_like_count);
        assertEquals("4", likes.getText().toString());
    }

    @Test
    public void likeAndFavouriteOpenTheLoginFirstThenGoThrough() throws Exception {
        // The user exists on the server but nobody is signed in, so the first like tap must hit
        // the login check.
        UserInfoBean user = signedUpElsewhere(newPhone(), PWD);
        // the row's count may be old: the article's own info replaces it
        Activity detail = open(article(6, "强阳之后多久排卵", 0));
        TextView likes = (TextView) detail.findViewById(R.id.tv_like_count);
        // The intent carried a count of 0, so the wait ends only once the detail info reply has
        // overwritten it; this needs article 6 to have a non-zero count on the server.
        Backend.await(() -> !"0".equals(likes.getText().toString()));
        int before = Integer.parseInt(likes.getText().toString());

        detail.findViewById(R.id.new_knowledge_detail_add_like).performClick();
        // The not-logged-in toast is shown at once, before any request goes out.
        assertEquals(detail.getString(R.string.warning_not_login), ShadowToast.getTextOfLatestToast());
        Intent toLogin = started(detail, LoginWithPwdActivity.class);
        assertEquals(1, toLogin.getIntExtra("where_to_login", -1));
        // login() waits until the login screen finishes; the detail screen stays open, and the
        // global user is now set, so the next tap on it is accepted.
        login(open(toLogin), user.getPhone());

        detail.findViewById(R.id.new_knowledge_detail_add_like).performClick();
        // The count is read right after the tap, with no wait, so it must go up without waiting
        // for the server's reply.
        assertEquals(String.valueOf(before + 1), likes.getText().toString());
        detail.findViewById(R.id.new_knowledge_detail_favorite).performClick();
        assertEquals("收藏成功！可以在我的收藏中查看哦！", ShadowToast.getTextOfLatestToast());

        // the server kept both: a later visit shows them marked
        Backend.await(() -> info(user, 6).optInt("iscollect") == 1 && info(user, 6).optInt("islike") == 1);
        // A new visit whose intent carries a stale count of 9 must still show before + 1, taken
        // from the server.
        Activity again = open(article(6, "强阳之后多久排卵", 9));
        // The marks arrive with the info reply, so the wait is on the favourite icon; the like
        // icon and the count are then checked without waiting again.
        Backend.await(() -> resId(again, R.id.new_knowledge_detail_favorite) == R.drawable.add_favorites_select);
        assertEquals(R.drawable.new_knowledge_detaile_add_like_selected, resId(again, R.id.new_knowledge_detail_add_like));
        assertEquals(String.valueOf(before + 1), ((TextView) again.findViewById(R.id.tv_like_count)).getText().toString());
    }

    @Test
    public void shareIsNotDoneByTheStandInAndTheScreenStaysUsable() throws Exception {
        Activity detail = open(article(8, "经期饮食要点", 15));
        View panel = detail.findViewById(R.id.ll_shared_panel);
        // Tapping share only shows the platform panel; nothing is sent yet.
        detail.findViewById(R.id.new_knowledge_detail_share).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());

        GridView platforms = (GridView) detail.findViewById(R.id.gv_shared_btns);
        // A freshly built row view is passed instead of null, together with position 1 and id 1,
        // to pick the second platform.
        platforms.performItemClick(platforms.getAdapter().getView(1, null, platforms), 1, 1);
        // Idling lets the posted share result run before the toast and the panel are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, panel.getVisibility());
        // The failure toast and the hidden panel must not take the detail screen down with them.
        assertFalse(detail.isFinishing());

        // A second tap on share reopens the panel, so the failed attempt left the screen usable.
        detail.findViewById(R.id.new_knowledge_detail_share).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void myFavouritesNewestFirstOpenOneAsAFavourite() throws Exception {
        UserInfoBean user = signedUpElsewhere(newPhone(), PWD);
        // Article 3 is seeded before 12, so newest first puts 12 on top and 3 second; opening row
        // 1 below must therefore load article 3.
        collect(user, 3);
        collect(user, 12);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        // The favourites row is found by its child index 4 inside ll_mine_parent, so a change in
        // that layout's order breaks this lookup.
        View favouritesRow = ((ViewGroup) main.findViewById(R.id.ll_mine_parent)).getChildAt(4);
        // With no user signed in, the first tap starts the login screen; only the tap after login
        // starts the favourites screen.
        favouritesRow.performClick();
        login(open(started(main, LoginWithPwdActivity.class)), user.getPhone());
        favouritesRow.performClick();

        Activity favourites = open(started(main, NewFavoritesActivity.class));
        ListView list = (ListView) favourites.findViewById(R.id.new_favorites_listview);
        // The favourites come from an asynchronous request, so the wait is for both rows.
        Backend.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("孕前检查做哪些项目", text(list, 0, R.id.new_knowledge_topic_fragment_listitem_tv_title));
        assertEquals("双相体温曲线是什么", text(list, 1, R.id.new_knowledge_topic_fragment_listitem_tv_title));

        list.performItemClick(null, 1, 0);
        Activity detail = open(started(favourites, NewKnowledgeDetailActivity.class));
        String url = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl();
        // Opened from favourites, the detail screen loads the path without v2, unlike the category
        // pages.
        assertTrue(url, url.endsWith("/apiarticle/get_article_detail/3"));
        assertTrue(get(url).contains("排卵后在孕激素作用下升高"));
        // The favourite icon is checked with no wait: a screen opened from favourites must show
        // the mark at once.
        assertEquals(R.drawable.add_favorites_select, resId(detail, R.id.new_knowledge_detail_favorite));
    }

    // ---- rules and error paths ----

    @Test
    public void withoutNetworkTheKnowledgeTabAsksToRetryAndLoadsOnRetry() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the device look offline before MainActivity is built.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请检查您的网络后重新加载!", ShadowToast.getTextOfLatestToast());
        final ListView sections = (ListView) main.findViewById(R.id.new_fragment_konwledge);
        // With no network, the list is not shown; the toast asks the user to reload instead.
        assertEquals(View.INVISIBLE, sections.getVisibility());

        // A connected Wi-Fi NetworkInfo is installed, so the retry tap finds a network.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        // The retry tap must load the same 7 rows that a normal start shows.
        main.findViewById(R.id.ll_load_data_again).performClick();
        Backend.await(() -> sections.getAdapter().getCount() == 7);
        assertEquals(View.VISIBLE, sections.getVisibility());
    }

    @Test
    public void aSecondTapTakesTheLikeAndTheFavouriteBack() throws Exception {
        UserInfoBean user = signedUpElsewhere(newPhone(), PWD);
        // Article 10 is collected before login, so the detail screen opens already marked as a
        // favourite.
        collect(user, 10);
        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginWithPwdActivity.class));
        login(login, user.getPhone());
        Activity detail = open(article(10, "经期适合哪些运动", 5));
        // The favourite icon turning selected shows the info reply has arrived, so the like count
        // read next is the server's.
        Backend.await(() -> resId(detail, R.id.new_knowledge_detail_favorite) == R.drawable.add_favorites_select);
        TextView likes = (TextView) detail.findViewById(R.id.tv_like_count);
        int before = Integer.parseInt(likes.getText().toString());
        View like = detail.findViewById(R.id.new_knowledge_detail_add_like);
        like.performClick();
        // the two replies come back in any order: the second tap waits for the first
        Backend.await(() -> info(user, 10).optInt("islike") == 1);
        // The second tap takes the like back, so the count returns to its value before the first
        // tap.
        like.performClick();
        assertEquals(String.valueOf(before), likes.getText().toString());
        // The article was already collected, so this tap removes it and shows the cancel toast.
        detail.findViewById(R.id.new_knowledge_detail_favorite).performClick();
        assertEquals("已取消收藏！", ShadowToast.getTextOfLatestToast());

        Activity favourites = open(new Intent(RuntimeEnvironment.getApplication(), NewFavoritesActivity.class));
        TextView empty = (TextView) favourites.findViewById(R.id.new_favorites_empty_text);
        // The favourites list shows its empty text only once the server no longer lists article
        // 10.
        Backend.await(() -> "当前无收藏".equals(empty.getText().toString()));
        Activity again = open(article(10, "经期适合哪些运动", 5));
        // A new visit must show the original count from the server, proving the server dropped the
        // like too.
        Backend.await(() -> String.valueOf(before).equals(((TextView) again.findViewById(R.id.tv_like_count)).getText().toString()));
        assertEquals(R.drawable.new_knowledge_detaile_add_like_unselected, resId(again, R.id.new_knowledge_detail_add_like));
    }

    @Test
    public void tappingTheCoverClosesTheSharePanelWithoutSharing() throws Exception {
        Activity detail = open(article(8, "经期饮食要点", 15));
        detail.findViewById(R.id.new_knowledge_detail_share).performClick();
        // Tapping the cover closes the panel without choosing a platform.
        detail.findViewById(R.id.rl_cover).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.ll_shared_panel).getVisibility());
        // Robolectric clears its toast record between tests, so null here means this test showed
        // no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    // ---- setup shared by the tests ----

    /** The next screen of that class the activity started (others, like the guide cover, are skipped). */
    private static Intent started(Activity a, Class<?> c) {
        Intent i;
        // The queue is drained as it is searched: any intents before the match are consumed and
        // lost to later calls.
        while ((i = shadowOf(a).getNextStartedActivity()) != null) {
            // Intents without a component, such as implicit ones, are skipped rather than failing
            // on getClassName.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) {
                return i;
            }
        }
        throw new AssertionError("no " + c.getSimpleName() + " started");
    }

    /** The intent a category page builds for one of its rows. */
    private static Intent article(int id, String title, int likeCount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewKnowledgeDetailActivity.class);
        // These extras only fill the screen until the detail info reply arrives; likeCount is the
        // count shown first, which the server's value later replaces.
        intent.putExtra("id", id);
        intent.putExtra("iconUrl", "");
        intent.putExtra("articleTitle", title);
        intent.putExtra("article", title);
        intent.putExtra("likeCount", likeCount);
        return intent;
    }

    /** The list of the category page showing that label (null: all), once it holds n rows. */
    private static ListView page(FragmentActivity topic, String labelId, int n) throws InterruptedException {
        // Pages are matched by their labelId argument: null matches the fragment whose argument is
        // absent. Every fragment in the manager must carry arguments, or getArguments() returns
        // null and this throws.
        for (Fragment f : topic.getSupportFragmentManager().getFragments()) {
            String id = f.getArguments().getString("labelId");
            if (labelId == null ? id == null : labelId.equals(id)) {
                ListView list = (ListView) f.getView().findViewById(R.id.new_knowledge_topic_fragment_listview);
                Backend.await(() -> list.getAdapter().getCount() == n);
                return list;
            }
        }
        throw new AssertionError("no page for label " + labelId);
    }

    private static String text(ListView list, int position, int id) {
        // Asking the adapter with a null convertView builds a fresh row, so the text can be read
        // even for a row not laid out on screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int resId(Activity a, int id) {
        // Icon state is compared by the resource id the drawable was created from, as recorded by
        // Robolectric's drawable shadow.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void login(Activity login, String phone) throws InterruptedException {
        ((EditText) login.findViewById(R.id.et_user_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(PWD);
        login.findViewById(R.id.tv_login_start_btn).performClick();
        // Finishing is the sign that the login succeeded; a failed login leaves the screen open
        // until the await gives up.
        Backend.await(login::isFinishing);
    }

    private static void collect(UserInfoBean user, int articleId) throws Exception {
        // The server is called directly with the user's uid and token, so the favourite exists
        // before any screen is opened.
        call("/apiarticle/collect", "uid", user.getUserId(), "token", user.getToken(), "article_id", String.valueOf(articleId));
    }

    private static JSONObject info(UserInfoBean user, int articleId) {
        // Any failure, including a reply code other than "1000", becomes an AssertionError, so
        // callers need no throws clause.
        try {
            return call("/apiarticle/article_detail_info", "uid", user.getUserId(), "article_id", String.valueOf(articleId)).getJSONObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JSONObject call(String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            // Builds "?k=v&k=v" from alternating pairs, URL-encoding only the values; for example
            // ("uid","7","article_id","3") gives "?uid=7&article_id=3". kv must have an even
            // length, or kv[i + 1] throws.
            q.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        JSONObject reply = new JSONObject(get(IRequestClient.URLConstants.SERVER_URL + IRequestClient.URLConstants.API_PATH + path + q));
        // The whole reply is used as the assertion message, so a refused call shows what the
        // server said.
        assertEquals(reply.toString(), "1000", reply.getString("code"));
        return reply;
    }

    private static String get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads in 4096-byte chunks until read returns 0 or -1, then decodes everything as
            // UTF-8.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even when reading throws.
            in.close();
        }
    }
}
