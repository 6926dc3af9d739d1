/*
 * Feeds login replies to RequestHandler.combineObject as the network layer would, then checks what
 * it leaves in the database, in GlobalManager and in shared preferences.
 */
package com.quateren.meiyun.engine.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lidroid.xutils.db.sqlite.Selector;
import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.IRequestClient.URLConstants;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.utils.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestHandlerTest {

    /**
     * Reply template in which %s is the token, so two logins with the same uid can be told apart.
     */
    private static final String REPLY = "{\"uid\":\"12\",\"token\":\"%s\",\"nickname\":\"小月\",\"phone\":\"13800000000\","
            + "\"auntStartTime\":\"2016-03-01\",\"menstrualCycle\":30,\"auntCycle\":6,\"first\":1}";

    @Test
    public void aLoginReplyBecomesTheStoredCurrentUserAndSetsTheCycle() throws Exception {
        RequestHandler handler = new RequestHandler();
        // Two logins with one uid must leave a single stored row that holds the second token,
        // which shows that a repeat login updates the row rather than adding one.
        handler.combineObject(new JSONObject(String.format(REPLY, "t1")), URLConstants.NEW_LOGIN_URL, 0);
        UserInfoBean user = (UserInfoBean) handler.combineObject(new JSONObject(String.format(REPLY, "t2")),
                URLConstants.NEW_LOGIN_URL, 0);

        // assertSame shows that the returned object is the very instance GlobalManager holds, not
        // a copy.
        assertSame(user, GlobalManager.getManager().getUserInfoBean());
        assertEquals(1, GlobalManager.getManager().getFinalDb().findAll(UserInfoBean.class).size());
        UserInfoBean stored = GlobalManager.getManager().getFinalDb()
                .findFirst(Selector.from(UserInfoBean.class).where("userid", "=", "12"));
        assertEquals("t2", stored.getToken());
        assertEquals("13800000000", stored.getPhone());

        SharedPreferencesUtil sp = MeiyunApplication.getSharedPreferencesUtil();
        // Reply fields map to preference keys: auntStartTime to mentruation_start_day,
        // menstrualCycle 30 to mentruation_interval_day, and auntCycle 6 to mentruation_days. The
        // defaults 28 and 5 differ from the reply values, so a missing write fails the test.
        assertEquals("2016-03-01", sp.getValue("mentruation_start_day", ""));
        assertEquals(30, sp.getValue("mentruation_interval_day", 28));
        assertEquals(6, sp.getValue("mentruation_days", 5));
        assertFalse(sp.getValue("first_set_menstrual", true));
        // "first" marks a new account only on a third-party sign-in
        assertFalse(sp.getValue("new_user", false));
    }

    @Test
    public void aFirstThirdPartySignInMarksANewUser() throws Exception {
        // The same reply, with first set to 1, sent to the third-party sign-in URL.
        new RequestHandler().combineObject(new JSONObject(String.format(REPLY, "t1")),
                URLConstants.NEW_LOGIN_THIRDPARTY_URL, 0);
        assertTrue(MeiyunApplication.getSharedPreferencesUtil().getValue("new_user", false));
    }
}
