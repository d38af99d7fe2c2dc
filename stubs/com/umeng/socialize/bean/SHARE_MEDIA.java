// Stand-in for com.umeng.socialize.bean.SHARE_MEDIA of the UMeng share SDK (not served by the
// package registries): the share/sign-in platforms the app names.
package com.umeng.socialize.bean;

/**
 * 分享平台
 */
public enum SHARE_MEDIA {
    /**
     * Only five platforms here; the SDK's enum defines many more.
     */
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA
}
