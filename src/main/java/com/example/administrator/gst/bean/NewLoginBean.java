/*
 * Wraps the single token from the phone registration reply in a nested Serializable bean. getRes
 * returns null until setRes runs, so the token can only be read through a non-null res.
 */
package com.example.administrator.gst.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;

/**
 * Response bean for member/memberRegByPhone; res carries the login token.
 */
public class NewLoginBean extends OkResponse {

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public static class ResBean implements Serializable {

        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
