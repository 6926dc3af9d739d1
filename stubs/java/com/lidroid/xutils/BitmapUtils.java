// Stand-in for xUtils 2 (com.lidroid.xutils.BitmapUtils), which no registry here serves. The app only
// builds and configures it (images are shown through Universal Image Loader), so the settings are
// taken and not used.
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {

    public BitmapUtils(Context context) {
    }

    public BitmapUtils configDefaultAutoRotation(boolean autoRotation) {
        return this;
    }

    public BitmapUtils configThreadPoolSize(int threadPoolSize) {
        return this;
    }

    public BitmapUtils configDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
        return this;
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        return this;
    }

    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        return this;
    }
}
