/*
 * Generic callback that delivers an int type tag plus an untyped payload to cast.
 */
package com.example.administrator.gst.interfaces;

public interface CallBack {
    public void onBackData(int type,Object data);
}
