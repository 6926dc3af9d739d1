/*
 * Keeps ovulation test paper records in the local database and reconciles them with the server.
 * Database failures are logged and turned into a no-op, null or an empty list. saveState marks
 * sync status: merge writes -1 for rows that match the server, and 1 marks a row queued for
 * deletion that the upload sends and then removes locally. syncData runs after login: it moves
 * device records to the user, downloads and merges without overwriting local edits, then uploads,
 * which merges again with overwrite.
 */
package com.quateren.meiyun.ui.testpaper;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.OvipositPaper;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.utils.BitmapUtil;
import com.quateren.meiyun.utils.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 排卵试纸记录的本地存储（DbUtils）与服务器同步（get_plsz / sync_plsz，数据放在 "papers" 数组中）。
 * 试纸照片存于应用目录 plsz/ 下。
 */
public class OvipositPaperDao {

    private static final String PAPERS = "papers";

    private Gson gson;
    private DbUtils db;

    public OvipositPaperDao(Gson gson, DbUtils db) {
        this.gson = gson;
        this.db = db;
    }

    /**
     * 新建记录时 id 传 -1，由数据库分配。
     */
    public void save(String uid, int id, long time, int status, long updateTime, int isHide,
                     String filePath, String urlPath, int lh, int saveState) {
        // Only -1 and other negative ids become 0; any other id updates the row with that id
        // through saveOrUpdate.
        save(new OvipositPaper(uid, id < 0 ? 0 : id, time, status, updateTime, isHide, filePath, urlPath, lh, saveState));
    }

    public void save(OvipositPaper paper) {
        try {
            db.saveOrUpdate(paper);
        } catch (DbException e) {
            MyLog.i("save paper failed " + e);
        }
    }

    public void saveFile(Bitmap bitmap, String fileName) {
        File file = new File(getPath(fileName));
        // The plsz directory may not exist on first use; mkdirs creates it before the JPEG is
        // written at quality 90.
        file.getParentFile().mkdirs();
        BitmapUtil.saveBitmap(bitmap, file, Bitmap.CompressFormat.JPEG, 90);
    }

    public String getPath(String fileName) {
        // Built under the app's internal files directory, so the same name always maps to the same
        // path.
        File dir = new File(GlobalManager.getManager().getContext().getFilesDir(), "plsz");
        return new File(dir, fileName).getAbsolutePath();
    }

    /**
     * 当前用户（未登录时为本机）的全部记录，按时间先后排列。
     */
    public List<OvipositPaper> getList() {
        return getList(currentUid());
    }

    /**
     * Returns an empty list rather than null on error or when no rows match, so callers can loop
     * without checks.
     */
    private List<OvipositPaper> getList(String uid) {
        try {
            List<OvipositPaper> list = db.findAll(Selector.from(OvipositPaper.class)
                    .where("uid", "=", uid).orderBy("time", false));
            if (list != null) {
                return list;
            }
        } catch (DbException e) {
            MyLog.i("load papers failed " + e);
        }
        return new ArrayList<OvipositPaper>();
    }

    public OvipositPaper getPagerById(int id) {
        try {
            // A query error is logged and treated like no match.
            return db.findFirst(Selector.from(OvipositPaper.class).where("id", "=", id));
        } catch (DbException e) {
            MyLog.i("load paper failed " + e);
            return null;
        }
    }

    public void delete(int id) {
        // Looked up first because the delete call takes the entity; an unknown id does nothing.
        OvipositPaper paper = getPagerById(id);
        if (paper == null) {
            return;
        }
        try {
            db.delete(paper);
        } catch (DbException e) {
            MyLog.i("delete paper failed " + e);
        }
    }

    /** 重新显示当前用户所有隐藏的记录。 */
    public void cancelHide() {
        // Only rows with a non-zero flag are written back.
        for (OvipositPaper paper : getList()) {
            if (paper.getIs_hide() != 0) {
                paper.setIs_hide(0);
                save(paper);
            }
        }
    }

    /**
     * 上传该用户的全部记录，服务器合并后返回其全部记录，本地随之更新。
     */
    public void uploadData(final String uid, String token) {
        List<OvipositPaper> papers = getList(uid);
        // With no local rows no request is sent at all, so nothing is merged back either.
        if (papers.isEmpty()) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (OvipositPaper paper : papers) {
                // Each record is serialized with Gson and reparsed so it fits the org.json array
                // the request client takes.
                array.put(new JSONObject(gson.toJson(paper)));
            }
            json.put(PAPERS, array);
        } catch (JSONException e) {
            MyLog.i("paper json failed " + e);
            return;
        }
        // The list as sent is kept so the success handler acts on those rows, not on rows saved
        // meanwhile.
        final List<OvipositPaper> sent = papers;
        GlobalManager.getManager().getRequestClient().uploadPagers(uid, token, json, new IRequestClient.RequestListener() {
            @Override
            public void onRequestSucceed(Object result) {
                // 已提交删除的记录由服务器删掉，本地也随之删除
                for (OvipositPaper paper : sent) {
                    if (paper.getSaveState() == 1) {
                        // Deletion runs before merge, and merge skips server rows still marked 1,
                        // so a deleted record does not come back.
                        delete(paper.getId());
                    }
                }
                merge(uid, result, true);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg) {
                MyLog.i("upload papers failed " + errorCode + " " + errorMsg);
            }
        });
    }

    /**
     * 登录后：把未登录时在本机记的试纸归到该用户，下载服务器上的记录并合并，再上传本地记录。
     */
    public void syncData(final String uid, final String token) {
        String deviceUid = GlobalManager.getManager().getDeviceUuid();
        // Records kept under the device id before login move to the user; when the user id equals
        // the device id nothing moves.
        if (deviceUid != null && !deviceUid.equals(uid)) {
            for (OvipositPaper paper : getList(deviceUid)) {
                paper.setUid(uid);
                save(paper);
            }
        }
        GlobalManager.getManager().getRequestClient().downloadPapers(uid, token, new IRequestClient.RequestListener() {
            @Override
            public void onRequestSucceed(Object result) {
                merge(uid, result, false);
                // Upload runs only after a successful download, so a failed download neither
                // merges nor uploads.
                uploadData(uid, token);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg) {
                MyLog.i("download papers failed " + errorCode + " " + errorMsg);
            }
        });
    }

    /**
     * 把服务器返回的记录写入本地，标记为已同步。overwrite 为 false 时，本地有未上传改动的记录保持不变。
     */
    private void merge(String uid, Object result, boolean overwrite) {
        if (!(result instanceof JSONObject)) {
            return;
        }
        JSONArray array = ((JSONObject) result).optJSONArray(PAPERS);
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            OvipositPaper paper = gson.fromJson(item.toString(), OvipositPaper.class);
            // Rows without a server id or still marked for deletion are not stored.
            if (paper.getId() <= 0 || paper.getSaveState() == 1) {
                continue;
            }
            OvipositPaper local = getPagerById(paper.getId());
            // Example: local row 7 edited offline has a saveState other than -1, so the download
            // merge (overwrite false) skips server row 7, while the upload's merge (overwrite
            // true) later replaces it.
            if (!overwrite && local != null && local.getSaveState() != -1) {
                continue;
            }
            // The server row is tied to the current uid and marked synced before saving.
            paper.setUid(uid);
            paper.setSaveState(-1);
            save(paper);
        }
    }

    private String currentUid() {
        UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
        // Without a logged-in user the device id serves as the owner.
        return user != null ? user.getUserId() : GlobalManager.getManager().getDeviceUuid();
    }
}
