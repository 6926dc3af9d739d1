/*
 * Preprocessing that returns the input unchanged, as the front end supplies usable values.
 */
package com.quateren.algorithm;

public class FAPreprocess extends Preprocess {
	/**
	 * 前台预处理
	 * 前台传递过来是直接可以用的数据
	 */
	@Override
	public InputParams preprocess(InputParams inputData) {
		return inputData;
	}
}
