/*
 * Holds the member profile as one ResBean: identity and display strings, a nested bean for the
 * level name, one for the account sums, a payment-password flag and a picture URL. All values are
 * Strings and start as null. The outer class adds no Serializable declaration of its own, so what
 * gets stored is the ResBean tree.
 */
package com.example.administrator.gst.bean.login;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;

/**
 * Response bean for member/memberInfo. ResBean is kept Java-serialized in the preferences, so it and
 * its nested beans are Serializable.
 */
public class UserInfo extends OkResponse {

    /**
     * Replaced as a whole by setRes; a copy read back from Java serialization is a separate
     * object, so later changes here do not reach it.
     */
    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    /**
     * No serialVersionUID is declared, so Java computes one from each class's shape; adding,
     * removing or retyping a field here, in LevelBean or in AccountinfoBean changes that value and
     * makes a previously stored ResBean fail to read back with InvalidClassException.
     */
    public static class ResBean implements Serializable {

        private String id;
        private String phone;
        private String pic;
        private String nickname;
        private String realname;
        private String finalname;
        private String birthday;
        private String city;
        private String sex;
        private String referrer;
        /**
         * "1" a payment password is set, "2" none.
         */
        private String code;
        /**
         * URL of the personal QR code image.
         */
        private String wxer;
        /**
         * Every nested field type must stay Serializable; a field of a type without it would make
         * writing the ResBean throw NotSerializableException.
         */
        private LevelBean level;
        /**
         * Balance, commission and credit arrive together in this one object as text, so a value
         * such as "10.00" needs new BigDecimal or similar before arithmetic.
         */
        private AccountinfoBean accountinfo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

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

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getFinalname() {
            return finalname;
        }

        public void setFinalname(String finalname) {
            this.finalname = finalname;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getReferrer() {
            return referrer;
        }

        public void setReferrer(String referrer) {
            this.referrer = referrer;
        }

        /**
         * Returns the raw flag; null means neither documented case, for example before any profile
         * has been set.
         */
        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getWxer() {
            return wxer;
        }

        public void setWxer(String wxer) {
            this.wxer = wxer;
        }

        public LevelBean getLevel() {
            return level;
        }

        public void setLevel(LevelBean level) {
            this.level = level;
        }

        public AccountinfoBean getAccountinfo() {
            return accountinfo;
        }

        public void setAccountinfo(AccountinfoBean accountinfo) {
            this.accountinfo = accountinfo;
        }

        /**
         * Shares its simple name with com.example.administrator.gst.bean.person.LevelBean, a
         * different class, so a file using both must qualify one of them.
         */
        public static class LevelBean implements Serializable {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        public static class AccountinfoBean implements Serializable {

            private String balance;
            private String commission;
            private String credit;

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public String getCommission() {
                return commission;
            }

            public void setCommission(String commission) {
                this.commission = commission;
            }

            public String getCredit() {
                return credit;
            }

            public void setCredit(String credit) {
                this.credit = credit;
            }
        }
    }
}
