/*
 * Describes one knowledge category entry whose subtitle is tied to a position in
 * PlistLoader.modules. The index-based constructor looks up the subtitle name from the index. The
 * name-based constructor searches for the index that matches the name. The JSON constructor feeds
 * the name-based one.
 */
package com.quateren.meiyun.engine.model;

import com.quateren.meiyun.manager.PlistLoader;

import org.json.JSONObject;

public class KnowledgeCategoryItem {
    public String id;
    public String title;
    public String imageUrl;
    public int readCount;
    public int subTitleId;
    public String subTitle;

    public KnowledgeCategoryItem(String id, String title, String imageUrl, int readCount, int subTitleId) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.readCount = readCount;
        this.subTitleId = subTitleId;
        // An index past the end of modules falls back to entry 1. For example, with 5 modules a
        // subTitleId of 7 gives modules[1], while the subTitleId field still keeps 7.
        subTitle = PlistLoader.modules[subTitleId >= PlistLoader.modules.length ? 1 : subTitleId];
    }

    public KnowledgeCategoryItem(String id, String title, String imageUrl, int readCount, String subTitle,String less) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.readCount = readCount;
        this.subTitle = subTitle;
        subTitleId = 1;
        // The linear scan keeps the last matching index. If no module matches, subTitleId keeps
        // its default of 1.
        for (int i = 0; i < PlistLoader.modules.length; i++) {
            if (PlistLoader.modules[i].equals(subTitle)) {
                subTitleId = i;
            }
        }
        this.less = less;
    }

    public String less;

    /**
     * The subtitle name comes from cname and less comes from start. Missing keys turn into "" or
     * 0.
     */
    public KnowledgeCategoryItem(JSONObject category) {
        this(
                category.optString("topic_id"),
                category.optString("title"),
                category.optString("icon"),
                category.optInt("views"),
                category.optString("cname"),
                category.optString("start")
        );
    }



    @Override
    public String toString() {
        return "KnowledgeCategoryItem{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", readCount=" + readCount +
                ", subTitleId=" + subTitleId +
                ", subTitle='" + subTitle + '\'' +
                ", less='" + less + '\'' +
                '}';
    }
}
