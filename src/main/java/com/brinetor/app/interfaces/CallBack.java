/*
 * Generic callback that passes an integer code and an untyped payload back to its caller.
 */
package com.brinetor.app.interfaces;

public interface CallBack {
    public void onBackData(int code, Object object);
}
