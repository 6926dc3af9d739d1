/*
 * Credit operations: after a day's credit is added, observers are told the points added and the
 * new total.
 */
package com.quateren.meiyun.engine.api;

import com.quateren.meiyun.engine.model.UserInfoBean;

/**
 * 积分：记录一天的体温后加积分，并通知关注积分变化的页面。
 */
public interface ICreditOperate {

    void addCreditsChangeddObserver(CreditsChangedObserver observer);

    void removeCreditsChangeddObserver(CreditsChangedObserver observer);

    /**
     * 为 userInfo 在 day（"yyyy-MM-dd"）这天加积分
     */
    void addCredit(UserInfoBean userInfo, String day);

    /**
     * 本地保存的该用户总积分
     */
    int getTotalCredits(String uid);

    interface CreditsChangedObserver {
        /**
         * addPoint is the change, and totalCredits is the total after it.
         */
        void onDataChanged(int addPoint, int totalCredits);
    }
}
