/*
 * Keeps no state; each subclass does the whole InnerData-to-OutputData conversion in show.
 */
package com.quateren.algorithm;

/**
 * 预测的第三层：把内部数据转换为界面使用的结果
 */
public abstract class ShowLayer {
	public abstract OutputData show(InnerData innerData);
}
