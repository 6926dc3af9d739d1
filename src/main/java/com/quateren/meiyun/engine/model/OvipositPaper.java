/*
 * One ovulation test strip record, mapped to a database table through the xUtils annotations and
 * also exchanged with the server. The empty constructor lets the database layer and Gson create
 * instances by reflection before filling fields. The full constructor is used when building
 * records in code. saveState tracks which local changes still need uploading.
 */
package com.quateren.meiyun.engine.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 一张排卵试纸记录。存于数据库，也经 Gson 与服务器同步，字段名即 JSON 键名。
 * time 为秒；status 2 最强、3 转弱，其他为普通；saveState 0 新建未上传，-1 已与服务器同步，
 * 1 已删除待上传，2 已修改待上传。
 */
@Table(name = "OvipositPaper")
public class OvipositPaper {
    /**
     * Primary key column for the table. It has a getter but no setter, so it comes only from the
     * full constructor or from the database.
     */
    @Id
    private int id;
    private String uid;
    private long time;
    private long updateTime;
    private int status;
    private int is_hide;
    private String file_path;
    private String url_path;
    private int lh;
    private int saveState;

    public OvipositPaper() {
    }

    /**
     * Watch the argument order: uid comes before id, and status before updateTime, which differs
     * from the field order above.
     */
    public OvipositPaper(String uid, int id, long time, int status, long updateTime, int is_hide,
                         String file_path, String url_path, int lh, int saveState) {
        this.uid = uid;
        this.id = id;
        this.time = time;
        this.status = status;
        this.updateTime = updateTime;
        this.is_hide = is_hide;
        this.file_path = file_path;
        this.url_path = url_path;
        this.lh = lh;
        this.saveState = saveState;
    }

    public int getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIs_hide() {
        return is_hide;
    }

    public void setIs_hide(int is_hide) {
        this.is_hide = is_hide;
    }

    /**
     * file_path and url_path have no setters, so after construction or loading they can only
     * change by building a new record.
     */
    public String getFile_path() {
        return file_path;
    }

    public String getUrl_path() {
        return url_path;
    }

    public int getLh() {
        return lh;
    }

    public int getSaveState() {
        return saveState;
    }

    /**
     * Callers change the sync state here after edits, deletes or uploads, using the values listed
     * on the class.
     */
    public void setSaveState(int saveState) {
        this.saveState = saveState;
    }
}
