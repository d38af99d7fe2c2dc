/*
 * Turns a camera shot, a gallery pick or a multi-image selection into a JPEG no larger than a set
 * size and hands it to one listener. popSelectDialog records the caller's mode and shows the menu.
 * onClick starts the camera, after a runtime permission check, or the gallery. The host forwards
 * onRequestPermissionsResult and onActivityResult, which send each result either to startCrop
 * (whose own result comes back the same way) or straight to handleImage. handleImage decodes and
 * downsizes with decodeScaledBitmap, re-encodes with compress, writes a new cache file and calls
 * getImageAndFile. mCameraFile, mCropFile and mMode are kept between these calls, so the same
 * instance must carry a request through to its result.
 */
package com.example.administrator.gst.utils.loadimg;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.example.administrator.gst.R;
import com.example.administrator.gst.utils.camera2.moreselectimg.ImageSelector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 拍照/相册选图工具：popSelectDialog 从底部弹出“拍照 / 从相册选择 / 取消”，
 * 选到的图片按构造时的宽高缩放（需要裁剪时按该宽高裁剪）、压缩到指定大小以内后存成 jpg，
 * 通过 CameraGallaryBack.getImageAndFile 回调图片和文件。
 * 宿主 Activity 要把 onActivityResult（请求码 222/444/777/888/999）和 onRequestPermissionsResult 转给本类。
 * <ul>
 * <li>222 拍照</li>
 * <li>444 系统相册选一张（需要裁剪时）</li>
 * <li>777 多选图片 ImageSelectorActivity（不裁剪时，每张图片回调一次）</li>
 * <li>888 裁剪拍照的图片，999 裁剪相册的图片</li>
 * </ul>
 */
public class CameraGallaryUtils implements View.OnClickListener {

    public static final int REQUEST_CAMERA = 222;
    public static final int REQUEST_GALLARY = 444;
    public static final int REQUEST_SELECT_IMAGES = 777;
    public static final int REQUEST_CROP_CAMERA = 888;
    public static final int REQUEST_CROP_GALLARY = 999;

    /** 申请相机权限的请求码 */
    private static final int PERMISSION_CAMERA = 0x22;

    private Activity mActivity;
    /** 输出图片的宽高（像素），裁剪时为裁剪输出尺寸，否则图片缩放到这个范围以内 */
    private int mWidth;
    private int mHeight;
    /** 输出文件大小上限，单位 KB */
    private int mMaxSizeKB;
    /**
     * Defaults to false: the gallery then opens the multi-image selector and camera photos are
     * used uncropped. When true, both camera photos and the single gallery pick go through
     * startCrop first.
     */
    private boolean mCrop;
    /**
     * Set on every popSelectDialog call and passed back unchanged with each result, including
     * every image of a multi-select. A later popSelectDialog made before a result arrives
     * therefore changes the mode that result reports.
     */
    private int mMode;
    private CameraGallaryBack mGallaryBack;
    private PopupWindow mPopupWindow;
    /** 拍照输出文件 */
    private File mCameraFile;
    /** 裁剪输出文件 */
    private File mCropFile;

    public interface CameraGallaryBack {
        /**
         * @param mode   popSelectDialog 传入的 mode
         * @param bitmap 处理后的图片
         * @param file   处理后保存的 jpg 文件
         */
        void getImageAndFile(int mode, Bitmap bitmap, File file);
    }

    /**
     * @param context   宿主 Activity
     * @param width     输出宽度（像素）
     * @param height    输出高度（像素）
     * @param maxSizeKB 输出文件大小上限（KB）
     */
    public CameraGallaryUtils(Context context, int width, int height, int maxSizeKB) {
        this.mActivity = (Activity) context;
        this.mWidth = width;
        this.mHeight = height;
        this.mMaxSizeKB = maxSizeKB;
    }

    public void setGallaryBack(CameraGallaryBack gallaryBack) {
        this.mGallaryBack = gallaryBack;
    }

    /**
     * 是否裁剪：裁剪时相册只能选一张
     */
    public void setCrop(boolean crop) {
        this.mCrop = crop;
    }

    /**
     * 从 parent 底部弹出选择框
     *
     * @param mode   原样回传给 getImageAndFile，区分不同的选图入口
     * @param parent 弹出框依附的 View，一般是 DecorView
     * @param target 要显示图片的控件；弹出前收起它所在窗口的软键盘，避免挡住选择框
     */
    public void popSelectDialog(int mode, View parent, View target) {
        mMode = mode;
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        if (mPopupWindow == null) {
            View contentView = View.inflate(mActivity, R.layout.layout_camera_gallary_pop, null);
            contentView.findViewById(R.id.tv_pop_camera).setOnClickListener(this);
            contentView.findViewById(R.id.tv_pop_gallary).setOnClickListener(this);
            contentView.findViewById(R.id.tv_pop_cancel).setOnClickListener(this);
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // 设置背景后点击外部和返回键才能关闭
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.setOutsideTouchable(true);
        }
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed first for every row, so the cancel row needs no case of its own
        // and does nothing more.
        mPopupWindow.dismiss();
        switch (v.getId()) {
            case R.id.tv_pop_camera:
                // Below API 23 the camera permission is granted at install time, so only newer
                // systems ask at runtime. In that case the camera is started from
                // onRequestPermissionsResult instead of here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA);
                } else {
                    openCamera();
                }
                break;
            case R.id.tv_pop_gallary:
                openGallary();
                break;
        }
    }

    /**
     * Only answers PERMISSION_CAMERA and ignores other forwarded request codes. An empty
     * grantResults counts as a denial and shows the toast.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(mActivity, "没有相机权限，无法拍照", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void openCamera() {
        // Each shot gets a fresh timestamped path. The File is only a name here: the camera app
        // writes the photo to the EXTRA_OUTPUT Uri. This is why the result is read from
        // mCameraFile and not from the returned Intent.
        mCameraFile = newImageFile("camera");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
        mActivity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void openGallary() {
        // With crop on, only a single image from the system picker can be cropped. Without crop,
        // the multi-image selector is used and its chosen paths come back through
        // REQUEST_SELECT_IMAGES.
        if (mCrop) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            mActivity.startActivityForResult(intent, REQUEST_GALLARY);
        } else {
            ImageSelector.show(mActivity, REQUEST_SELECT_IMAGES);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling any step, including the crop screen, ends the flow without calling
        // getImageAndFile.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (mCrop) {
                    startCrop(Uri.fromFile(mCameraFile), REQUEST_CROP_CAMERA);
                } else {
                    handleImage(mCameraFile);
                }
                break;
            case REQUEST_GALLARY:
                if (data == null || data.getData() == null) {
                    return;
                }
                if (mCrop) {
                    startCrop(data.getData(), REQUEST_CROP_GALLARY);
                } else {
                    File file = copyToFile(data.getData());
                    if (file != null) {
                        handleImage(file);
                    }
                }
                break;
            case REQUEST_SELECT_IMAGES:
                // Each selected path is processed and reported separately, in list order, all with
                // the same mMode. An image that cannot be decoded shows a toast, and the loop goes
                // on to the next.
                List<String> paths = ImageSelector.getImagePaths(data);
                for (String path : paths) {
                    handleImage(new File(path));
                }
                break;
            case REQUEST_CROP_CAMERA:
            case REQUEST_CROP_GALLARY:
                // Both crop request codes end the same way: the cropped JPEG is in mCropFile, the
                // path set by the most recent startCrop.
                handleImage(mCropFile);
                break;
        }
    }

    /**
     * 调用系统裁剪，按 mWidth:mHeight 比例裁剪并输出 mWidth x mHeight 的图片到 mCropFile
     */
    private void startCrop(Uri uri, int requestCode) {
        mCropFile = newImageFile("crop");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // Width and height are sent both as the aspect ratio and as the output size. A 720 by 1280
        // request, for example, locks the crop box to 9:16 and asks for a 720 by 1280 result.
        intent.putExtra("aspectX", mWidth);
        intent.putExtra("aspectY", mHeight);
        intent.putExtra("outputX", mWidth);
        intent.putExtra("outputY", mHeight);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCropFile));
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 缩放、按 EXIF 旋转、压缩后保存并回调；读不出图片时不回调
     */
    private void handleImage(File src) {
        // Decode failures end here with a toast and no callback, including a file that the camera
        // or crop never wrote.
        Bitmap bitmap = decodeScaledBitmap(src.getAbsolutePath());
        if (bitmap == null) {
            Toast.makeText(mActivity, "图片读取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        File out = newImageFile("img");
        try {
            byte[] bytes = compress(bitmap);
            OutputStream os = new FileOutputStream(out);
            os.write(bytes);
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(mActivity, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mGallaryBack != null) {
            // The bitmap passed on is the scaled and rotated one in memory, not a decode of the
            // lower-quality JPEG in the file, so the two can differ in detail.
            mGallaryBack.getImageAndFile(mMode, bitmap, out);
        }
    }

    /**
     * 解码并缩放到 mWidth x mHeight 以内（保持比例），再按 EXIF 方向摆正
     */
    private Bitmap decodeScaledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This is a bounds-only pass: with inJustDecodeBounds set, only outWidth and outHeight are
        // filled and no pixels are allocated. An unreadable file leaves them non-positive, which
        // returns null below.
        BitmapFactory.decodeFile(path, options);
        int degree = readDegree(path);
        // 旋转 90/270 度的图片，解码时宽高互换后再和目标尺寸比较
        int srcWidth = degree % 180 == 0 ? options.outWidth : options.outHeight;
        int srcHeight = degree % 180 == 0 ? options.outHeight : options.outWidth;
        if (srcWidth <= 0 || srcHeight <= 0) {
            return null;
        }
        // Finds the largest power-of-two sample size that still keeps both sides at or above the
        // target, so the later scale step only ever shrinks. Example: a 4000x3000 photo tagged 90
        // degrees is compared as 3000x4000 against 720x1280. At 1 the halved sides are 1500x2000,
        // which both pass, so sampleSize becomes 2. At 2 the halved height 1000 is under 1280, so
        // sampleSize stays 2.
        int sampleSize = 1;
        while (srcWidth / (sampleSize * 2) >= mWidth && srcHeight / (sampleSize * 2) >= mHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        if (degree != 0) {
            matrix.postRotate(degree);
        }
        // Fits the rest into the target box and never enlarges. Continuing the example:
        // min(720/1500, 1280/2000) = min(0.48, 0.64) = 0.48, so the rotated 1500x2000 bitmap
        // becomes 720x960. The scale is uniform, so it does not matter that rotation comes first.
        float scale = Math.min(1f, Math.min((float) mWidth / (srcWidth / sampleSize), (float) mHeight / (srcHeight / sampleSize)));
        if (scale < 1f) {
            matrix.postScale(scale, scale);
        }
        if (matrix.isIdentity()) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 读取照片 EXIF 中的旋转角度
     */
    private int readDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Flip and transpose orientations, a missing tag and an unreadable file all fall
            // through to 0, so such images are left as decoded.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * JPEG 质量从 100 每次降 10，直到不超过 mMaxSizeKB 或质量降到 10
     */
    private byte[] compress(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Size is compared in whole KB, rounded down: with mMaxSizeKB at 200, 205,000 bytes counts
        // as 200 KB and passes. Quality steps run 100, 90, … 10, so there are at most ten encodes.
        // The last result is returned even if it is still over the limit.
        while (baos.size() / 1024 > mMaxSizeKB && quality > 10) {
            quality -= 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return baos.toByteArray();
    }

    /**
     * 把相册返回的 content:// 图片复制到缓存文件
     */
    private File copyToFile(Uri uri) {
        // Copies the stream in 4 KB chunks into a pick_ file so the rest of the steps can work
        // from a path. A read or write failure shows a toast and returns null, which the caller
        // skips.
        File file = newImageFile("pick");
        try {
            InputStream in = mActivity.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(mActivity, "图片读取失败", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * 应用外部缓存目录下以前缀加时间命名的 jpg 文件，相机和裁剪程序可以写入
     */
    private File newImageFile(String prefix) {
        return new File(mActivity.getExternalCacheDir(), prefix + "_" + System.currentTimeMillis() + ".jpg");
    }
}
