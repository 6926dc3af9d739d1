/*
 * Scores the pre-pregnancy constitution quiz in one static call: answers are summed per type, each
 * type's total becomes a percentage of its maximum, and the types reaching the threshold are
 * ranked.
 */
package com.quateren.meiyun.ui.login;

import java.util.ArrayList;
import java.util.List;

/**
 * 孕前体质测评的计分。
 * answers[i] 是第 i 题所选答案的序号，答案按 没有(0)、偶尔(1)、经常(2)、总是(3) 排列，分数即序号。
 * 结果是 EvaluationResults 列表的序号：0 平和质，1 气虚质，2 阳虚质，3 阴虚质，4 痰湿质，5 血瘀质
 * (6 是兼夹体质的改善措施，由结果页按两种体质自行选用)。
 */
public class PhysicalHealthTest {

	private static final int BALANCED = 0;

	//体质种类数（序号 0..5）
	private static final int TYPES = 6;

	/**
	 * 每道题所属的体质，顺序与题库 EvaluationTests 的题目顺序一致
	 */
	private static final int[] QUESTION_TYPES = {1, 1, 2, 2, 3, 3, 4, 4, 5, 5};

	//每题最高分（"总是"）
	private static final int MAX_SCORE = 3;

	//体质转化分达到该百分比即判定为该体质
	private static final int TYPE_PERCENT = 50;

	/**
	 * 各体质的转化分 = 该体质各题得分之和 / 该体质满分 × 100。
	 * 没有体质达到 50 分为平和质 {0}；一种达到为 {该体质}；
	 * 两种及以上达到为兼夹体质，取分数最高的两种 {最高, 次高}，同分时序号小的在前。
	 */
	public static int[] predictResult(int[] answers) {
		int[] sums = new int[TYPES];
		int[] counts = new int[TYPES];
		// Answers past the ten known questions are ignored; a short answer array leaves some types
		// with no questions, and those are skipped below.
		for (int i = 0; i < answers.length && i < QUESTION_TYPES.length; i++) {
			sums[QUESTION_TYPES[i]] += answers[i];
			counts[QUESTION_TYPES[i]]++;
		}
		List<Integer> found = new ArrayList<Integer>();
		int[] percents = new int[TYPES];
		for (int type = BALANCED + 1; type < TYPES; type++) {
			if (counts[type] == 0) {
				continue;
			}
			// Integer division truncates: answers 2 and 1 on a type's two questions give 3 * 100 /
			// 6 = 50, which reaches the threshold, while 1 and 1 give 33.
			percents[type] = sums[type] * 100 / (counts[type] * MAX_SCORE);
			if (percents[type] < TYPE_PERCENT) {
				continue;
			}
			//按分数从高到低插入，同分保持序号小的在前
			int pos = 0;
			// Using >= places a new type after any equal score; types arrive in ascending order,
			// so ties keep the lower index first.
			while (pos < found.size() && percents[found.get(pos)] >= percents[type]) {
				pos++;
			}
			found.add(pos, type);
		}
		if (found.isEmpty()) {
			return new int[]{BALANCED};
		}
		if (found.size() == 1) {
			return new int[]{found.get(0)};
		}
		return new int[]{found.get(0), found.get(1)};
	}
}
