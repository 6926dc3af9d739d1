/*
 * Parses a comma-separated text of readings into a float array for the forecast, padding it to the
 * fixed length userData reads.
 */
package com.norratix.smartMami.utils;

/**
 * Number helpers for the forecast's String inputs.
 */
public class MathUtils {

	// userData reads this many readings, index 0 being today.
	private static final int MIN_LENGTH = 100;

	/**
	 * Splits a list such as "36.5,36.62,,36.4" on commas into floats. Empty or
	 * unreadable items and the days beyond the list are 0, a missing reading; the array holds at
	 * least 100 values.
	 */
	public static float[] StringToFloat(String str) {
		// A limit of -1 keeps trailing empty items, so "36.5," counts as two days. Null or blank
		// text gives no items and 100 zeros.
		String[] items = (str == null || str.trim().length() == 0) ? new String[0] : str.split(",", -1);
		float[] values = new float[Math.max(MIN_LENGTH, items.length)];
		for (int i = 0; i < items.length; i++) {
			try {
				values[i] = Float.parseFloat(items[i].trim());
			} catch (NumberFormatException e) {
				values[i] = 0;
			}
		}
		return values;
	}
}
