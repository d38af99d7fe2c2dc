/*
 * Holds the top-up offers and the rules text; each ListBean carries an offer id, its amount and a
 * selection flag the client flips. The flag lives on the beans, so picking an offer means setting
 * "1" on one entry and "2" on the rest. The list itself therefore holds the selection state.
 */
package com.example.administrator.gst.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response bean for member/czActiveList: the top-up offers and the rules text.
 */
public class TopUpBean extends OkResponse {

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public static class ResBean implements Serializable {

        /**
         * Rules text kept as received; nothing here formats it.
         */
        private String rules;
        private List<ListBean> list;

        public String getRules() {
            return rules;
        }

        public void setRules(String rules) {
            this.rules = rules;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {

            private String id;
            /**
             * Amount as text, e.g. "100", so parse it before using it in any sum.
             */
            private String money_buy;
            /**
             * Set on the client: "1" the chosen offer, "2" the others.
             */
            private String ischeck;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMoney_buy() {
                return money_buy;
            }

            public void setMoney_buy(String money_buy) {
                this.money_buy = money_buy;
            }

            public String getIscheck() {
                return ischeck;
            }

            /**
             * Starts null, so a freshly set list has no entry marked either way until the client
             * sets each one.
             */
            public void setIscheck(String ischeck) {
                this.ischeck = ischeck;
            }
        }
    }
}
