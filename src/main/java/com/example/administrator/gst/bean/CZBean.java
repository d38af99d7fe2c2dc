/*
 * Holds the response for one top-up record: the OkResponse status plus one ResBean with the order
 * id, the added and paid amounts, the resulting balance and the creation time, all as Strings.
 */
package com.example.administrator.gst.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;

/**
 * Response bean for member_log/czDetails: the receipt of one top-up order.
 */
public class CZBean extends OkResponse {

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public static class ResBean implements Serializable {

        /**
         * Kept as text, so leading zeros or long ids survive unchanged.
         */
        private String orderid;
        /**
         * add_money and pay_money are separate fields; no relation between them is computed here.
         */
        private String add_money;
        private String pay_money;
        private String balance;
        /**
         * creat_at is stored with that spelling and as unparsed text.
         */
        private String creat_at;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getAdd_money() {
            return add_money;
        }

        public void setAdd_money(String add_money) {
            this.add_money = add_money;
        }

        public String getPay_money() {
            return pay_money;
        }

        public void setPay_money(String pay_money) {
            this.pay_money = pay_money;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getCreat_at() {
            return creat_at;
        }

        public void setCreat_at(String creat_at) {
            this.creat_at = creat_at;
        }
    }
}
