/*
 * Declares the contract for keeping per-user DataRecord entries: saving and marking them, looking
 * one up by id and date, and listing all records or those needing upload. Callers can add or
 * remove DataRecordChangedObserver instances, whose callback receives a DataRecord.
 */
package com.quateren.meiyun.engine.api;

import com.quateren.meiyun.engine.model.DataRecord;
import com.quateren.meiyun.engine.model.DataRecordDao;
import com.quateren.meiyun.engine.model.PreDiction;
import com.quateren.meiyun.engine.model.UserInfoBean;

import java.util.Date;
import java.util.List;

public interface IUserDataManager {

    /**
     * Callback handed to addDataRecordChangedObserver; removeDataRecordChangedObserver takes the
     * same instance back.
     */
    public interface DataRecordChangedObserver {
        public void onDataChanged(DataRecord dataRecord);
    }

    public void saveDataRecord(DataRecord dataRecord);

    DataRecord getDataRecordByDate(String id, Date date);

    public void addDataRecordChangedObserver(DataRecordChangedObserver observer);

    public void removeDataRecordChangedObserver(DataRecordChangedObserver observer);

    public int getMaxVerion(String id);

    public List<DataRecord> getAllNeedUploadDataRecord(UserInfoBean baseInfo);

    public List<DataRecord> getAllRecords(String id);

    public float[] getBbts(String phone, boolean ez);

    public List<String> getUserMarkAuntDays(String id);

    public PreDiction changeOutPutData(String date);

    public String getFirstDayMentrualComing(String autoForecastState, String userPhone);

    /**
     * Unlike saveDataRecord, which takes only the record, this also takes a
     * DataRecordDao.RecordSaveState.
     */
    public void markAuntDay(DataRecord dataRecord, DataRecordDao.RecordSaveState state);
}
