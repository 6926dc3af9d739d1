/*
 * Holds one article summary built from JSON keys article_id, title, icon, views, likes and
 * summary. Neither constructor sets subTitleId, subTitle or isHot. Those fields keep their
 * defaults of 0, null and false unless a caller assigns them directly.
 */
package com.quateren.meiyun.engine.model;

import org.json.JSONObject;

public class NewKnowledgeCategory {
    public int id;
    public String title;
    public String imageUrl;
    public int readCount;
    public int subTitleId;
    public String subTitle;

    /**
     * The summary text is stored in less, and the like count goes into likeCount.
     */
    public NewKnowledgeCategory(int id, String title, String imageUrl, int readCount, int likeCount, String less) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.readCount = readCount;
        this.likeCount = likeCount;
        this.less = less;
    }

    public String less;
    public boolean isHot;
    public int likeCount;

    /**
     * optInt gives 0 for a missing or non-numeric article_id, so the entry then gets id 0.
     */
    public NewKnowledgeCategory(JSONObject category) {
        this(
                category.optInt("article_id"),
                category.optString("title"),
                category.optString("icon"),
                category.optInt("views"),
                category.optInt("likes"),
                category.optString("summary")
        );
    }

    @Override
    public String toString() {
        return "NewKnowledgeCategory{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", readCount=" + readCount +
                ", subTitleId=" + subTitleId +
                ", subTitle='" + subTitle + '\'' +
                ", less='" + less + '\'' +
                ", isHot=" + isHot +
                ", likeCount=" + likeCount +
                '}';
    }
}
