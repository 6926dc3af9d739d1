// Stand-in for the Umeng analytics SDK (com.umeng.analytics), which no registry here serves: the
// setting is accepted and has no effect.
package com.umeng.analytics;

public class AnalyticsConfig {

    private AnalyticsConfig() {
    }

    public static void enableEncrypt(boolean enable) {
    }
}
