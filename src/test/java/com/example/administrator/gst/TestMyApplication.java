package com.example.administrator.gst;

/**
 * The manifest's application for Robolectric runs: Fresco's SoLoader needs its test mode there
 * (Robolectric gives the app no native library dir).
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        com.facebook.soloader.SoLoader.setInTestMode();
        super.onCreate();
    }
}
