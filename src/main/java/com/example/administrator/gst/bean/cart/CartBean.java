/*
 * Holds the cart rows: each CartlistBean has a row id, a quantity, a selection flag kept on the
 * client, and nested goods and price beans. The flag and the quantity are the state the client
 * changes in place, so the list itself records which rows are picked. Totals must be built from
 * number and the text price_sell.
 */
package com.example.administrator.gst.bean.cart;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response bean for shop_cart/cartlist (type cart): the cart rows.
 */
public class CartBean extends OkResponse {

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public static class ResBean implements Serializable {

        /**
         * Null until setCartlist runs, so check it before looping.
         */
        private List<CartlistBean> cartlist;

        public List<CartlistBean> getCartlist() {
            return cartlist;
        }

        public void setCartlist(List<CartlistBean> cartlist) {
            this.cartlist = cartlist;
        }

        public static class CartlistBean implements Serializable {

            /**
             * The row id is text while GoodsBean.id is a long, so the row and its goods are keyed
             * in different types.
             */
            private String id;
            /**
             * Quantity is a long, unlike most counts in these beans: a row with number 3 and
             * price_sell "12.50" totals 37.50 once the price is parsed.
             */
            private long number;
            /**
             * Only kept on the client: whether the row is selected.
             */
            private boolean check;
            private GoodsBean goods;
            private PricesBean prices;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public long getNumber() {
                return number;
            }

            public void setNumber(long number) {
                this.number = number;
            }

            public boolean isCheck() {
                return check;
            }

            /**
             * check defaults to false, so rows start unselected until this is called with true.
             */
            public void setCheck(boolean check) {
                this.check = check;
            }

            public GoodsBean getGoods() {
                return goods;
            }

            public void setGoods(GoodsBean goods) {
                this.goods = goods;
            }

            public PricesBean getPrices() {
                return prices;
            }

            public void setPrices(PricesBean prices) {
                this.prices = prices;
            }

            public static class GoodsBean implements Serializable {

                private long id;
                private String name;
                private String pic;

                public long getId() {
                    return id;
                }

                public void setId(long id) {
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
            }

            public static class PricesBean implements Serializable {

                /**
                 * Price as text, so parse it before multiplying by number.
                 */
                private String price_sell;

                public String getPrice_sell() {
                    return price_sell;
                }

                public void setPrice_sell(String price_sell) {
                    this.price_sell = price_sell;
                }
            }
        }
    }
}
