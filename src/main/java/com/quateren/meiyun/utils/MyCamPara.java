/*
 * Preview sizes and picture sizes share one selection routine, pick. The singleton holds only the
 * comparator, and the screen ratio is read from MeiyunApplication on every call.
 */
package com.quateren.meiyun.utils;

import android.hardware.Camera;

import com.quateren.meiyun.MeiyunApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 相机预览与拍照尺寸的选择：宽度不小于 minWidth、宽高比与屏幕一致的最小尺寸；
 * 没有这样的尺寸时取最大的一个。
 */
public class MyCamPara {

    private static final float RATIO_TOLERANCE = 0.05f;

    private static MyCamPara instance;

    private final Comparator<Camera.Size> byWidth = new Comparator<Camera.Size>() {
        @Override
        public int compare(Camera.Size a, Camera.Size b) {
            if (a.width != b.width) {
                return a.width < b.width ? -1 : 1;
            }
            return a.height < b.height ? -1 : (a.height == b.height ? 0 : 1);
        }
    };

    private MyCamPara() {
    }

    public static synchronized MyCamPara getInstance() {
        if (instance == null) {
            instance = new MyCamPara();
        }
        return instance;
    }

    public Camera.Size getPreviewSize(List<Camera.Size> sizes, int minWidth) {
        return pick(sizes, minWidth);
    }

    public Camera.Size getPictureSize(List<Camera.Size> sizes, int minWidth) {
        return pick(sizes, minWidth);
    }

    private Camera.Size pick(List<Camera.Size> sizes, int minWidth) {
        // Sorting a copy leaves the camera's own list in its original order.
        List<Camera.Size> sorted = new ArrayList<Camera.Size>(sizes);
        Collections.sort(sorted, byWidth);
        // 相机尺寸是横向的，屏幕是竖向的：比较 宽/高 与 屏幕高/屏幕宽
        float screenRatio = MeiyunApplication.screenWidth > 0
                ? (float) MeiyunApplication.screenHeight / MeiyunApplication.screenWidth : 0;
        // For example, a 1080x1920 screen gives 1.778, which 1280x720 matches. With the screen
        // width unknown the ratio is 0, no normal size matches, and the largest size is used.
        for (Camera.Size s : sorted) {
            float ratio = (float) s.width / s.height;
            if (s.width >= minWidth && Math.abs(ratio - screenRatio) <= RATIO_TOLERANCE) {
                return s;
            }
        }
        // sizes must not be empty, or get(-1) throws.
        return sorted.get(sorted.size() - 1);
    }
}
