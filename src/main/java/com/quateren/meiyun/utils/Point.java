/*
 * Mutable point on the temperature curve: an x and y position, the temperature value and a state
 * code.
 */
package com.quateren.meiyun.utils;

/**
 * 温度曲线上的一个点
 */
public class Point {

    public static final int STATE_NORMAL = 0;

    public float x;

    public float y;

    /** 温度，0 表示当天没有数据 */
    public float value;

    public int state;

    public Point() {
    }

    public Point(int x, int y, int state) {
        this.x = x;
        this.y = y;
        this.state = state;
    }
}
