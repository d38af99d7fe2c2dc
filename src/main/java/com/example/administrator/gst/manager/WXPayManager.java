/*
 * Relays an Intent to a single listener through a process-wide singleton. Setting a listener
 * replaces the previous one, and dispatching while none is set drops the intent.
 */
package com.example.administrator.gst.manager;

import android.content.Intent;

public class WXPayManager {
    private static WXPayManager mInstance;
    private WXPayListener mWXPayListener;


    public static WXPayManager getInstance() {
        if (mInstance == null) {
            mInstance = new WXPayManager();
        }
        return mInstance;
    }

    public void setWXPayListener(WXPayListener WXPayListener) {
        this.mWXPayListener = WXPayListener;
    }

    public void dispatchCartStatusChanage(Intent intent) {
        if (mWXPayListener != null) {
            mWXPayListener.onReceive(intent);
        }
    }

    public interface WXPayListener {
        void onReceive(Intent intent);
    }
}
