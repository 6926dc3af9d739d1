/*
 * Contract for the first layer, whose output feeds Prediction.initPredict.
 */
package com.quateren.algorithm;

/**
 * 预测的第一层：输入数据预处理
 */
public abstract class Preprocess {
	public abstract InputParams preprocess(InputParams inputData);
}
