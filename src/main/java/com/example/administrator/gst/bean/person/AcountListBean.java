/*
 * Holds the withdrawal accounts as a list of flat records with id, man and code strings, plus one
 * client-side selection flag per record.
 */
package com.example.administrator.gst.bean.person;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response bean for member_txcard/txCardList: the accounts the user can withdraw to.
 */
public class AcountListBean extends OkResponse {

    private List<ResBean> res;

    public List<ResBean> getRes() {
        return res;
    }

    public void setRes(List<ResBean> res) {
        this.res = res;
    }

    /**
     * isCheck is a public field with no accessors, so code sets and reads it directly; it starts
     * as null, not "0", and since it is not transient it is kept when a record is Java-serialized.
     */
    public static class ResBean implements Serializable {

        private String id;
        private String man;
        private String code;
        /**
         * Only kept on the client: "1" the chosen account, "0" the others.
         */
        public String isCheck;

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

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
