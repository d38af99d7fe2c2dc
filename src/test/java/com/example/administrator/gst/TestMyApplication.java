/*
 * Replaces the manifest's application class for tests: onCreate clears static references in the
 * listed singleton classes, runs the app's own start, and then rebuilds Fresco with a changed
 * memory configuration.
 */
package com.example.administrator.gst;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The manifest's application for Robolectric runs: Fresco's SoLoader needs its test mode there
 * (Robolectric gives the app no native library dir) and, as the host lacks Fresco's native memory
 * library, its Java memory chunks, so that images decode; Retrofit is told it runs on Android
 * (it looks at java.vm.name), so that it hands results to the main thread as on a phone.
 * Each test starts the app as a new process would: Robolectric keeps static fields between
 * tests, so the app's singletons, which hold the previous test's context, are dropped first.
 */
public class TestMyApplication extends MyApplication {

    /**
     * Each class is loaded by name in onCreate. A class listed here that cannot be loaded fails
     * every test at app start with IllegalStateException.
     */
    private static final String[] SINGLETONS = {
            "com.example.administrator.gst.manager.UserInfoManager",
            "com.example.administrator.gst.manager.PreferenceManager",
            "com.example.administrator.gst.manager.HomeOtherPageManager",
            "com.example.administrator.gst.manager.LoginSuccessManager",
            "com.example.administrator.gst.manager.location.LocationManager",
            "com.example.administrator.gst.manager.SystemParamManager",
            "com.example.administrator.gst.manager.AppConfigManager",
            "com.example.administrator.gst.manager.WXPayManager",
            "com.example.administrator.gst.manager.HistoryAddNotifyManager",
            "com.greendao.gen.HistorySearchRawManager",
            "com.brinetor.app.net.NetController",
            "com.brinetor.app.net.upload.UploadCenter",
            "com.brinetor.app.net.upload.UploadManager",
            "com.brinetor.app.net.download.DownloadCenter",
            "com.brinetor.app.net.download.DownloadManager",
            "com.brinetor.app.manager.NetworkManager",
            "com.brinetor.app.manager.TimeCountManager",
    };

    @Override
    public void onCreate() {
        System.setProperty("java.vm.name", "Dalvik");
        com.facebook.soloader.SoLoader.setInTestMode();
        for (String name : SINGLETONS) {
            try {
                for (Field f : Class.forName(name).getDeclaredFields()) {
                    int m = f.getModifiers();
                    // Only static, non-final reference fields other than String are nulled. Final
                    // fields cannot be set this way, and primitive and String static fields keep
                    // the values the previous test left.
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive() && f.getType() != String.class) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // The reset runs before super.onCreate, so nothing the app sets up during its own start is
        // cleared.
        super.onCreate();
        // Fresco is already initialized by super.onCreate. Its config is taken from the pipeline
        // factory, switched to buffer memory chunks, and its pooled byte buffer factory is nulled;
        // Fresco is then shut down and initialized again with that same config object.
        ImagePipelineConfig config = ReflectionHelpers.getField(ImagePipelineFactory.getInstance(), "mConfig");
        ReflectionHelpers.setField(config, "mMemoryChunkType", MemoryChunkType.BUFFER_MEMORY);
        ReflectionHelpers.setField(config.getPoolFactory(), "mPooledByteBufferFactory", null);
        Fresco.shutDown();
        Fresco.initialize(this, config);
    }
}
