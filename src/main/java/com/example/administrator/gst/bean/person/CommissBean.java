/*
 * Response model extending OkResponse whose res holds one nested ResBean with three string fields:
 * total, ktx and ytx. Only ResBean implements Serializable, so the payload can be passed on by
 * itself through Java serialization, without its enclosing response.
 */
package com.example.administrator.gst.bean.person;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;

public class CommissBean extends OkResponse {

    public ResBean res;

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    /**
     * All three values stay strings and are null until set, so a caller that needs numbers must
     * parse them and handle null.
     */
    public static class ResBean  implements Serializable{

        public String total;
        public String ktx;
        public String ytx;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getKtx() {
            return ktx;
        }

        public void setKtx(String ktx) {
            this.ktx = ktx;
        }

        public String getYtx() {
            return ytx;
        }

        public void setYtx(String ytx) {
            this.ytx = ytx;
        }
    }
}
