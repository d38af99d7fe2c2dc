/*
 * Holds an order's tracking steps as a list of time and text pairs. The list keeps whatever order
 * the setter received, because nothing here sorts it.
 */
package com.example.administrator.gst.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response bean for shop_order/orderLogisticsInfo: the tracking steps of an order.
 */
public class LogisticBean extends OkResponse {

    private List<ResBean> res;

    public List<ResBean> getRes() {
        return res;
    }

    public void setRes(List<ResBean> res) {
        this.res = res;
    }

    public static class ResBean implements Serializable {

        /**
         * Time is plain text, so sorting by it orders characters rather than instants unless every
         * entry shares one format.
         */
        private String time;
        private String context;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }
    }
}
