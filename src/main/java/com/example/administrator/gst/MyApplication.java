/*
 * Keeps a static instance of the application and, at startup, initializes AppConfigManager,
 * records the screen size and opens a greenDAO session on the "historySearch" database. The
 * database is opened in onCreate, and getDaoSession opens it again if the session is null, so the
 * DAO accessors can be used right after startup.
 */
package com.example.administrator.gst;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.Display;
import android.view.WindowManager;

import com.example.administrator.gst.manager.AppConfigManager;
import com.greendao.gen.DaoMaster;
import com.greendao.gen.DaoSession;
import com.greendao.gen.HistorySearcheRecordDao;

import org.greenrobot.greendao.database.Database;

public class MyApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static MyApplication mInstance;

    public static int mScreenWidth;
    public static int mScreenHeight;

    private DaoSession mDaoSession;

    public static MyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        init();
    }

    private void init() {
        AppConfigManager.getManager(this).init();
        initScreen();
        setUpDatabase();
    }

    /**
     * Stores the default display's width and height in pixels in static fields; it relies on
     * getInstance being set already.
     */
    public static void initScreen() {
        WindowManager sWindowManager = (WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = sWindowManager.getDefaultDisplay();

        mScreenWidth = defaultDisplay.getWidth();
        mScreenHeight = defaultDisplay.getHeight();

        MyApplication.getInstance().getResources().getDisplayMetrics();
    }

    private void setUpDatabase() {
        //通过DevOpenHelper创建数据库
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(MyApplication.this, "historySearch", null);
        // getWritableDatabase creates or opens the database file immediately, on the thread
        // running onCreate.
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        mDaoSession = new DaoMaster(db).newSession();
    }

    /**
     * Builds the session lazily if setUpDatabase has not run, so callers never get a null session
     * from here.
     */
    public DaoSession getDaoSession() {
        if (null == mDaoSession) {
            setUpDatabase();
        }
        return mDaoSession;
    }

    public HistorySearcheRecordDao getHistoryDao() {
        return getDaoSession().getHistorySearcheRecordDao();
    }

    public Database getDatabase() {
        return getDaoSession().getDatabase();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // getDatabase goes through getDaoSession, so this reopens the session first if it is null.
        if (null != getDatabase()) {
            getDatabase().close();
        }
    }
}
