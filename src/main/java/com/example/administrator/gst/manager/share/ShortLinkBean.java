/*
 * Response bean whose data object carries one short_url string alongside OkResponse's fields.
 */
package com.example.administrator.gst.manager.share;

import com.brinetor.app.bean.OkResponse;

public class ShortLinkBean extends OkResponse {

    public ShortLinkData data;


    public static class ShortLinkData {
        public String short_url;
    }
}
