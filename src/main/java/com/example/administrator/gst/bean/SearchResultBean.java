/*
 * Holds a search reply that answers with two lists at once: goods shaped like ProductBean entries,
 * and articles shaped like the video entries plus a showtype. The outer bean wraps one ResBean.
 * Each list is set on its own, and nothing here fills in an empty default, so either may be null
 * independently. All values are text, and nothing is checked or derived.
 */
package com.example.administrator.gst.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response bean for the goods and article search: res holds both result lists.
 */
public class SearchResultBean extends OkResponse {

    /**
     * Null until setRes runs, so check it before asking for either list.
     */
    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public static class ResBean implements Serializable {

        /**
         * Set independently of docslist, so one list being present says nothing about the other.
         */
        private List<GoodslistBean> goodslist;
        private List<DocslistBean> docslist;

        public List<GoodslistBean> getGoodslist() {
            return goodslist;
        }

        public void setGoodslist(List<GoodslistBean> goodslist) {
            this.goodslist = goodslist;
        }

        public List<DocslistBean> getDocslist() {
            return docslist;
        }

        public void setDocslist(List<DocslistBean> docslist) {
            this.docslist = docslist;
        }

        /**
         * Same fields as ProductBean.ResBean but a distinct type, so rows cannot be moved between
         * the two lists without copying.
         */
        public static class GoodslistBean implements Serializable {

            private String id;
            private String name;
            private String pic_1;
            /**
             * Counts as text: "10" sorts before "9" as a string, so parse before comparing.
             */
            private String num_sell;
            private String num_sku;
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

        /**
         * Shares its fields with VideoBean.ResBean plus showtype, yet is a separate type, so code
         * written for one does not accept the other.
         */
        public static class DocslistBean implements Serializable {

            private String id;
            private String name;
            /**
             * name1 is a second name string held next to name, and the two are set separately.
             */
            private String name1;
            private String pic;
            /**
             * Text kept as received; nothing here maps it to a display mode.
             */
            private String showtype;
            private String num_click;
            /**
             * credit_send_1 and credit_del_1 are text like the counts, so any arithmetic on them
             * needs parsing first.
             */
            private String credit_send_1;
            private String credit_del_1;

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

            public String getName1() {
                return name1;
            }

            public void setName1(String name1) {
                this.name1 = name1;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getShowtype() {
                return showtype;
            }

            public void setShowtype(String showtype) {
                this.showtype = showtype;
            }

            public String getNum_click() {
                return num_click;
            }

            public void setNum_click(String num_click) {
                this.num_click = num_click;
            }

            public String getCredit_send_1() {
                return credit_send_1;
            }

            public void setCredit_send_1(String credit_send_1) {
                this.credit_send_1 = credit_send_1;
            }

            public String getCredit_del_1() {
                return credit_del_1;
            }

            public void setCredit_del_1(String credit_del_1) {
                this.credit_del_1 = credit_del_1;
            }
        }
    }
}
