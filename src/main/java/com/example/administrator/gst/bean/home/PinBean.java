/*
 * Holds one page of messages as a list of flat records, each with an id, a name, content text, a
 * background picture string and a creation time.
 */
package com.example.administrator.gst.bean.home;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response bean for msgs_info/getList: one page of messages.
 */
public class PinBean extends OkResponse {

    /**
     * Null until setRes runs; its elements are a different type from PinDetailBean.ResBean, which
     * lacks the id and pic_bg fields.
     */
    private List<ResBean> res;

    public List<ResBean> getRes() {
        return res;
    }

    public void setRes(List<ResBean> res) {
        this.res = res;
    }

    public static class ResBean implements Serializable {

        private String id;
        private String name;
        private String content;
        private String pic_bg;
        /**
         * Creation time stays a raw string; formatting it or comparing dates is left to the
         * caller.
         */
        private String creat_at;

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPic_bg() {
            return pic_bg;
        }

        public void setPic_bg(String pic_bg) {
            this.pic_bg = pic_bg;
        }

        public String getCreat_at() {
            return creat_at;
        }

        public void setCreat_at(String creat_at) {
            this.creat_at = creat_at;
        }
    }
}
