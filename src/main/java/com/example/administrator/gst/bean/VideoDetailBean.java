/*
 * Holds one video's id, name and play address in a nested bean; res is null until setRes runs.
 */
package com.example.administrator.gst.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;

/**
 * Response bean for docs_list/getVideoRows: one video with the address to play it from.
 */
public class VideoDetailBean extends OkResponse {

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public static class ResBean implements Serializable {

        private String id;
        private String name;
        /**
         * The address is stored as received and never checked, so a player reading it must handle
         * null or empty text.
         */
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
