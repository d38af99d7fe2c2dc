/*
 * Holds one page of orders. Each ResBean carries the order id, its status code and label, the
 * amount paid and the goods lines, and each GoodslistBean holds one line's picture, name, quantity
 * and price. Every level is Serializable, so an order can travel between screens whole, goods
 * lines included, provided the list it holds is itself serializable.
 */
package com.example.administrator.gst.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response bean for shop_order/orderlist and shop_orderthtk/afterLalesOrderList: one page of orders.
 * ResBean is passed between screens as a Serializable extra.
 */
public class OrderDatas extends OkResponse {

    private List<ResBean> res;

    public List<ResBean> getRes() {
        return res;
    }

    public void setRes(List<ResBean> res) {
        this.res = res;
    }

    public static class ResBean implements Serializable {

        private String orderid;
        /**
         * 20 待付款, 30 待发货, 50 已发货, 60 待评价.
         */
        private String status;
        /**
         * The readable label sent alongside status; nothing here keeps the two in step.
         */
        private String status_name;
        /**
         * Amount paid as text, e.g. "59.00"; nothing here derives it from the goods lines.
         */
        private String order_price_pay;
        /**
         * Serialized with the order, so an order passed between screens brings its goods lines
         * along.
         */
        private List<GoodslistBean> goodslist;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public String getOrder_price_pay() {
            return order_price_pay;
        }

        public void setOrder_price_pay(String order_price_pay) {
            this.order_price_pay = order_price_pay;
        }

        public List<GoodslistBean> getGoodslist() {
            return goodslist;
        }

        public void setGoodslist(List<GoodslistBean> goodslist) {
            this.goodslist = goodslist;
        }

        /**
         * 按订单状态决定显示哪些按钮
         */
        public String showWhichBtn() {
            // Returns status unchanged: for "50" the caller gets "50" and picks the buttons from
            // the codes listed on status. status_name plays no part in the result.
            return status;
        }

        public static class GoodslistBean implements Serializable {

            private String goods_pic;
            private String goods_name;
            /**
             * Quantity and line price are text, so a line total such as 2 × "15.00" = 30.00 needs
             * both parsed first.
             */
            private String order_number;
            private String order_price;

            public String getGoods_pic() {
                return goods_pic;
            }

            public void setGoods_pic(String goods_pic) {
                this.goods_pic = goods_pic;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getOrder_number() {
                return order_number;
            }

            public void setOrder_number(String order_number) {
                this.order_number = order_number;
            }

            public String getOrder_price() {
                return order_price;
            }

            public void setOrder_price(String order_price) {
                this.order_price = order_price;
            }
        }
    }
}
