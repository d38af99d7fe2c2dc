/*
 * Holds one page of goods, each with an id, a name, a first picture, a sold count, a stock count
 * and a selling price. All values are kept as text, and the list is null until setRes runs.
 */
package com.example.administrator.gst.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response bean for the product lists: one page of goods.
 */
public class ProductBean extends OkResponse {

    private List<ResBean> res;

    public List<ResBean> getRes() {
        return res;
    }

    public void setRes(List<ResBean> res) {
        this.res = res;
    }

    public static class ResBean implements Serializable {

        /**
         * Shaped like SearchResultBean.GoodslistBean but a separate type, so a list of one cannot
         * be used where the other is expected.
         */
        private String id;
        private String name;
        private String pic_1;
        /**
         * Counts are text: compared as strings, "10" comes before "9", so parse them before any
         * numeric check.
         */
        private String num_sell;
        private String num_sku;
        /**
         * Price as text, shown as received.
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

        public String getPic_1() {
            return pic_1;
        }

        public void setPic_1(String pic_1) {
            this.pic_1 = pic_1;
        }

        public String getNum_sell() {
            return num_sell;
        }

        public void setNum_sell(String num_sell) {
            this.num_sell = num_sell;
        }

        public String getNum_sku() {
            return num_sku;
        }

        public void setNum_sku(String num_sku) {
            this.num_sku = num_sku;
        }

        public String getPrice_sell() {
            return price_sell;
        }

        public void setPrice_sell(String price_sell) {
            this.price_sell = price_sell;
        }
    }
}
