/*
 * Two compile-time int constants, so any code using them has the values inlined when it is
 * compiled.
 */
package config;

/**
 * 温度曲线的纵轴范围（摄氏度）
 */
public class MyConfig {

    public static final int MAX_TEMP = 40;

    public static final int MIN_TEMP = 35;
}
