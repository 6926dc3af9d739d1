/*
 * Builds one physique result from a plist dictionary map. Text fields go through the shared string
 * helper, which EvaluationTests also uses. solutionsMethods is filled only when its value really
 * is a List.
 */
package com.quateren.meiyun.engine.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一种体质的测评结果，取自 PhysiqueHealth.plist 的 EvaluationResults。
 */
public class EvaluationResults {
    private String name;
    private String description;
    private String dysgenic;
    private String healthForPregnant;
    private String menstruationRegulate;
    private String physicalImprove;
    /**
     * Created empty so getSolutionsMethods never returns null, even when the key is missing or
     * holds something other than a List.
     */
    private ArrayList<String> solutionsMethods = new ArrayList<String>();

    public EvaluationResults(Map<String, ?> map) {
        name = string(map, "name");
        description = string(map, "description");
        dysgenic = string(map, "dysgenic");
        healthForPregnant = string(map, "healthForPregnant");
        menstruationRegulate = string(map, "menstruationRegulate");
        physicalImprove = string(map, "physicalImprove");
        Object methods = map.get("solutionsMethods");
        if (methods instanceof List) {
            for (Object method : (List<?>) methods) {
                // String.valueOf turns every element into text, so a number such as 2 becomes "2"
                // and a null element becomes "null" instead of throwing.
                solutionsMethods.add(String.valueOf(method));
            }
        }
    }

    /**
     * Package-private so EvaluationTests can share it. A missing key or null value gives "", and
     * any other object gives its toString, so 5 becomes "5".
     */
    static String string(Map<String, ?> map, String key) {
        Object value = map.get(key);
        return value == null ? "" : value.toString();
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getDysgenic() {
        return dysgenic;
    }

    public String getHealthForPregnant() {
        return healthForPregnant;
    }

    public String getMenstruationRegulate() {
        return menstruationRegulate;
    }

    public String getPhysicalImprove() {
        return physicalImprove;
    }

    /**
     * Returns the live list, not a copy, so a caller that adds or removes entries changes this
     * result.
     */
    public ArrayList<String> getSolutionsMethods() {
        return solutionsMethods;
    }

    @Override
    public String toString() {
        // Prints only the name and the method list, which is enough to tell results apart in logs.
        return "EvaluationResults{name='" + name + "', solutionsMethods=" + solutionsMethods + '}';
    }
}
