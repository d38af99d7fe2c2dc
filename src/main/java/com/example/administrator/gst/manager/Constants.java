/*
 * Shared constants: Intent extra keys, request category strings, order status and tab codes,
 * payment types, chat keys, local asset pages and server page URLs. Most are compile-time
 * constants. The heap-based cache sizes and the URLs built from AppConfigManager.HOST are instead
 * computed once, when this class first initializes. That makes order matter: HOST must be set by
 * AppConfigManager.init before anything touches Constants. Several codes share values, so each
 * must be read within its own group.
 */
package com.example.administrator.gst.manager;

public class Constants {

    /**
     * maxMemory returns a long byte count. The int cast keeps the exact value only while the heap
     * limit stays at or below Integer.MAX_VALUE bytes, about 2 GiB. It is evaluated once, at class
     * load.
     */
    public static final int MEMORY_HEAP_MAX_SIZE = (int) Runtime.getRuntime().maxMemory();
    public static final String CACHE_DISK_NAME = "fresco_image_cache";
    /**
     * Uses integer division by six; for example, a 256 MiB heap (268,435,456 bytes) gives
     * 44,739,242. AppConfigManager uses it both as the memory cache budget and as the disk cache
     * cap.
     */
    public static final int MEMORY_CACHE_SIZE = MEMORY_HEAP_MAX_SIZE / 6;
    //Intent
    public static final String PRODUCT_ID = "product_id";
    public static final String CAT_ID = "cat_id";
    /**
     * The news, article and blockbuster keys, like PRODUCT_ID, use the same names as the query
     * parameters that end the matching *_DETAIL_URL constants below.
     */
    public static final String NEWS_ID = "news_id";
    public static final String ARTICLE_ID = "article_id";
    public static final String BLOCKBUSTER_ID = "blockbuster_id";

    /**
     * 输入图片
     */
    public final static int INTENT_CODE_IMG_SELECTED_DEFAULT = 0;

    /** ACCESS_TOKEN */
    public final static String ACCESS_TOKEN = "access_token";

    /** USER_ID */
    public final static String USER_ID = "user_id";

    /** 客服环信账号*/
    public static final String DEFAULT_COSTOMER_ACCOUNT = "imadmin";
    public static final String DEFAULT_COSTOMER_APPKEY = "YOUR_APP_KEY";
    public static final String DEFAULT_LOGIN_USER = "demo_user";
    public static final String DEFAULT_LOGIN_PASS = "YOUR_PASSWORD";
    public static final String WEICHAT_MSG = "weichat";

    /**
     * 其他人的社区显示
     */
    public static final String SERVICE ="service";
    public static final String EDITOR = "editor";
    public static final String OPERA = "opera";
    public static final String FRIEND = "friend";
    public static final String MEMBER="member";

    /**
     * 搜索接口请求分类
     */
    public static final String ALL = "";
    public static final String HOT = "hot";
    public static final String DEF = "def";
    /**
     * Unlike the codes around them, these three hold Chinese display text, so any equality test
     * against them depends on the exact characters.
     */
    public static final String CHECKFAIL = "审核失败" ;
    public static final String CHECKSUCCESS = "审核成功" ;
    public static final String WAITCHECK = "待审核" ;
    public static final String NEW = "new";
    public static final String LOW_PRICE = "low_price";
    public static final String HIGH_PRICE = "high_price";
    /**
     * 图片滚动类型
     */
    public static final String AFTER = "after";
    public static final int ALTERNATELYTYPE_STATIC = 1;
    //聊天类型
    public static final String CHAT_CLIENT = "chat_client";
    public static final String CHAT_ROOM = "chat_room";
    public static final String CHAT_ROBOT = "chat_robot";

    public static final long DEFAULT_TENANT_ID = 35;
    public static final long DEFAULT_PROJECT_ID = 48022;

    public static final String SP_ADV_NAME = "adv_image_cache";

    /**
     * 首页对应键值对
     */
    public static final String BANNER = "ic_banner";
    public static final String LV = "lv";
    public static final String LX = "lx2";
    public static final String LXFIRST = "lx1";
    public static final String MOVIE = "file:///android_asset/luncher.mp4";
    /**
     * Order status codes are strings. WAIT_LX and WAIT_RECEIVE both hold "50", so a status value
     * cannot tell them apart, and the two cannot both be case labels in one switch. AFTER's "1"
     * also equals HAS and ONE below.
     */
    public static final String ORDER_STATUS_WAIT_PAY = "20";//待支付
    public static final String ORDER_STATUS_WAIT_LX = "50";//进行中
    public static final String ORDER_STATUS_WAIT_RECEIVE = "50";//待收货
    public static final String WAITPUT = "30";//待发货
    public static final String ORDER_STATUS_FINISHED = "60";//已完成
    public static final String ORDER_STATUS_AFTER = "1";//售后


    public static final String INFO = "file:///android_asset/gs/proinfo.html";
    /**
     * Uses a fixed host, independent of HOST and of the environment choice.
     */
    public static final String APP_INDEX_URL = "http://www.shop.example/";

    //客服电话
    public static final String CLIENT_PHONE_NUM = "4000000000";
    public static final String NEW_FRIENDS_USERNAME = "new_friends_username";
    public static final String GROUP_USERNAME = "group_username";
    public static final String EXTRA_USER_ID = "extra_user_id";
    public static final String EXTRA_SHOW_USERNICK = "extra_show_usernick";
    /**
     * 商品列表布局类型
     */
    public final static int LIST = 0;
    public final static int PRODUCT_HORIZONTALSPACING = 2; //商品列表item间的横向间隔
    public final static int PRODUCT_VERTICALSPACING = 2; //商品列表item间的纵向间隔
    public final static String CART = "cart";
    public final static String BUY = "buy";
    public final static String BUYX = "buyx";



    /**
     * 订单列表类型
     */
    //订单状态信息
    public static final int ORDER_LIST_ALL = 0;
    /**
     * Order list tab indexes run from 0 to 5, from ORDER_LIST_ALL through ORDER_LIST_AFTER.
     */
    public static final int ORDER_LIST_WAITPAY = 1;
    public static final int ORDER_LIST_WAITPUT = 2;
    public static final int ORDER_LIST_REVICE = 3;
    public static final int ORDER_LIST_FINISH = 4;
    public static final int ORDER_LIST_AFTER = 5;

    /** 避免跟微商订单tab内容冲突 */
    public static final int ORDER_LIST_ALL_GY = -2;
    /**
     * The negative values keep these clear of 0 to 5 above. GY_ORDERLIST, by contrast, is 2 and so
     * equals ORDER_LIST_WAITPUT.
     */
    public static final int ORDER_LIST_WAITPAY_GY = -1;
    public static final int GY_ORDERLIST = 2;


    // product 状态
    public static final String ZREO = "0";
    /**
     * ZREO above is the string "0", not an int; these product state keys are short lowercase
     * strings.
     */
    public static final String TJ = "tj";
    public static final String TK = "tk";
    public static final String CZ = "cz";

    //个人中心操作类型
    public static final String RECEIVR = "msh";
    public static final String CANCLE = "qx";
    public static final int PD = 1;
    /** 购买 */
    public static final int ORDER_NOMAL = 0;
    public static final String ISAPPLY = "isapply";
    /**
     * HOST is not final, so these are not compile-time constants. Each is concatenated once, at
     * class initialization, with whatever HOST holds at that moment, and never updates afterwards.
     * With the RELEASE host, NEWS_DETAIL_URL becomes that host plus
     * "html/information.html?news_id=", and the caller appends the id.
     */
    public static final String NEWS_DETAIL_URL = AppConfigManager.HOST + "html/information.html?news_id=";
    public static final String PRODUCT_DETAIL_URL = AppConfigManager.HOST + "html/productdetails.html?product_id=";
    public static final String BLOG_DETAIL_URL = AppConfigManager.HOST + "html/blogdetails.html?article_id=";
    public static final String BLOCKBUSTER_DETAIL_URL = AppConfigManager.HOST + "html/shootspic.html?blockbuster_id=";
    /**
     * REGISTER and SHARE_TIZHI use a fixed host, so they ignore both ENVIRONMENT and HOST.
     */
    public static final String REGISTER = "http://dev-api.example/mysx/gs/reg.html";
    public static final String REGISTER_ARGUEMENT_URL = AppConfigManager.HOST + "html/static/agreement.html";
    public static final String STATIC_PRESALE_URL = AppConfigManager.HOST + "html/static/presale.html";
    public static final String SIZE_GUIDE_URL = AppConfigManager.HOST + "html/static/sizepage.html";
    public static final String HELP_URL = AppConfigManager.HOST + "html/static/helppage.html";
    public static final String SHAPEEXPLAIN_URL = AppConfigManager.HOST + "html/static/shapeExplain.html";
    public static final String REFUND_INSTRUCTIONS_URL = AppConfigManager.HOST + "html/static/refund_instructions.html";
    public static final String CONTACTS_US_URL = AppConfigManager.HOST + "html/static/contact.html";
    public static final String WX_PAYFPR_EXPLAIN = AppConfigManager.HOST + "html/static/quota_wxpay.html";
    public static final String ZFB_PAYFOR_EXPLAIN = AppConfigManager.HOST + "html/static/quota_alipay.html";
    public static final String USER_IDCARD_EXPLAIN = AppConfigManager.HOST + "html/static/identity.html";
    /**
     * Ends in order_no=, so the caller appends the order number.
     */
    public static final String ORDER_DETAIL_LINK_CLEINT = AppConfigManager.HOST
            + "html/serviceOrderDetails.html?order_no=";

    /**
     * Ends in aid=, like DETAIL below, so it waits for an id to be appended.
     */
    public static final String SHARE_TIZHI = "http://dev-api.example/mysx/gs/safe-tz.html?aid=";
    public static final String HEAL_ONE_URL = "file:///android_asset/gs/safe-mb.html";
    public static final String HEAL_SECOND_URL = "file:///android_asset/gs/safe-tz.html";
    public static final String HEAL_THREE_URL = "file:///android_asset/gs/safe-list.html";
    /**
     * Local asset page whose gsuid query value the caller appends.
     */
    public static final String HEALFRAGMENT_URL = "file:///android_asset/gs/safe.html?gsuid=";

    public static final String DETAIL = "file:///android_asset/gs/article.html?aid=";

    //支付方式所对应标识
    public static final int PAY_TYPE_BALANCE = 1;
    /**
     * Payment type codes run from 1 to 5, starting with PAY_TYPE_BALANCE; the _TOP entries are
     * codes separate from the plain WeChat and Alipay ones.
     */
    public static final int PAY_TYPE_WECHAT = 2;
    public static final int PAY_TYPE_ALIPAY = 3;
    public static final int PAY_TYPE_WECHAT_TOP = 4;
    public static final int PAY_TYPE_ALIPAY_TOP = 5;

    public static final String BANK = "bank";
    public static final String WX = "wx";
    public static final String ADD = "add";
    public static final String ALIPAY = "alipay";
    public static final String WECHAT = "wechat";
    public static final String ALI = "ali";
    public static final String TOPUP = "topup";
    public static final String GETCOUPON = "getcoupon";
    public static final String ORDERDETAIL = "orderdetail";

    public static final String PINDETAIL = "pin";
    public static final String ADD_DEPOSIT = "add_deposit";
    public static final String SUCCSS_DEPOSIT = "succss_deposit";
    public static final String ABOUTT = "about";

    public static final String IMG_VERIFY = "img_verify";
    public static final String PERSON = "person";
    public static final String VIDEO = "video";
    public static final String DOWN = "down";
    public static final String LWEEK = "lweek";
    public static final String LMONTH = "lmonth";
    public static final String YESTERDAY = "Yesterday";
    /**
     * HAS, ONE and ORDER_STATUS_AFTER all equal "1", and HASNO and SECOND equal "2", so comparing
     * by value cannot tell which constant was meant.
     */
    public static final String HAS = "1";
    public static final String HASNO = "2";
    public static final String ONE = "1";
    public static final String SECOND = "2";
    public static final String THREE = "3";

    // 地图应用包名
    public static final String GAODEMAP = "com.autonavi.minimap";
    public static final String BAIDUMAP = "com.baidu.BaiduMap";
    public static final String TENTMAP = "com.tencent.map";

    public final static String GIRL = "女";
    public final static String BOY = "男";


    // 消息聊天相关
    /** 页面之间传递的消息实体SimpleMessageEntity */
    public static final String HX_DATA_SIMPLE_MESSAGE_ENTITY = "hx_data_simple_message_entity";
    /** 接受tab上的消息通知 */
    public static final int ACTION_ACCOUNT_REMOVED = 100;
    public static final int ACTION_ACCOUNT_CONFLICT = 101;
    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String ACCOUNT_CONFLICT = "conflict";
    /** 赋值来自哪个页面 */
    public static final String HX_MSG_FROM = "hx_msg_from";
    /** 来自商品详情页面 */
    public static final int HX_MSG_FROM_PRODUCT_DETAIL = 1;
    /** 来自订单详情页面 */
    public static final int HX_MSG_FROM_ORDER_DETAIL = 2;
    /** 默认来源 */
    public static final int HX_MSG_FROM_DEFUALT = 3;
    public static final String MESSAGE_ATTR_MSGTYPE = "msgtype";

    // 点点滴滴访问协议
    public static final String CLICK_ONE="click_one";      // 买家浏览点点滴滴中的一个sku
    public static final String CLICK_TWO="click_two";      // 此人和卖家聊了一次天
    public static final String CLICK_THREE="click_three";
    public static final String CLICK_FOUR="click_four";    //此人下单购买

    public static final int MESSAGE_TO_DEFAULT=0;
    public static final int MESSAGE_TO_PRE_SALES=1;
    public static final int MESSAGE_TO_AFTER_SALES=2;
    public static final String MESSAGE_TO_INTENT_EXTRA="message_to_intent_extra";

    //包含图片页面的标准类型
    public static final int WEB_BLOCKBUSTER =1;
    /**
     * Web page types run from 1 to 3, and the H5 link types below start again at 1, so the same
     * int means different things in the two groups.
     */
    public static final int WEB_NEWS_DETAIL =2;
    public static final int WEB_BLOG_DETAIL =3;

    //品牌服务详情中H5界面加载的html链接类型
    public static final int H5URLTYPE_PRODUCT=1;
    public static final int H5URLTYPE_BLOCKBUSTER=2;
    public static final int H5URLTYPE_ARTICLE=3;
    public static final int H5URLTYPE_NEWS=4;
    public static final int H5URLTYPE_CATEGORY_SIZE=5;

    /**
     * 订单状态信息
     */
    // 商品状态
    public static final int ORDER_STATUS_OTHER = 4; //其他
    /**
     * ORDER_STATUS_OTHER and this constant are ints, unlike the string status codes above, so they
     * cannot be compared directly with ORDER_STATUS_WAIT_PAY and its group.
     */
    public static final int ORDER_STATUS_PREPARE_GOODS_SECOND = 3; //准备打包
}
