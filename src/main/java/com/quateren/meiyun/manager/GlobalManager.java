/*
 * Builds one process-wide set of shared services and hands them out through getters: the HTTP
 * request client, user data manager, credit operations, BLE service, two image loaders, the local
 * database, the cloud upload manager and the test-paper DAO. Callers get the single instance with
 * getManager and must call init with a Context first, since every getter returns null until init
 * runs. init opens the database before creating the DAO that receives it, and loads the cached
 * record of the last stored user id. Changes made through setUserInfoBean are pushed synchronously
 * to registered UserInfoChangedObserver listeners under the instance lock.
 */
package com.quateren.meiyun.manager;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.IBleService;
import com.quateren.meiyun.engine.api.ICreditOperate;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.api.IUserDataManager;
import com.quateren.meiyun.engine.impl.BluetoothLeService;
import com.quateren.meiyun.engine.impl.CreditOperate;
import com.quateren.meiyun.engine.impl.UserDataManager;
import com.quateren.meiyun.engine.impl.XRequestClient;
import com.quateren.meiyun.engine.model.DataRecord;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.ui.testpaper.OvipositPaperDao;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.SyncRecordData;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class GlobalManager {

    private Context context;

    private IRequestClient client;

    private IUserDataManager userDataMgr;

    private ICreditOperate creditOperate;

    private IBleService bleService;

    private UserInfoBean userInfoBean;

    private PlistLoader plistLoader;

    private BitmapUtils finalBitmap;

    private DbUtils finalDb;

    private UploadManager uploadManager;

    private SyncRecordData syncRecordData;

    /**
     * Telephony device id, or the secure ANDROID_ID when that is empty; set once in init.
     */
    private String deviceUuid;

    /**
     * Listeners told of user changes; every access synchronizes on this instance, and addObserver
     * keeps out duplicates.
     */
    private List<UserInfoChangedObserver> observers = new ArrayList<UserInfoChangedObserver>();

    private OvipositPaperDao paperDao;

    private static GlobalManager manager;

    /**
     * Creates the instance on the first call and returns the same object afterwards; it does not
     * call init.
     */
    public static final GlobalManager getManager() {
        if (null == manager) {
            manager = new GlobalManager();
        }
        return manager;
    }

    /***
     * 更新数据库
     *
     * @param db
     * @param tabelName
     * @param tabelClass
     */
    private static void updateDb(DbUtils db, String tabelName, Class tabelClass) {
        // Adds a column for each model field the table lacks, so an upgrade keeps existing rows
        // instead of recreating the table. Any exception is printed and swallowed, leaving
        // whatever columns were already added.
        try {
            if (db.tableIsExist(tabelClass)) {
                List<String> dbFildsList = new ArrayList<String>();
                // The query is used only for its cursor metadata, to read the current column
                // names; no row data is read.
                String sql = "select * from " + tabelName;
                Cursor cursor = db.execQuery(sql);
                int count = cursor.getColumnCount();
                for (int i = 0; i < count; i++) {
                    String fildsName = cursor.getColumnName(i);
                    dbFildsList.add(fildsName);
                }
                cursor.close();
                // getDeclaredFields returns only fields declared on this class, so inherited
                // fields never get columns here.
                Field[] field = tabelClass.getDeclaredFields();

                for (int i = 0; i < field.length; i++) {
                    String fildName = field[i].getName();
                    // serialVersionUID is a serialization constant, not stored data, so it never
                    // becomes a column.
                    if (!fildName.equals("serialVersionUID")) {
                        // getType().toString() yields "class java.lang.String" for String and the
                        // bare name, such as "int", for primitives, which is what the comparisons
                        // below match.
                        String fildType = field[i].getType().toString();
                        if (!isExist(dbFildsList, fildName)) {
                            // Only String, int, long and boolean are mapped; a missing field of
                            // any other type, such as double, gets no column. Example: a String
                            // field nickname absent from user_info runs "alter table user_info add
                            // nickname TEXT".
                            if (fildType.equals("class java.lang.String")) {
                                db.execNonQuery("alter table " + tabelName
                                        + " add " + fildName
                                        + " TEXT ");
                            } else if (fildType.equals("int") || fildType.equals("long") || fildType.equals("boolean")) {
                                // int, long and boolean all map to SQLite INTEGER.
                                db.execNonQuery("alter table " + tabelName
                                        + " add " + fildName
                                        + " INTEGER ");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 验证dbFildList是否存在Myfild字段
     *
     * @param dbFildsList
     * @param myFild
     * @return
     */
    private static boolean isExist(List<String> dbFildsList, String myFild) {
        // Exact, case-sensitive match against the column names read from the cursor.
        if (dbFildsList.contains(myFild)) {
            return true;
        } else {
            return false;
        }
    }

    public void init(Context context) {
        this.context = context;

        // 初始化plist文件加载器
        plistLoader = new PlistLoader(context);

        // Prefers the telephony device id and falls back to ANDROID_ID when that id is null or
        // empty.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        deviceUuid = tm.getDeviceId();
        if(TextUtils.isEmpty(deviceUuid)) {
            deviceUuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        // 初始化UIL图片加载器
        initImageLoader(context);

        // 初始化数据库
        initDb(context);

        // 初始化BitmapUtil图片加载器
        initAfinalCache(context);

        // One HttpUtils with 10-second timeout and cache expiry (10 * 1000 ms) is shared by the
        // request client below.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configDefaultHttpCacheExpiry(10 * 1000);
        httpUtils.configTimeout(10 * 1000);
        httpUtils.configCurrentHttpCacheExpiry(10 * 1000);

        userDataMgr = new UserDataManager(context);

        // This Gson instance is passed only to the paper DAO.
        Gson gson = new Gson();

        client = new XRequestClient(context, httpUtils);

        creditOperate = new CreditOperate();

        syncRecordData = new SyncRecordData();

        bleService = new BluetoothLeService(context);

        // Needs finalDb, which initDb assigned earlier in this method; placing this before initDb
        // would pass null.
        paperDao = new OvipositPaperDao(gson, finalDb);

        initHttp();
    }

    private void initHttp() {
        // Files above 512 KB are uploaded in 256 KB chunks; the timeouts are in seconds, and
        // Zone.zone0 picks the storage region used by the Qiniu SDK.
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)  //分片上传时，每片的大小
                .putThreshhold(512 * 1024)  // 启用分片上传阀值
                .connectTimeout(10) // 链接超时，单位秒
                .responseTimeout(60) // 服务器响应超时，单位秒
                .zone(Zone.zone0)
                .build();

        // 重用uploadManager
        uploadManager = new UploadManager(config);
    }

    public Context getContext() {
        return context;
    }

    public PlistLoader getPlistLoader() {
        return plistLoader;
    }

    public IRequestClient getRequestClient() {
        return client;
    }

    public DbUtils getFinalDb() {
        return finalDb;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public BitmapUtils getFinalBitmap() {
        return finalBitmap;
    }

    public IUserDataManager getUserDataMgr() {
        return userDataMgr;
    }

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    /**
     * Stores the bean, then calls every observer on the calling thread, even when the new value is
     * null.
     */
    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
        notifyObserver();
    }

    public IBleService getBleService() {
        return bleService;
    }

    public ICreditOperate getCreditOperate() {
        return creditOperate;
    }

    /**
     * The contains check ignores repeat registrations, so each observer is called at most once per
     * change.
     */
    public void addObserver(UserInfoChangedObserver observer) {
        synchronized(this) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public void removeObserver(UserInfoChangedObserver observer) {
        synchronized(this) {
            observers.remove(observer);
        }
    }

    /**
     * Callbacks run while the lock on this instance is held, so addObserver and removeObserver
     * from other threads wait until every callback has returned.
     */
    private void notifyObserver() {
        synchronized(this) {
            for (UserInfoChangedObserver observer : observers) {
                observer.onUserInfoChanged();
            }
        }
    }

    private void initImageLoader(Context context) {
        // Fade-in lasts the system short animation time; the three flags turn it on for images
        // loaded from the network and off for disk and memory.
        BitmapDisplayer bitmapDisplayer = new FadeInBitmapDisplayer(context.getResources()
                .getInteger(android.R.integer.config_shortAnimTime), true, false, false);
        // RGB_565 takes two bytes per pixel, half of ARGB_8888, and IN_SAMPLE_INT downsamples
        // large images by an integer factor while decoding.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .displayer(bitmapDisplayer)
                .resetViewBeforeLoading(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                context.getApplicationContext());
        builder.memoryCacheSize(1024 * 1024);
        builder.defaultDisplayImageOptions(options);
        builder.threadPoolSize(10);
        builder.denyCacheImageMultipleSizesInMemory();
        // Bitmaps cached in memory are decoded to at most 2048 by 2048 pixels.
        builder.memoryCacheExtraOptions(2048, 2048);
        builder.memoryCacheSizePercentage(50);
        ImageLoaderConfiguration config = builder.threadPriority(Thread.MAX_PRIORITY).build();
        // ImageLoader is a library singleton, so this configuration applies to the whole process.
        ImageLoader.getInstance().init(config);
    }

    private void initDb(Context context) {
        // Schema version 5; on upgrade the listener adds missing columns to the user and record
        // tables instead of recreating them.
        finalDb = DbUtils.create(context, "smartmami.db", 5, new DbUtils.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
                try {
                    /** 用户表 **/
                    Class<UserInfoBean> userInfo = (Class<UserInfoBean>) Class.forName("com.quateren.meiyun.engine.model.UserInfoBean");
                    GlobalManager.updateDb(dbUtils, "user_info", userInfo);

                    Class<DataRecord> dataRecord = (Class<DataRecord>) Class.forName("com.quateren.meiyun.engine.model.DataRecord");
                    GlobalManager.updateDb(dbUtils, "userRecordTable", dataRecord);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // 在finalDb初始化之后读取最后登录用户的用户信息本地缓存
        String uid = MeiyunApplication.getSharedPreferencesUtil().getValue("user_id", "");
        MyLog.i("uid  = " + uid);
        if(!TextUtils.isEmpty(uid)) {
            try {
                // Assigning the field directly bypasses setUserInfoBean, so no observer hears
                // about this startup load.
                userInfoBean = (UserInfoBean) finalDb.findFirst(Selector.from(UserInfoBean.class).where("userid", "=",uid));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

    }

    private void initAfinalCache(Context context) {
        // Second image loader beside UIL: five threads, bitmaps capped at 1024 by 1024, EXIF
        // auto-rotation, and both disk and memory caches enabled.
        finalBitmap = new BitmapUtils(context);
        finalBitmap.configDefaultAutoRotation(true);
        finalBitmap.configThreadPoolSize(5);
        finalBitmap.configDefaultBitmapMaxSize(1024, 1024);
        finalBitmap.configDiskCacheEnabled(true);
        finalBitmap.configMemoryCacheEnabled(true);
    }

    public SyncRecordData getSyncRecordData() {
        return syncRecordData;
    }

    public UploadManager getUploadManager() {
        return uploadManager;
    }

    public OvipositPaperDao getPaperDao() {
        return paperDao;
    }

    /**
     * Implemented by code that must react to setUserInfoBean; each call arrives while the
     * manager's lock is held.
     */
    public interface UserInfoChangedObserver {
        void onUserInfoChanged();
    }
}
