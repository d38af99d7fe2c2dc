/*
 * Holds a list of id and name pairs, both kept as text; the list is null until setRes runs.
 */
package com.example.administrator.gst.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response bean for shop_tree/refundReasonList: the refund reasons to pick from.
 */
public class ResultBean extends OkResponse {

    private List<ResBean> res;

    public List<ResBean> getRes() {
        return res;
    }

    public void setRes(List<ResBean> res) {
        this.res = res;
    }

    public static class ResBean implements Serializable {

        /**
         * Ids are text, so match a chosen entry with equals, not ==.
         */
        private String id;
        private String name;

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
    }
}
