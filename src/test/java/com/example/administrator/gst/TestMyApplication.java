package com.example.administrator.gst;

/**
 * The manifest's application for Robolectric runs: Fresco's SoLoader needs its test mode there
 * (Robolectric gives the app no native library dir), and Retrofit is told it runs on Android
 * (it looks at java.vm.name), so that it hands results to the main thread as on a phone.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        System.setProperty("java.vm.name", "Dalvik");
        com.facebook.soloader.SoLoader.setInTestMode();
        super.onCreate();
    }
}
