/*
 * Loads bundled plist assets and turns them into models and text. The constructor must run first:
 * it saves the application context that every later read uses and fills the static module name
 * arrays. Each loader re-reads and re-parses its asset on every call, with no caching. Missing
 * keys and wrong types give empty lists, empty strings or 0 instead of exceptions.
 */
package com.quateren.meiyun.manager;

import android.content.Context;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.model.EvaluationResults;
import com.quateren.meiyun.engine.model.EvaluationTests;
import com.quateren.meiyun.engine.model.KnowledgeCategoryItem;
import com.quateren.meiyun.engine.model.KnowledgeLibItem;
import com.quateren.meiyun.ui.CylinderData;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.PlistHandler;
import com.quateren.meiyun.utils.PlistReader;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * 读取 assets 中的 plist：知识模块名称、离线知识列表、体质测评题库与结果、每日小贴士和首页提示语。
 */
public class PlistLoader {

    private static final String KNOWLEDGE_PLIST = "Knowledge.plist";
    private static final String PHYSIQUE_PLIST = "PhysiqueHealth.plist";
    private static final String PHYSIOLOGY_PLIST = "PhysiologyList.plist";
    private static final String HOME_ALERT_PLIST = "HomeAlert.plist";

    /** 当前使用的知识模块名称（备孕或避孕） */
    public static String[] modules;

    /** 备孕知识模块 */
    public static String[] beiyun_modules;

    /** 避孕知识模块 */
    public static String[] biyun_modules;

    /**
     * Static, so methods called before the constructor get null here; readPlist then catches the
     * resulting failure and logs it, and those static loaders get a handler with nothing parsed.
     */
    private static Context appContext;

    public PlistLoader(Context context) {
        // The application context is kept rather than the passed one, so the static field does not
        // hold an activity alive.
        appContext = context.getApplicationContext();
        Map<String, ?> knowledge = readPlist(appContext, KNOWLEDGE_PLIST).getMapResult();
        // toStrings turns a missing or non-list value into an empty array, so both arrays are
        // non-null once this constructor has run.
        beiyun_modules = toStrings(PlistReader.get(knowledge, "beiyun_modules"));
        biyun_modules = toStrings(PlistReader.get(knowledge, "biyun_modules"));
        int appState = MeiyunApplication.getSharedPreferencesUtil().getValue("app_state", 0);
        // app_state 0 selects the pregnancy-prep modules and any other value selects the
        // contraception ones. The choice is made only here, so a later change to app_state shows
        // up only after a new PlistLoader is built.
        modules = appState == 0 ? beiyun_modules : biyun_modules;
    }

    /**
     * 解析 assets 中的 plist 文件；读不到时得到一个空的结果
     */
    public static PlistHandler readPlist(Context context, String assetName) {
        // The SAX handler collects the parse result while parsing and is returned whatever
        // happens.
        PlistHandler handler = new PlistHandler();
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
        } catch (Exception e) {
            MyLog.i("read plist " + assetName + " fail " + e);
        } finally {
            // The stream is closed in finally so it is released on both success and failure.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return handler;
    }

    /**
     * 离线时的知识列表：有避孕需求时为避孕知识，否则为备孕知识
     */
    public static List<KnowledgeLibItem> loadLocalKnowledgeNode() {
        List<KnowledgeLibItem> result = new ArrayList<KnowledgeLibItem>();
        // Read on every call, so unlike modules this list follows the current app_state; 0 picks
        // "beiyun_nodes" and anything else "biyun_nodes".
        int appState = MeiyunApplication.getSharedPreferencesUtil().getValue("app_state", 0);
        for (Map<String, ?> node : readList(KNOWLEDGE_PLIST, appState == 0 ? "beiyun_nodes" : "biyun_nodes")) {
            // Each plist map is wrapped in a JSONObject so KnowledgeLibItem's JSON constructor can
            // parse it.
            result.add(new KnowledgeLibItem(new JSONObject(node)));
        }
        return result;
    }

    /**
     * 离线时的知识话题列表，type 为话题分组
     */
    public static List<KnowledgeCategoryItem> loadLocalData(int type) {
        List<KnowledgeCategoryItem> result = new ArrayList<KnowledgeCategoryItem>();
        Map<String, ?> root = readPlist(appContext, KNOWLEDGE_PLIST).getMapResult();
        Object topics = PlistReader.get(root, "topics");
        // Groups are keyed by the type as text, so type 2 reads topics["2"]. A missing "topics"
        // map or group gives an empty result.
        Object group = topics instanceof Map ? ((Map<?, ?>) topics).get(String.valueOf(type)) : null;
        if (group instanceof List) {
            for (Object item : (List<?>) group) {
                if (item instanceof Map) {
                    Map<?, ?> topic = (Map<?, ?>) item;
                    // Non-map entries are skipped. str turns missing text into "", and num accepts
                    // only plist numbers, so views stored as the string "12" read as 0.
                    result.add(new KnowledgeCategoryItem(str(topic.get("topic_id")), str(topic.get("title")),
                            str(topic.get("icon")), num(topic.get("views")), num(topic.get("module"))));
                }
            }
        }
        return result;
    }

    /**
     * 各生理阶段（"0".."4"）的每日小贴士
     */
    public PlistHandler getPhysiologyListHandler() {
        PlistHandler handler = readPlist(appContext, PHYSIOLOGY_PLIST);
        // Returns null when the asset gave no root map, which getTodayTipstr relies on to return
        // "".
        return handler.getMapResult() == null ? null : handler;
    }

    /**
     * 生理阶段 state 的一条小贴士
     */
    public String getTodayTipstr(int state) {
        PlistHandler handler = getPhysiologyListHandler();
        if (handler == null) {
            return "";
        }
        // The stage number becomes the key, so state 3 picks a random entry under "3".
        return PlistReader.pickStringRandomly(handler.getMapResult(), String.valueOf(state));
    }

    public List<EvaluationResults> initEvaluationResults() {
        List<EvaluationResults> result = new ArrayList<EvaluationResults>();
        // Reads "EvaluationResults" from the physique asset. Entries that are not maps are dropped
        // by readList, and the plist order is kept.
        for (Map<String, ?> item : readList(PHYSIQUE_PLIST, "EvaluationResults")) {
            result.add(new EvaluationResults(item));
        }
        return result;
    }

    public List<EvaluationTests> initEvaluationTests() {
        List<EvaluationTests> result = new ArrayList<EvaluationTests>();
        // Same asset as initEvaluationResults, parsed again on its own, so loading both costs two
        // full parses.
        for (Map<String, ?> item : readList(PHYSIQUE_PLIST, "EvaluationTests")) {
            result.add(new EvaluationTests(item));
        }
        return result;
    }

    /**
     * 首页第一个提示：按用户需求（pregnancy/contraception/period_management）和今天的生理阶段
     * （lastWeek 第一项为今天）给出的一句话
     */
    public String initHomeFirstAlert(String calendarState, List<CylinderData> lastWeek) {
        Map<String, ?> root = readPlist(appContext, HOME_ALERT_PLIST).getMapResult();
        // A null state falls back to "pregnancy", and an empty or null lastWeek uses stage "0".
        // For example, a first entry with state 2 picks a random line under
        // FirstAlert.pregnancy["2"].
        String state = calendarState == null ? "pregnancy" : calendarState;
        String todayState = lastWeek == null || lastWeek.isEmpty() ? "0" : String.valueOf(lastWeek.get(0).state);
        Object first = PlistReader.get(root, "FirstAlert");
        Object texts = first instanceof Map ? ((Map<?, ?>) first).get(state) : null;
        if (texts instanceof Map) {
            return PlistReader.pickStringRandomly((Map<String, ?>) texts, todayState);
        }
        // Returned when FirstAlert or the entry for this state is missing or not a map.
        return "";
    }

    /**
     * 首页第二个提示（距离排卵日）：canPregnancy 为 "1"（离排卵日还远）或 "2"（临近排卵日），
     * 文字中的 * 由调用者换成天数
     */
    public String initHomeSecondAlert(String state, String canPregnancy) {
        Map<String, ?> root = readPlist(appContext, HOME_ALERT_PLIST).getMapResult();
        Object second = PlistReader.get(root, "SecondAlert");
        if (second instanceof Map) {
            // A null state again falls back to "pregnancy"; canPregnancy is passed through
            // unchanged as the inner key.
            return PlistReader.optString((Map<String, ?>) second, state == null ? "pregnancy" : state, canPregnancy);
        }
        return "";
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, ?>> readList(String assetName, String key) {
        List<Map<String, ?>> result = new ArrayList<Map<String, ?>>();
        Object list = PlistReader.get(readPlist(appContext, assetName).getMapResult(), key);
        if (list instanceof List) {
            for (Object item : (List<?>) list) {
                if (item instanceof Map) {
                    result.add((Map<String, ?>) item);
                }
            }
        }
        return result;
    }

    private static String[] toStrings(Object list) {
        if (!(list instanceof List)) {
            return new String[0];
        }
        List<?> items = (List<?>) list;
        String[] result = new String[items.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = String.valueOf(items.get(i));
        }
        return result;
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    private static int num(Object o) {
        // Only real numbers are accepted; 3.7 truncates to 3, and anything else, including numeric
        // text, gives 0.
        return o instanceof Number ? ((Number) o).intValue() : 0;
    }
}
