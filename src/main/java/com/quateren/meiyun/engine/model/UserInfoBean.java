/*
 * The logged-in user's profile, parsed from the server's JSON and mapped to the user_info table.
 * saveUser turns a login response into the stored current user. saveChanges writes later in-memory
 * edits back to that user's row. Both store through the DbUtils instance owned by GlobalManager.
 */
package com.quateren.meiyun.engine.model;

import android.text.TextUtils;

import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.utils.MyLog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import org.json.JSONObject;

/**
 * 登录用户信息，保存在 user_info 表中（每个 userid 一行）。字段名即列名，GlobalManager.updateDb
 * 按字段补列。JSON 键与 changeinfo 上传参数同名。
 */
@Table(name = "user_info")
public class UserInfoBean {

    /**
     * Primary key column. saveUser copies it from an existing row so saving updates that row
     * instead of inserting another.
     */
    @Id
    private int id;

    private String userid;
    private String token;
    private String nickname;
    private String avatar;
    private String phone;
    private String birthday;
    /** 末次月经开始日 yyyy-MM-dd，未设置时为 null */
    private String startMentrualTime;
    /** 月经周期（天） */
    private int mentralPeriod;
    /** 经期天数 */
    private int mentrualDays;

    /**
     * Needed so the database layer can create instances when it reads rows.
     */
    public UserInfoBean() {
    }

    public UserInfoBean(JSONObject json) {
        // Prefers "uid" and falls back to "userid" when "uid" is absent. So {"userid":"42"} gives
        // "42", and if neither key exists the result is "".
        userid = json.optString("uid", json.optString("userid"));
        token = json.optString("token");
        nickname = json.optString("nickname");
        avatar = json.optString("avatar");
        phone = json.optString("phone");
        birthday = optDate(json, "birthday");
        startMentrualTime = optDate(json, "auntStartTime");
        // The server keys "menstrualCycle" and "auntCycle" fill the cycle length and period days;
        // a missing key gives 0.
        mentralPeriod = json.optInt("menstrualCycle");
        mentrualDays = json.optInt("auntCycle");
    }

    /**
     * Returns null for a missing key or JSON null, because isNull covers both, and also for an
     * empty string or the literal text "null". Any other text is kept as sent.
     */
    private static String optDate(JSONObject json, String key) {
        if (json.isNull(key)) {
            return null;
        }
        String value = json.optString(key);
        return TextUtils.isEmpty(value) || value.equals("null") ? null : value;
    }

    /**
     * 解析登录/注册返回的用户数据，写入数据库（同一 userid 的旧行被覆盖），设为当前用户并返回。
     */
    public static UserInfoBean saveUser(JSONObject userData) {
        UserInfoBean user = new UserInfoBean(userData);
        DbUtils db = GlobalManager.getManager().getFinalDb();
        try {
            // Looks up the row by userid, not by id, since a freshly parsed bean has id 0 and
            // would otherwise be inserted as a second row.
            UserInfoBean old = db.findFirst(Selector.from(UserInfoBean.class).where("userid", "=", user.userid));
            if (old != null) {
                user.id = old.id;
            }
            db.saveOrUpdate(user);
        } catch (DbException e) {
            // A database failure is only logged. The steps below still run, so the user becomes
            // current in memory even when nothing was stored.
            MyLog.i("save user failed " + e);
        }
        // Set as current after the write attempt; from here BaseActivity.isLogin reports true.
        GlobalManager.getManager().setUserInfoBean(user);
        return user;
    }

    /**
     * 把内存中改过的资料（昵称、生日、手机号）写回本用户的 user_info 行，下次启动时 GlobalManager 读到的是新值。
     */
    public void saveChanges() {
        try {
            // Matches on userid, so this also works on an instance whose id was never loaded from
            // the database. A failure is only logged and the in-memory values stay changed.
            GlobalManager.getManager().getFinalDb().update(this, WhereBuilder.b("userid", "=", userid));
        } catch (DbException e) {
            MyLog.i("update user failed " + e);
        }
    }

    public String getUserId() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getStartMentrualTime() {
        return startMentrualTime;
    }

    public void setStartMentrualTime(String startMentrualTime) {
        this.startMentrualTime = startMentrualTime;
    }

    public int getMentralPeriod() {
        return mentralPeriod;
    }

    public void setMentralPeriod(int mentralPeriod) {
        this.mentralPeriod = mentralPeriod;
    }

    public int getMentrualDays() {
        return mentrualDays;
    }

    public void setMentrualDays(int mentrualDays) {
        this.mentrualDays = mentrualDays;
    }

    @Override
    public String toString() {
        // Token and avatar are left out of the printed form.
        return "UserInfoBean{" +
                "userid='" + userid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", phone='" + phone + '\'' +
                ", birthday='" + birthday + '\'' +
                ", startMentrualTime='" + startMentrualTime + '\'' +
                ", mentralPeriod=" + mentralPeriod +
                ", mentrualDays=" + mentrualDays +
                '}';
    }
}
