/*
 * Shows a settings screen with a sign-out row handled by UserLoginOut, a row that opens
 * InFoActivity with "service", and a size label for the Fresco image cache folder that can be
 * cleared. Two worker threads do the file work: one measures the folder when the screen is built,
 * and the other deletes its files and clears Fresco's memory caches. Both report back through
 * mHandler, which updates the label on the main thread, so the workers never touch views directly.
 * Clicks on all three rows go through the one onClick switch.
 */
package com.example.administrator.gst.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.ui.activity.person.InFoActivity;
import com.example.administrator.gst.utils.FileUtils;
import com.example.administrator.gst.utils.LinkUtils;
import com.example.administrator.gst.utils.UserLoginOut;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.utils.AppLog;
import com.brinetor.app.utils.StatusBarUtil;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 设置
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLlytService, mLlytClear;
    private TextView mTextCacha;
    private TextView mTvLoginOut;
    private String mTel;
    private Thread mThread;
    /**
     * Last measured cache size in the unit shown on screen, rounded to two decimals; it is written
     * on the worker thread before being posted.
     */
    public double mCachesize;
    public final static int MSG_CLEAR = 0;
    public final static int MSG_CACHE = 1;
    /**
     * Created without a Looper while the activity is built on the main thread, so it handles
     * messages there; MSG_CLEAR resets the label and shows a toast, and MSG_CACHE shows the size
     * carried in msg.obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CLEAR:
                    mTextCacha.setText("(0.0M)");
                    showShortToast(R.string.delete_cache_success);
                    break;
                case MSG_CACHE:
                    if (msg.obj != null) {
                        // The boxed Double comes from updateCacheSize; concatenating a value of
                        // 2.0 gives the label "(2.0M)".
                        Double obj = (Double) msg.obj;
                        mTextCacha.setText("(" + obj + "M)");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initView();
    }

    private void initView() {
        initTitle();
        mLlytService = $(R.id.llyt_service);
        mLlytClear = (LinearLayout) findViewById(R.id.llyt_clear);
        mTextCacha = (TextView) findViewById(R.id.tv_clear);
        mTvLoginOut = (TextView) findViewById(R.id.tv_loginout);
        // The sign-out row is shown only for a signed-in user, and this is checked once, when the
        // screen is built.
        if (UserInfoManager.getInstance(this).isLogin()){
            mTvLoginOut.setVisibility(View.VISIBLE);
        }else {
            mTvLoginOut.setVisibility(View.GONE);
        }
        setListener();
        // updateCacheSize only starts a thread, so this catch sees only failures to start it;
        // errors while measuring are logged inside the thread.
        try {
            updateCacheSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListener() {
        mLlytClear.setOnClickListener(this);
        mTvLoginOut.setOnClickListener(this);
        mLlytService.setOnClickListener(this);
    }

    private void initTitle() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Signed-out callers are sent to login instead, so this entry point opens the screen only for
     * a signed-in user.
     */
    public static void startSetActivity(Context context) {
        if (!UserInfoManager.getInstance(context).isLogin()) {
            LinkUtils.startToLogin(context);
            return;
        }
        Intent intent = new Intent(context, SetActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llyt_service:
                InFoActivity.startInFoActivity(this, "service", null);
                break;
            case R.id.llyt_clear:
                clearCache();
                break;
            case R.id.tv_loginout:
                UserLoginOut.userLoginOut(this);
                break;
        }
    }

    /**
     * Deletion runs off the main thread, and MSG_CLEAR is sent after the try block, so the label
     * is reset to 0.0 and the toast appears even if deleting or clearing threw.
     */
    void clearCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //清除fresco图片缓存目录下的所有文件及内存缓存
                    String path = getCacheDir().getAbsolutePath() + File.separator + "fresco_image_cache";
                    FileUtils.delAllFile(path);
                    Fresco.getImagePipeline().clearMemoryCaches();
                } catch (Exception e) {
                    AppLog.e(e.getMessage());
                }
                //发消息
                mHandler.sendEmptyMessage(MSG_CLEAR);
            }
        }).start();
    }

    /**
     * 计算缓存的大小
     */
    void updateCacheSize() throws Exception {//thread display cache size


        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(getApplicationContext().getCacheDir().getAbsolutePath() + File.separator + "fresco_image_cache");
                    // Example: a folder size of 2,048,000 divided by 1000.0 gives 2048.0, and then
                    // by 1024 gives 2.0.
                    double cachesize = (FileUtils.getFolderSize(file)) / 1000.0 / 1024L;
                    DecimalFormat df = new DecimalFormat("######0.00");
                    // Formatting with at least one integer digit and two decimals rounds the
                    // value, and parsing it back drops trailing zeros, so 2.456 becomes 2.46 and
                    // 2.00 becomes 2.0.
                    mCachesize = Double.parseDouble(df.format(cachesize));
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_CACHE;
                    msg.obj = mCachesize;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    AppLog.e(e.getMessage());
                }
            }

        });

        // A daemon thread does not by itself keep the VM running.
        mThread.setDaemon(true);
        mThread.start();
    }
    /**
     * On API 19 and above, tints the status bar with color_f8, passing 30 to
     * StatusBarUtil.setColor as given, and switches the bar to light mode.
     */
    @Override
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_f8), 30);
            StatusBarUtil.setLightMode(this);
        }
    }

}
