package com.example.administrator.gst.ui.view.photoview;

/**
 * use for photo view rotate
 *
 */
public interface OnRotateListener {
    /**
     * called when the photo is rotated.
     *
     * @param angle  the delta angle to rotate
     * @param px pivot x
     * @param py pivot y
     */
    void onRotate(float angle, float px, float py);
}
