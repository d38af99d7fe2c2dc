/*
 * Carries a list of code entries for an order, each with its code text, a status, a pl value and a
 * picture address held in url_er. The beans only store what the setters are given, and res is null
 * until it is set.
 */
package com.example.administrator.gst.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response bean for shop_order/hxCode: the verification codes of an order, each with its QR code.
 */
public class LXBean extends OkResponse {

    private List<ResBean> res;

    public List<ResBean> getRes() {
        return res;
    }

    public void setRes(List<ResBean> res) {
        this.res = res;
    }

    public static class ResBean implements Serializable {

        private String code;
        /**
         * Status is text, so callers compare strings rather than numbers.
         */
        private String status;
        private String pl;
        /**
         * Address of the QR picture for this code, kept as received.
         */
        private String url_er;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPl() {
            return pl;
        }

        public void setPl(String pl) {
            this.pl = pl;
        }

        public String getUrl_er() {
            return url_er;
        }

        public void setUrl_er(String url_er) {
            this.url_er = url_er;
        }
    }
}
