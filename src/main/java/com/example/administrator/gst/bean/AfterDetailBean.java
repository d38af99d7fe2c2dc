/*
 * Holds the response for one order's after-sale refund: the OkResponse status plus one ResBean
 * with the request's status, amounts, texts and the goods involved. Every value is a String, and
 * each nested class is Serializable so the whole record can be passed between screens.
 */
package com.example.administrator.gst.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response bean for shop_orderthtk/afterLalesOrderRows: the refund request of one order, with its goods.
 */
public class AfterDetailBean extends OkResponse {

    /**
     * The outer res is the record object; the String field also named res inside ResBean is a
     * separate value.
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
         * The name status_ame is kept as it stands, so accessors and any name-based mapping use
         * that exact spelling.
         */
        private String status_ame;
        /**
         * money and money_true are separate strings; any arithmetic or comparison needs parsing by
         * the caller.
         */
        private String money;
        private String money_true;
        private String edit_at;
        private String res;
        private String content;
        /**
         * Null until set; no empty list is supplied by default.
         */
        private List<GoodsBean> goods;

        public String getStatus_ame() {
            return status_ame;
        }

        public void setStatus_ame(String status_ame) {
            this.status_ame = status_ame;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getMoney_true() {
            return money_true;
        }

        public void setMoney_true(String money_true) {
            this.money_true = money_true;
        }

        public String getEdit_at() {
            return edit_at;
        }

        public void setEdit_at(String edit_at) {
            this.edit_at = edit_at;
        }

        public String getRes() {
            return res;
        }

        public void setRes(String res) {
            this.res = res;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        /**
         * Only the name, picture, count and price of each item, all as strings; this type is
         * separate from DetailOrderBean.GoodsBean even though the fields match.
         */
        public static class GoodsBean implements Serializable {

            private String name;
            private String pic;
            private String number;
            private String price;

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

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }
    }
}
