/*
 * Holds team members three levels deep: the response wraps one ResBean, which wraps one
 * ListdataBean, which holds the list of member records. Each record carries a picture, a nickname,
 * the gettc string and a creation time.
 */
package com.example.administrator.gst.bean.person;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response bean for member/fx2: one page of the user's team members.
 */
public class TeamMenBean extends OkResponse {

    /**
     * Any of the three levels can be null, so reaching the records means checking getRes(), then
     * getListdata(), then getLists() in turn.
     */
    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public static class ResBean implements Serializable {

        private ListdataBean listdata;

        public ListdataBean getListdata() {
            return listdata;
        }

        public void setListdata(ListdataBean listdata) {
            this.listdata = listdata;
        }

        /**
         * Shares its simple name with CheckStandBean.ResBean.QuanBean.ListdataBean but is a
         * different class, holding member records rather than coupons.
         */
        public static class ListdataBean implements Serializable {

            private List<ListsBean> lists;

            public List<ListsBean> getLists() {
                return lists;
            }

            public void setLists(List<ListsBean> lists) {
                this.lists = lists;
            }

            /**
             * Static and Serializable, so one member record can be passed on by Java serialization
             * without its parents.
             */
            public static class ListsBean implements Serializable {

                private String pic;
                private String nickname;
                private String gettc;
                private String creat_at;

                public String getPic() {
                    return pic;
                }

                public void setPic(String pic) {
                    this.pic = pic;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getGettc() {
                    return gettc;
                }

                public void setGettc(String gettc) {
                    this.gettc = gettc;
                }

                public String getCreat_at() {
                    return creat_at;
                }

                public void setCreat_at(String creat_at) {
                    this.creat_at = creat_at;
                }
            }
        }
    }
}
