/*
 * Tests the my-credits screen end to end: days recorded through the credit operator earn points,
 * and the screen's pager pages show the point log, the total and the coupons. The helpers turn the
 * asynchronous app calls into blocking ones: call wraps one request-client call and returns its
 * reply, and recordDays registers a credits observer and waits for each day's report. page finds a
 * pager page's view by its fragment's position argument, and text reads a TextView under a root.
 * Both tests sign up a fresh account first, so earlier credits or coupons never leak in.
 */
package com.quateren.meiyun.ui.mine;

import static com.quateren.meiyun.ui.login.AccountJobsTest.newPhone;
import static com.quateren.meiyun.ui.login.AccountJobsTest.signUp;
import static com.quateren.meiyun.ui.login.FirstLaunchJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quateren.meiyun.Backend;
import com.quateren.meiyun.engine.api.ICreditOperate;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.AddressData;
import com.quateren.meiyun.engine.model.CouponInfo;
import com.quateren.meiyun.engine.model.UserCouponList;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.shopping.CouponUseingRecordActivity;
import com.quateren.meiyun.ui.shopping.GetCouponRuleActivity;
import com.quateren.yuejing.R;

import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My credits (MyCreditActivity): the point log and total that recorded days earn, and the coupons I own. */
@RunWith(RobolectricTestRunner.class)
public class CreditJobsTest {

    /** The app's request client call, run until its reply: the result; a failure is an AssertionError. */
    public static Object call(Consumer<IRequestClient.RequestListener> request) throws Exception {
        // A one-slot array lets the anonymous listener store either the reply or an AssertionError
        // built from the failure code and message, which the loop below then reads.
        final Object[] box = new Object[1];
        request.accept(new IRequestClient.RequestListener() {
            public void onRequestSucceed(Object r) { box[0] = r; }
            public void onRequestFailed(int code, String msg) { box[0] = new AssertionError(code + " " + msg); }
        });
        // Waits until either listener callback has filled the slot; the request may reply on
        // another thread.
        Backend.await(() -> box[0] != null);
        // A failure is rethrown here, on the test's thread, so it fails the test instead of being
        // returned as a value.
        if (box[0] instanceof AssertionError) {
            throw (AssertionError) box[0];
        }
        return box[0];
    }

    /** Records days through CreditOperate (as the record screens do); returns the last total it reports. */
    public static int recordDays(UserInfoBean user, String... days) throws Exception {
        // Slot 0 keeps the last added amount and slot 1 the last total; -1 means no report yet, so
        // a call with no days returns -1.
        final int[] seen = {-1, -1};
        ICreditOperate.CreditsChangedObserver o = (add, total) -> { seen[0] = add; seen[1] = total; };
        // Registered before the first addCredit so no report can be missed, and removed in the
        // finally block so it never outlives this call, even when an await throws.
        GlobalManager.getManager().getCreditOperate().addCreditsChangeddObserver(o);
        try {
            for (String day : days) {
                // Cleared for each day so the wait below needs this day's own report, not the
                // total left over from the day before.
                seen[1] = -1;
                GlobalManager.getManager().getCreditOperate().addCredit(user, day);
                Backend.await(() -> seen[1] >= 0);
            }
        } finally {
            GlobalManager.getManager().getCreditOperate().removeCreditsChangeddObserver(o);
        }
        return seen[1];
    }

    /** The view of the pager page whose fragment has this position argument. */
    public static View page(Activity a, int position) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            // The -1 default keeps fragments that carry no position argument from ever matching a
            // page position of 0 or more.
            if (f.getArguments() != null && f.getArguments().getInt("position", -1) == position) {
                return f.getView();
            }
        }
        // Reached when no attached fragment has that position, for example when that page has not
        // been created yet.
        throw new AssertionError("no page " + position);
    }

    public static String text(View root, int id) {
        // String.valueOf turns a null text into the string "null", so the comparison fails instead
        // of throwing.
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** As MineFragment's "my credits" row opens it. */
    private static Activity openMyCredits() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCreditActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return Robolectric.buildActivity(MyCreditActivity.class, intent).setup().get();
    }

    @Test
    public void recordedDaysEarnTenEachOnceADayAndShowAsThePointLogAndTotal() throws Exception {
        UserInfoBean user = signUp(newPhone(), "abc123");
        assertEquals(220, recordDays(user, "20260301", "20260302")); // 200 of them the welcome bonus
        // Recording the second day again still reports 220, so a day already recorded earns
        // nothing more.
        assertEquals(220, recordDays(user, "20260302"));
        assertEquals(220, GlobalManager.getManager().getCreditOperate().getTotalCredits(user.getUserId()));

        Activity credits = openMyCredits();
        View log = page(credits, 0);
        ListView list = (ListView) log.findViewById(R.id.my_credit_listview);
        // Three rows are the two recorded days plus the sign-up entry. The wait is needed because
        // the adapter is set and filled after the screen loads.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("我的金币：220", text(log, R.id.my_total_credit));
        // A null convertView makes the adapter build a fresh row from its current data. Position 0
        // is the newest entry, so the rows run newest first and the sign-up entry comes last.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("2026-03-02", text(newest, R.id.credit_date));
        assertEquals("记录体温", text(newest, R.id.credit_reason));
        assertEquals("10", text(newest, R.id.credit_number));
        assertEquals("2026-03-01", text(list.getAdapter().getView(1, null, list), R.id.credit_date));
        View welcome = list.getAdapter().getView(2, null, list);
        assertEquals("新用户注册", text(welcome, R.id.credit_reason));
        assertEquals("200", text(welcome, R.id.credit_number));

        log.findViewById(R.id.rl_get_rule).performClick();
        // next takes the activity that the click started from the credits screen.
        Activity rules = next(credits);
        assertEquals(GetCouponRuleActivity.class, rules.getClass());
        assertEquals("获取规则", text(rules, R.id.tv_title));
    }

    @Test
    public void myUsableCouponsListAndTheUsedOnesShowInTheHistory() throws Exception {
        UserInfoBean user = signUp(newPhone(), "abc123");
        // Twenty distinct days, one per loop pass, give the account points to spend on the coupon
        // exchanges below.
        for (int day = 1; day <= 20; day++) {
            recordDays(user, String.format("202603%02d", day));
        }
        IRequestClient c = GlobalManager.getManager().getRequestClient();
        String uid = user.getUserId(), token = user.getToken();
        // Two coupons of kind 1 and one of kind 2.
        for (int kind : new int[] {1, 1, 2}) {
            call(l -> c.couponExchange(uid, token, kind, l));
        }
        // the 10-yuan coupon pays part of an order of 199
        call(l -> c.addGoodsToCart(1, uid, token, l));
        call(l -> c.addAddress(token, new AddressData(uid, "张三", "13700000000", "北京市 海淀区1号", true), l));
        int addressId = ((List<AddressData>) call(l -> c.getAddressList(uid, l))).get(0).getId();
        int used = 0;
        for (CouponInfo coupon : ((UserCouponList) call(l -> c.getMycouponList(uid, token, l))).useableList) {
            // Keeps the user_coupon_id of the owned coupon whose coupon_id is 2; if there are
            // several, the last one wins, and if there are none it stays 0.
            used = coupon.coupon_id == 2 ? coupon.user_coupon_id : used;
        }
        // A final copy, because used is reassigned in the loop and a lambda may only capture an
        // effectively final variable.
        final int tenYuan = used;
        call(l -> c.submitOrder(uid, token, addressId, 0, "", 0, tenYuan, l));

        Activity credits = openMyCredits();
        credits.findViewById(R.id.tv_cash_coupon).performClick();
        // Running the main looper lets the pager switch to page 1 and attach its fragment before
        // page searches for it.
        shadowOf(Looper.getMainLooper()).idle();
        View coupons = page(credits, 1);
        ListView list = (ListView) coupons.findViewById(R.id.listview_fragment_coupon);
        // Two usable coupons remain, the kind-1 pair, because the coupon chosen above was spent on
        // the order.
        Backend.await(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("5元代金券", text(row, R.id.tv_coupon_title));
        assertEquals(View.GONE, row.findViewById(R.id.image_coupon_select).getVisibility());

        coupons.findViewById(R.id.rl_check_history).performClick();
        Activity history = next(credits);
        assertEquals(CouponUseingRecordActivity.class, history.getClass());
        ListView usedList = (ListView) history.findViewById(R.id.listview_use_coupon);
        // The history lists only the spent coupon, and it is marked as used.
        Backend.await(() -> usedList.getAdapter().getCount() == 1);
        View usedRow = usedList.getAdapter().getView(0, null, usedList);
        assertEquals("10元代金券", text(usedRow, R.id.tv_coupon_title));
        assertEquals("已使用", text(usedRow, R.id.tv_is_use));
    }
}
