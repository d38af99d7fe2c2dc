/*
 * Holds the product-category response as a two-level tree: each ResBean is a top-level category
 * with an id, a name and a list of ChildBean entries. ChildBean has no child list of its own, so
 * the tree goes no deeper than two levels.
 */
package com.example.administrator.gst.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response bean for shop_tree/shopTree: the product categories, each with its child categories.
 */
public class CategorytBean extends OkResponse {

    /**
     * Null until set; the order is the order of the response.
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
        /**
         * Null until set, so a category without children may have null here rather than an empty
         * list.
         */
        private List<ChildBean> child;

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

        public List<ChildBean> getChild() {
            return child;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        /**
         * Same id and name shape as the parent, but a separate type with no further nesting.
         */
        public static class ChildBean implements Serializable {

            private String id;
            private String name;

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
        }
    }
}
