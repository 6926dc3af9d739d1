/*
 * Runs a prediction through three pluggable layers, handing the preprocessed input to the
 * prediction layer and its inner data to the show layer.
 */
package com.quateren.algorithm;

/**
 * 预处理 -> 预测 -> 显示 三层依次执行
 */
public class PhysicalPredictionV1 extends PhysicalPrediction {

	private InputParams input;
	private Preprocess preprocess;
	private Prediction prediction;
	private ShowLayer show;

	public PhysicalPredictionV1(InputParams input, Preprocess preprocess, Prediction prediction, ShowLayer show) {
		this.input = input;
		this.preprocess = preprocess;
		this.prediction = prediction;
		this.show = show;
	}

	@Override
	public synchronized void setInputdata(InputParams input) {
		this.input = input;
	}

	/**
	 * StatusAndTrue 的阶段边界是静态的，首页和日历会在不同线程同时预测，所以整个预测加锁
	 */
	@Override
	public synchronized OutputData predict() {
		// The input is read at call time, and setInputdata shares this lock, so the input cannot
		// be swapped partway through a run.
		InputParams params = preprocess.preprocess(input);
		InnerData innerData = prediction.initPredict(params);
		return show.show(innerData);
	}
}
