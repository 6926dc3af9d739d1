/*
 * Builds one quiz question from a plist map. Question and explanation text come from
 * EvaluationResults.string, so missing keys read "". The answers are kept in plist order.
 */
package com.quateren.meiyun.engine.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 体质测评的一道题，取自 PhysiqueHealth.plist 的 EvaluationTests。
 */
public class EvaluationTests {
    private String question;
    /**
     * Starts empty, so getAnswers never returns null, and it is filled only when the "answers"
     * value is a List.
     */
    private List<String> answers = new ArrayList<String>();
    private String explain;

    public EvaluationTests(Map<String, ?> map) {
        question = EvaluationResults.string(map, "question");
        explain = EvaluationResults.string(map, "explain");
        Object list = map.get("answers");
        if (list instanceof List) {
            for (Object answer : (List<?>) list) {
                // Answer order matters to callers that match a chosen index back to this list, so
                // entries are appended in source order.
                answers.add(String.valueOf(answer));
            }
        }
    }

    public String getQuestion() {
        return question;
    }

    public List<String> getAnswers() {
        return answers;
    }

    public String getExplain() {
        return explain;
    }

    @Override
    public String toString() {
        return "EvaluationTests{question='" + question + "', answers=" + answers + '}';
    }
}
