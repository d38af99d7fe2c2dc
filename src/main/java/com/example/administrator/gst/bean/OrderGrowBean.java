package com.example.administrator.gst.bean;

import com.brinetor.app.bean.OkResponse;

/**
 * Response bean whose payload is carried as a single string in res.
 */
public class OrderGrowBean extends OkResponse {

    public String res;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }
}
