/*
 * Holds the claimable coupons as a list of flat records; each has the fields of a member coupon
 * plus the two use_ time strings, all kept as text.
 */
package com.example.administrator.gst.bean.coupon;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response bean for the coupons that can be claimed.
 */
public class GetCouponBean extends OkResponse {

    /**
     * Null until setRes runs; an empty page and a null list are different states, and readers must
     * handle both.
     */
    private List<ResBean> res;

    public List<ResBean> getRes() {
        return res;
    }

    public void setRes(List<ResBean> res) {
        this.res = res;
    }

    /**
     * Static and Serializable, so a single coupon can be passed on by Java serialization without
     * its enclosing response.
     */
    public static class ResBean implements Serializable {

        private String id;
        private String value;
        private String name1;
        private String remark;
        private String creat_at;
        /**
         * Start and end of the use window as raw strings; nothing here parses or orders them, so a
         * start later than the end is passed through unchanged.
         */
        private String use_stime;
        private String use_etime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getName1() {
            return name1;
        }

        public void setName1(String name1) {
            this.name1 = name1;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCreat_at() {
            return creat_at;
        }

        public void setCreat_at(String creat_at) {
            this.creat_at = creat_at;
        }

        public String getUse_stime() {
            return use_stime;
        }

        public void setUse_stime(String use_stime) {
            this.use_stime = use_stime;
        }

        public String getUse_etime() {
            return use_etime;
        }

        public void setUse_etime(String use_etime) {
            this.use_etime = use_etime;
        }
    }
}
