/*
 * Holds the WeChat user fields directly, with no res wrapper, and is itself Serializable so it can
 * travel whole between screens. Java serialization writes only the fields of Serializable classes.
 * Any state kept by a non-Serializable OkResponse would instead be rebuilt by that class's no-arg
 * constructor.
 */
package com.example.administrator.gst.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;

/**
 * WeChat sns/userinfo reply; it is passed to the bind-phone screen as a Serializable extra.
 */
public class WXUserinfoBean extends OkResponse implements Serializable {

    private String openid;
    private String nickname;
    /**
     * Sex is kept as text, so compare it as a string.
     */
    private String sex;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
