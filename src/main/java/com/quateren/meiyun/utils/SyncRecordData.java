/*
 * Every path ends in upload(). It sends a list and, on success, writes version and uploadState
 * back to each record row. On failure the rows stay pending and go out again with the next
 * uploadData or syncData. The state lives in the database and in GlobalManager; this object holds
 * none.
 */
package com.quateren.meiyun.utils;

import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.DataRecord;
import com.quateren.meiyun.engine.model.DataRecordDao;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 日常记录与服务器的同步：登录后拉取服务器上较新的记录，并上传本地未上传（uploadState 为 0）的记录。
 * 上传成功的记录带上服务器返回的 version，uploadState 置为 1。
 */
public class SyncRecordData {

    /**
     * 登录后调用：把登录前以设备 id 记下的记录归到该用户，拉取服务器上 version 比本地新的记录，
     * 再上传本地待上传的记录。本地还没上传的当天记录不被服务器的记录覆盖。
     */
    public void syncData(final UserInfoBean user) {
        if (user == null) {
            return;
        }
        // Runs first, so records written before login belong to uid when the highest local version
        // is read.
        DataRecordDao.updateDataRecordId(user);
        final String uid = user.getUserId();
        // Only server records newer than the highest version stored locally for this user are
        // asked for.
        String version = String.valueOf(GlobalManager.getManager().getUserDataMgr().getMaxVerion(uid));
        GlobalManager.getManager().getRequestClient().syncDailyPhysiology(user, version, new IRequestClient.RequestListener() {
            @Override
            public void onRequestSucceed(final Object obj) {
                // The merge and its database writes run on a new thread, not on the thread that
                // delivers the response.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (obj != null) {
                            List<DataRecord> records = (List<DataRecord>) obj;
                            for (DataRecord record : records) {
                                DataRecord local = DataRecordDao.getDataRecordByDate(uid, record.getRecordDate());
                                // A pending local edit for the same date wins; the server's copy
                                // of that day is dropped.
                                if (local != null && local.getUploadState() == 0) {
                                    continue;
                                }
                                record.setUserid(uid);
                                // Marked 1 so the merged record is not picked up again by
                                // getAllNeedUploadDataRecord.
                                record.setUploadState(1);
                                GlobalManager.getManager().getUserDataMgr().saveDataRecord(record);
                            }
                        }
                        // The upload runs after the merge on the same thread, so it sees the final
                        // set of pending records.
                        upload(user, GlobalManager.getManager().getUserDataMgr().getAllNeedUploadDataRecord(user));
                    }
                }).start();
            }

            @Override
            public void onRequestFailed(int errorNo, String strMsg) {
                MyLog.i("sync record fail " + errorNo + ":" + strMsg);
                // Local changes still go up even when the download fails.
                upload(user, GlobalManager.getManager().getUserDataMgr().getAllNeedUploadDataRecord(user));
            }
        });
    }

    /**
     * 上传当前用户所有待上传的记录
     */
    public void uploadData() {
        UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
        if (user == null) {
            return;
        }
        upload(user, GlobalManager.getManager().getUserDataMgr().getAllNeedUploadDataRecord(user));
    }

    /**
     * 上传一条（当天的）记录
     */
    public void uploadTodayData(DataRecord dataRecord) {
        UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
        if (user == null || dataRecord == null) {
            return;
        }
        List<DataRecord> records = new ArrayList<DataRecord>();
        records.add(dataRecord);
        // Only this record is sent, whatever else is pending.
        upload(user, records);
    }

    private void upload(UserInfoBean user, final List<DataRecord> records) {
        // An empty list makes no request.
        if (records == null || records.isEmpty()) {
            return;
        }
        GlobalManager.getManager().getRequestClient().uploadDailyPhysiology(user, records, new IRequestClient.RequestListener() {
            @Override
            public void onRequestSucceed(Object obj) {
                // Every record in the batch gets the same version from the response; a response
                // that is not an Integer gives 0.
                int version = obj instanceof Integer ? (Integer) obj : 0;
                for (DataRecord record : records) {
                    record.setVersion(version);
                    record.setUploadState(1);
                    try {
                        // Only the two changed columns are written, so other edits made to the row
                        // in the meantime are kept.
                        GlobalManager.getManager().getFinalDb().update(record, "version", "uploadState");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRequestFailed(int errorNo, String strMsg) {
                MyLog.i("upload record fail " + errorNo + ":" + strMsg);
            }
        });
    }
}
