/*
 * Holds one knowledge article, either empty apart from its topic id or filled from a server JSON
 * object. The JSON constructor first chains to the id-only constructor, then copies each key
 * through its setter. Every read uses opt* calls, so a missing key gives "" or 0 instead of
 * throwing. The integer flags iscollect and islike become booleans by comparing with 1. All fields
 * stay mutable through plain getters and setters, and toString prints every field for logging.
 */
package com.quateren.meiyun.engine.model;

import com.quateren.meiyun.utils.MyLog;

import org.json.JSONObject;

public class KnowledgeArticle {
    private String content;
    private String iconUrl;
    private String title;
    private String xiconUrl;
    private String topicId;
    private String nodeId;
    private int readCount;
    private String tag;
    private String addTime;
    private boolean isLike;
    private boolean isCollect;
    private int likeCount;

    public KnowledgeArticle(String topicId) {
        this.topicId = topicId;
    }

    /**
     * The topic id comes from the caller, not from the JSON object. The remaining fields are keyed
     * as addtime, content, title, tag, icon, xicon, views, node_id, iscollect, islike and likes.
     */
    public KnowledgeArticle(String topicId, JSONObject category) {
        this(topicId);
        setAddTime(category.optString("addtime"));
        setContent(category.optString("content"));
        setTitle(category.optString("title"));
        setTag(category.optString("tag"));
        setIconUrl(category.optString("icon"));
        setXiconUrl(category.optString("xicon"));
        // The server's views count is stored as readCount, and likes is stored as likeCount
        // further down.
        setReadCount(category.optInt("views"));
        setNodeId(category.optString("node_id"));
        // Logs the raw integer flags before they are turned into booleans, so odd server values
        // stay visible in the log.
        MyLog.i("iscollect " + category.optInt("iscollect"));
        MyLog.i("islike " + category.optInt("islike"));
        // Only exactly 1 counts as true. A value of 0 or 2, or a missing key (which optInt reads
        // as 0), all give false.
        setIsCollect(category.optInt("iscollect") == 1);
        setIsLike(category.optInt("islike") == 1);
        setLikeCount(category.optInt("likes"));
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getXiconUrl() {
        return xiconUrl;
    }

    public void setXiconUrl(String xiconUrl) {
        this.xiconUrl = xiconUrl;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    @Override
    public String toString() {
        // Prints the full content string, which can make log lines long for large articles.
        return "KnowledgeArticle{" +
                "content='" + content + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", title='" + title + '\'' +
                ", xiconUrl='" + xiconUrl + '\'' +
                ", topicId='" + topicId + '\'' +
                ", nodeId='" + nodeId + '\'' +
                ", readCount=" + readCount +
                ", tag='" + tag + '\'' +
                ", addTime='" + addTime + '\'' +
                ", isLike=" + isLike +
                ", isCollect=" + isCollect +
                ", likeCount=" + likeCount +
                '}';
    }
}
