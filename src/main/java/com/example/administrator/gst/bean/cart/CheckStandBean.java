/*
 * Holds the settlement data as a tree: the outer response wraps one ResBean, which carries the
 * price strings, one delivery address, the list of cart lines with their goods, and a coupon group
 * holding a list of coupons. Every leaf value is a String and every field starts as null, so
 * callers parse numbers themselves and check each level before walking down. All nested types are
 * static and Serializable, so the ResBean tree can be Java-serialized without the outer response,
 * as long as the List instances it holds are of a serializable class such as ArrayList.
 */
package com.example.administrator.gst.bean.cart;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response bean for shop_cart/cartlist (type buy / buyx): goods, address, coupons and prices of the
 * order being settled.
 */
public class CheckStandBean extends OkResponse {

    /**
     * One object, not a list; it stays null until setRes runs, so readers check it before reaching
     * any price, address or cart line.
     */
    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    /**
     * Static, so it can be created and serialized without an enclosing CheckStandBean instance.
     */
    public static class ResBean implements Serializable {

        /**
         * Prices are kept as text; turning one into a number, for example new BigDecimal("12.50"),
         * is left to the caller, and a null or non-numeric value makes that call throw.
         */
        private String goods_total_price;
        private String price_zk;
        /**
         * One address per settlement; this type is distinct from OrderValueBean's AddressBean even
         * though the four fields match, so an object of one can't be assigned to the other.
         */
        private AddressBean address;
        /**
         * Each entry is one cart line; both the list and each entry's goods can be null until set.
         */
        private List<CartlistBean> cartlist;
        /**
         * A wrapper around the coupon list rather than the list itself, so reaching a coupon takes
         * getQuan().getListdata(), with a null check at each step.
         */
        private QuanBean quan;

        public String getGoods_total_price() {
            return goods_total_price;
        }

        public void setGoods_total_price(String goods_total_price) {
            this.goods_total_price = goods_total_price;
        }

        public String getPrice_zk() {
            return price_zk;
        }

        public void setPrice_zk(String price_zk) {
            this.price_zk = price_zk;
        }

        public AddressBean getAddress() {
            return address;
        }

        public void setAddress(AddressBean address) {
            this.address = address;
        }

        public List<CartlistBean> getCartlist() {
            return cartlist;
        }

        public void setCartlist(List<CartlistBean> cartlist) {
            this.cartlist = cartlist;
        }

        public QuanBean getQuan() {
            return quan;
        }

        public void setQuan(QuanBean quan) {
            this.quan = quan;
        }

        public static class AddressBean implements Serializable {

            private String id;
            private String man;
            private String phone;
            private String address;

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

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }

        public static class CartlistBean implements Serializable {

            private String type;
            /**
             * Quantity as text, like the prices; a line with number "2" needs Integer.parseInt or
             * similar before any arithmetic.
             */
            private String number;
            /**
             * One nested goods object per line, so a cart line pairs its count with exactly one
             * goods description.
             */
            private GoodsBean goods;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public GoodsBean getGoods() {
                return goods;
            }

            public void setGoods(GoodsBean goods) {
                this.goods = goods;
            }

            public static class GoodsBean implements Serializable {

                private String name;
                private String name1;
                private String pic;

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
            }
        }

        public static class QuanBean implements Serializable {

            private List<ListdataBean> listdata;

            public List<ListdataBean> getListdata() {
                return listdata;
            }

            public void setListdata(List<ListdataBean> listdata) {
                this.listdata = listdata;
            }

            /**
             * Carries the same five server fields as CouponListBean.ResBean plus the selection
             * flag, yet is a separate type, so converting between them means copying field by
             * field.
             */
            public static class ListdataBean implements Serializable {

                private String id;
                private String value;
                private String name1;
                private String remark;
                private String creat_at;
                /**
                 * Only kept on the client: "1" chosen, "-1" not chosen, "0" no coupon used.
                 */
                private String selected;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public String getName1() {
                    return name1;
                }

                public void setName1(String name1) {
                    this.name1 = name1;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public String getCreat_at() {
                    return creat_at;
                }

                public void setCreat_at(String creat_at) {
                    this.creat_at = creat_at;
                }

                public String getSelected() {
                    return selected;
                }

                /**
                 * The field starts as null, which is none of the three documented values, until
                 * client code calls this; it is not transient, so its value also travels with Java
                 * serialization.
                 */
                public void setSelected(String selected) {
                    this.selected = selected;
                }
            }
        }
    }
}
