/*
 * Holds one page of articles as a list of flat records carrying an id, two text fields, a picture,
 * a display-type flag, a click count and two credit_ values, all as Strings that callers interpret
 * themselves.
 */
package com.example.administrator.gst.bean.home;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response bean for docs_list/getList: one page of articles.
 */
public class HomeArticleBotBean extends OkResponse {

    /**
     * Null until setRes runs; one call replaces the whole page rather than appending to it.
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
        private String name1;
        private String pic;
        /**
         * "2" shows the article with a big picture.
         */
        private String showtype;
        /**
         * Click count as text, so incrementing or sorting by it needs parsing first, and a null
         * value makes Integer.parseInt throw.
         */
        private String num_click;
        /**
         * Both credit_ values are plain strings with no default; each stays null until its setter
         * runs.
         */
        private String credit_send_1;
        private String credit_del_1;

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

        /**
         * Compare as "2".equals(getShowtype()) rather than the other way round, because the field
         * can be null.
         */
        public String getShowtype() {
            return showtype;
        }

        public void setShowtype(String showtype) {
            this.showtype = showtype;
        }

        public String getNum_click() {
            return num_click;
        }

        public void setNum_click(String num_click) {
            this.num_click = num_click;
        }

        public String getCredit_send_1() {
            return credit_send_1;
        }

        public void setCredit_send_1(String credit_send_1) {
            this.credit_send_1 = credit_send_1;
        }

        public String getCredit_del_1() {
            return credit_del_1;
        }

        public void setCredit_del_1(String credit_del_1) {
            this.credit_del_1 = credit_del_1;
        }
    }
}
