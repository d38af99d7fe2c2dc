/*
 * Holds one points order as a single ResBean with the goods text, the price string and one nested
 * address; all values are Strings and start as null.
 */
package com.example.administrator.gst.bean.person;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;

/**
 * Response bean for integral_shop/integralOrder: the points order to confirm, with the default address.
 */
public class OrderValueBean extends OkResponse {

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public static class ResBean implements Serializable {

        private String name1;
        /**
         * Price as text, so any comparison or arithmetic, for example against a balance, needs
         * both values parsed first.
         */
        private String price;
        /**
         * Null when no address has been set, which callers must handle before reading man, phone
         * or address.
         */
        private AddressBean address;

        public String getName1() {
            return name1;
        }

        public void setName1(String name1) {
            this.name1 = name1;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public AddressBean getAddress() {
            return address;
        }

        public void setAddress(AddressBean address) {
            this.address = address;
        }

        /**
         * Same four fields as CheckStandBean.ResBean.AddressBean but a separate class, so an
         * address held in one bean must be copied field by field to fill the other.
         */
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
    }
}
