/*
 * Response model extending OkResponse that carries a list of store entries in res. Each entry is a
 * Serializable ResBean holding store name, address, area ids, a coordinate string, an order count,
 * tags and picture lists. Unlike the other beans, its fields are private and reached only through
 * getters and setters. Values are stored exactly as given; nothing here validates or converts
 * them.
 */
package com.example.administrator.gst.bean.service;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

public class SerListBean extends OkResponse {

    /**
     * Null until setRes runs; the getter returns this same list reference, so a caller's changes
     * to it show up in the bean.
     */
    private List<ResBean> res;

    public List<ResBean> getRes() {
        return res;
    }

    public void setRes(List<ResBean> res) {
        this.res = res;
    }

    /**
     * Serializable so that one store entry can be handed on without the response that contained
     * it.
     */
    public static class ResBean  implements Serializable{
        private String id;
        private String store_name;
        private String store_address;
        private String area_id;
        private String area_ids;
        /**
         * Holds both coordinates in one string; this class never splits or checks it.
         */
        private String latlng;
        private String order_cnt;
        /**
         * The only numeric field, and a primitive long, so it reads 0 rather than null when never
         * set; djl_f is a separate string and nothing here keeps the two in step.
         */
        private long djl;
        private String djl_f;
        /**
         * Both lists are stored by reference and stay null until their setters run.
         */
        private List<String> store_pics;
        private List<String> store_tag;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getArea_ids() {
            return area_ids;
        }

        public void setArea_ids(String area_ids) {
            this.area_ids = area_ids;
        }

        public String getLatlng() {
            return latlng;
        }

        public void setLatlng(String latlng) {
            this.latlng = latlng;
        }

        public String getOrder_cnt() {
            return order_cnt;
        }

        public void setOrder_cnt(String order_cnt) {
            this.order_cnt = order_cnt;
        }

        public long getDjl() {
            return djl;
        }

        public void setDjl(long djl) {
            this.djl = djl;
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
    }
}
