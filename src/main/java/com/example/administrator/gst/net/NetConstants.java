/*
 * Holds the endpoint strings the app sends requests to: two absolute base URLs and many relative
 * paths. The relative paths have no leading slash and both bases end with "/", so plain
 * concatenation such as NetApi's hsot + path gives a full URL. Each path is also the text NetApi
 * signs as "method:", so editing a value changes both the address and the signed string. The
 * comments beside constants describe their purpose, while only the string values reach the
 * network.
 */
package com.example.administrator.gst.net;

/**
 * 网络请求的URL静态变量
 */
public class NetConstants {

    /**
     * The value is "member/memberRegByPhone", which differs from the constant's name; the value,
     * not the name, is what goes into the URL and the signature.
     */
    public static final String USER_LOGIN = "member/memberRegByPhone";
    /**
     * An absolute base ending in "/", so a relative path appends without a doubled or missing
     * slash.
     */
    public static final String WX_GETURL = "https://api.weixin.qq.com/";
    public static final String GETURL = "http://app.store.example/";
    /*更新购物车商品数量*/
    public static final String APPCOM_SHOPCARTEDITNUMBER = "shop_cart/saveCartNum";
    /*加入购物车*/
    public static final String SHOP_CART_ADDCART = "shop_cart/addCart";
    /*结算参数*/
    public static final String SHOP_CART_CARTJS = "shop_cart/cartjs";
    /*第三方登录*/
    public static final String USER_THIRDLOGIN = "member/weixinSqLogin";
    public static final String SNS_USERINFO = "sns/userinfo";
    /**
     * Passed through NetApi with any host, this value shows up in the signed text as
     * "method:index/index".
     */
    public static final String HOME = "index/index";
    /**
     * Several constants share the "docs_list/" prefix; the prefix is part of each string, so
     * moving an endpoint group means editing every constant that carries it.
     */
    public static final String HOME_ARTICLEBOT = "docs_list/getList";
    /*新闻列表*/
    public static final String DOCS_LIST_GETPAGESROWS = "docs_list/getPagesRows";
    /*公用类目树*/
    public static final String SHOP_TREE_SHOPTREE = "shop_tree/shopTree";
    /*公用类目列表*/
    public static final String SHOP_TREE_SHOPLIST = "shop_tree/shopList";
    /*类目搜索*/
    public static final String SHOP_SHOPSEARCH = "shop/shopSearch";
    /*商家中心*/
    public static final String SHOP_SHOPROWS = "shop/shopRows";
    /*信息列表*/
    public static final String MSGS_INFO_GETLIST = "msgs_info/getList";
    /*查看精确*/
    public static final String MSGS_INFO_GETROWS = "msgs_info/getRows";
    /*微信登录*/
    public static final String MEMBER_WECHATLOGIN = "member/wechatLogin";
    /*会员信息*/
    public static final String USER_INFO = "member/memberInfo";
    /*订单评论*/
    public static final String SHOP_ORDERPL_ADDORDERPL = "shop_orderpl/addOrderPl";
    /*会员地址删除*/
    public static final String MEMBER_ADDRESS_MEMBERADDREEDEL = "member_address/memberAddreeDel";
    /*会员地址列表*/
    public static final String MEMBER_ADDRESS_MEMBERADDRESSLIST = "member_address/memberAddressList";
    /*会员添加地址*/
    public static final String MEMBER_ADDRESS_MEMBERADDRESSSAVE = "member_address/memberAddressSave";
    /*会员地址修改*/
    public static final String MEMBER_ADDRESS_MEMBERADDREEADD = "member_address/memberAddreeAdd";
    /*会员购物下单*/
    public static final String SHOP_ORDER_ORDERADD = "shop_order/orderAdd";
    /*保存会员信息*/
    public static final String MEMBER_SAVEMEMBERINFO = "member/saveMemberInfo";
    /*会员卡添加*/
    public static final String MEMBER_TXCARD_TXCARDADD = "member_txcard/txCardAdd";
    /*会员卡提交*/
    public static final String MEMBER_TXCARD_TXCARDEDIT = "member_txcard/txCardEdit";
    /*会员卡列表*/
    public static final String MEMBER_TXCARD_TXCARDLIST = "member_txcard/txCardList";
    /*体验卡增加*/
    public static final String MEMBER_CZADD = "member/czAdd";
    /*团队推荐*/
    public static final String MEMBER_FX = "member/fx2";
    /*代金券获取*/
    public static final String SHOP_QUAN_LIST_COUPONS = "shop_quan_list/coupons";
    /*获取优惠券*/
    public static final String MEMBER_QUAN_GETCOUPON = "member_quan/getCoupon";
    /*用户获取的券列表*/
    public static final String MEMBER_QUAN_MEMBERQUANLIST = "member_quan/memberQuanList";
    /*活动列表*/
    public static final String MEMBER_CZACTIVELIST = "member/czActiveList";
    /*服务内容*/
    public static final String SERVICES_GETDATAS = "services/getDatas";
    /*服务详情*/
    public static final String SERVICES_GETROWS = "services/getRows";
    /*清除优惠券*/
    public static final String MEMBER_QUAN_DELCOUPON = "member_quan/delCoupon";
    /*佣金排行*/
    public static final String MEMBER_COMMISSIONRANKING = "member/commissionRanking";
    /*会员等级领奖*/
    public static final String MEMBER_MEMBERLEVEL = "member/memberLevel";
    /*提成明细*/
    public static final String MEMBER_LOG_COMMISSIONDETAIL = "member_log/commissionDetail";
    /*信用分值记录*/
    public static final String MEMBER_LOG_CREDITDETAIL = "member_log/creditDetail";
    /*充值记录*/
    public static final String MEMBER_LOG_CZDETAILS = "member_log/czDetails";
    /**
     * Sits beside MEMBER_LOG_CZDETAILS in the member_log group and differs from it only in the
     * second segment, so the two are easy to mix up.
     */
    public static final String MEMBER_LOG_CZRECORD = "member_log/czRecord";
    /*图片上传*/
    public static final String OTHER_UPLOADIMAGEBYFORM = "other/uploadImageByForm";
    /*收银码*/
    public static final String MEMBER_PAYCODEADD = "member/payCodeAdd";
    /*退货类别*/
    public static final String SHOP_TREE_REFUNDREASONLIST = "shop_tree/refundReasonList";
    /**
     * Upper-case constant names do not show the case of their values: most second segments are
     * camelCase, but SHOP_ORDER_ORDERLIST is "shop_order/orderlist" and SHOP_CART_CARTLIST is
     * "shop_cart/cartlist", so copy values exactly.
     */
    public static final String SHOP_ORDER_ORDERROWS = "shop_order/orderRows";
    /*分享申请*/
    public static final String MEMBER_EX_TXADD = "member_ex/txAdd";
    /*分享列表*/
    public static final String MEMBER_EX_MEMBERCOMMISSION = "member_ex/memberCommission";
    /*服务列表*/
    public static final String SERVICES_GETLISTS = "services/getLists";
    /*获标签*/
    public static final String DOCS_TREE_GETVIDEOTREE = "docs_tree/getVideoTree";
    /*视频详情*/
    public static final String DOCS_LIST_GETVIDEOROWS = "docs_list/getVideoRows";
    /*服务评论列表*/
    public static final String SERVICES_GETPLLIST = "services/getPllist";
    /*视频列表*/
    public static final String DOCS_LIST_GETVIDEOLIST = "docs_list/getVideoList";
    /*视频搜索*/
    public static final String DOCS_LIST_VIDEOSEARCH = "docs_list/videoSearch";
    /*体验支付宝支付*/
    public static final String PAY_CZALIPAYPAY = "pay/czAlipayPay";
    /*体验微信支付*/
    public static final String PAY_CZWECHATPAY = "pay/czWechatPay";
    /*微信支付--*/
    public static final String PAY_WECHATPAY = "pay/wechatPay";
    /*支付宝支付-*/
    public static final String PAY_ALIPAYPAY = "pay/alipayPay";
    /*发送验证码*/
    public static final String DATASAVE_SENDSMS = "datasave/sendSMS";
    /*获取短链接*/
    public static final String GETSHORTENURL = "getShortenUrl";
    /*购物车删除*/
    public static final String SHOP_CART_CARTDEL = "shop_cart/cartDel";
    /*购物车列表*/
    public static final String SHOP_CART_CARTLIST = "shop_cart/cartlist";
    /*业务设置*/
    public static final String SHOP_SETS_CONFIGINFO = "shop_sets/configInfo";
    /*余额支付*/
    public static final String PAY_BALANCEPAY = "pay/balancePay";
    /*核销码追加*/
    public static final String SHOP_ORDER_HXCODE = "shop_order/hxCode";
    /*材料显示*/
    public static final String SHOP_ORDER_ORDEROP = "shop_order/orderOp";
    /*积分商城*/
    public static final String INTEGRAL_SHOP_INTEGRALSHOPLIST = "integral_shop/integralShopList";
    /*兑换记录*/
    public static final String INTEGRAL_SHOP_EXCHANGERECORD = "integral_shop/exchangeRecord";
    /*积分兑换*/
    public static final String INTEGRAL_SHOP_EXCHANGE = "integral_shop/exchange";
    /*积分订单*/
    public static final String INTEGRAL_SHOP_INTEGRALORDER = "integral_shop/integralOrder";
    /*权限查询*/
    public static final String SHOP_ORDERTHTK_CHECK = "shop_orderthtk/check";
    /**
     * One of the shop_orderthtk paths along with check, afterLalesOrderRows and
     * afterLalesOrderList; the values are spelled exactly as the constants hold them.
     */
    public static final String SHOP_ORDERTHTK_REFUNDAPPLICATION = "shop_orderthtk/refundApplication";
    /*售后详情*/
    public static final String SHOP_ORDERTHTK_AFTERLALESORDERROWS = "shop_orderthtk/afterLalesOrderRows";
    /*退货列表*/
    public static final String SHOP_ORDERTHTK_AFTERLALESORDERLIST = "shop_orderthtk/afterLalesOrderList";
    /*查询物流*/
    public static final String SHOP_ORDER_ORDERLOGISTICSINFO = "shop_order/orderLogisticsInfo";
    /*订单列表*/
    public static final String SHOP_ORDER_ORDERLIST = "shop_order/orderlist";

}
