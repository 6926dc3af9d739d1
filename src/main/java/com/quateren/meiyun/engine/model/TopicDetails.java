/*
 * Reads a question's detail page, with its comments, from one JSON object. Counts and text use opt
 * getters and default to 0 or "". The collect and like flags become booleans, and the comment
 * array is turned into TopicComment objects in order. The two setters let the screen flip those
 * flags locally.
 */
package com.quateren.meiyun.engine.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题详情及其评论。iscollect、islike 为 1 时表示已收藏、已点赞。
 */
public class TopicDetails {
    private String topicId;
    private String title;
    private String content;
    /**
     * Read as a single string here, unlike the array in EveryDayTopic. If the server sends an
     * array, optString returns its JSON text.
     */
    private String iconUrl;
    private String addTime;
    private int commentCount;
    private int likesCount;
    private boolean isCollect;
    private boolean isLike;
    /**
     * Created empty, so getComments never returns null, even when the JSON has no "comments"
     * array.
     */
    private List<TopicComment> comments = new ArrayList<TopicComment>();

    public TopicDetails(JSONObject json) {
        topicId = json.optString("topic_id");
        title = json.optString("title");
        content = json.optString("content");
        iconUrl = json.optString("icon");
        addTime = json.optString("addtime");
        commentCount = json.optInt("comment_count");
        likesCount = json.optInt("likes");
        // Only the exact value 1 counts as true. A missing key, 0, or any other number such as 2
        // all give false.
        isCollect = json.optInt("iscollect") == 1;
        isLike = json.optInt("islike") == 1;
        JSONArray array = json.optJSONArray("comments");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject comment = array.optJSONObject(i);
                // Entries that are not JSON objects are skipped. The list can therefore be shorter
                // than the array, and commentCount, which comes from the server, need not equal
                // comments.size().
                if (comment != null) {
                    comments.add(new TopicComment(comment));
                }
            }
        }
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAddTime() {
        return addTime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public boolean isLike() {
        return isLike;
    }

    /**
     * Changes only the flag; likesCount is not adjusted here, so a screen that shows the count
     * must update it itself.
     */
    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public List<TopicComment> getComments() {
        return comments;
    }
}
