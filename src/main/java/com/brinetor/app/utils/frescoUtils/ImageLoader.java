/*
 * Turns image sources into Fresco requests for a SimpleDraweeView. Strings go through parseUri,
 * which treats text without a scheme as a file path. The sized loadImage builds an ImageRequest
 * with resize and auto-rotate and wraps it in a controller; the other methods just set a URI on
 * the view.
 */
package com.brinetor.app.utils.frescoUtils;

import android.net.Uri;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * Fresco 图片加载：把网络图片、本地文件或 drawable 资源加载到 SimpleDraweeView
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /**
     * 加载图片。url 可以是 http(s) 地址，也可以是没有 scheme 的本地文件路径；null 时清空图片
     */
    public static void loadImage(SimpleDraweeView draweeView, String url) {
        draweeView.setImageURI(parseUri(url));
    }

    /**
     * 按指定宽高（像素）解码加载图片，用于列表中的大图，减少内存占用
     */
    public static void loadImage(SimpleDraweeView draweeView, String url, int width, int height) {
        // A null url clears the view here, as in the plain loadImage, without building a request.
        Uri uri = parseUri(url);
        if (uri == null) {
            draweeView.setImageURI((Uri) null);
            return;
        }
        // ResizeOptions makes Fresco decode to about this size instead of the full bitmap, and
        // auto-rotate applies the image's EXIF orientation.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .setAutoRotateEnabled(true)
                .build();
        // Passing the old controller lets Fresco reuse it instead of creating a new one on every
        // bind, which matters in recycled list rows.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(draweeView.getController())
                .setImageRequest(request)
                .build();
        draweeView.setController(controller);
    }

    /**
     * 加载 drawable 资源（res:///id）
     */
    public static void loadDrawable(SimpleDraweeView draweeView, int resId) {
        Uri uri = new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                .path(String.valueOf(resId))
                .build();
        draweeView.setImageURI(uri);
    }

    private static Uri parseUri(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null) {
            // 本地文件路径，例如相册/拍照得到的 /storage/emulated/0/xxx.jpg
            uri = Uri.fromFile(new File(url));
        }
        return uri;
    }
}
