/*
 * Stand-in for the phone's camera (a device, not rebuilt): a Robolectric shadow of
 * android.hardware.Camera on top of ShadowCamera. The run gives it the picture it "sees" (JPEG
 * bytes); takePicture hands that picture to the app's JPEG PictureCallback, after the shutter
 * callback, as a camera does. showPreview plays the system's part of bringing up the preview
 * surface, so the app's SurfaceHolder.Callback opens and starts the camera. strip() draws such a
 * picture: an ovulation test strip, white paper with a control (C) line on the left and a test (T)
 * line on the right of given darkness (0 = none, 255 = black).
 *
 *   @Config(shadows = StripCamera.class)
 *   StripCamera.see(StripCamera.strip(1280, 720, 180, 90));
 *   StripCamera.showPreview(surfaceView);   // the app opens the camera
 *   takePhotoButton.performClick();         // the app gets the strip's JPEG
 */
package stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class StripCamera extends ShadowCamera {

    private static byte[] picture = new byte[0];

    @RealObject
    private Camera camera;

    /** The picture the camera takes from now on. */
    public static void see(byte[] jpeg) {
        picture = jpeg;
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                               Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
        // Both callbacks run inside this call, whereas android.hardware.Camera delivers them later
        // through its event handler; the preview is also left running, where the real camera stops
        // it after a picture.
        if (shutter != null) {
            shutter.onShutter();
        }
        // This camera makes neither raw data nor a postview image, only the JPEG.
        if (jpeg != null) {
            jpeg.onPictureTaken(picture, camera);
        }
    }

    /** The preview surface comes up (created, then sized) as when the screen is shown. */
    public static void showPreview(SurfaceView view) {
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(view.getHolder());
        }
        shadowOf(view).getFakeSurfaceHolder().emitSurfaceChanged(0, view.getWidth(), view.getHeight());
    }

    /** A strip photo as JPEG: C line at 30 %, T line at 65 % of the width, each 1/40 of it wide. */
    public static byte[] strip(int width, int height, int cDarkness, int tDarkness) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        line(canvas, width * 30 / 100, width / 40, height, cDarkness);
        line(canvas, width * 65 / 100, width / 40, height, tDarkness);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    private static void line(Canvas canvas, int x, int w, int height, int darkness) {
        if (darkness <= 0) {
            return;
        }
        int v = 255 - darkness;
        Paint paint = new Paint();
        paint.setColor(Color.rgb(v, v, v));
        canvas.drawRect(x, 0, x + w, height, paint);
    }
}
