// Stand-in for xUtils 2 (com.lidroid.xutils.BitmapUtils), which no registry here serves. The app only
// builds and configures it (images are shown through Universal Image Loader), so it just keeps the
// settings.
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {

    private final Context context;
    private boolean autoRotation;
    private int threadPoolSize;
    private int maxWidth;
    private int maxHeight;
    private boolean diskCacheEnabled;
    private boolean memoryCacheEnabled;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public BitmapUtils configDefaultAutoRotation(boolean autoRotation) {
        this.autoRotation = autoRotation;
        return this;
    }

    public BitmapUtils configThreadPoolSize(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
        return this;
    }

    public BitmapUtils configDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        return this;
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        this.diskCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        this.memoryCacheEnabled = enabled;
        return this;
    }
}
