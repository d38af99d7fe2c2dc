/*
 * Response model that extends OkResponse with a single string payload, res, read and written
 * through plain accessors.
 */
package com.example.administrator.gst.bean.login;

import com.brinetor.app.bean.OkResponse;

public class WXIfBean extends OkResponse {

    public String res;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }
}
