/*
 * Lazily builds one shared prediction pipeline, with pass-through preprocessing,
 * temperature-corrected calendar prediction and result display, seeded with InputParams(28, 7, 0).
 */
package com.quateren.algorithm;

/**
 * 单例
 */
public class PhysicalManager {
	
	private static PhysicalManager manager;
	private PhysicalPrediction predict;

	private PhysicalManager() {
		
		Preprocess preprocess = new FAPreprocess();
		Prediction prediction = new EasyBBTPrediction();
		ShowLayer show = new ResultShowLayer();
		InputParams input = new InputParams(
				28, 
				7, 
				0);

		predict = new PhysicalPredictionV1(
				input,  
				preprocess, 
				prediction, 
				show);
	}

	public static PhysicalManager getInstance() {
		if (manager == null) {
			manager = new PhysicalManager();
		}
		return manager;
	}
	
	public void setInputdata(InputParams input){
		predict.setInputdata(input);
	}
	
	/**
	 * Replaces the shared pipeline's input before running, so each call predicts from the input it
	 * was given.
	 */
	public OutputData predict(InputParams input){
		predict.setInputdata(input);
		return predict.predict();
	}

}
