/*
 * Static entry point that forwards to ImageSelectorActivity, both to launch multi-image picking
 * and to read the selected paths from the result Intent. It cannot be instantiated.
 */
package com.example.administrator.gst.utils.camera2.moreselectimg;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.example.administrator.gst.utils.camera2.moreselectimg.activity.ImageSelectorActivity;

import java.util.List;

public class ImageSelector {
    private ImageSelector() {

    }

    public static void show(@NonNull Activity activity, int requestCode) {
        // Passes 0 as the maximum count, and ImageSelectorActivity decides what 0 means.
        show(activity, requestCode, 0);
    }

    public static void show(@NonNull Activity activity, int requestCode, int maxSelectCount) {
        ImageSelectorActivity.show(activity, requestCode, maxSelectCount);
    }

    public static List<String> getImagePaths(Intent data) {
        return ImageSelectorActivity.getImagePaths(data);
    }
}
