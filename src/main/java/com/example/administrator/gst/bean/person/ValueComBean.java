/*
 * Holds one page of points mall goods as a list of flat records with an id, a name, a picture and
 * two price strings.
 */
package com.example.administrator.gst.bean.person;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response bean for integral_shop/integralShopList: one page of the points mall goods.
 */
public class ValueComBean extends OkResponse {

    /**
     * Null until setRes runs; each call replaces the whole page.
     */
    private List<ResBean> res;

    public List<ResBean> getRes() {
        return res;
    }

    public void setRes(List<ResBean> res) {
        this.res = res;
    }

    public static class ResBean implements Serializable {

        private String id;
        private String name;
        private String pic_1;
        /**
         * Two prices kept as text side by side; showing a saving, such as "100" against "120"
         * giving 20, needs both parsed first, and nothing here checks that the sell price is the
         * lower one.
         */
        private String price_sell;
        private String price_market;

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

        public String getPrice_sell() {
            return price_sell;
        }

        public void setPrice_sell(String price_sell) {
            this.price_sell = price_sell;
        }

        public String getPrice_market() {
            return price_market;
        }

        public void setPrice_market(String price_market) {
            this.price_market = price_market;
        }
    }
}
