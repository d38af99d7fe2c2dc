/*
 * Lets the user pick images from the device's MediaStore in a three-column grid and returns the
 * chosen paths to the caller. onCreate sets up the grid and then loads the images. On Android 6.0
 * and later it first asks for storage read permission and loads only if that is granted. Loading
 * runs on a worker thread and hands the list to the UI thread; mImages and mSelectedImages are
 * changed only there, so the adapter and the click handling see the same data. Selections are kept
 * by path in the order they are picked, and the caller receives them in that order.
 */
package com.example.administrator.gst.utils.camera2.moreselectimg.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 多选图片：按添加时间倒序列出手机里的图片（MediaStore），点选/取消选择，
 * “确定”后把选中图片的路径返回给启动它的 Activity（用 getImagePaths 读取）。
 * maxSelectCount 小于等于 0 时不限张数。
 */
public class ImageSelectorActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String KEY_MAX_SELECT_COUNT = "key_max_select_count";
    private static final String KEY_SELECT_RESULT = "key_select_result";
    /**
     * Request code matched in onRequestPermissionsResult to recognise this permission request.
     */
    private static final int REQUEST_READ_STORAGE = 0x31;
    private static final int COLUMNS = 3;

    private int mMaxSelectCount;
    /**
     * Side length in pixels of each square grid cell.
     */
    private int mItemSize;
    private TextView mTvConfirm;
    private ImageAdapter mAdapter;
    private final List<String> mImages = new ArrayList<>();
    /**
     * Declared as an ArrayList because it goes straight into the result Intent.
     */
    private final ArrayList<String> mSelectedImages = new ArrayList<>();

    /**
     * 打开图片选择页，结果回到 activity 的 onActivityResult(requestCode, RESULT_OK, data)
     */
    public static void show(Activity activity, int requestCode, int maxSelectCount) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(KEY_MAX_SELECT_COUNT, maxSelectCount);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 从 onActivityResult 的 data 中取出选中图片的路径
     */
    public static List<String> getImagePaths(Intent data) {
        // Returns null when data lacks the list. If the user backs out or confirms with nothing
        // picked, no result is set, so the caller gets RESULT_CANCELED with null data; check the
        // result code before calling this.
        return data.getStringArrayListExtra(KEY_SELECT_RESULT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_image_selector);
        // A missing extra gives 0, so there is no limit by default.
        mMaxSelectCount = getIntent().getIntExtra(KEY_MAX_SELECT_COUNT, 0);
        // Integer division: a screen 1080px wide gives cells of 360px, and any leftover pixels are
        // dropped.
        mItemSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;

        findViewById(R.id.tv_selector_back).setOnClickListener(this);
        mTvConfirm = (TextView) findViewById(R.id.tv_selector_confirm);
        mTvConfirm.setOnClickListener(this);
        GridView gridView = (GridView) findViewById(R.id.gv_selector_images);
        gridView.setNumColumns(COLUMNS);
        mAdapter = new ImageAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        // Runs before any images load, so the button already shows a count of 0.
        updateConfirmText();

        // Below Android 6.0 this permission is granted at install time, so the images load
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_STORAGE) {
            // An empty result array is treated as a denial and closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                showShortToast("没有读取存储权限，无法选择图片");
                finish();
            }
        }
    }

    /**
     * 在子线程查询 MediaStore 中的图片，只保留文件仍存在的
     */
    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> images = new ArrayList<>();
                // Only the file-path column is queried, newest first by DATE_ADDED.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null,
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        // Paths that are still indexed but whose files have been deleted are
                        // dropped.
                        if (path != null && new File(path).exists()) {
                            images.add(path);
                        }
                    }
                    cursor.close();
                }
                // The list is built locally and swapped in on the UI thread, because the adapter
                // reads mImages during layout.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImages.clear();
                        mImages.addAll(images);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mImages directly because the grid has no header rows or padding rows.
        String path = mImages.get(position);
        // Deselection is checked first, so a picked image can still be removed at the limit.
        // Example with a limit of 6 and 6 picked: tapping a picked image drops the count to 5;
        // tapping an unpicked one only shows the toast.
        if (mSelectedImages.contains(path)) {
            mSelectedImages.remove(path);
        } else if (mMaxSelectCount > 0 && mSelectedImages.size() >= mMaxSelectCount) {
            showShortToast("最多只能选择" + mMaxSelectCount + "张图片");
            return;
        } else {
            mSelectedImages.add(path);
        }
        // Refreshes every cell's check box and the counter on the button.
        mAdapter.notifyDataSetChanged();
        updateConfirmText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_selector_back:
                finish();
                break;
            case R.id.tv_selector_confirm:
                // 没有选中图片时“确定”等同返回
                if (!mSelectedImages.isEmpty()) {
                    Intent data = new Intent();
                    // The activity's own list is passed, carrying the paths in the order they were
                    // picked.
                    data.putStringArrayListExtra(KEY_SELECT_RESULT, mSelectedImages);
                    setResult(RESULT_OK, data);
                }
                finish();
                break;
        }
    }

    /**
     * 确定按钮显示已选张数，例如“确定(2/6)”，不限张数时为“确定(2)”
     */
    private void updateConfirmText() {
        if (mMaxSelectCount > 0) {
            mTvConfirm.setText("确定(" + mSelectedImages.size() + "/" + mMaxSelectCount + ")");
        } else {
            mTvConfirm.setText("确定(" + mSelectedImages.size() + ")");
        }
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(ImageSelectorActivity.this, R.layout.layout_image_selector_item, null);
                // Layout params are set only when a cell is created; recycled cells keep their
                // square size.
                convertView.setLayoutParams(new AbsListView.LayoutParams(mItemSize, mItemSize));
            }
            SimpleDraweeView img = (SimpleDraweeView) convertView.findViewById(R.id.img_selector_item);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_selector_item);
            String path = mImages.get(position);
            // 按格子大小解码，避免大图占用内存
            ImageLoader.loadImage(img, path, mItemSize, mItemSize);
            // Set on every bind because a recycled cell keeps the check state of the image it
            // showed before. contains is a linear scan over the picked paths.
            checkBox.setChecked(mSelectedImages.contains(path));
            return convertView;
        }
    }
}
