/*
 * Carries one string result, res, beside the fields inherited from OkResponse.
 */
package com.example.administrator.gst.bean;

import com.brinetor.app.bean.OkResponse;

public class CreatpayBean extends OkResponse{

    public String res;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }
}
