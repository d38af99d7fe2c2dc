/*
 * Holds one store record from the reply as plain strings and string lists, with the review counts
 * grouped in a nested PlcntsBean. Nothing is parsed, so the coordinates and the counts are text,
 * and any reading of them is left to the caller. ResBean and PlcntsBean are Serializable, so the
 * record can be handed between screens as one object.
 */
package com.example.administrator.gst.bean.service;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response bean for services/getRows: one store with its pictures, tags and review counts.
 */
public class SerDetailBean extends OkResponse {

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public static class ResBean implements Serializable {

        private String store_name;
        private String store_address;
        private String phone;
        private String store_remark;
        /**
         * latlng is a single string holding both coordinates. Splitting it and parsing each part
         * are left to the caller, and either step can fail on a malformed value.
         */
        private String latlng;
        private String djl_f;
        /**
         * Both lists can be null when the reply omits them, and they can also be empty, so check
         * both cases before reading element 0.
         */
        private List<String> store_pics;
        private List<String> store_tag;
        /**
         * The review counts come nested, and getPlcnts() may be null even when the store itself is
         * present.
         */
        private PlcntsBean plcnts;

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getStore_address() {
            return store_address;
        }

        public void setStore_address(String store_address) {
            this.store_address = store_address;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getStore_remark() {
            return store_remark;
        }

        public void setStore_remark(String store_remark) {
            this.store_remark = store_remark;
        }

        public String getLatlng() {
            return latlng;
        }

        public void setLatlng(String latlng) {
            this.latlng = latlng;
        }

        public String getDjl_f() {
            return djl_f;
        }

        public void setDjl_f(String djl_f) {
            this.djl_f = djl_f;
        }

        public List<String> getStore_pics() {
            return store_pics;
        }

        public void setStore_pics(List<String> store_pics) {
            this.store_pics = store_pics;
        }

        public List<String> getStore_tag() {
            return store_tag;
        }

        public void setStore_tag(List<String> store_tag) {
            this.store_tag = store_tag;
        }

        public PlcntsBean getPlcnts() {
            return plcnts;
        }

        public void setPlcnts(PlcntsBean plcnts) {
            this.plcnts = plcnts;
        }

        /**
         * Three counts held as strings. cnt1, cnt2 and cnt3 are independent and no total is
         * computed here, so a sum needs each one parsed first.
         */
        public static class PlcntsBean implements Serializable {

            private String cnt1;
            private String cnt2;
            private String cnt3;

            public String getCnt1() {
                return cnt1;
            }

            public void setCnt1(String cnt1) {
                this.cnt1 = cnt1;
            }

            public String getCnt2() {
                return cnt2;
            }

            public void setCnt2(String cnt2) {
                this.cnt2 = cnt2;
            }

            public String getCnt3() {
                return cnt3;
            }

            public void setCnt3(String cnt3) {
                this.cnt3 = cnt3;
            }
        }
    }
}
