// Stand-in for the Umeng feedback SDK (com.umeng.fb), which no registry here serves: the calls are
// accepted and do nothing.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

    public FeedbackAgent(Context context) {
    }

    public void sync() {
    }

    public void openAudioFeedback() {
    }

    public void openFeedbackPush() {
    }

    public void updateUserInfo() {
    }
}
