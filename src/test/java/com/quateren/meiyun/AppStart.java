/*
 * Drives the app as a chain of activities. launchIntent resolves the launcher, and each pass of
 * start builds the named activity through its lifecycle, lets queued work run in settle, saves a
 * PNG with draw, and asks next which activity it launched. The loop ends when an activity launches
 * nothing within WAIT or after MAX_SCREENS passes. The backend is started once in class setup
 * before any of this, and the main looper is driven by hand throughout, because Robolectric runs
 * it only when told to.
 */
package com.quateren.meiyun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stub.server.StubServer;

/**
 * The app's start, not a test (README "Start the app": mvn -B test -Dtest=AppStart). Robolectric is
 * the host: the backend stand-in listens on loopback, the launcher activity of the manifest opens,
 * and the app goes on from screen to screen by itself. Each screen it reaches is printed and drawn to
 * screens/NN-Name.png in the build folder (target). It stops at the first screen that waits for the
 * user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** How long (on the app's clock) a screen may take before it is taken to wait for the user. */
    private static final Duration WAIT = Duration.ofSeconds(10);
    /**
     * Amount of looper time advanced per poll in next. With a WAIT of 10 s this gives at most 100
     * polls, each also sleeping 10 ms of real time.
     */
    private static final Duration STEP = Duration.ofMillis(100);
    /**
     * Cap on the number of screens, so an app that keeps starting activities, for example by
     * bouncing between two screens, still ends the run.
     */
    private static final int MAX_SCREENS = 20;

    /** Before the app's URL constants load; the host's Backend plug-in then finds it running. */
    @BeforeClass
    public static void startBackend() {
        // Backend.start also sets the URL property, and returns the same server when the plug-in
        // has already started it.
        StubServer server = Backend.start();
        System.out.println("Backend stand-in: " + server.baseUrl());
    }

    @Test
    public void start() throws Exception {
        File dir = new File(buildDir(), "screens");
        dir.mkdirs();
        Intent intent = launchIntent();
        for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
            // The class name comes from the intent's component, and asSubclass throws
            // ClassCastException if that class is not an Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start and resume, and makes its window
            // visible.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            settle();
            System.out.println("Screen " + n + ": " + screen.getName());
            // %02d keeps the file names sorting in visit order, for example 01-Name.png before
            // 10-Name.png.
            draw(activity, new File(dir, String.format("%02d-%s.png", n, screen.getSimpleName())));
            intent = next(activity);
        }
    }

    /** The build folder (target, or -DbuildDir): where the build put the app's resources for Robolectric. */
    private static File buildDir() throws IOException {
        Properties config = new Properties();
        // When this properties file is not on the classpath, in is null and the method fails with
        // a NullPointerException.
        InputStream in = AppStart.class.getResourceAsStream("/com/android/tools/test_config.properties");
        try {
            config.load(in);
        } finally {
            in.close();
        }
        // The folder holding the resources APK is taken to be the build folder.
        return new File(config.getProperty("android_resource_apk")).getParentFile();
    }

    /** The MAIN/LAUNCHER activity the manifest names. */
    private static Intent launchIntent() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        // Several activities may match, and the first one is used.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        // Setting the class name makes the intent explicit, so start can read its component.
        return main.setClassName(pkg, found.get(0).activityInfo.name);
    }

    /** Runs what is due now, giving the app's worker threads (network, database) a moment to post back. */
    private static void settle() throws InterruptedException {
        // Ten rounds of idling plus a 50 ms real sleep, about half a second in all, let background
        // threads post their results, which the next idle then runs. The final idle runs whatever
        // arrived during the last sleep.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity starts by itself within WAIT, or null when it waits for the user. */
    private static Intent next(Activity activity) throws InterruptedException {
        // Polls for a started activity while advancing the looper clock by STEP, so delayed posts
        // fire; for example, a post delayed by 2 s runs on the 20th advance.
        for (Duration t = Duration.ZERO; t.compareTo(WAIT) < 0; t = t.plus(STEP)) {
            Intent started = shadowOf(activity).getNextStartedActivity();
            // Intents without a component are consumed and skipped, because start can only build a
            // named class.
            if (started != null && started.getComponent() != null) {
                return started;
            }
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            Thread.sleep(10);
        }
        // One last check after the final advance.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started != null && started.getComponent() != null ? started : null;
    }

    private static void draw(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth();
        int height = decor.getHeight();
        // A decor that has not been laid out yet has a size of 0. It is measured and laid out at
        // the display size, since Bitmap.createBitmap rejects a width or height of 0.
        if (width == 0 || height == 0) {
            width = activity.getResources().getDisplayMetrics().widthPixels;
            height = activity.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        OutputStream out = new FileOutputStream(file);
        try {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
