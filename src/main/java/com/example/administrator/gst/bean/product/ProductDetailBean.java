/*
 * Holds the product detail reply as one ResBean, with the price and the pictures each wrapped in
 * their own nested object rather than kept as flat fields. Every value is a String, counts and
 * price included, so code that compares or sums them must parse them first. The nested types are
 * Serializable, so a ResBean can be passed whole through an Intent or Bundle together with its
 * price and picture objects.
 */
package com.example.administrator.gst.bean.product;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response bean for the product detail: names, price, pictures, stock and the HTML description.
 */
public class ProductDetailBean extends OkResponse {

    /**
     * Null until a reply fills it. Callers reach everything through getRes(), so they should check
     * it for null first.
     */
    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public static class ResBean implements Serializable {

        private String lx;
        private String name;
        private String name1;
        private String num_sku;
        private String num_sell;
        private String content;
        /**
         * The price sits one level down, as getPrice().getPrice_sell(), and either step may return
         * null.
         */
        private PriceBean price;
        /**
         * The pictures sit two levels down, as getPicsex().getPics(), and the list may be null as
         * well as empty.
         */
        private PicsexBean picsex;

        public String getLx() {
            return lx;
        }

        public void setLx(String lx) {
            this.lx = lx;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName1() {
            return name1;
        }

        public void setName1(String name1) {
            this.name1 = name1;
        }

        public String getNum_sku() {
            return num_sku;
        }

        public void setNum_sku(String num_sku) {
            this.num_sku = num_sku;
        }

        public String getNum_sell() {
            return num_sell;
        }

        public void setNum_sell(String num_sell) {
            this.num_sell = num_sell;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public PriceBean getPrice() {
            return price;
        }

        public void setPrice(PriceBean price) {
            this.price = price;
        }

        public PicsexBean getPicsex() {
            return picsex;
        }

        public void setPicsex(PicsexBean picsex) {
            this.picsex = picsex;
        }

        public static class PriceBean implements Serializable {

            private String price_sell;

            public String getPrice_sell() {
                return price_sell;
            }

            public void setPrice_sell(String price_sell) {
                this.price_sell = price_sell;
            }
        }

        /**
         * Each entry of pics is one picture string, kept in the order the reply gave.
         */
        public static class PicsexBean implements Serializable {

            private List<String> pics;

            public List<String> getPics() {
                return pics;
            }

            public void setPics(List<String> pics) {
                this.pics = pics;
            }
        }
    }
}
