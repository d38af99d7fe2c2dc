/*
 * Holds the ranking as a list of flat records, each with a nickname, a picture and the vv and ph
 * strings.
 */
package com.example.administrator.gst.bean.person;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response bean for member/commissionRanking: the sales ranking.
 */
public class ListDatas extends OkResponse {

    /**
     * The list keeps the order it was set with; nothing here sorts or numbers the entries, so any
     * rank shown comes from the data or the list position.
     */
    private List<ResBean> res;

    public List<ResBean> getRes() {
        return res;
    }

    public void setRes(List<ResBean> res) {
        this.res = res;
    }

    public static class ResBean implements Serializable {

        private String nickname;
        private String pic;
        private String vv;
        private String ph;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getVv() {
            return vv;
        }

        public void setVv(String vv) {
            this.vv = vv;
        }

        public String getPh() {
            return ph;
        }

        public void setPh(String ph) {
            this.ph = ph;
        }
    }
}
