/*
 * Contract of a prediction: set the input first, then call predict.
 */
package com.quateren.algorithm;

/**
 * 生理周期预测
 */
public abstract class PhysicalPrediction {
	public abstract void setInputdata(InputParams input);

	public abstract OutputData predict();
}
