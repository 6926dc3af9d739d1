// Stand-in for an app packer's loader hook, which no registry here serves: there is nothing to load,
// so it does nothing.
package com.com.beiyundaren.loader;

import android.content.Context;

public class LoaderBridge {

    private LoaderBridge() {
    }

    public static void startWithMode(Context context) {
    }
}
