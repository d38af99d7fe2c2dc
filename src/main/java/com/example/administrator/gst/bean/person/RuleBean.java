/*
 * Wraps one HTML text string in a single ResBean; the text is stored as received, with no escaping
 * or parsing here.
 */
package com.example.administrator.gst.bean.person;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;

/**
 * Response bean for docs_list/getPagesRows: one page of HTML text.
 */
public class RuleBean extends OkResponse {

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public static class ResBean implements Serializable {

        /**
         * Null until setContent runs; check it before rendering.
         */
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
