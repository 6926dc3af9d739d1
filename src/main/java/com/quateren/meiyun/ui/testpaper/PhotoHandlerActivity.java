/*
 * Lets the user pick a test paper photo from the gallery. onCreate registers for the "closeCamera"
 * broadcast and starts the picker; onActivityResult decodes the pick at reduced size, compresses
 * it and starts TestPaperResultActivity for a result, and any other result, including the return
 * from that screen, finishes this activity.
 */
package com.quateren.meiyun.ui.testpaper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.utils.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 相册选图：the album counterpart of CameraActivity. It opens the picker, hands the picked test
 * paper photo to TestPaperResultActivity as CameraActivity does (JPEG bytes in "bmpData",
 * "islandscape", "fromCamera" false), and closes when the result is saved or on "closeCamera".
 */
public class PhotoHandlerActivity extends BaseActivity {

    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_RESULT = 2;

    /** The longer side of the handed-over picture; the bytes travel in an Intent extra. */
    private static final int MAX_SIDE = 1280;

    /**
     * Any matching broadcast finishes the activity; the receiver lives from onCreate until
     * onDestroy unregisters it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter("closeCamera");
        // From API 33 a context-registered receiver can be declared not exported, so broadcasts of
        // this action from other apps are not delivered.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
        // Only on first creation: a recreated activity is already waiting for the picker's result
        // and would otherwise open a second picker.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Bitmap bitmap = decode(data.getData());
            if (bitmap == null) {
                Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Quality 50, on top of the size limit in decode, keeps the byte array that rides in
            // the Intent extra small.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            Intent intent = new Intent(this, TestPaperResultActivity.class);
            intent.putExtra("bmpData", out.toByteArray());
            // A picture wider than high is taken as a landscape strip; otherwise the result
            // screen turns it.
            intent.putExtra("islandscape", bitmap.getWidth() >= bitmap.getHeight());
            intent.putExtra("fromCamera", false);
            // Width and height are read and the bytes copied out before this, so the bitmap is no
            // longer needed.
            bitmap.recycle();
            startActivityForResult(intent, REQUEST_RESULT);
        } else {
            // A cancelled pick, a saved result or a result screen left with back ends this one.
            finish();
        }
    }

    /** Decodes the picked image, scaled down by a power of two until its longer side fits MAX_SIDE. */
    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without pixel memory; the stream is opened
            // again because the first one has been consumed.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // Example: a 4000 x 3000 photo gives 4000 / 1 and 4000 / 2 = 2000, both above 1280,
            // then 4000 / 4 = 1000 fits, so it decodes at about 1000 x 750.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            MyLog.i("photo decode " + e);
            return null;
        } catch (SecurityException e) {
            MyLog.i("photo decode " + e);
            return null;
        }
    }
}
