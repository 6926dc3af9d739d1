/*
 * Fronts a user's daily records. Reads and writes go to DataRecordDao, and saving a record for
 * today notifies registered observers. Prediction gathers stored temperatures, cycle settings from
 * shared preferences and the menstruation records into InputParams for PhysicalManager. Observers
 * are kept in a list guarded by the instance monitor and are copied before callbacks run, so they
 * can unregister themselves while being notified.
 */
package com.quateren.meiyun.engine.impl;

import android.content.Context;

import com.quateren.algorithm.InputParams;
import com.quateren.algorithm.OutputData;
import com.quateren.algorithm.PhysicalManager;
import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.IUserDataManager;
import com.quateren.meiyun.engine.model.DataRecord;
import com.quateren.meiyun.engine.model.DataRecordDao;
import com.quateren.meiyun.engine.model.PreDiction;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.MyLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserDataManager implements IUserDataManager {

    private DataRecordDao recordDao = null;
    private List<DataRecordChangedObserver> observers = null;

    public UserDataManager(Context context) {
        this.recordDao = new DataRecordDao();

        observers = new ArrayList<>();
    }

    @Override
    public void addDataRecordChangedObserver(DataRecordChangedObserver observer) {
        synchronized (this) {
            if (!observers.contains(observer))
                observers.add(observer);
        }
    }

    @Override
    public void removeDataRecordChangedObserver(DataRecordChangedObserver observer) {
        synchronized (this) {
            observers.remove(observer);
        }
    }


    @Override
    public DataRecord getDataRecordByDate(String userId, Date date) {
        // Only the formatted string reaches the DAO, so the lookup matches by date text rather
        // than by timestamp.
        String dateString = DateCommonUtils.getFormat().format(date);
        return DataRecordDao.getDataRecordByDate(userId, dateString);
    }

    @Override
    public void markAuntDay(DataRecord dataRecord, DataRecordDao.RecordSaveState recordSaveState) {
        DataRecordDao.markAuntDay(dataRecord, recordSaveState);
    }

    @Override
    public String getFirstDayMentrualComing(String uid, String endDate) {
        return recordDao.getStartMentrualDay(uid, endDate);
    }

    @Override
    public void saveDataRecord(DataRecord dataRecord) {
        // The record is written first, and observers are told only when its recordTime falls on
        // today, so editing a past day updates storage silently.
        DataRecordDao.updateDateRecord(dataRecord);
        Date recordTime = new Date(dataRecord.getRecordTime());
        if (DateCommonUtils.isToday(recordTime)) {
            List<DataRecordChangedObserver> snapshot;
            synchronized (this) {
                snapshot = new ArrayList<>(observers);
            }
            for (DataRecordChangedObserver observer : snapshot) {
                observer.onDataChanged(dataRecord);
            }
        }
    }

    @Override
    public List<DataRecord> getAllNeedUploadDataRecord(UserInfoBean userInfoBean) {
        // A null user gives null rather than an empty list, so callers must check for it.
        if (userInfoBean == null) return null;
        return recordDao.getDataRecords(userInfoBean.getUserId());
    }

    @Override
    public List<DataRecord> getAllRecords(String userId) {
        return recordDao.getAllDataRecords(userId);
    }

    @Override
    public List<String> getUserMarkAuntDays(String userId) {
        return DataRecordDao.allAuntDays(userId);
    }

    @Override
    public PreDiction changeOutPutData(String userId) {
        return prediction(userId);
    }



    private PreDiction prediction(String userId) {
        DateCommonUtils.getToday();
        float[] bbts = recordDao.combineBBT(userId, true);
        // Cycle length and period length come from preferences, defaulting to 28 and 5 when unset;
        // a start day that was never stored defaults to today's date string.
        int interval = MeiyunApplication.getSharedPreferencesUtil().getValue("mentruation_interval_day",28);
        int days = MeiyunApplication.getSharedPreferencesUtil().getValue("mentruation_days",5);

        String startTime = MeiyunApplication.getSharedPreferencesUtil().getValue("mentruation_start_day", DateCommonUtils.getTodayStr());
        List<DataRecord> list = recordDao.getMentrualDateRecords(userId);
        int menStruationDays = 0;

        // menStruationDays is chosen from three cases: the first record returned by
        // getMentrualDateRecords is today, it is another day, or there are no such records and the
        // stored start day is used.
        if(list != null && list.size() > 0){
            DataRecord recordFromDB = list.get(0);
            Date dateFromDB = new Date(recordFromDB.getRecordTime());
            if(DateCommonUtils.isToday(dateFromDB)){
                // count the consecutive days before today that are marked as menstruation
                int index = 0;
                // Checks offsets -1, -2, ... and stops at the first one that is not marked, so if
                // only the two preceding offsets are marked, index ends at 2.
                while(true){
                    String date = DateCommonUtils.getOneDay(-(index + 1));
                    if(DataRecordDao.isAuntComeCurrent(userId,date)){
                        ++index;
                    }else{
                        break;
                    }
                }
                menStruationDays = index;
            }else{
                Date todayDate = DateCommonUtils.getToday();
                // Worked example: if daysBetween gives 3 and days is 5, the count is 3 + 5 - 1 =
                // 7.
                menStruationDays = DateCommonUtils.daysBetween(dateFromDB,todayDate) + days - 1;
            }
        }else{
            Date startDate = DateCommonUtils.getDateFromString(startTime);
            Date todayDate = DateCommonUtils.getToday();
            menStruationDays = DateCommonUtils.daysBetween(startDate,todayDate);
        }
        MyLog.i("startday = " + startTime + ", menstruationDays =" + menStruationDays);
        // A count beyond one cycle is reset to 0: with interval 28, a value of 30 becomes 0 while
        // 28 is kept.
        menStruationDays = menStruationDays > interval ? 0 :menStruationDays;
        InputParams params = new InputParams(menStruationDays, interval, days, bbts);

        OutputData result = PhysicalManager.getInstance().predict(params);
        PreDiction prediction = new PreDiction(result);
        return prediction;
    }

    @Override
    public float[] getBbts(String uid, boolean gapValue) {
        // Same DAO call that prediction uses, but the caller picks the gapValue flag instead of
        // passing true.
        return recordDao.combineBBT(uid,gapValue);
    }

    @Override
    public int getMaxVerion(String uid) {
        return recordDao.getMaxVersion(uid);
    }

}
