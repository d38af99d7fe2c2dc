/*
 * Holds the response for one order: the OkResponse status plus one ResBean with the order's id,
 * price, creation time, fh_code, status, two timestamps, one delivery address and its goods.
 * Everything is a String except the nested address object and the goods list. The nested classes
 * are Serializable, so the whole order can travel in an Intent or Bundle.
 */
package com.example.administrator.gst.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response bean for shop_order/orderRows: one order with its goods and delivery address.
 */
public class DetailOrderBean extends OkResponse {

    /**
     * Null until set, including when the response carried no record.
     */
    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public static class ResBean implements Serializable {

        private String orderid;
        /**
         * Text as received; any sum or comparison needs parsing by the caller.
         */
        private String order_price;
        private String creat_at;
        private String fh_code;
        /**
         * Kept as a raw string; no mapping to named states exists in this class.
         */
        private String status;
        /**
         * end_time and current_time are epoch seconds.
         */
        private String end_time;
        /**
         * Both come from the same response, so their difference needs no device clock: end_time
         * 1000 and current_time 400 leave 600 seconds.
         */
        private String current_time;
        /**
         * A single object, not a list, unlike the goods.
         */
        private AddressBean address;
        private List<GoodsBean> goods;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getOrder_price() {
            return order_price;
        }

        public void setOrder_price(String order_price) {
            this.order_price = order_price;
        }

        public String getCreat_at() {
            return creat_at;
        }

        public void setCreat_at(String creat_at) {
            this.creat_at = creat_at;
        }

        public String getFh_code() {
            return fh_code;
        }

        public void setFh_code(String fh_code) {
            this.fh_code = fh_code;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getCurrent_time() {
            return current_time;
        }

        public void setCurrent_time(String current_time) {
            this.current_time = current_time;
        }

        public AddressBean getAddress() {
            return address;
        }

        public void setAddress(AddressBean address) {
            this.address = address;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        /**
         * Uses phone where the address-list bean uses tel, so the two address types are not
         * interchangeable.
         */
        public static class AddressBean implements Serializable {

            private String man;
            private String phone;
            private String address;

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

        /**
         * The same fields as AfterDetailBean.GoodsBean but a separate type, so instances cannot be
         * passed between the two.
         */
        public static class GoodsBean implements Serializable {

            private String name;
            private String pic;
            /**
             * The count is a string; quantities and price must be parsed before computing a line
             * total.
             */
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
