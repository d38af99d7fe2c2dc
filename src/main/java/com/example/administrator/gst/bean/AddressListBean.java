/*
 * Holds one delivery-address list response: the OkResponse status plus a list of address records.
 * Every field is a String kept exactly as received.
 */
package com.example.administrator.gst.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response bean for member_address/memberAddressList; res holds one page of the user's delivery addresses.
 */
public class AddressListBean extends OkResponse {

    /**
     * Null until set; the list holds at most what one response carried.
     */
    private List<ResBean> res;

    public List<ResBean> getRes() {
        return res;
    }

    public void setRes(List<ResBean> res) {
        this.res = res;
    }

    /**
     * Serializable, so a single address can be placed in an Intent or Bundle.
     */
    public static class ResBean implements Serializable {

        /**
         * Kept as a String, with no numeric parsing here.
         */
        private String id;
        private String man;
        private String tel;
        private String address;
        private String postal_code;
        /**
         * area_ids and area_names come as plain strings with no splitting done here.
         */
        private String area_ids;
        private String area_names;
        /**
         * "1" marks the default address.
         */
        private String isdefault;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMan() {
            return man;
        }

        public void setMan(String man) {
            this.man = man;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPostal_code() {
            return postal_code;
        }

        public void setPostal_code(String postal_code) {
            this.postal_code = postal_code;
        }

        public String getArea_ids() {
            return area_ids;
        }

        public void setArea_ids(String area_ids) {
            this.area_ids = area_ids;
        }

        public String getArea_names() {
            return area_names;
        }

        public void setArea_names(String area_names) {
            this.area_names = area_names;
        }

        /**
         * Compared as text, not as a number or boolean.
         */
        public String getIsdefault() {
            return isdefault;
        }

        public void setIsdefault(String isdefault) {
            this.isdefault = isdefault;
        }
    }
}
