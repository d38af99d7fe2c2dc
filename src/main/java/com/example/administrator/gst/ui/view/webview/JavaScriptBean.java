/*
 * A serializable set of public string fields that Gson fills from the JSON a page sends to
 * JavaScriptObject. Routing depends only on needToken and type; the other fields are payload for
 * whichever callback action is chosen.
 */
package com.example.administrator.gst.ui.view.webview;

import java.io.Serializable;

public class JavaScriptBean implements Serializable{
    //需要token
    public String needToken;
    public String type;
    public String fromType;
    public String newsId;

    public String zamId;
    public String zamNum;
    // 来源
    public String fromUrl;

    //产品详情
    public String product_id;
    public String designer_name;
    public String product_sku_id;
    public String product_qty;



    public String shareUrl;
    public String shareImageUrl;
    public String shareTitle;
    public String shareText;

    //视频ID
    public String videoId;
    //专区Id
    public String choice_id;

    public String title;
    //跳转参数字符串
    public String paramsStr;

    public int shoppingCartNum;

    public String articleId;

    public String category_id;
    public String category_name;

    public String keyword;

    public String designer_id;

    public String topicId;
}
