/*
 * Holds the home-page reply as plain data: the outer bean carries one ResBean, and ResBean gathers
 * the banner pictures, the subsidy text, a single picture bean, the goods list and the category
 * list. Every nested type is a static Serializable holder with getters and setters only. No value
 * is checked or derived here, and each field stays null until its setter runs.
 */
package com.example.administrator.gst.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response bean for index/index: banners, subsidy amount, the video picture, goods and article
 * categories of the home page.
 */
public class HomeBean extends OkResponse {

    /**
     * Null until setRes is called, so readers must check it before reaching into any of the lists
     * below.
     */
    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    /**
     * Static nested, so a ResBean can be serialized on its own without the outer bean. Serializing
     * it walks into every list and nested bean, so each element type must also implement
     * Serializable.
     */
    public static class ResBean implements Serializable {

        private List<DataAdBean> data_ad;
        /**
         * Kept as text, so any arithmetic on the amount needs parsing first; an empty or
         * non-numeric value would fail at that point, not here.
         */
        private String subsidy;
        /**
         * A single object rather than a list, so a reply holds at most one such picture.
         */
        private AdvertisingBean advertisingBean;
        private List<DataShopBean> data_shop;
        private List<DataDocstreeBean> data_docstree;

        public List<DataAdBean> getData_ad() {
            return data_ad;
        }

        public void setData_ad(List<DataAdBean> data_ad) {
            this.data_ad = data_ad;
        }

        public String getSubsidy() {
            return subsidy;
        }

        public void setSubsidy(String subsidy) {
            this.subsidy = subsidy;
        }

        public AdvertisingBean getAdvertisingBean() {
            return advertisingBean;
        }

        public void setAdvertisingBean(AdvertisingBean advertisingBean) {
            this.advertisingBean = advertisingBean;
        }

        public List<DataShopBean> getData_shop() {
            return data_shop;
        }

        public void setData_shop(List<DataShopBean> data_shop) {
            this.data_shop = data_shop;
        }

        public List<DataDocstreeBean> getData_docstree() {
            return data_docstree;
        }

        public void setData_docstree(List<DataDocstreeBean> data_docstree) {
            this.data_docstree = data_docstree;
        }

        /**
         * DataAdBean and AdvertisingBean have the same shape but are distinct types, so a list of
         * one cannot be assigned to a field of the other.
         */
        public static class DataAdBean implements Serializable {

            private String pic;

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }

        public static class AdvertisingBean implements Serializable {

            private String pic;

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }

        public static class DataShopBean implements Serializable {

            private String id;
            private String name;
            private String pic;
            /**
             * Price as text: "19.90" is kept exactly as received, and any formatting or sums are
             * left to the caller.
             */
            private String price_sell;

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

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getPrice_sell() {
                return price_sell;
            }

            public void setPrice_sell(String price_sell) {
                this.price_sell = price_sell;
            }
        }

        public static class DataDocstreeBean implements Serializable {

            private String id;
            private String name;
            /**
             * The category's picture is held in pic_sm, not in the pic field the other nested
             * beans use.
             */
            private String pic_sm;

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

            public String getPic_sm() {
                return pic_sm;
            }

            public void setPic_sm(String pic_sm) {
                this.pic_sm = pic_sm;
            }
        }
    }
}
