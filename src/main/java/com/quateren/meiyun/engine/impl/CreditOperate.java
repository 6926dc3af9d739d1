/*
 * Sends a credit award for a user and day through the request client. On success it stores the
 * returned total and award in shared preferences under keys ending in the user id, then tells each
 * registered observer. The observer list is guarded by the instance monitor.
 */
package com.quateren.meiyun.engine.impl;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.ICreditOperate;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.MyConstants;
import com.quateren.meiyun.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CreditOperate implements ICreditOperate{
    private List<CreditsChangedObserver> observers = null;


    public CreditOperate(){
        observers = new ArrayList<>();
    }
    @Override
    public void addCreditsChangeddObserver(CreditsChangedObserver observer) {
        synchronized (this){
            // contains uses equals, so adding an observer that is already registered is ignored.
            if(!observers.contains(observer))
                observers.add(observer);
        }
    }

    @Override
    public void removeCreditsChangeddObserver(CreditsChangedObserver observer) {
        synchronized (this){
            observers.remove(observer);
        }
    }

    private void notifyObserver(int addPoint,int totalCredits){
        List<CreditsChangedObserver> snapshot;
        synchronized (this){
            // Copying under the lock lets callbacks run without holding the monitor, so an
            // observer may register or unregister itself inside onDataChanged.
            snapshot = new ArrayList<>(observers);
        }
        for(CreditsChangedObserver observer:snapshot){
            observer.onDataChanged(addPoint,totalCredits);
        }
    }

    @Override
    public void addCredit(final UserInfoBean userInfo, String day) {
        String uid = userInfo.getUserId();
        String token = userInfo.getToken();

        String today = DateCommonUtils.format(day);
        GlobalManager.getManager().getRequestClient().addCredit(uid, token, 1, today, new IRequestClient.RequestListener() {
            @Override
            public void onRequestSucceed(Object result) {
                MyLog.i("result"+result);
                // optInt yields 0 for a missing key, so a reply without all_point stores a total
                // of 0.
                JSONObject jsonObject = (JSONObject) result;
                MyConstants.loginHasRecordTodayTemp = true;
                int allPoint = jsonObject.optInt("all_point");
                int addPoint = jsonObject.optInt("add_point");
                // Observers are notified before the new total is written, so an observer calling
                // getTotalCredits inside its callback still reads the previous value.
                notifyObserver(addPoint,allPoint);
                MeiyunApplication.getSharedPreferencesUtil().setValue("total_credits"+userInfo.getUserId(),allPoint);
                MeiyunApplication.getSharedPreferencesUtil().setValue("add_point"+userInfo.getUserId(),addPoint);
            }

            @Override
            public void onRequestFailed(int errorNo, String strMsg) {

            }
        });
    }

    @Override
    public int getTotalCredits(String uid) {
        // Same key as written on success; returns 0 until the first successful addCredit for this
        // uid.
        return MeiyunApplication.getSharedPreferencesUtil().getValue("total_credits"+uid,0);
    }
}
