/*
 * Reads and writes each user's daily records through the database returned by GlobalManager.
 * Records are keyed by user id and a recordDate string. The class turns them into fixed-length
 * arrays for charts, into JSON, and into runs of menstrual-marked days. Single-day lookups go
 * through getDataRecordByDate, and writes go through updateDateRecord, which edits one match in
 * place, collapses duplicates or inserts. markAuntDay walks day by day and calls setAuntDay to
 * flip whetherAuntlsCome, using run lengths from shared preferences ("mentruation_days", default
 * 5; "mentruation_interval_day", default 28). Database exceptions are caught and printed, so
 * readers return null, the start value or 0 instead of throwing.
 */
package com.quateren.meiyun.engine.model;

import android.database.Cursor;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.MyLog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DataRecordDao {

    /**
     * Number of days in the arrays built by combineBBT and combineSalivaRes; index 0 is the newest
     * day.
     */
    private final static int MAX_LENGTH = 100;

    /**
     * Selects the branch taken by markAuntDay; markAuntDay has no case for mentrual_go_select, so
     * that value writes nothing.
     */
    public enum RecordSaveState {
        mentrual_come_select, mentrual_come_deselect, mentrual_go_select, mentrual_go_deselect,
    }

    /**
     * Temperatures for the last MAX_LENGTH days from every past record of the user; a null uid
     * gives an array of zeros, because getBBTS accepts a null list.
     */
    public float[] combineBBT(String uid, boolean measure) {
        List<DataRecord> dataRecords = getAllDataRecords(uid);
        float[] tmpBBT = getBBTS(MAX_LENGTH, dataRecords, measure);
        return tmpBBT;
    }

    /**
     * Same as combineBBT but covers 30 days.
     */
    public float[] combineMonthBBT(String uid, boolean measure) {
        List<DataRecord> dataRecords = getAllDataRecords(uid);
        float[] tmpBBT = getBBTS(30, dataRecords, measure);
        return tmpBBT;
    }

    /**
     * Each record goes to the index equal to the days between its recordTime and today, so index 0
     * is today and 1 is yesterday; days without a record stay 0. For example, with length 30, a
     * reading of 36.6 recorded 3 days ago lands in tmpBBT[3]. Negative readings are stored as
     * their absolute value. Records dated in the future or at least lengthArray days ago are not
     * stored. When two records share a day, the later one in the list wins.
     */
    public static float[] getBBTS(int lengthArray, List<DataRecord> records, boolean measure) {
        float[] tmpBBT = new float[lengthArray];
        if (records != null && records.size() != 0) {
            Date nowDate = DateCommonUtils.getToday();
            for (int i = 0; i < records.size(); i++) {
                DataRecord dr = records.get(i);
                float f = Math.abs(dr.getBbt());
                int daySpan = DateCommonUtils.daysBetween(new Date(dr.getRecordTime()), nowDate);

                if (daySpan >= 0 && daySpan <= tmpBBT.length - 1) {
                    // 异常温度（低于36度或高于37.5度），或感冒、熬夜
                    if ((f < 36 || f > 37.5) || (dr.getWhetherCold() == 1 || dr.getWhetherSleepLate() == 1)) {
                        if (!measure) {
                            f = 0;
                        }
                        tmpBBT[daySpan] = f;
                    } else {
                        tmpBBT[daySpan] = f;
                    }
                }
                // Input from getAllDataRecords comes newest first, so once one record is too old
                // every later one is older still and the scan can stop.
                if (daySpan >= tmpBBT.length) {
                    break;
                }
            }
        }
        return tmpBBT;
    }

    /**
     * Returns the user's records with uploadState 0 and recordTime before now, in no set order;
     * returns null for a null uid or a database error.
     */
    public List<DataRecord> getDataRecords(String uid) {
        List<DataRecord> list = null;
        if (uid != null) {
            try {
                Selector selector = Selector
                        .from(DataRecord.class)
                        .where("userid", "=", uid)
                        .and(WhereBuilder.b("uploadState", "=", 0).and(
                                "recordTime", "<", System.currentTimeMillis()));
                list = (List<DataRecord>) GlobalManager.getManager().getFinalDb().findAll(selector);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Every record of the user with recordTime before now, newest first (the true flag asks for
     * descending order); null for a null uid or on error.
     */
    public List<DataRecord> getAllDataRecords(String uid) {
        List<DataRecord> list = null;
        if (uid != null) {
            try {
                list = (List<DataRecord>) GlobalManager.getManager().getFinalDb().findAll(
                        Selector.from(DataRecord.class).where("userid", "=", uid).
                                and("recordTime", "<", System.currentTimeMillis()).orderBy("recordTime", true));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Every record of the user flagged whetherAuntlsCome = 1, future dates included, newest first.
     */
    public List<DataRecord> getMentrualDateRecords(String uid) {
        List<DataRecord> list = null;
        if (uid != null) {
            try {
                list = (List<DataRecord>) GlobalManager.getManager().getFinalDb()
                        .findAll(Selector.from(DataRecord.class).where("userid", "=", uid)
                                .and(WhereBuilder.b("whetherAuntlsCome", "=", 1)).orderBy("recordTime", true));

            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Checks each of the 10 days before mentrualDay, and each day whose first record is flagged
     * moves startDay back to it. Unflagged days do not end the search, so the earliest flagged day
     * in the window wins. For example, flags on day −1 and day −3 but not day −2 give day −3. A
     * null query result ends the search early.
     */
    public String getStartMentrualDay(String uid, String mentrualDay) {
        String startDay = mentrualDay;
        // 向前最多查找10天的月经记录
        for (int i = 1; i <= 10; i++) {
            String beforeDay = DateCommonUtils.getOneDay(-i, mentrualDay);
            List<DataRecord> list = null;
            try {
                list = GlobalManager.getManager().getFinalDb()
                        .findAll(Selector.from(DataRecord.class).where("userid", "=", uid)
                                .and(WhereBuilder.b("recordDate", "=", beforeDay)));
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (list == null) {
                break;
            }
            if (list.size() > 0 && list.get(0).getWhetherAuntlsCome() == 1) {
                startDay = beforeDay;
            }
        }
        return startDay;
    }

    /**
     * 基础体温记录天数
     */
    public static int recordDays(String uid, Date today) {
        int days = 0;
        String date = DateCommonUtils.getDateString(today);
        DataRecord dr = getDataRecordByDate(uid, date);

        if (dr == null || dr.getBbt() == 0) {
            String yesterday = DateCommonUtils.getOneDay(-1);
            dr = getDataRecordByDate(uid, yesterday);

            while (dr != null && dr.getBbt() != 0) {
                days++;
                // days already counted equals the offset of the next earlier day from yesterday:
                // after yesterday (days = 1), -1 from yesterday is the day before.
                date = DateCommonUtils.getOneDay(-days, yesterday);
                dr = getDataRecordByDate(uid, date);
            }
        } else {
            while (dr != null && dr.getBbt() != 0) {
                days++;
                date = DateCommonUtils.getOneDay(-days, today);
                dr = getDataRecordByDate(uid, date);
            }
        }

        return days;
    }

    /**
     * Index i holds the saliva resistance i days before date, or 0 when there is no record or the
     * day is marked cold or late sleep; runs one query per day, MAX_LENGTH in all.
     */
    public static float[] combineSalivaRes(String userid, String date) {
        float[] resisSaliva = new float[MAX_LENGTH];
        for (int i = 0; i < MAX_LENGTH; i++) {
            String d = DateCommonUtils.getOneDay(-i, date);
            DataRecord dr = getDataRecordByDate(userid, d);
            if (dr == null) {
                resisSaliva[i] = 0f;
            } else {
                if (dr.getWhetherCold() == 1 || dr.getWhetherSleepLate() == 1) {
                    resisSaliva[i] = 0f;
                } else {
                    resisSaliva[i] = dr.getResistanceSaliva();
                }
            }
        }
        return resisSaliva;
    }

    /**
     * Returns the first record whose userid and recordDate match exactly, so date must use the
     * same string format as stored recordDate values. Returns null for a null userid, when nothing
     * matches, or on a database error.
     */
    public static DataRecord getDataRecordByDate(String userid, String date) {
        if (userid == null) {
            return null;
        }
        DataRecord record = null;
        List<DataRecord> lists = null;
        try {
            Selector selector =
                    Selector.from(DataRecord.class).where("userid", "=", userid).and(WhereBuilder.b("recordDate", "=", date));
            lists = GlobalManager.getManager().getFinalDb().findAll(selector);
            if (lists != null && lists.size() > 0) {
                if (lists.size() >= 1) {
                    record = lists.get(0);
                } else {
                    record = lists.get(lists.size() - 1);
                }
            }
        } catch (DbException e1) {
            e1.printStackTrace();
        }
        return record;
    }

    /**
     * recordDate strings of every flagged record of the user, in no set order; returns null rather
     * than an empty list when there are none or on error.
     */
    public static List<String> allAuntDays(String uid) {
        List<DataRecord> list = null;
        List<String> lists = null;
        try {
            list =
                    GlobalManager.getManager().getFinalDb().findAll(Selector.from(DataRecord.class).where("userid", "=", uid)
                            .and(WhereBuilder.b("whetherAuntlsCome", "=", 1)));
        } catch (DbException e1) {
            e1.printStackTrace();
        }

        if (list != null && list.size() > 0) {
            lists = new ArrayList<>();
            for (DataRecord dr : list) {
                lists.add(dr.getRecordDate());
            }
        }
        return lists;
    }

    /**
     * Moves every record stored under the device uuid to the registered user's id, one update per
     * record. An exception ends the loop, and records already updated keep the new id.
     */
    public static void updateDataRecordId(UserInfoBean userInfoBean) {
        List<DataRecord> dataRecordList;
        try {
            // 注册前的数据账户id
            dataRecordList = GlobalManager
                    .getManager()
                    .getFinalDb()
                    .findAll(
                            Selector.from(DataRecord.class).where("userid", "=",
                                    GlobalManager.getManager().getDeviceUuid()));
            if (dataRecordList != null && dataRecordList.size() > 0) {
                for (int i = 0; i < dataRecordList.size(); i++) {
                    DataRecord dr = dataRecordList.get(i);
                    dr.setUserid(userInfoBean.getUserId());
                    GlobalManager.getManager().getFinalDb().update(dr);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Inserts the record only when the user has none for that recordDate and returns true only
     * then. An existing record is left untouched; updateDateRecord overwrites instead.
     */
    public boolean saveDataRecord(DataRecord dataRecord) {
        boolean result = false;
        if (dataRecord != null) {
            try {
                Selector selector =
                        Selector.from(DataRecord.class).where("userid", "=", dataRecord.getUserid()).and(
                                WhereBuilder.b("recordDate", "=", dataRecord.getRecordDate()));
                DataRecord whereCondition =
                        (DataRecord) GlobalManager.getManager().getFinalDb().findFirst(selector);
                if (whereCondition == null) {
                    GlobalManager.getManager().getFinalDb().save(dataRecord);
                    result = true;
                }
            } catch (DbException e) {
                MyLog.i("error " + e);
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * @return 0: 更新已有记录 1: 保存新记录 2: 记录为空 3: 数据库错误
     */
    public static int updateDateRecord(DataRecord dataRecord) {
        int result = 0;
        if (dataRecord == null) {
            return 2;
        }
        try {
            List<DataRecord> weatherCondition =
                    GlobalManager.getManager().getFinalDb()
                            .findAll(Selector.from(DataRecord.class).where("userid", "=", dataRecord.getUserid()).and(
                                    WhereBuilder.b("recordDate", "=", dataRecord.getRecordDate())));
            // One match: its fields are overwritten from the argument and the result stays 0.
            // Several matches: all are deleted and the argument is saved (1). No match: the
            // argument is saved (1).
            if (weatherCondition != null && weatherCondition.size() > 0) {
                if (weatherCondition.size() == 1) {
                    DataRecord dr = weatherCondition.get(0);
                    if (dr != null) {
                        dr.setWhetherAuntlsCome(dataRecord.getWhetherAuntlsCome());
                        // recordTime is recomputed from the incoming recordDate, so it agrees with
                        // the date string whatever recordTime the caller set.
                        dr.setRecordTime(DateCommonUtils.getDateFromString(dataRecord.getRecordDate()).getTime());
                        dr.setMenstrualCycle(dataRecord.getMenstrualCycle());
                        dr.setAuntGoTime(dataRecord.getAuntGoTime());
                        dr.setAuntStartTime(dataRecord.getAuntStartTime());
                        dr.setBbt(dataRecord.getBbt());
                        dr.setBleedingAmount(dataRecord.getBleedingAmount());
                        dr.setVersion(dataRecord.getVersion());
                        dr.setLeucorrheaSituation(dataRecord.getLeucorrheaSituation());
                        dr.setWhetherAuntlsCome(dataRecord.getWhetherAuntlsCome());
                        dr.setWhetherCold(dataRecord.getWhetherCold());
                        dr.setWhetherleucorrhea(dataRecord.getWhetherleucorrhea());
                        dr.setWhetherLove(dataRecord.getWhetherLove());
                        dr.setWhetherSleepLate(dataRecord.getWhetherSleepLate());
                        dr.setResistanceSaliva(dataRecord.getResistanceSaliva());
                        dr.setOvulationTime(dataRecord.getOvulationTime());
                        dr.setDrunk(dataRecord.getDrunk());
                        dr.setWeight(dataRecord.getWeight());
                        dr.setUploadState(dataRecord.getUploadState());
                        dr.setWhetherBelly(dataRecord.getWhetherBelly());
                        dr.setWhetherDysmenorrhea(dataRecord.getWhetherDysmenorrhea());
                        GlobalManager.getManager().getFinalDb().update(dr);
                    } else {
                        GlobalManager.getManager().getFinalDb().save(dataRecord);
                        result = 1;
                    }
                } else {
                    // Duplicate rows for the same user and date are collapsed into the single
                    // incoming record.
                    GlobalManager.getManager().getFinalDb().deleteAll(weatherCondition);
                    GlobalManager.getManager().getFinalDb().save(dataRecord);
                    result = 1;
                }
            } else {
                GlobalManager.getManager().getFinalDb().save(dataRecord);
                result = 1;
            }
        } catch (DbException e) {
            MyLog.i("error " + e);
            e.printStackTrace();
            result = 3;
        }

        return result;
    }

    /**
     * recordDate is reformatted by DateCommonUtils.format. whetherDysmenorrhea and whetherBelly go
     * out under the keys dysmenorrhea and bulge, the same keys jsonToDataRecord reads back.
     * recordTime, uploadState and resistanceSaliva are not written.
     */
    public static JSONObject toJSONObject(DataRecord dataRecord) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", dataRecord.getUserid());
        jsonObject.put("recordDate", DateCommonUtils.format(dataRecord.getRecordDate()));
        jsonObject.put("bbt", dataRecord.getBbt());
        jsonObject.put("whetherAuntlsCome", dataRecord.getWhetherAuntlsCome());
        jsonObject.put("whetherSleepLate", dataRecord.getWhetherSleepLate());
        jsonObject.put("whetherCold", dataRecord.getWhetherCold());
        jsonObject.put("whetherLove", dataRecord.getWhetherLove());
        jsonObject.put("leucorrheaSituation", dataRecord.getLeucorrheaSituation());
        jsonObject.put("bleedingAmount", dataRecord.getBleedingAmount());

        jsonObject.put("weight", dataRecord.getWeight());
        jsonObject.put("version", dataRecord.getVersion());
        jsonObject.put("drunk", dataRecord.getDrunk());
        jsonObject.put("dysmenorrhea", dataRecord.getWhetherDysmenorrhea());
        jsonObject.put("bulge", dataRecord.getWhetherBelly());
        return jsonObject;
    }

    /**
     * Reverse of toJSONObject: the date is normalised first and recordTime is derived from it.
     * Missing int keys become 0 through optInt, but a missing bbt or weight becomes NaN, the
     * optDouble default, not 0.
     */
    public static DataRecord jsonToDataRecord(JSONObject json) {
        DataRecord record = new DataRecord();
        record.setUserid(json.optString("userid"));
        String date = DateCommonUtils.formatDate(json.optString("recordDate"));
        record.setRecordDate(date);
        record.setRecordTime(DateCommonUtils.getDateFromString(date).getTime());
        record.setLeucorrheaSituation(json.optInt("leucorrheaSituation"));
        record.setWhetherAuntlsCome(json.optInt("whetherAuntlsCome"));
        record.setWhetherCold(json.optInt("whetherCold"));
        record.setWhetherLove(json.optInt("whetherLove"));
        record.setWhetherSleepLate(json.optInt("whetherSleepLate"));
        Double bbt = json.optDouble("bbt");
        record.setBbt(bbt.floatValue());
        Double weight = json.optDouble("weight");
        record.setWeight(weight.floatValue());
        record.setBleedingAmount(json.optInt("bleedingAmount"));
        record.setVersion(json.optInt("version"));
        record.setDrunk(json.optInt("drunk"));
        record.setWhetherBelly(json.optInt("bulge"));
        record.setWhetherDysmenorrhea(json.optInt("dysmenorrhea"));
        return record;
    }

    /**
     * 保证记录时间一定是准确的。
     *
     * @param DB
     */
    public static void updateRecordTime(DbUtils DB) {
        List<DataRecord> list = null;
        try {
            list = DB.findAll(DataRecord.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (list != null && list.size() != 0) {

            Set<DataRecord> set = new HashSet<>();
            set.addAll(list);
            list.clear();
            list.addAll(set);

            try {
                DB.deleteAll(list);
            } catch (DbException e) {
                e.printStackTrace();
            }


            if (list.size() > 0) {
                try {
                    String date;
                    Iterator<DataRecord> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        DataRecord dr = iterator.next();
                        date = dr.getRecordDate();
                        dr.setRecordTime(DateCommonUtils.getDateFromString(date).getTime());
                        DB.save(dr);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs raw SQL over userRecordTable and returns the user's highest version, or 0 when no row
     * is read or the query fails.
     */
    public int getMaxVersion(String userId) {
        try {
            int ver = 0;
            Cursor cursor =
                    GlobalManager.getManager().getFinalDb()
                            .execQuery(new SqlInfo("SELECT max(version) as ver FROM userRecordTable WHERE userid = ?", userId));
            if (cursor != null) {
                MyLog.i("cursor = " + cursor);
                if (cursor.moveToFirst()) {
                    ver = cursor.getInt(cursor.getColumnIndex("ver"));
                }
            }
            return ver;
        } catch (DbException e1) {
            e1.printStackTrace();
        }
        return 0;
    }


    /**
     * True only when a record exists for that date and is flagged 1; a missing record counts as
     * unflagged.
     */
    public static boolean isAuntComeCurrent(String userid, String date) {
        boolean result = true;
        DataRecord dr = getDataRecordByDate(userid, date);
        if (dr != null) {
            result = dr.getWhetherAuntlsCome() != 1 ? false : true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 指定日期之前的月经天数内是否有月经记录
     *
     * @return true: 没有月经记录 false: 有月经记录
     */
    public static boolean isDisplayAuntCome(String userid, String date) {
        boolean result;
        int menstrualDays = MeiyunApplication.getSharedPreferencesUtil().getValue("mentruation_days", 5);
        for (int i = 1; i <= menstrualDays; i++) {
            boolean predo = isAuntComeCurrent(userid, DateCommonUtils.getOneDay(-i, date));
            if (predo) {
                result = false;
                return result;
            }
        }
        result = true;
        return result;
    }

    /**
     * @return true: 指定日期之后的三分之一月经周期内有月经记录
     */
    public static boolean needCombine(String userid, String date) {
        boolean result = false;
        int interval = MeiyunApplication.getSharedPreferencesUtil().getValue("mentruation_interval_day", 28);

        interval = interval / 3;
        for (int i = 1; i < interval; i++) {
            boolean predo = isAuntComeCurrent(userid, DateCommonUtils.getOneDay(i, date));
            if (predo) { // 在指定日期之后3分之一范围内，设置了mentruation_come
                result = true;
                return result;
            }
        }
        return result;
    }

    /**
     * 此方法慎重使用，此处只设置来月经天数。参考 {@link DataRecordDao#updateDateRecord(DataRecord)}
     *
     * @param dataRecord
     * @param state
     */
    public static void markAuntDay(DataRecord dataRecord, RecordSaveState state) {
        int menstrualDays = MeiyunApplication.getSharedPreferencesUtil().getValue("mentruation_days", 5);
        MyLog.i("dataRecord =" + dataRecord + ",state= " + state);
        String uid = dataRecord.getUserid();
        String date = dataRecord.getRecordDate();
        int postadd = 0;
        switch (state) {
            case mentrual_come_select:
                // postadd 0 is date itself, so the run to clear starts on the chosen day. If date
                // is not flagged, nothing changes.
                while (true) {
                    String day = DateCommonUtils.getOneDay(postadd, date);
                    boolean predo = isAuntComeCurrent(uid, day);
                    if (!predo) {
                        break;
                    }
                    setAuntDay(uid, date, postadd, false);
                    postadd++;
                }
                break;
            case mentrual_come_deselect:
                // needCombine returning true means a flagged day exists within a third of the
                // cycle after date, so this loop reaches it and ends. Date itself is marked before
                // the first check.
                if (needCombine(uid, date)) {
                    int pad = 0;
                    while (true) {
                        setAuntDay(uid, date, pad, true);
                        pad++;
                        String day = DateCommonUtils.getOneDay(pad, date);
                        boolean predo = isAuntComeCurrent(uid, day);
                        if (predo) {
                            break;
                        }
                    }
                } else {
                    // With no nearby later run, a block of mentruation_days days is marked
                    // starting at date; with the default 5 that is date to date+4.
                    for (int i = 0; i < menstrualDays; i++) {
                        setAuntDay(uid, date, i, true);
                    }
                }
                break;
            case mentrual_go_deselect:
                // When date is flagged it stays flagged, and premove starts at 1, so only the
                // flagged days that follow it are cleared.
                boolean current = isAuntComeCurrent(uid, date);
                if (current) {
                    int premove = 1;
                    while (true) {
                        String day = DateCommonUtils.getOneDay(premove, date);
                        boolean predo = isAuntComeCurrent(uid, day);
                        if (!predo) {
                            break;
                        }
                        setAuntDay(uid, date, premove, false);
                        premove++;
                    }
                } else {
                    // Date is unmarked, so it and every day before it are marked back to the
                    // nearest marked day, joining it to the earlier run. With no earlier marked
                    // day, only date is marked.
                    int pad = 0;
                    // Checked once before any write. Without an earlier flagged day the backward
                    // walk would never meet a stopping day.
                    boolean hasEarlier = hasAuntDayBefore(uid, date);
                    while (true) {
                        setAuntDay(uid, date, pad, true);
                        if (!hasEarlier) {
                            break;
                        }
                        pad--;
                        String day = DateCommonUtils.getOneDay(pad, date);
                        boolean predo = isAuntComeCurrent(uid, day);
                        if (predo) {
                            break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Targets the day i days after date (negative i goes back) and creates a blank record when
     * that day has none. uploadState 0 places the record in the set getDataRecords returns.
     * updateDateRecord writes it, and its result code is ignored.
     */
    private static void setAuntDay(String uid, String date, int i,
                                   boolean connectCome) {
        String connectDay = DateCommonUtils.getOneDay(i, date);
        DataRecord connectDate = getDataRecordByDate(uid, connectDay);
        if (connectDate == null) {
            connectDate = new DataRecord(uid, connectDay);
        }
        connectDate.setWhetherAuntlsCome((connectCome ? 1 : 0));
        connectDate.setUploadState(0);
        updateDateRecord(connectDate);
    }

    /**
     * True when the user has a menstrual-marked day before date.
     */
    private static boolean hasAuntDayBefore(String uid, String date) {
        List<String> days = allAuntDays(uid);
        if (days == null) {
            return false;
        }
        // The comparison is strict, so a flag on date itself does not count; each stored
        // recordDate is parsed the same way as date.
        long time = DateCommonUtils.getDateFromString(date).getTime();
        for (String d : days) {
            if (DateCommonUtils.getDateFromString(d).getTime() < time) {
                return true;
            }
        }
        return false;
    }


    public void deleteDataRecord(UserInfoBean userInfoBean) {

    }
}
