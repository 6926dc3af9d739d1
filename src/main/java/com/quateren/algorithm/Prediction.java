/*
 * Contract for the middle layer, which PhysicalPredictionV1 calls between preprocessing and
 * display.
 */
package com.quateren.algorithm;

/**
 * 预测的第二层：由输入数据计算各状态的概率分布
 */
public abstract class Prediction {
	public abstract InnerData initPredict(InputParams input);
}
