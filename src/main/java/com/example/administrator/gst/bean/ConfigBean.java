/*
 * Describes a configuration response. The outer class extends OkResponse and carries one ResBean,
 * which groups a contact number, share strings, a level entry, version and update strings, and
 * per-platform download strings. Every value is held as a plain String with no parsing, so
 * comparing versions or reading the update value is left to callers. The nested types are only
 * data holders reached through ResBean's getters.
 */
package com.example.administrator.gst.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;

public class ConfigBean extends OkResponse{

    /**
     * Stays null until setRes is called; getRes then hands back this same instance, not a copy.
     */
    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    /**
     * Implements Serializable, and so does each nested type it holds, so a ResBean with all parts
     * filled contains only String and Serializable members.
     */
    public static class ResBean implements Serializable {

        private String tel;
        private ShareAddBean share_add;
        private LvBean lv;
        /**
         * The version and update values are raw strings; this class checks neither their format
         * nor their value.
         */
        private String version_number;
        private String update;
        private DownloadAddressBean download_address;

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public ShareAddBean getShare_add() {
            return share_add;
        }

        public void setShare_add(ShareAddBean share_add) {
            this.share_add = share_add;
        }

        public LvBean getLv() {
            return lv;
        }

        public void setLv(LvBean lv) {
            this.lv = lv;
        }

        public String getVersion_number() {
            return version_number;
        }

        public void setVersion_number(String version_number) {
            this.version_number = version_number;
        }

        public String getUpdate() {
            return update;
        }

        public void setUpdate(String update) {
            this.update = update;
        }

        public DownloadAddressBean getDownload_address() {
            return download_address;
        }

        public void setDownload_address(DownloadAddressBean download_address) {
            this.download_address = download_address;
        }
        /**
         * Four independent string slots for share content; none is derived from another.
         */
        public static class ShareAddBean implements Serializable{

            private String reg;
            private String docs;
            private String stores;
            private String safe;

            public String getReg() {
                return reg;
            }

            public void setReg(String reg) {
                this.reg = reg;
            }

            public String getDocs() {
                return docs;
            }

            public void setDocs(String docs) {
                this.docs = docs;
            }

            public String getStores() {
                return stores;
            }

            public void setStores(String stores) {
                this.stores = stores;
            }

            public String getSafe() {
                return safe;
            }

            public void setSafe(String safe) {
                this.safe = safe;
            }
        }
        /**
         * A single level record with id, name and content, all strings; ResBean holds at most one.
         */
        public static class LvBean implements Serializable {

            private String id;
            private String name;
            private String content;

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

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        public static class DownloadAddressBean implements Serializable{

            private String ios;
            private String Android;

            public String getIos() {
                return ios;
            }

            public void setIos(String ios) {
                this.ios = ios;
            }

            public String getAndroid() {
                return Android;
            }

            /**
             * The field name starts with a capital letter, unlike its sibling ios, so this setter
             * assigns it without this.; the lowercase parameter android is a different identifier.
             */
            public void setAndroid(String android) {
                Android = android;
            }
        }
    }
}
