/*
 * Sets up the whole application once per process. A lazily created singleton chooses the API host
 * from Config.ENVIRONMENT, then initializes networking, logging, the Fresco image pipeline, Umeng
 * analytics and sharing, and finally starts the network receiver. init must run before any request
 * goes through NetController. It must also run before Constants is first loaded, because Constants
 * builds its page URLs from HOST when the class initializes.
 */
package com.example.administrator.gst.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.example.administrator.gst.R;
import com.example.administrator.gst.utils.ChannelUtil;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.brinetor.app.manager.NetworkManager;
import com.brinetor.app.net.NetController;
import com.brinetor.app.utils.AppLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class AppConfigManager {

    /** 域名 */
    public static String HOST = "";

    /**
     * Chooses the host inside init; Config.ENVIRONMENT fixes which value applies at compile time.
     */
    public static enum NET_TYPE {
        /**
         * 开发接口环境
         */
        TEMP_DEVELOPEMENT,
        /**
         * 开发接口环境
         */
        DEVELOPEMENT,
        /**
         * 测试步接口环境
         */
        TEST,
        /**
         * 生产接口环境
         */
        PRODUCE,
        /**
         * 对外发布接口环境
         */
        RELEASE
    }

    /**
     * Holds the one shared instance once getManager has been called.
     */
    private static AppConfigManager sAppConfigManager;

    private Context mContext;

    /**
     * Creation is lazy and unsynchronized, so the first call should come from one thread. Only the
     * application context is kept, so no Activity is held for the life of the process.
     */
    public static AppConfigManager getManager(Context context) {
        if (sAppConfigManager == null)
            sAppConfigManager = new AppConfigManager(
                    context.getApplicationContext());
        return sAppConfigManager;
    }

    private AppConfigManager(Context context) {
        mContext = context;
    }

    /**
     * With ENVIRONMENT set to RELEASE, only the RELEASE branch runs. An enum value without its own
     * case leaves HOST unchanged. Every branch sets DEBUG to true.
     */
    public void init() {
        switch (Config.ENVIRONMENT) {
            case TEMP_DEVELOPEMENT:
                HOST = "http://dev-api.example/mysx/apigst/";
                // 开启调试模式
                Config.DEBUG = true;
                break;
            case DEVELOPEMENT:
                HOST = "http://dev-api.example/mysx/apigst/";
                // 开启调试模式
                Config.DEBUG = true;
                break;
            case TEST:
                HOST = "http://dev-api.example/mysx/apigst/";
                // 开启调试模式
                Config.DEBUG = true;
                break;
            case PRODUCE:
                HOST = "http://dev-api.example/mysx/apigst/";
                // 开启调试模式
                Config.DEBUG = true;
                break;
            case RELEASE:
                HOST = "http://app.example/";
                // 开启调试模式
                Config.DEBUG = true;
                break;

            default:
                break;
        }

        // HOST must already be assigned here, because NetController receives the string value at
        // this moment; a later change to the HOST field would not reach it.
        NetController.getInstance().init(mContext, HOST);
        // Runs after the switch so logging follows the DEBUG value that branch just set.
        AppLog.setDebug(Config.DEBUG);

        initFresco();
        initUMAnalytics();
        initUMSharePlatform();

        // Started last, once every library above is ready.
        NetworkManager.getInstance(mContext).startReceiver();
    }

    /**
     * <p>
     * 初始化Fresco图片加载库
     * </p>
     */
    private void initFresco() {
        // Only the byte budgets limit the cache; both count limits and the per-image limit are
        // Integer.MAX_VALUE. MEMORY_CACHE_SIZE is a sixth of the maximum heap, so a 256 MiB heap
        // gives 44,739,242 bytes. The same figure also caps the disk cache below.
        ImagePipelineConfig.Builder builder = ImagePipelineConfig
                .newBuilder(mContext);
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
                Constants.MEMORY_CACHE_SIZE, // 内存缓存中总图片的最大大小,以字节为单位。
                Integer.MAX_VALUE, // 内存缓存中图片的最大数量。
                Constants.MEMORY_CACHE_SIZE,
                // 内存缓存中准备清除但尚未被删除的总图片的最大大小,以字节为单位。
                Integer.MAX_VALUE, // 内存缓存中准备清除的总图片的最大数量。
                Integer.MAX_VALUE); // 内存缓存中单个图片的最大大小。
        // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888 and drops alpha,
        // halving decoded bitmap memory. The disk cache lives under getCacheDir() in a folder
        // named by CACHE_DISK_NAME.
        builder.setBitmapsConfig(Bitmap.Config.RGB_565)
                .setMainDiskCacheConfig(
                        DiskCacheConfig
                                .newBuilder(mContext)
                                .setMaxCacheSize(Constants.MEMORY_CACHE_SIZE)
                                .setBaseDirectoryPath(
                                        mContext.getCacheDir())
                                .setBaseDirectoryName(Constants.CACHE_DISK_NAME)
                                .build())
                .setBitmapMemoryCacheParamsSupplier(
                        new Supplier<MemoryCacheParams>() {

                            @Override
                            public MemoryCacheParams get() {
                                // Returns the same fixed params object on every call, so the
                                // limits never change at runtime.
                                return bitmapCacheParams;
                            }
                        });
        // Fresco must be initialized before any of its views are inflated, which is why this runs
        // inside init.
        Fresco.initialize(mContext, builder.build());
    }

    /**
     * 初始化友盟统计分析
     */
    private void initUMAnalytics() {
        // 初始化统计SDK
        UMConfigure.init(mContext,mContext.getString(R.string.UMENG_APPKEY),
                ChannelUtil.getChannel(mContext, "food"), UMConfigure.DEVICE_TYPE_PHONE, "food");
    }

    /**
     * 初始化友盟分享
     */
    public void initUMSharePlatform() {
        // This initializer is public, unlike the others, but init already calls it, so a second
        // call simply reapplies the same settings.
        com.umeng.socialize.Config.isUmengSina = false;
        MobclickAgent.setDebugMode(Config.DEBUG);// 友盟日志开关
        MobclickAgent.setCatchUncaughtExceptions(true);// 友盟统计应用自动开关，管理组件异常捕获

        // Gets the share API instance with the application context before the WeChat platform is
        // configured.
        UMShareAPI.get(mContext);
        // The WeChat app id and secret are read from string resources, so changing them means
        // editing resources rather than this code.
        PlatformConfig.setWeixin(mContext.getString(R.string.WECHAT_APPID),
                mContext.getString(R.string.WECHAT_APPSECRECT));
        com.umeng.socialize.Config.isJumptoAppStore = false;

    }

}
