/*
 * Image helpers for picking and cropping photos, round avatars, test-strip photos and the
 * temperature chart export. createPickerImageDialog sets the shared imageUri to a fresh cache file
 * before it starts the camera or the gallery. putCropExtras, used by the gallery pick and by
 * cropPhoto, points the crop output at the same uri, so cropPhoto must run after the dialog has
 * set it. The other helpers only transform bitmaps or write them to storage.
 */
package com.quateren.meiyun.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：选图/拍照/裁剪（结果都写到 imageUri），头像圆形化，试纸图片处理，温度曲线导出。
 * 请求码：1 从相册选择，2 拍照，3 裁剪。
 */
public class BitmapUtil {

    private static final int REQUEST_PICK = 1;

    private static final int REQUEST_CAMERA = 2;

    private static final int REQUEST_CROP = 3;

    /** 拍照、选图、裁剪的输出位置 */
    public static Uri imageUri;

    /** 试纸识别使用 640 像素宽的图片 */
    private static final int TEST_BMP_WIDTH = 640;

    /**
     * 弹出"拍照 / 从相册选择"
     */
    public static void createPickerImageDialog(final Activity activity) {
        // A timestamped name gives every pick or capture its own file. imageUri is set here,
        // before any intent is built, because the camera intent, the crop extras and later
        // cropPhoto calls all write to it.
        imageUri = Uri.fromFile(new File(getImageDir(activity), "image_" + System.currentTimeMillis() + ".jpg"));
        new AlertDialog.Builder(activity)
                .setItems(new CharSequence[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            if (which == 0) {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                activity.startActivityForResult(intent, REQUEST_CAMERA);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_PICK, null);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                // The gallery pick asks for a 1:1 crop of 400x400 written to
                                // imageUri, so a gallery app that honours these extras hands back
                                // an image that is already square.
                                putCropExtras(intent, 1, 400);
                                activity.startActivityForResult(intent, REQUEST_PICK);
                            }
                        } catch (ActivityNotFoundException e) {
                            // When no app handles the intent, nothing opens and the failure is
                            // only logged.
                            MyLog.i("no activity for picker " + e);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 裁剪 uri 处的图片（宽高比 aspect:aspect，输出 size x size），结果写回 imageUri。
     * 没有能裁剪的程序时返回 false。
     */
    public static boolean cropPhoto(Activity activity, Uri uri, int aspect, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        putCropExtras(intent, aspect, size);
        // Returns false without starting anything when no app answers the crop action; the catch
        // below still returns false if starting fails after the query.
        if (activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            return false;
        }
        try {
            activity.startActivityForResult(intent, REQUEST_CROP);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * 裁剪的参数：宽高比 aspect:aspect，输出 size x size 的 JPEG 到 imageUri
     */
    private static void putCropExtras(Intent intent, int aspect, int size) {
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspect);
        intent.putExtra("aspectY", aspect);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        // With return-data false, the cropped image comes back only through the file at imageUri,
        // not inside the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    }

    /**
     * 取图片中间的正方形，裁成圆形
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The shorter side sets the square: for a 300x200 bitmap, size is 200, left is 50 and top
        // is 0, which takes the centred 200x200 square.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        canvas.drawOval(new RectF(0, 0, size, size), paint);
        // The white oval drawn first acts as the mask. SRC_IN keeps source pixels only where the
        // oval is, and the corners stay transparent from the cleared canvas.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /**
     * 缩放到 newWidth x newHeight
     */
    public static Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {
        Matrix matrix = new Matrix();
        // Width and height scale independently, so the aspect ratio can change: scaling 800x600 to
        // 400x400 uses factors of 0.5 and about 0.667.
        matrix.postScale((float) (newWidth / bitmap.getWidth()), (float) (newHeight / bitmap.getHeight()));
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 左右翻转
     */
    public static Bitmap reverse(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // A horizontal scale of -1 mirrors the image left to right and leaves the height
        // unchanged.
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 试纸照片：竖拍的转成横向，再缩放到 640 像素宽
     */
    public static Bitmap getTestBmp(Context context, Bitmap bitmap, boolean isLandscape) {
        Matrix matrix = new Matrix();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Portrait shots are rotated 90 degrees and width and height are swapped, so the scale is
        // taken from the width after rotation: 1080x1920 becomes 1920 wide, the scale is 1/3 and
        // the result is 640x360.
        if (!isLandscape) {
            matrix.postRotate(90);
            int t = width;
            width = height;
            height = t;
        }
        float scale = (float) TEST_BMP_WIDTH / width;
        matrix.postScale(scale, scale);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // 调用方随后回收原图：640 像素宽的横向照片（createBitmap 原样返回）也要给出一张新图
        return result != bitmap ? result : bitmap.copy(bitmap.getConfig(), false);
    }

    /**
     * 把坐标视图和曲线视图画到一张图上，保存到 sd 卡 path 文件夹下的 fileName，返回这张图
     */
    public static Bitmap outputPic(View lineView, View coordView, String path, String fileName, boolean landscape) {
        // Each side is at least 1 px because createBitmap rejects a zero size, which views that
        // are not yet laid out would give; otherwise the bitmap matches the larger of the two
        // views.
        int width = Math.max(Math.max(lineView.getWidth(), coordView.getWidth()), 1);
        int height = Math.max(Math.max(lineView.getHeight(), coordView.getHeight()), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill comes first so transparent parts of the views come out white in the PNG.
        // The coordinate view is drawn before the curve so that the curve ends up on top.
        canvas.drawColor(Color.WHITE);
        coordView.draw(canvas);
        lineView.draw(canvas);

        // path is relative to the external storage root; if the folder cannot be created,
        // saveBitmap logs the failed open and the bitmap is still returned.
        File dir = new File(Environment.getExternalStorageDirectory(), path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        saveBitmap(bitmap, new File(dir, fileName), Bitmap.CompressFormat.PNG, 100);
        return bitmap;
    }

    /**
     * 把 bitmap 按 format、quality 写入 file（所在目录须已存在），写不成时只记日志
     */
    public static void saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        // The stream is closed in finally whether or not compress succeeds; a failure on close is
        // printed, not thrown.
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(format, quality, out);
        } catch (IOException e) {
            MyLog.i("save bitmap " + file + " fail " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static File getImageDir(Context context) {
        // The external cache is preferred; getExternalCacheDir returns null when external storage
        // is unavailable, and then the internal cache is used.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
