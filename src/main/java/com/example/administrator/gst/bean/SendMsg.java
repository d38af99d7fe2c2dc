/*
 * Wraps the code from the SMS reply in a nested DataBean, and getData returns null until setData
 * runs. There is no res field, so code that reads res from the other beans cannot be reused here.
 */
package com.example.administrator.gst.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;

/**
 * Response bean for datasave/sendSMS; unlike the others its payload sits under data.
 */
public class SendMsg extends OkResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
