/*
 * Carries the two option lists for the store list screen, and they arrive at different depths. The
 * area entries are read through getRes().getLists_a().getLists(), while the sort choices come
 * straight from getRes().getLists_s(). Any step in either chain can be null when the reply leaves
 * it out. All nested types are Serializable, so the whole ResBean can travel in an Intent, and any
 * new field type added to it must be Serializable too.
 */
package com.example.administrator.gst.bean.service;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response bean for services/getDatas: the areas and the sort choices of the store list.
 */
public class SerCateBean extends OkResponse {

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public static class ResBean implements Serializable {

        /**
         * Note the extra wrapper: the area entries are one level deeper than the sort entries
         * beside them.
         */
        private ListsABean lists_a;
        private List<ListsSBean> lists_s;

        public ListsABean getLists_a() {
            return lists_a;
        }

        public void setLists_a(ListsABean lists_a) {
            this.lists_a = lists_a;
        }

        public List<ListsSBean> getLists_s() {
            return lists_s;
        }

        public void setLists_s(List<ListsSBean> lists_s) {
            this.lists_s = lists_s;
        }

        public static class ListsABean implements Serializable {

            private List<ListsBean> lists;

            public List<ListsBean> getLists() {
                return lists;
            }

            public void setLists(List<ListsBean> lists) {
                this.lists = lists;
            }

            /**
             * Three strings per entry; id, name and tn are stored exactly as received, with no
             * parsing or checking.
             */
            public static class ListsBean implements Serializable {

                private String id;
                private String name;
                private String tn;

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

                public String getTn() {
                    return tn;
                }

                public void setTn(String tn) {
                    this.tn = tn;
                }
            }
        }

        /**
         * Two strings per choice, name and field, stored as received and never interpreted here.
         */
        public static class ListsSBean implements Serializable {

            private String name;
            private String field;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getField() {
                return field;
            }

            public void setField(String field) {
                this.field = field;
            }
        }
    }
}
