/*
 * One knowledge module read from a JSON object. PlistLoader.loadLocalKnowledgeNode also builds it
 * from a plist map wrapped in a JSONObject, so the plist entries must use these same keys.
 */
package com.quateren.meiyun.engine.model;

import org.json.JSONObject;

/**
 * 知识库模块：id、标题、简介和文章数。
 */
public class KnowledgeLibItem {
    public String id;
    public String title;
    public String describe;
    public int count;

    public KnowledgeLibItem(JSONObject json) {
        id = json.optString("id");
        title = json.optString("title");
        describe = json.optString("describe");
        count = json.optInt("count");
    }
}
