/*
 * Tracks whether a library section has new content. It compares the section's current count with
 * the count last stored in shared preferences, using subId as the key. The full constructor works
 * out hasNew once. removeNew saves the current count and clears the flag, so the section shows as
 * seen until its count grows again.
 */
package com.quateren.meiyun.engine.model;

import com.quateren.meiyun.MeiyunApplication;

import java.util.List;

public class NewKnowledgeLibItem {

    public int id;
    public String itemName;
    public boolean hasNew;
    public int subId;
    public String itemTitle;
    public String itemDesc;
    public String iconUrl;
    public int count;

    public List<Label> labels;


    /**
     * The no-argument constructor leaves every field at its default, so hasNew stays false until
     * it is set.
     */
    public NewKnowledgeLibItem() {

    }


    public List<Label> getLabels() {
        return labels;
    }

    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }

    public NewKnowledgeLibItem(int id, String itemName, int subId, String itemTitle, String itemDesc, String iconUrl, int count) {
        this.id = id;
        this.itemName = itemName;
        this.subId = subId;
            this.itemTitle = itemTitle;
        this.itemDesc = itemDesc;
        this.iconUrl = iconUrl;
        this.count = count;
        // This must run after count and subId are assigned, because hasNew reads both of them.
        this.hasNew = hasNew(subId);
    }

    /**
     * The stored value defaults to 0, so any section with a positive count shows as new the first
     * time it is seen. For example, stored 3 with count 5 gives true, while stored 3 with count 3
     * gives false.
     */
    public boolean hasNew(int subId) {
        int lastCount = MeiyunApplication.getSharedPreferencesUtil().getValue(subId + "", 0);
        if (lastCount < count) {
            return true;
        }
        return false;
    }

    /**
     * Saves the current count under the subId key, so later hasNew checks return false until count
     * goes above it.
     */
    public void removeNew() {
        MeiyunApplication.getSharedPreferencesUtil().setValue(subId + "", count);
        hasNew = false;
    }


    @Override
    public String toString() {
        return "NewKnowledgeLibItem{" +
                "id=" + id +
                ", itemName='" + itemName + '\'' +
                ", hasNew=" + hasNew +
                ", subId=" + subId +
                ", itemTitle='" + itemTitle + '\'' +
                ", itemDesc='" + itemDesc + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", count=" + count +
                '}';
    }


    /**
     * A simple id and name pair used in the labels list.
     */
    public static class Label {

        public int labelId;
        public String labelName;

    }

}
