/*
 * Shows a back-camera preview on a SurfaceView and takes a JPEG photo, which is handed as a byte
 * array to TestPaperResultActivity. The camera follows the surface's lifecycle: surfaceCreated
 * opens it and binds the preview, surfaceChanged applies the sizes and starts the preview, and
 * surfaceDestroyed stops and releases it. The button handlers use the shared camera field, so they
 * work only while the surface exists. The screen closes when a "closeCamera" broadcast arrives or
 * when the result screen returns RESULT_OK.
 */
package com.quateren.meiyun.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.ui.testpaper.TestPaperResultActivity;
import com.quateren.meiyun.utils.MyCamPara;
import com.quateren.meiyun.utils.MyLog;

import java.io.IOException;
import java.util.List;

public class CameraActivity extends BaseActivity {

    private boolean backCamera = true;

    private Camera camera = null;

    private SurfaceView surfaceView;
    SurfaceHolder holder;

    /**
     * Finishes this screen on any broadcast whose action is "closeCamera". It is registered in
     * onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_camera);

        // Senders must use exactly this action string, or the receiver never fires.
        IntentFilter intentFilter = new IntentFilter("closeCamera");
        registerReceiver(receiver, intentFilter);

        surfaceView = (SurfaceView) findViewById(R.id.sv_surfaceView);
        View autofoucs = findViewById(R.id.autofoucs);
        View takePhoto = findViewById(R.id.takePhoto);
        holder = surfaceView.getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Camera.open() with no id opens the first back-facing camera, which matches the
                // backCamera flag's default.
                camera = Camera.open();

                try {
                    // Rotates only the on-screen preview by 90 degrees. The JPEG bytes delivered
                    // to pictureCallback are not rotated by this call.
                    camera.setDisplayOrientation(90);
                    camera.setPreviewDisplay(holder);
                } catch (IOException e) {
                    // If binding the preview fails, the device is released right away and the
                    // field is cleared, so the camera is not left held.
                    camera.release();
                    camera = null;
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // surfaceChanged follows surfaceCreated once the surface has a size. Sizes must be
                // set before startPreview.
                setCameraParams(camera);
                camera.startPreview();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops and releases in that order, then clears the field, so other apps can open
                // the camera once this surface is gone.
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        });


        takePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The raw and postview callbacks are null. pictureCallback is the JPEG slot,
                // and it opens the result screen.
                camera.takePicture(new Camera.ShutterCallback() {
                    @Override
                    public void onShutter() {
                        MyLog.i("ShutterCallback");
                    }
                }, null, null, pictureCallback);
            }
        });

        // Long press starts autofocus. Returning false leaves the long press unconsumed, so
        // releasing the button also fires the click listener and takes a picture.
        takePhoto.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                camera.autoFocus(autoFocusCallback);
                return false;
            }
        });

        autofoucs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera.autoFocus(autoFocusCallback);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate, so the receiver is not leaked after the
        // activity ends.
        unregisterReceiver(receiver);
    }

    /**
     * 设置相机参数
     *
     * @param camera
     */
    private void setCameraParams(Camera camera) {
        // Picks preview and picture sizes from the device's supported lists, with MyCamPara
        // matching them against the screen width. It then sets JPEG output at quality 50 and
        // applies everything in one setParameters call.
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();

        int preViewWidth = MeiyunApplication.screenWidth;
        int screenHeight = MeiyunApplication.screenHeight;

        Camera.Size preSize = MyCamPara.getInstance().getPreviewSize(supportedPreviewSizes, preViewWidth);
        Camera.Size pictureSize = MyCamPara.getInstance().getPictureSize(supportedPictureSizes, preViewWidth);

        parameters.setPictureFormat(ImageFormat.JPEG);
        // The raw "jpeg-quality" key takes 1 to 100. A value of 50 keeps the byte array, which
        // travels inside an Intent extra, smaller.
        parameters.set("jpeg-quality", 50);
        parameters.setPreviewSize(preSize.width, preSize.height);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        camera.setParameters(parameters);
    }

    /**
     * Receives the JPEG bytes and sends them to TestPaperResultActivity as "bmpData", along with
     * "islandscape" and "fromCamera" both set to true. Request code 0 routes the reply to
     * onActivityResult.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            MyLog.i("byte data" + data);

            Intent intent = new Intent(CameraActivity.this, TestPaperResultActivity.class);
            intent.putExtra("bmpData", data);
            intent.putExtra("islandscape", true);
            intent.putExtra("fromCamera", true);
            CameraActivity.this.startActivityForResult(intent, 0);
        }
    };

    /**
     * Builds the same Intent as pictureCallback and differs only in its log text. takePicture here
     * is given pictureCallback.
     */
    private Camera.PictureCallback pictureCallback1 = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            MyLog.i("byte data1" + data);

            Intent intent = new Intent(CameraActivity.this, TestPaperResultActivity.class);
            intent.putExtra("bmpData", data);
            intent.putExtra("islandscape", true);
            intent.putExtra("fromCamera", true);
            CameraActivity.this.startActivityForResult(intent, 0);
        }
    };

    /**
     * Ignores the focus result, so a failed focus neither retries nor blocks taking a picture.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
        }
    };


    private final int requestAutoFocus = 1;

    private final int requestPreviewFrame = 2;


    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                default:
                    super.handleMessage(msg);
            }
        }
    };

    /**
     * A RESULT_OK reply from the result screen closes the camera too. Any other result code leaves
     * this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
