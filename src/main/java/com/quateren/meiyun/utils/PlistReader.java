/*
 * Lookups into the Map and List tree that PlistHandler builds; a null root or a missing entry
 * gives null or an empty string instead of throwing.
 */
package com.quateren.meiyun.utils;

import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 读取 PlistHandler 解析出的数据
 */
public class PlistReader {

    private static final Random random = new Random();

    /**
     * root 中 key 的值，没有时为 null
     */
    public static Object get(Map<String, ?> root, String key) {
        return root == null ? null : root.get(key);
    }

    /**
     * root[dictKey][key] 的字符串，没有时为 ""
     */
    public static String optString(Map<String, ?> root, String dictKey, String key) {
        Object dict = get(root, dictKey);
        if (dict instanceof Map) {
            // Any non-null value is turned into text, so numbers and booleans also come back as
            // strings.
            Object value = ((Map<?, ?>) dict).get(key);
            if (value != null) {
                return value.toString();
            }
        }
        return "";
    }

    /**
     * map[key] 是字符串列表，随机取一条；没有时为 ""
     */
    public static String pickStringRandomly(Map<String, ?> map, String key) {
        Object list = get(map, key);
        if (list instanceof List && !((List<?>) list).isEmpty()) {
            List<?> strings = (List<?>) list;
            // Every entry is equally likely; String.valueOf turns a null entry into "null".
            return String.valueOf(strings.get(random.nextInt(strings.size())));
        }
        return "";
    }
}
