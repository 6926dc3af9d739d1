/*
 * Exercises the shop under Robolectric against StubServer, with each test starting from a newly
 * signed-up user. Carts, addresses, coupons and orders are first created through IRequestClient
 * requests wrapped by the shared call helper, so they exist before any screen opens. Screens are
 * then driven by clicks and followed through their started intents with open, while Backend.await
 * polls for results that arrive later. StubServer.markPaid and markShipped move orders between
 * states so each order tab has rows to show. Helpers at the end build requests, fill address
 * forms, check cart totals, and reach popups, swipe-menu buttons and order tabs.
 */
package com.quateren.meiyun.ui.shopping;

import static com.quateren.meiyun.ui.login.FirstLaunchJobsTest.open;
import static com.quateren.meiyun.ui.mine.CreditJobsTest.call;
import static com.quateren.meiyun.ui.mine.CreditJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quateren.meiyun.Backend;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.AddressData;
import com.quateren.meiyun.engine.model.OrderList;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.MainActivity;
import com.quateren.meiyun.ui.knowledge.ImagePagerActivity;
import com.quateren.meiyun.ui.login.AccountJobsTest;
import com.quateren.meiyun.ui.login.LoginWithPwdActivity;
import com.quateren.yuejing.R;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import java.util.ArrayList;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * The shop's jobs from the shop tab on: products and their pictures, the cart, delivery addresses,
 * checkout with a coupon and pay, and my orders by state, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    /**
     * Request client and signed-up user, both set in signUp before each test; the helpers pass the
     * user's id and token on every request.
     */
    private IRequestClient client;
    private UserInfoBean user;

    @Before
    public void signUp() throws Exception {
        client = GlobalManager.getManager().getRequestClient();
        // Signs up with a fresh number from AccountJobsTest.newPhone and the password abc123 each
        // time.
        user = AccountJobsTest.signUp(AccountJobsTest.newPhone(), "abc123");
    }

    // ---- the jobs ----

    @Test
    public void aProductOpensFromTheShopWithItsPicturesAndGoesIntoTheCart() throws Exception {
        ActivityController<MainActivity> shop = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = shop.get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Idling the main looper lets the switch to tab index 2 take effect before the goods list
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout goods = (LinearLayout) main.findViewById(R.id.ll_shopping_goods_list);
        // Goods arrive later; the wait is for all three rows.
        Backend.await(() -> goods.getChildCount() == 3);
        assertEquals("¥ 149.0", text(goods.getChildAt(0), R.id.tv_goods_cutPrice));
        assertEquals("原价 : 199.0元  ", text(goods.getChildAt(0), R.id.tv_goods_prePrice));
        assertEquals("¥ 39.9", text(goods.getChildAt(1), R.id.tv_goods_cutPrice));

        // Drops intents started during setup, so the next started activity is the product detail.
        shadowOf(main).clearNextStartedActivities();
        goods.getChildAt(0).performClick();
        Activity detail = open(shadowOf(main).getNextStartedActivity());
        // The detail layout becomes visible only once the product has loaded.
        Backend.await(() -> detail.findViewById(R.id.rl_goods_detail).getVisibility() == View.VISIBLE);
        assertEquals("蓝牙连接，自动记录体温", text(detail, R.id.tv_goods_title));
        assertEquals("¥ 149.0", text(detail, R.id.tv_goods_cutPrice));

        ListView pictures = (ListView) detail.findViewById(R.id.image_goods_detail_info);
        assertEquals(2, pictures.getCount());
        // tap sends real touch events through the ListView, so its item-click handling runs for
        // position 1.
        tap(pictures, pictures.getChildAt(1));
        Intent pager = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        // Index 1 of two pictures shows as 2/2 in the pager's indicator.
        assertEquals(1, pager.getIntExtra("image_index", -1));
        Activity images = open(pager);
        assertEquals("2/2", text(images, R.id.indicator));

        detail.findViewById(R.id.tv_goods_detail_add_cart).performClick();
        Backend.await(() -> "添加成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(detail, R.id.tv_goods_detail_cart_count));
        // The pause/resume cycle brings the new cart count to the shop header.
        shop.pause().resume();
        Backend.await(() -> "1".equals(text(main, R.id.tv_shopping_goods_number)));
    }

    @Test
    public void theCartChangesCountsAndSelectionAndDeletesWithTheTotalsFollowing() throws Exception {
        // Puts products 1 and 2 in the cart through the client before the screen opens.
        addToCart(1, 2);
        Activity cart = open(new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class));
        ListView rows = (ListView) cart.findViewById(R.id.shopping_cart_listview);
        Backend.await(() -> rows.getChildCount() == 2);
        // 149.0 (promotion price of 199.0) + 39.9, no post fee from 99 on
        assertTotals(cart, "合计 : ¥ 188.90", "结算(2)");

        // One more of the 149.0 product raises the total by 149.0 to 337.90 and the count to 3;
        // reducing brings both back.
        rows.getChildAt(0).findViewById(R.id.image_add).performClick();
        awaitTotals(cart, "合计 : ¥ 337.90", "结算(3)");
        assertEquals("2", text(rows.getChildAt(0), R.id.tv_goods_number));
        assertEquals("2", text(rows.getAdapter().getView(0, null, rows), R.id.tv_goods_number)); // the row redrawn
        rows.getChildAt(0).findViewById(R.id.image_reduce).performClick();
        awaitTotals(cart, "合计 : ¥ 188.90", "结算(2)");

        // Deselecting the second row removes its 39.9, leaving 149.00 for one item; select-all
        // then reselects both.
        rows.getChildAt(1).findViewById(R.id.image_select_goods).performClick();
        awaitTotals(cart, "合计 : ¥ 149.00", "结算(1)");
        cart.findViewById(R.id.image_goods_all_selected).performClick();
        awaitTotals(cart, "合计 : ¥ 188.90", "结算(2)");

        // Deletes the second row through its swipe menu, leaving the 149.00 product alone.
        deleteRow(rows, 1);
        Backend.await(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows.getAdapter().getCount());
        assertTotals(cart, "合计 : ¥ 149.00", "结算(1)");

        cart.findViewById(R.id.tv_to_payment).performClick();
        assertEquals(OrderPaymentActivity.class.getName(),
                shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addressesAreAddedEditedChosenAndDeleted() throws Exception {
        Intent list = new Intent(RuntimeEnvironment.getApplication(), ManagerAddressListActivity.class);
        // The controller is kept so pause and resume can make the list reload after each save.
        ActivityController<ManagerAddressListActivity> controller = Robolectric.buildActivity(ManagerAddressListActivity.class, list).setup();
        ManagerAddressListActivity addresses = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        addresses.findViewById(R.id.tv_add_new_address).performClick();
        // The same add intent is opened twice, giving two separate add screens.
        Intent add = shadowOf(addresses).getNextStartedActivity();

        Activity first = open(add);
        // A null area leaves that field to be chosen from the area popup instead of typed.
        fill(first, "张三", "13800001111", null, "科技路1号");
        first.findViewById(R.id.et_people_area).performClick();
        latestPopup().findViewById(R.id.tv_comple_select).performClick();
        assertEquals("北京市 北京市 东城区", text(first, R.id.et_people_area));
        first.findViewById(R.id.tv_save_btn).performClick();
        // Saving finishes the screen only after the server answers, so the wait is on isFinishing.
        Backend.await(first::isFinishing);
        Activity second = open(add);
        fill(second, "李四", "13800002222", "广东省 深圳市 南山区", "深南大道2号");
        second.findViewById(R.id.tv_save_btn).performClick();
        Backend.await(second::isFinishing);

        ListView rows = (ListView) addresses.findViewById(R.id.listView_address);
        controller.pause().resume();
        Backend.await(() -> rows.getChildCount() == 2);
        // the default address first, then the newest
        assertEquals("李四", text(rows.getChildAt(0), R.id.tv_receive_goods_people_name));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.tv_default_address).getVisibility());
        assertEquals("北京市 北京市 东城区 科技路1号", text(rows.getChildAt(1), R.id.tv_receive_goods_people_address));

        rows.getChildAt(0).findViewById(R.id.image_edit_address).performClick();
        Activity edit = open(shadowOf(addresses).getNextStartedActivity());
        // Only the province part of the stored area appears in the edit screen's area field.
        assertEquals("广东省", text(edit, R.id.et_people_area));
        ((TextView) edit.findViewById(R.id.et_people_name)).setText("王五");
        edit.findViewById(R.id.tv_save_btn).performClick();
        Backend.await(edit::isFinishing);
        controller.pause().resume();
        Backend.await(() -> "王五".equals(text(rows.getChildAt(0), R.id.tv_receive_goods_people_name)));
        // Changing the name leaves the area and street as they were.
        assertEquals("广东省 深圳市 南山区 深南大道2号", text(rows.getChildAt(0), R.id.tv_receive_goods_people_address));

        // Choosing the second row and backing out returns result code 1002 with that row's name,
        // 张三, in people_name.
        rows.getChildAt(1).findViewById(R.id.image_select_address).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        addresses.findViewById(R.id.tv_back).performClick();
        assertEquals(1002, shadowOf(addresses).getResultCode());
        assertEquals("张三", shadowOf(addresses).getResultIntent().getStringExtra("people_name"));

        deleteRow(rows, 1);
        Backend.await(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
        // One address is left on the server after the delete, read back through the client.
        assertEquals(1, ((java.util.List<?>) call(l -> client.getAddressList(user.getUserId(), l))).size());
    }

    @Test
    public void checkoutWithACouponSubmitsAnOrderThatPayLeavesUnpaid() throws Exception {
        // The coupon must exist before the payment screen loads for it to show one usable coupon.
        ownACoupon();
        // Products 2 and 3 come to 107.90 including the post fee, before any coupon.
        addToCart(2, 3);
        addAddress("张三", true);
        Activity payment = open(new Intent(RuntimeEnvironment.getApplication(), OrderPaymentActivity.class));
        Backend.await(() -> payment.findViewById(R.id.rl_order_payment).getVisibility() == View.VISIBLE);
        assertEquals("收货人: 张三", text(payment, R.id.tv_receive_people_name));
        assertEquals("¥107.90", text(payment, R.id.tv_goods_fee));
        assertEquals("1张可用", text(payment, R.id.tv_useable_coupon_number));

        payment.findViewById(R.id.rl_use_coupon).performClick();
        Intent pick = shadowOf(payment).getNextStartedActivity();
        Activity coupons = open(pick);
        ListView list = (ListView) coupons.findViewById(R.id.listview_use_coupon);
        list.getChildAt(0).findViewById(R.id.image_coupon_select).performClick();
        coupons.findViewById(R.id.tv_use_coupon).performClick();
        Backend.await(coupons::isFinishing);
        // Robolectric does not route the coupon screen's result back on its own, so it is handed
        // to the payment screen here.
        shadowOf(payment).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("－ ¥5.00", text(payment, R.id.tv_coupon_fee));
        // 107.90 minus the 5.00 coupon gives 102.90, the amount then passed on as Total Fee.
        assertEquals("应付总额: ¥ 102.90", text(payment, R.id.tv_total_fee));

        payment.findViewById(R.id.tv_go_to_payment).performClick();
        // Submitting the order finishes the payment screen and starts the pay-way screen.
        Backend.await(payment::isFinishing);
        Intent toPay = shadowOf(payment).getNextStartedActivity();
        assertEquals("102.90", toPay.getStringExtra("Total Fee"));
        Activity payWay = open(toPay);
        payWay.findViewById(R.id.rl_weixin_pay).performClick();
        // The WeChat screen starts only after the server answers; peek polls without consuming the
        // intent that is opened next.
        Backend.await(() -> shadowOf(payWay).peekNextStartedActivity() != null);
        open(shadowOf(payWay).getNextStartedActivity());
        // With the paid flag off, the WeChat answer reports the payment as cancelled.
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());

        // Backing out of pay-way opens my orders, where the unpaid order sits on tab 0.
        payWay.onBackPressed();
        Activity orders = open(shadowOf(payWay).getNextStartedActivity());
        Backend.await(() -> orders.findViewById(R.id.rl_my_order_content).getVisibility() == View.VISIBLE);
        View row = ((ViewGroup) tab(orders, 0).findViewById(R.id.ll_my_order_list)).getChildAt(0);
        assertEquals("等待付款", text(row, R.id.tv_order_status));
        // The order fee shows without the trailing zero.
        assertEquals("102.9", text(row, R.id.tv_order_total_fee));
    }

    @Test
    public void aPaidAnswerShowsPaymentSuccessAndTheOrderDetail() throws Exception {
        addToCart(1);
        String orderNo = submitOrder();
        Intent toPay = new Intent(RuntimeEnvironment.getApplication(), PayWayActivity.class)
                .putExtra("Order ID", orderNo).putExtra("Total Fee", "149.00").putExtra("Is Finish", true);
        Activity payWay = open(toPay);
        // The flag makes the WeChat answer report success; the finally block turns it off again
        // for the other tests.
        StandInWXAPI.setPaidForTest(true);
        try {
            payWay.findViewById(R.id.rl_weixin_pay).performClick();
            Backend.await(() -> shadowOf(payWay).peekNextStartedActivity() != null);
            // The order is marked paid on the server before the answer screen opens, so the
            // success screen sees it paid.
            assertTrue(StubServer.markPaid(orderNo));
            Activity answer = open(shadowOf(payWay).getNextStartedActivity());
            Activity success = open(shadowOf(answer).getNextStartedActivity());
            assertEquals("¥ 149.00", text(success, R.id.order_total_fee));
            // 149 coins are credited for the 149.00 order.
            assertEquals("已返利149枚月精币到您的精库", text(success, R.id.tv_point));
            assertTrue(payWay.isFinishing());

            success.findViewById(R.id.tv_check_order).performClick();
            Activity detail = open(shadowOf(success).getNextStartedActivity());
            Backend.await(() -> detail.findViewById(R.id.rl_order_content).getVisibility() == View.VISIBLE);
            assertEquals("订单号: " + orderNo, text(detail, R.id.tv_order_no));
            // The order held one product, so the detail lists one row.
            assertEquals(1, ((ViewGroup) detail.findViewById(R.id.ll_order_detail)).getChildCount());
        } finally {
            StandInWXAPI.setPaidForTest(false);
        }
    }

    @Test
    public void myOrdersCancelAnUnpaidOnePayAgainAndBuyAShippedOneAgain() throws Exception {
        // Three orders in three states: products 2 and 3 unpaid, product 1 paid and shipped,
        // product 3 paid only.
        addToCart(2, 3);
        String unpaid = submitOrder();
        addToCart(1);
        String shipped = submitOrder();
        StubServer.markPaid(shipped);
        StubServer.markShipped(shipped);
        addToCart(3);
        String paid = submitOrder();
        StubServer.markPaid(paid);

        ActivityController<MyOrderActivity> myOrders = Robolectric.buildActivity(MyOrderActivity.class).setup();
        Activity orders = myOrders.get();
        Backend.await(() -> orders.findViewById(R.id.rl_my_order_content).getVisibility() == View.VISIBLE);
        View row = ((ViewGroup) tab(orders, 0).findViewById(R.id.ll_my_order_list)).getChildAt(0);
        // On the unpaid tab, buy again starts pay-way for that same order rather than a new one.
        row.findViewById(R.id.tv_buy_again).performClick();
        Intent payAgain = shadowOf(orders).getNextStartedActivity();
        assertEquals(PayWayActivity.class.getName(), payAgain.getComponent().getClassName());
        assertEquals(unpaid, payAgain.getStringExtra("Order ID"));

        row.findViewById(R.id.ll_my_order_ll).performClick();
        Activity waiting = open(shadowOf(orders).getNextStartedActivity());
        Backend.await(() -> ("订单号: " + unpaid).equals(text(waiting, R.id.tv_order_no)));
        // Deleting the unpaid order leaves the server's need-pay list null; after a resume, tab 0
        // shows its no-orders text.
        waiting.findViewById(R.id.tv_delete_order).performClick();
        Backend.await(waiting::isFinishing);
        assertEquals(null, orderList().needPayList);
        myOrders.pause().resume();
        Backend.await(() -> "您还没有相关订单".equals(text(tab(orders, 0), R.id.tv_no_order)));

        View toSend = ((ViewGroup) tab(orders, 1).findViewById(R.id.ll_my_order_list)).getChildAt(0);
        // Tab 1 holds the order that is paid but not shipped.
        assertEquals("正在出库", text(toSend, R.id.tv_order_status));
        toSend.findViewById(R.id.ll_my_order_ll).performClick();
        Activity sending = open(shadowOf(orders).getNextStartedActivity());
        Backend.await(() -> ("订单号: " + paid).equals(text(sending, R.id.tv_order_no)));

        ((ViewPager) orders.findViewById(R.id.my_order_viewpager)).setCurrentItem(2);
        // Paging to item 2 and idling creates that page's fragment, so tab can find it.
        shadowOf(Looper.getMainLooper()).idle();
        View sent = ((ViewGroup) tab(orders, 2).findViewById(R.id.ll_my_order_list)).getChildAt(0);
        assertEquals("已发货", text(sent, R.id.tv_order_status));
        sent.findViewById(R.id.ll_my_order_ll).performClick();
        Activity delivered = open(shadowOf(orders).getNextStartedActivity());
        // The express number is SF followed by the order number.
        Backend.await(() -> ("SF" + shipped).equals(text(delivered, R.id.tv_express_no)));
        assertEquals("顺丰速运", text(delivered, R.id.tv_express_info));
        // Buy again on the shipped order opens the cart with its one product, counted as 1 on the
        // server.
        sent.findViewById(R.id.tv_buy_again).performClick();
        Backend.await(() -> shadowOf(orders).peekNextStartedActivity() != null);
        assertEquals(ShoppingCartActivity.class.getName(),
                shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, ((org.json.JSONObject) call(l -> client.getCartCount(user.getUserId(), l))).optInt("chart_num"));
    }

    @Test
    public void aUserWithoutAPhoneBindsOneFromTheDetailAndReachesTheCartWithTheProduct() throws Exception {
        // The number is kept for binding later; clearing it on the shared user makes the cart
        // button send this user to binding.
        String phone = user.getPhone();
        user.setPhone("");
        Activity detail = open(new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("goods_id", 2));
        Backend.await(() -> detail.findViewById(R.id.rl_goods_detail).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.rl_to_shopping_cart).performClick();
        Activity fast = open(shadowOf(detail).getNextStartedActivity());
        fast.findViewById(R.id.tv_bind_phone_fast).performClick();
        Activity bind = open(shadowOf(fast).getNextStartedActivity());

        ((TextView) bind.findViewById(R.id.et_user_name)).setText(phone);
        bind.findViewById(R.id.iv_get_verify_code).performClick();
        // The toast that reports the sent code carries its digits, which the next lines strip out
        // and enter as the code.
        Backend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送"));
        ((TextView) bind.findViewById(R.id.et_password)).setText(ShadowToast.getTextOfLatestToast().replaceAll("\\D", ""));
        ((TextView) bind.findViewById(R.id.et_pwd)).setText("abc123");
        bind.findViewById(R.id.tv_login_start_btn).performClick();
        Backend.await(() -> shadowOf(bind).peekNextStartedActivity() != null);
        // Binding finishes the fast-bind screen and goes on to the cart.
        assertTrue(fast.isFinishing());
        Activity cart = open(shadowOf(bind).getNextStartedActivity());
        // Binding writes the number back onto the same user object.
        assertEquals(phone, user.getPhone());
        ListView rows = (ListView) cart.findViewById(R.id.shopping_cart_listview);
        Backend.await(() -> rows.getChildCount() == 1);
        assertEquals("配合体温记录，找准排卵日", text(rows.getChildAt(0), R.id.tv_goods_title));
    }

    // ---- rules and error paths the jobs rest on ----

    @Test
    public void theCartIconOpensTheLoginWithoutAUserAndBindsAPhoneFirstForAUserWithoutOne() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clearNextStartedActivities();
        View cartIcon = main.findViewById(R.id.ll_image_shopping_cart);

        // Without a phone the cart icon leads to binding; with no user at all it leads to the
        // login screen.
        user.setPhone("");
        cartIcon.performClick();
        assertEquals(BindPhoneFastActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        GlobalManager.getManager().setUserInfoBean(null);
        cartIcon.performClick();
        assertEquals(LoginWithPwdActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAddressWithAnEmptyFieldOrABadPhoneIsRefused() throws Exception {
        Activity add = open(new Intent(RuntimeEnvironment.getApplication(), AddNewAddressActivity.class));
        // An empty area is refused as incomplete; then, with every field filled, the seven-digit
        // phone is refused.
        fill(add, "张三", "13800001111", "", "科技路1号");
        add.findViewById(R.id.tv_save_btn).performClick();
        assertEquals("信息不完整", ShadowToast.getTextOfLatestToast());
        fill(add, "张三", "1380000", "北京市 北京市 东城区", "科技路1号");
        add.findViewById(R.id.tv_save_btn).performClick();
        assertEquals("请输入合法的电话号码!", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        addAddress("李四", true);
        AddressData saved = (AddressData) ((java.util.List<?>) call(l -> client.getAddressList(user.getUserId(), l))).get(0);
        // The edit screen fills its fields from these extras; the empty name is refused as
        // incomplete, as on the add screen.
        Intent editIntent = new Intent(RuntimeEnvironment.getApplication(), EditAddressActivity.class)
                .putExtra("people_name", "").putExtra("people_phone", saved.getPhone())
                .putExtra("people_area", "广东省").putExtra("people_address", " 深圳市 南山区 1号")
                .putExtra("address_id", saved.getId());
        Activity edit = open(editIntent);
        edit.findViewById(R.id.tv_save_btn).performClick();
        assertEquals("信息不完整", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void checkoutNeedsSelectedGoodsAnAddressAndAChosenCoupon() throws Exception {
        ownACoupon();
        addToCart(2, 3);
        Activity cart = open(new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class));
        Backend.await(() -> ((ListView) cart.findViewById(R.id.shopping_cart_listview)).getChildCount() == 2);
        cart.findViewById(R.id.image_goods_all_selected).performClick();
        // Select-all while everything is selected clears the selection to 0.00 and 0 items.
        awaitTotals(cart, "合计 : ¥ 0.00", "结算(0)");
        cart.findViewById(R.id.tv_to_payment).performClick();
        assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());
        // With nothing selected, no activity is started.
        assertEquals(null, shadowOf(cart).getNextStartedActivity());
        // under 99 the post fee comes on top
        ((ListView) cart.findViewById(R.id.shopping_cart_listview)).getChildAt(0).findViewById(R.id.image_select_goods).performClick();
        awaitTotals(cart, "合计 : ¥ 49.90", "结算(1)");
        // 39.9 for the single product plus a 10.00 post fee gives 49.90.
        assertEquals("含运费 : ¥ 10.00", text(cart, R.id.tv_post_money));
        cart.findViewById(R.id.image_goods_all_selected).performClick();
        awaitTotals(cart, "合计 : ¥ 107.90", "结算(2)");

        Activity payment = open(new Intent(RuntimeEnvironment.getApplication(), OrderPaymentActivity.class));
        Backend.await(() -> payment.findViewById(R.id.rl_order_payment).getVisibility() == View.VISIBLE);
        // No address exists yet, so submitting is refused and the screen stays open.
        payment.findViewById(R.id.tv_go_to_payment).performClick();
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
        assertFalse(payment.isFinishing());

        payment.findViewById(R.id.rl_use_coupon).performClick();
        Activity coupons = open(shadowOf(payment).getNextStartedActivity());
        // Using a coupon with none ticked is refused and the picker stays open.
        coupons.findViewById(R.id.tv_use_coupon).performClick();
        assertEquals("请选择要使用的代金券", ShadowToast.getTextOfLatestToast());
        assertFalse(coupons.isFinishing());
    }

    @Test
    public void shippedOrdersAreDeletedFromTheirTabOneAfterTheOther() throws Exception {
        // Two orders, each paid and shipped, so tab 2 starts with two rows.
        for (int i = 0; i < 2; i++) {
            addToCart(1);
            String orderNo = submitOrder();
            StubServer.markPaid(orderNo);
            StubServer.markShipped(orderNo);
        }
        Activity orders = open(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class));
        Backend.await(() -> orders.findViewById(R.id.rl_my_order_content).getVisibility() == View.VISIBLE);
        ((ViewPager) orders.findViewById(R.id.my_order_viewpager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup list = (ViewGroup) tab(orders, 2).findViewById(R.id.ll_my_order_list);
        // left is the row count expected after each delete: 1, then 0.
        for (int left = 1; left >= 0; left--) {
            list.getChildAt(0).findViewById(R.id.image_del).performClick();
            // Each delete asks in a popup, and its right button confirms.
            latestPopup().findViewById(R.id.tv_right).performClick();
            // A final copy of left for the lambda.
            final int rows = left;
            Backend.await(() -> list.getChildCount() == rows);
            assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss(); // a tap beside it
        }
        assertEquals(null, orderList().alreadySentGoodsList);
    }

    @Test
    public void aPayRequestTheServerRefusesSaysSoAndClosesTheWait() throws Exception {
        addToCart(1);
        String orderNo = submitOrder();
        // Marking the order paid before paying makes the server refuse the pay request.
        StubServer.markPaid(orderNo);
        Activity payWay = open(new Intent(RuntimeEnvironment.getApplication(), PayWayActivity.class)
                .putExtra("Order ID", orderNo).putExtra("Total Fee", "149.00"));
        payWay.findViewById(R.id.rl_weixin_pay).performClick();
        Backend.await(() -> "支付请求失败!".equals(ShadowToast.getTextOfLatestToast()));
        // The waiting dialog is closed after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- helpers ----

    private void addToCart(int... productIds) throws Exception {
        // One add request per product id, each waited for by call.
        for (int id : productIds) {
            call(l -> client.addGoodsToCart(id, user.getUserId(), user.getToken(), l));
        }
    }

    private void addAddress(String name, boolean isDefault) throws Exception {
        // Every address uses the same phone and a full area-and-street string; isDefault decides
        // whether it is made the default.
        AddressData address = new AddressData(user.getUserId(), name, "13800001111", "广东省 深圳市 南山区 科技路1号", isDefault);
        call(l -> client.addAddress(user.getToken(), address, l));
    }

    /** 50 points from five recorded days, exchanged for a 5元 coupon (from 50元). */
    private void ownACoupon() throws Exception {
        // The date string differs for each day from 1 to 5, so the five credits fall on different
        // days.
        for (int day = 1; day <= 5; day++) {
            String date = "2024-01-0" + day;
            call(l -> client.addCredit(user.getUserId(), user.getToken(), 1, date, l));
        }
        call(l -> client.couponExchange(user.getUserId(), user.getToken(), 1, l));
    }

    /**
     * Adds a default address only when the server has none, then orders to the first address in
     * the list. The zeros and empty string are passed as they are for the other order fields, and
     * the answer's string form is used as the order number.
     */
    private String submitOrder() throws Exception {
        if (((java.util.List<?>) callOrEmpty(l -> client.getAddressList(user.getUserId(), l))).isEmpty()) {
            addAddress("张三", true);
        }
        AddressData address = (AddressData) ((java.util.List<?>) call(l -> client.getAddressList(user.getUserId(), l))).get(0);
        return call(l -> client.submitOrder(user.getUserId(), user.getToken(), address.getId(), 0, "", 0, 0, l)).toString();
    }

    /**
     * An AssertionError from call becomes an empty list, which submitOrder reads as no addresses
     * yet.
     */
    private static Object callOrEmpty(Consumer<IRequestClient.RequestListener> request) throws Exception {
        try {
            return call(request);
        } catch (AssertionError e) {
            return new ArrayList<Object>();
        }
    }

    private OrderList orderList() throws Exception {
        return (OrderList) call(l -> client.getOrderList(user.getUserId(), user.getToken(), l));
    }

    /**
     * A null area leaves the area field untouched, while an empty string clears it.
     */
    private static void fill(Activity screen, String name, String phone, String area, String detail) {
        ((TextView) screen.findViewById(R.id.et_people_name)).setText(name);
        ((TextView) screen.findViewById(R.id.et_people_phone)).setText(phone);
        if (area != null) {
            ((TextView) screen.findViewById(R.id.et_people_area)).setText(area);
        }
        ((TextView) screen.findViewById(R.id.et_people_address)).setText(detail);
    }

    private static void assertTotals(Activity cart, String total, String count) {
        assertEquals(total, text(cart, R.id.tv_shopping_cart_total_money));
        assertEquals(count, text(cart, R.id.tv_to_payment));
    }

    /**
     * Waits on the total alone, then checks the total and the count together.
     */
    private static void awaitTotals(Activity cart, String total, String count) throws InterruptedException {
        Backend.await(() -> total.equals(text(cart, R.id.tv_shopping_cart_total_money)));
        assertTotals(cart, total, count);
    }

    /** Taps the "删除" button of a swipe row's menu. */
    private static void deleteRow(ListView rows, int position) {
        ((ViewGroup) ((ViewGroup) rows.getChildAt(position)).getChildAt(1)).getChildAt(0).performClick();
    }

    /**
     * Asserts a popup was shown and returns its content view, where its buttons are looked up.
     */
    private static View latestPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        return popup.getContentView();
    }

    /** A finger's tap on a list row, as the touch screen sends it. */
    private static void tap(ListView list, View row) {
        // The centre of the row in the list's coordinates, where both events land.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up follows 50 ms after the down at the same point; idling then runs the click the
        // list posts.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches only fragments the manager has already created; a missing position fails with an
     * AssertionError.
     */
    private static View tab(Activity orders, int position) {
        for (Fragment f : ((FragmentActivity) orders).getSupportFragmentManager().getFragments()) {
            if (f instanceof MyOrderFragment && f.getArguments().getInt("position") == position) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + position);
    }
}
