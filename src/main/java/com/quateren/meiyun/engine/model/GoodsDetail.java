/*
 * Extends a shop item with two image lists read from the same JSON object that GoodsData parses.
 * Each list stays null when its source is absent or empty.
 */
package com.quateren.meiyun.engine.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetail extends GoodsData {

    public List<PromptImage> promptImages;
    private List<ImageData> detailImags;

    public GoodsDetail(JSONObject json) {
        super(json);
        // Each entry of the banner array becomes a PromptImage whose id is its array index and
        // whose URL is the entry's string.
        JSONArray jsonArray = json.optJSONArray("banner");
        if (jsonArray != null && jsonArray.length() > 0) {
            promptImages = new ArrayList<PromptImage>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                PromptImage prompt1 = new PromptImage();
                promptImages.add(prompt1);
                prompt1.setId(i);
                prompt1.setImageUrl(jsonArray.optString(i));
            }

        }

        // long_pic_count gives N, and keys "1" to "N" are looked up in the long_pic object. A
        // missing key is skipped, so the list can hold fewer than N images.
        int length = json.optInt("long_pic_count");
        if (length > 0) {
            detailImags = new ArrayList<ImageData>(length);
            JSONObject longObj = json.optJSONObject("long_pic");
            String key;
            for (int i = 1; i < length + 1; i++) {
                key = String.valueOf(i);
                if (longObj.has(key)) {
                    ImageData imas = new ImageData(longObj.optJSONObject(key));
                    detailImags.add(imas);
                }
            }
        }
    }

    public List<ImageData> getDetailImgs() {
        return detailImags;
    }

    @Override
    public String toString() {
        return "GoodsDetail{" +
                "detailImgs='" + detailImags + '\'' +
                '}';
    }

    public static class ImageData {
        public int width;
        public int height;
        public String url;

        public ImageData(int width, int height, String url) {
            this.width = width;
            this.height = height;
            this.url = url;
        }

        /**
         * A missing width or height defaults to 480, and a missing url becomes an empty string.
         */
        public ImageData(JSONObject jsonObject) {
            this(jsonObject.optInt("width", 480),
                    jsonObject.optInt("height", 480),
                    jsonObject.optString("url"));
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

}
