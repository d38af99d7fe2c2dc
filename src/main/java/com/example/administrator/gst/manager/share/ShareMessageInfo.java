/*
 * Plain holder for a share payload, nested under data: image, link, message, title and a resource
 * id.
 */
package com.example.administrator.gst.manager.share;

public class ShareMessageInfo {
    public ShareMessageData data;
    public static class ShareMessageData {
        public String image;
        public String link;
        public String message;
        public String title;
        public int resId;
    }
}
