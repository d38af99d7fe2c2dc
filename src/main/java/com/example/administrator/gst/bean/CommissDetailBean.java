/*
 * Holds one page of commission records: the OkResponse status plus a list where each entry has an
 * amount, a remark, the related order id and a creation time.
 */
package com.example.administrator.gst.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response bean for member_log/commissionDetail: one page of commission records.
 */
public class CommissDetailBean extends OkResponse {

    private List<ResBean> res;

    public List<ResBean> getRes() {
        return res;
    }

    public void setRes(List<ResBean> res) {
        this.res = res;
    }

    public static class ResBean implements Serializable {

        /**
         * The amount as received text; sign and format are not checked here.
         */
        private String value;
        private String remark;
        /**
         * Links the record to an order only by this string; no order object is loaded.
         */
        private String orderid;
        private String creat_at;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getCreat_at() {
            return creat_at;
        }

        public void setCreat_at(String creat_at) {
            this.creat_at = creat_at;
        }
    }
}
