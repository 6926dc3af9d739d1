/*
 * Holds one comment on a topic, built from a server JSON object or from explicit values. The JSON
 * constructor maps keys onto the ten-argument constructor and turns the integer flags
 * islike_comment and is_self into booleans by comparing with 1. localpic is never filled by either
 * constructor, only through its setter. toString leaves it out.
 */
package com.quateren.meiyun.engine.model;

import org.json.JSONObject;

public class TopicComment {
    private String topicId;
    private String uid;
    private String content;
    private String iconUrl;
    private String replyTime;
    private boolean isLike;
    private String nickname;
    private boolean isSelf;
    private int likeCount;
    private String pic;
    /**
     * Stays null until setLocalpic is called, because neither constructor assigns it.
     */
    private String localpic;

    /**
     * The JSON key id is stored in the topicId field. The arguments must follow the ten-argument
     * constructor's order: id, uid, content, avatar, replytime, like flag, nickname, self flag,
     * likes, pic.
     */
    public TopicComment(JSONObject object) {
        this(object.optString("id"), object.optString("uid"), object.optString("content"),
                object.optString("avatar"), object.optString("replytime"),
                object.optInt("islike_comment") == 1, object.optString("nickname"),
                object.optInt("is_self") == 1, object.optInt("likes"), object.optString("pic"));
    }

    /**
     * Assigns each argument as given, with no null checks, so strings that are "" from missing
     * JSON keys pass through unchanged.
     */
    public TopicComment(String topicId, String uid, String content, String iconUrl, String replyTime, boolean isLike, String nickname, boolean isSelf, int likeCount, String pic) {
        this.topicId = topicId;
        this.uid = uid;
        this.content = content;
        this.iconUrl = iconUrl;
        this.replyTime = replyTime;
        this.isLike = isLike;
        this.nickname = nickname;
        this.isSelf = isSelf;
        this.likeCount = likeCount;
        this.pic = pic;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getLocalpic() {
        return localpic;
    }

    public void setLocalpic(String localpic) {
        this.localpic = localpic;
    }

    @Override
    public String toString() {
        // Leaves out localpic, so a locally attached picture does not appear in the log output.
        return "TopicComment{" +
                "topicId='" + topicId + '\'' +
                ", uid='" + uid + '\'' +
                ", content='" + content + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", replyTime='" + replyTime + '\'' +
                ", isLike=" + isLike +
                ", nickname='" + nickname + '\'' +
                ", isSelf=" + isSelf +
                ", likeCount=" + likeCount +
                ", pic='" + pic + '\'' +
                '}';
    }
}
