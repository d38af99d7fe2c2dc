/*
 * Holds one page of top-up records as a list of value and creation-time string pairs.
 */
package com.example.administrator.gst.bean.person;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response bean for member_log/czRecord: one page of top-up records.
 */
public class TopHisBean extends OkResponse {

    private List<ResBean> res;

    public List<ResBean> getRes() {
        return res;
    }

    public void setRes(List<ResBean> res) {
        this.res = res;
    }

    public static class ResBean implements Serializable {

        /**
         * Amount as text; summing a page of "50" and "20.5" to 70.5 requires parsing each value,
         * and a null entry makes the parse throw.
         */
        private String value;
        private String creat_at;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getCreat_at() {
            return creat_at;
        }

        public void setCreat_at(String creat_at) {
            this.creat_at = creat_at;
        }
    }
}
