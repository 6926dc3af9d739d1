/*
 * Exercises the coupon screen by building CouponInfoActivity directly for a freshly signed-up user
 * whose credits come from a recorded day. The helpers form one path: withTwoHundredTenCredits
 * waits until the exchange page lists three kinds and shows a balance of 210. convert then ticks a
 * row, taps exchange and hands back the alert, which the test confirms or inspects. Balances are
 * read from the screen's prompt and from MyCreditActivity's log, and every step that depends on
 * the backend is polled with Backend.await before anything is asserted.
 */
package com.quateren.meiyun.ui.shopping;

import static com.quateren.meiyun.ui.login.AccountJobsTest.newPhone;
import static com.quateren.meiyun.ui.login.AccountJobsTest.signUp;
import static com.quateren.meiyun.ui.login.FirstLaunchJobsTest.next;
import static com.quateren.meiyun.ui.mine.CreditJobsTest.page;
import static com.quateren.meiyun.ui.mine.CreditJobsTest.recordDays;
import static com.quateren.meiyun.ui.mine.CreditJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quateren.meiyun.Backend;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.login.LoginWithPwdActivity;
import com.quateren.meiyun.ui.mine.MyCreditActivity;
import com.quateren.yuejing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The coupon screen (CouponInfoActivity): exchanging credits for coupons, and its rules. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {

    /** As the shop's coupon icon opens it. */
    private static Activity openCoupons() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponInfoActivity.class);
        intent.putExtra("coupon_count", 0);
        // setup() takes the activity through resume; its lists fill in later, so callers poll
        // before reading them.
        Activity a = Robolectric.buildActivity(CouponInfoActivity.class, intent).setup().get();
        return a;
    }

    /** A new user (200 credits on sign-up) who has recorded a day (10 more), on the coupon screen once its lists are in. */
    private static Activity withTwoHundredTenCredits() throws Exception {
        // A new phone number per call gives each test its own account; the single recorded day
        // then brings the balance to 210.
        UserInfoBean user = signUp(newPhone(), "abc123");
        recordDays(user, "20260301");
        Activity a = openCoupons();
        ListView kinds = (ListView) page(a, 0).findViewById(R.id.listview_fragment_coupon);
        // Both the list count and the balance text are polled in one await, so neither is asserted
        // before the other has loaded.
        Backend.await(() -> kinds.getAdapter().getCount() == 3 && "210".equals(text(page(a, 0), R.id.tv_prompt_right)));
        return a;
    }

    /** Ticks the row of the exchange list and taps "兑换"; the alert it shows, or null. */
    private static PopupWindow convert(Activity a, int row) {
        ListView kinds = (ListView) page(a, 0).findViewById(R.id.listview_fragment_coupon);
        // The row view comes straight from getView and is never attached to the list; its select
        // click is what marks that row as chosen for the exchange.
        kinds.getAdapter().getView(row, null, kinds).findViewById(R.id.image_coupon_select).performClick();
        page(a, 0).findViewById(R.id.tv_convert).performClick();
        // Runs the main looper so the popup posted by the exchange tap is showing before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow alert = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Returns null when no popup has shown or the latest one is closed, as in the no-choice
        // case, which only toasts.
        return alert != null && alert.isShowing() ? alert : null;
    }

    @Test
    public void exchangingCreditsTakesTheCouponPriceAndTheCouponShowsAmongMine() throws Exception {
        Activity a = withTwoHundredTenCredits();
        // The first tab's label counts the three exchangeable kinds.
        assertEquals("兑换代金券(3)", text(a, R.id.tv_coupon_status1));

        // Row 2 is the 200-credit kind; confirming it leaves 210 − 200 = 10, which the prompt must
        // show before the alert is checked as closed.
        PopupWindow alert = convert(a, 2);
        assertEquals("确定使用200枚月精币兑换20元代金券", text(alert.getContentView(), R.id.tv_alert_content));
        alert.getContentView().findViewById(R.id.tv_right).performClick();
        Backend.await(() -> "10".equals(text(page(a, 0), R.id.tv_prompt_right)));
        assertFalse(alert.isShowing());
        assertEquals("已有代金券(1)", text(a, R.id.tv_coupon_status2));
        // A new coupon turns on the dot beside the owned-coupons tab.
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_indicate_dot).getVisibility());

        a.findViewById(R.id.tv_coupon_status2).performClick();
        ListView mine = (ListView) page(a, 1).findViewById(R.id.listview_fragment_coupon);
        Backend.await(() -> mine.getAdapter().getCount() == 1);
        View row = mine.getAdapter().getView(0, null, mine);
        assertEquals("20元代金券", text(row, R.id.tv_coupon_title));
        assertTrue(text(row, R.id.tv_end_time).startsWith("有效期至 20"));

        Activity credits = Robolectric.buildActivity(MyCreditActivity.class).setup().get();
        ListView log = (ListView) page(credits, 0).findViewById(R.id.my_credit_listview);
        // Three log entries stand for the sign-up, the recorded day and the exchange; row 0 holds
        // the exchange's -200, so the newest entry comes first.
        Backend.await(() -> log.getAdapter() != null && log.getAdapter().getCount() == 3);
        assertEquals("-200", text(log.getAdapter().getView(0, null, log), R.id.credit_number));
        assertEquals("我的金币：10", text(page(credits, 0), R.id.my_total_credit));

        a.findViewById(R.id.tv_coupon_use_rule).performClick();
        Activity explain = next(a);
        assertEquals(CouponUseExplainActivity.class, explain.getClass());
        assertEquals("代金券使用说明", text(explain, R.id.tv_title));
    }

    @Test
    public void tooFewCreditsAreRefusedRightAfterAnExchangeAndLeadToTheRules() throws Exception {
        Activity a = withTwoHundredTenCredits();
        // The first exchange leaves 10 credits, too few for row 1 and for row 0, so both later
        // attempts show the not-enough alert.
        convert(a, 2).getContentView().findViewById(R.id.tv_right).performClick();
        Backend.await(() -> "10".equals(text(page(a, 0), R.id.tv_prompt_right)));
        PopupWindow alert = convert(a, 1);
        assertEquals("您没有足够的月精币", text(alert.getContentView(), R.id.tv_alert_content));
        // Confirming the not-enough alert opens the rules screen instead of exchanging.
        alert.getContentView().findViewById(R.id.tv_right).performClick();
        assertEquals(GetCouponRuleActivity.class, next(a).getClass());
        // Ticking row 0 after row 1 still brings the not-enough alert.
        assertEquals("您没有足够的月精币", text(convert(a, 0).getContentView(), R.id.tv_alert_content));
    }

    @Test
    public void exchangeAsksForAChoiceAndALogin() throws Exception {
        // Only signs up and credits the user; a fresh screen is opened so that no row is ticked
        // when exchange is tapped.
        withTwoHundredTenCredits();
        Activity a = openCoupons();
        page(a, 0).findViewById(R.id.tv_convert).performClick();
        assertEquals("请选择要兑换的代金券", ShadowToast.getTextOfLatestToast());

        // With no global user, the prompt turns into a login link and the owned-coupons tab is
        // refused with a toast.
        GlobalManager.getManager().setUserInfoBean(null);
        Activity out = openCoupons();
        assertEquals("登陆兑换", text(page(out, 0), R.id.tv_prompt_right));
        out.findViewById(R.id.tv_coupon_status2).performClick();
        assertEquals("您还没有登陆", ShadowToast.getTextOfLatestToast());
        page(out, 0).findViewById(R.id.tv_prompt_right).performClick();
        // Tapping the login prompt starts LoginWithPwdActivity, checked by class name on the
        // recorded intent.
        assertEquals(LoginWithPwdActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
    }
}
