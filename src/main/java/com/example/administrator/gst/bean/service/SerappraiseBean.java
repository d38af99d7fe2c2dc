/*
 * Holds one page of reviews as a list of ResBean, each a flat set of strings for the reviewer, a
 * picture, the text, a time and a reply. res is a List directly rather than a wrapping object, so
 * an empty page may arrive as an empty list or as null.
 */
package com.example.administrator.gst.bean.service;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response bean for services/getPllist: one page of a store's reviews.
 */
public class SerappraiseBean extends OkResponse {

    /**
     * Check for null as well as for size 0 before reading any entries.
     */
    private List<ResBean> res;

    public List<ResBean> getRes() {
        return res;
    }

    public void setRes(List<ResBean> res) {
        this.res = res;
    }

    public static class ResBean implements Serializable {

        private String nickname;
        private String name;
        private String pic;
        private String content;
        /**
         * creat_at is kept as sent, as unparsed text, so any formatting of the time happens
         * outside this bean.
         */
        private String creat_at;
        private String reply;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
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

        public String getReply() {
            return reply;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }
    }
}
