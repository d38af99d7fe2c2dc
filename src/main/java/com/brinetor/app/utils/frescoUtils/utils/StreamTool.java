/*
 * Static byte helpers that copy one file to another path, write a byte array to a file, and read
 * all bytes from a path, an InputStream or a Bitmap encoded as PNG. The looping methods move data
 * in 1024-byte chunks, and each method closes the streams it uses once done.
 */
package com.brinetor.app.utils.frescoUtils.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamTool {

    public static void copy(String sourcepath, String targetpath) throws IOException {
        FileInputStream sourceStream = new FileInputStream(sourcepath);
        FileOutputStream targetStream = new FileOutputStream(targetpath);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 only at end of stream, and each write copies just the length bytes read,
        // so a final partial buffer is not padded.
        while ((length = sourceStream.read(buffer)) != -1) {
            targetStream.write(buffer, 0, length);
        }
        targetStream.flush();
        targetStream.close();
        sourceStream.close();
    }

    public static void write(String path, byte[] data) throws IOException {
        FileOutputStream outStream = new FileOutputStream(path);
        outStream.write(data);
        outStream.flush();
        outStream.close();
    }

    public static byte[] read(String path) throws IOException {
        // The FileInputStream opened here is closed inside read(InputStream).
        return read(new FileInputStream(path));
    }


    public static byte[] read(InputStream inStream) throws IOException {
        ByteArrayOutputStream arrayStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        while ((length = inStream.read(buffer)) != -1) {
            arrayStream.write(buffer, 0, length);
        }
        arrayStream.flush();
        arrayStream.close();
        // The caller's stream is closed here as well, so it cannot be read again after this call.
        inStream.close();
        return arrayStream.toByteArray();
    }

    public static byte[] read(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream arrayStream = new ByteArrayOutputStream();
        // PNG is lossless, so Bitmap.compress ignores the quality value 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, arrayStream);
        arrayStream.flush();
        arrayStream.close();
        return arrayStream.toByteArray();
    }
}
