package com.quateren.meiyun.utils;

/**
 * 试纸图片扫描；调用方只创建它，不调用任何方法。
 */
public class ImageScan {
}
