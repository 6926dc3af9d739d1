/*
 * One carousel entry filled entirely through setters after construction. Every field keeps its
 * default until set, so ints read 0 and the URLs read null, which is how an entry with no click
 * target looks.
 */
package com.quateren.meiyun.engine.model;

/**
 * 轮播图：图片地址、点击跳转地址（可为空）、对应文章 id。
 */
public class PromptImage {
    private int id;
    private int tid;
    private String imageUrl;
    private String jumpUrl;

    public void setId(int id) {
        this.id = id;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
