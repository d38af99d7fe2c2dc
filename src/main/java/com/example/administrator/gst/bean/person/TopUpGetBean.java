/*
 * Response model extending OkResponse whose whole payload is one string, res, with plain
 * accessors.
 */
package com.example.administrator.gst.bean.person;

import com.brinetor.app.bean.OkResponse;

public class TopUpGetBean extends OkResponse {

    public String res;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }
}
