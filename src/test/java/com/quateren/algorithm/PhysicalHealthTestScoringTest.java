/*
 * Checks PhysicalHealthTest.predictResult against three answer sets, covering no qualifying type,
 * one qualifying type, and more than two.
 */
package com.quateren.algorithm;

import static org.junit.Assert.assertArrayEquals;

import com.quateren.meiyun.ui.login.PhysicalHealthTest;

import org.junit.Test;

/**
 * The questionnaire's scoring as PhysicalTestResultActivity uses it: ten answers (0 never .. 3
 * always), two questions per type, 1 气虚 .. 5 血瘀; the result indexes EvaluationResults.
 */
public class PhysicalHealthTestScoringTest {

    /**
     * The pair sums per type, in order: the first set gives 2,2,1,1,0, none reaching 3 of 6; the
     * second gives 1,0,5,0,1; the third gives 3,5,0,0,6, so types 5 (6) and 2 (5) come ahead of
     * type 1 (3).
     */
    @Test
    public void answersGiveOneTwoOrNoConstitutionType() {
        // no type reaches half its points: balanced (平和质)
        assertArrayEquals(new int[]{0}, PhysicalHealthTest.predictResult(new int[]{1, 1, 2, 0, 0, 1, 1, 0, 0, 0}));
        // only 阴虚 (questions 5 and 6) reaches it
        assertArrayEquals(new int[]{3}, PhysicalHealthTest.predictResult(new int[]{0, 1, 0, 0, 3, 2, 0, 0, 1, 0}));
        // three types reach it: the two highest, highest first (saved as "52")
        assertArrayEquals(new int[]{5, 2}, PhysicalHealthTest.predictResult(new int[]{2, 1, 3, 2, 0, 0, 0, 0, 3, 3}));
    }
}
