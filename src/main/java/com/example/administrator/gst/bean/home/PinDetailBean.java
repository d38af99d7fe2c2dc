/*
 * Holds a single message as one ResBean with its name, content and creation time, all as Strings.
 */
package com.example.administrator.gst.bean.home;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;

/**
 * Response bean for msgs_info/getRows: one message.
 */
public class PinDetailBean extends OkResponse {

    /**
     * One object, not a list; null until setRes runs, so readers check it before calling
     * getContent.
     */
    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    /**
     * Carries three of the five fields of PinBean.ResBean, with no id or pic_bg, so it can't stand
     * in for a list entry.
     */
    public static class ResBean implements Serializable {

        private String name;
        private String content;
        private String creat_at;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreat_at() {
            return creat_at;
        }

        public void setCreat_at(String creat_at) {
            this.creat_at = creat_at;
        }
    }
}
