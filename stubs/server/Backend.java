/*
 * Stand-in for the gst app's backend: NOT the real server. Its state lives in memory, seeded from
 * data.json beside this file; StandInServer serves it over HTTP on the loopback address.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * 替身后台：路由表（路径 → 处理器）与内存中的状态（data.json 中每个数组是一张表）。
 * 应答信封 {"error_code":"0","msg":…,"res":…}；SendMsg / ShortLinkBean 用 data；微信 userinfo 为原样 JSON。
 */
final class Backend {

    /** 拒绝请求：以 error_code（默认 "1"，未登录 "27"）和 msg 应答 */
    static final class Refuse extends RuntimeException {
        final String code;

        Refuse(String msg) {
            this("1", msg);
        }

        Refuse(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** 一次请求：路径、查询与表单参数（合并）、multipart 上传的文件 */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        String fileName;
        String fileType;
        byte[] file;

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    interface Handler {
        JsonObject handle(Req r);
    }

    final Map<String, Handler> routes = new LinkedHashMap<>();
    /** 服务的文件：路径（无前导 /）→ 内容 / 类型（上传的图片、APK） */
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    /** 短链接：路径 → 原地址 */
    final Map<String, String> shortLinks = new HashMap<>();

    private final String mBase;
    private final JsonObject mConfig;
    private final Map<String, List<JsonObject>> mTables = new HashMap<>();
    private final Map<String, String> mTokens = new HashMap<>();   // login_token → member id
    private final Map<String, String> mSmsCodes = new HashMap<>(); // phone_type_code → code
    private final Random mRandom = new Random();
    private int mNextId = 1000;

    Backend(JsonObject data, String baseUrl) {
        mBase = baseUrl;
        mConfig = data.getAsJsonObject("config");
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            if (!e.getValue().isJsonArray()) {
                continue;
            }
            for (JsonElement el : e.getValue().getAsJsonArray()) {
                JsonObject row = el.getAsJsonObject();
                if (row.has("days_ago")) {
                    row.addProperty("creat_at", time(now - row.remove("days_ago").getAsLong() * 86400000L));
                }
                if (row.has("pay_minutes_left")) {
                    row.addProperty("end_time", String.valueOf(now / 1000 + row.remove("pay_minutes_left").getAsLong() * 60));
                }
                t(e.getKey()).add(row);
            }
        }
        byte[] apk = new byte[mConfig.get("apk_size").getAsInt()];
        new Random(7).nextBytes(apk);
        apk[0] = 'P';
        apk[1] = 'K';
        files.put(s(mConfig, "apk_path"), apk);
        fileTypes.put(s(mConfig, "apk_path"), "application/vnd.android.package-archive");
        accountRoutes();
        contentRoutes();
        shopRoutes();
        orderRoutes();
        payRoutes();
        memberRoutes();
        serviceRoutes();
    }

    JsonObject call(Handler h, Req r) {
        try {
            return h.handle(r);
        } catch (Refuse e) {
            JsonObject o = new JsonObject();
            o.addProperty("error_code", e.code);
            o.addProperty("msg", e.getMessage());
            return o;
        }
    }

    private void on(String path, Handler h) {
        routes.put(path, h);
    }

    /** 给测试读状态：某张表的当前各行 */
    List<JsonObject> table(String name) {
        return t(name);
    }

    /** 给测试读状态：发给某手机号的短信验证码（type 如 regcode），相当于读手机短信 */
    String smsCode(String phone, String type) {
        return mSmsCodes.get(phone + "_" + type + "_code");
    }

    /** 给测试改配置：configInfo 应答中的一项（如 version_number、update） */
    void config(String key, String value) {
        mConfig.addProperty(key, value);
    }

    /*============================= 登录、会员信息、上传 =============================*/

    private void accountRoutes() {
        on("shop_sets/configInfo", r -> {
            JsonObject c = pick(mConfig, "tel", "share_add", "lv", "version_number", "update");
            JsonObject dl = new JsonObject();
            dl.addProperty("ios", s(mConfig, "ios_download"));
            dl.addProperty("Android", mBase + "/" + s(mConfig, "apk_path"));
            c.add("download_address", dl);
            return ok(c);
        });
        on("datasave/sendSMS", r -> {
            String phone = r.get("phone");
            if (!phone.matches("\\d{5,11}")) {
                throw new Refuse("手机号码格式不正确");
            }
            if (r.get("imgcode").length() < 4) {
                throw new Refuse("图片验证码错误");
            }
            String code = String.format(Locale.US, "%06d", mRandom.nextInt(1000000));
            mSmsCodes.put(phone + "_" + r.get("type") + "_code", code);
            JsonObject d = new JsonObject();
            d.addProperty("code", code);
            JsonObject o = done();
            o.add("data", d);
            return o;
        });
        on("member/memberRegByPhone", r -> {
            String phone = r.get("name");
            checkSms(r, phone);
            JsonObject m = row("members", "phone", phone);
            if (m == null) {
                m = newMember(phone);
            }
            JsonObject res = new JsonObject();
            res.addProperty("token", login(m));
            return ok(res);
        });
        // 微信开放平台的 userinfo（原样 JSON，没有信封）
        on("sns/userinfo", r -> {
            JsonObject a = row("wechat_accounts", "openid", r.get("openid"));
            // This stub only requires a non-empty access_token, and a missing token gets the same
            // 40003 as an unknown openid. WeChat's own userinfo endpoint also rejects a token that
            // is invalid or was not issued for that openid.
            if (a == null || r.get("access_token").isEmpty()) {
                JsonObject e = new JsonObject();
                e.addProperty("errcode", 40003);
                e.addProperty("errmsg", "invalid openid");
                return e;
            }
            return a.deepCopy();
        });
        on("member/wechatLogin", r -> {
            if (r.get("openid").isEmpty()) {
                throw new Refuse("openid不能为空");
            }
            JsonObject m = row("members", "openid", r.get("openid"));
            return ok(new JsonPrimitive(m == null ? "0" : login(m)));
        });
        on("member/weixinSqLogin", r -> {
            String phone = r.get("name");
            String openid = r.get("openid");
            if (openid.isEmpty()) {
                throw new Refuse("openid不能为空");
            }
            checkSms(r, phone);
            for (JsonObject other : rows("members", "openid", openid)) {
                other.addProperty("openid", "");
            }
            JsonObject m = row("members", "phone", phone);
            if (m == null) {
                m = newMember(phone);
            }
            m.addProperty("openid", openid);
            JsonObject wx;
            try {
                wx = JsonParser.parseString(r.get("data_json")).getAsJsonObject();
            } catch (JsonParseException | IllegalStateException e) {
                wx = new JsonObject();
            }
            fill(m, "nickname", s(wx, "nickname"));
            fill(m, "pic", s(wx, "headimgurl"));
            fill(m, "sex", s(wx, "sex"));
            return ok(new JsonPrimitive(login(m)));
        });
        on("member/memberInfo", r -> ok(user(member(r))));
        on("member/saveMemberInfo", r -> {
            JsonObject m = member(r);
            for (String k : new String[]{"realname", "nickname", "birthday", "sex", "area_ids", "pic"}) {
                if (r.p.containsKey(k)) {
                    m.addProperty(k, r.get(k));
                }
            }
            if (r.p.containsKey("area_names")) {
                m.addProperty("city", r.get("area_names"));
            }
            return done();
        });
        on("member/payCodeAdd", r -> {
            JsonObject m = member(r);
            if (!r.get("code").matches("\\d{6}")) {
                throw new Refuse("支付密码须为6位数字");
            }
            m.addProperty("pay_code", r.get("code"));
            return done();
        });
        on("member/memberLevel", r -> {
            JsonObject res = new JsonObject();
            res.addProperty("content", s(row("levels", "id", s(member(r), "level_id")), "content"));
            return ok(res);
        });
        on("other/uploadImageByForm", r -> {
            if (r.file == null || r.file.length == 0) {
                throw new Refuse("请选择要上传的图片");
            }
            String name = r.fileName == null || r.fileName.isEmpty() ? "file" : r.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            String path = "uploads/" + id() + "/" + name;
            files.put(path, r.file);
            fileTypes.put(path, r.fileType == null ? "application/octet-stream" : r.fileType);
            return ok(new JsonPrimitive(mBase + "/" + path));
        });
        on("getShortenUrl", r -> {
            if (r.get("url").isEmpty()) {
                throw new Refuse("url不能为空");
            }
            String path = "s/" + id();
            shortLinks.put(path, r.get("url"));
            JsonObject d = new JsonObject();
            d.addProperty("short_url", mBase + "/" + path);
            JsonObject o = done();
            o.add("data", d);
            return o;
        });
    }

    private void checkSms(Req r, String phone) {
        String flag = r.get("smscodeflag");
        String code = mSmsCodes.get(flag);
        if (phone.isEmpty() || code == null || !flag.startsWith(phone + "_") || !code.equals(r.get("smscode"))) {
            throw new Refuse("短信验证码错误");
        }
        mSmsCodes.remove(flag);
    }

    private JsonObject newMember(String phone) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id());
        m.addProperty("phone", phone);
        m.addProperty("level_id", s(t("levels").get(0), "id"));
        m.addProperty("balance", "0.00");
        m.addProperty("credit", "0");
        m.addProperty("ktx", "0.00");
        m.addProperty("ytx", "0.00");
        m.addProperty("creat_at", time(System.currentTimeMillis()));
        t("members").add(m);
        return m;
    }

    private String login(JsonObject m) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, s(m, "id"));
        return token;
    }

    /** 按 login_token 取会员；没有或无效时以 "27" 拒绝 */
    private JsonObject member(Req r) {
        return memberOf(r.get("login_token"));
    }

    private JsonObject memberOf(String token) {
        String id = mTokens.get(token);
        JsonObject m = id == null ? null : row("members", "id", id);
        if (m == null) {
            throw new Refuse("27", "请先登录");
        }
        return m;
    }

    private JsonObject user(JsonObject m) {
        JsonObject u = pick(m, "id", "phone", "pic", "nickname", "realname", "birthday", "city", "sex");
        u.addProperty("finalname", name(m));
        u.addProperty("referrer", name(row("members", "id", s(m, "referrer_id"))));
        u.addProperty("code", s(m, "pay_code").isEmpty() ? "2" : "1");
        u.addProperty("wxer", s(mConfig, "qr_base") + "member_" + s(m, "id") + ".png");
        JsonObject level = new JsonObject();
        level.addProperty("name", s(row("levels", "id", s(m, "level_id")), "name"));
        u.add("level", level);
        JsonObject account = new JsonObject();
        account.addProperty("balance", s(m, "balance"));
        account.addProperty("commission", s(m, "ktx"));
        account.addProperty("credit", s(m, "credit"));
        u.add("accountinfo", account);
        return u;
    }

    /** 显示名：昵称、真名，否则打码的手机号 */
    private static String name(JsonObject m) {
        if (m == null) {
            return "";
        }
        if (!s(m, "nickname").isEmpty()) {
            return s(m, "nickname");
        }
        if (!s(m, "realname").isEmpty()) {
            return s(m, "realname");
        }
        String phone = s(m, "phone");
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    /*============================= 首页、文章、视频、消息、单页 =============================*/

    private static final String[] ARTICLE = {"id", "name", "name1", "pic", "showtype", "num_click", "credit_send_1", "credit_del_1"};

    private void contentRoutes() {
        on("index/index", r -> {
            JsonObject res = new JsonObject();
            List<JsonObject> banners = t("banners");
            res.add("data_ad", arr(banners.subList(0, Math.min(banners.size(), r.num("loadex_flash_num", 5))), b -> pick(b, "pic")));
            double subsidy = 0;
            for (JsonObject c : t("coupons")) {
                subsidy += d(c, "value");
            }
            res.addProperty("subsidy", money(subsidy));
            res.add("advertisingBean", pick(mConfig.getAsJsonObject("advertising"), "pic"));
            res.add("data_shop", arr(filter(t("products"), p -> p.has("home") && p.get("home").getAsBoolean()), p -> {
                JsonObject o = pick(p, "id", "name", "price_sell");
                o.addProperty("pic", s(p, "pic_1"));
                return o;
            }));
            res.add("data_docstree", arr(t("article_categories"), c -> pick(c, "id", "name", "pic_sm")));
            return ok(res);
        });
        on("docs_list/getList", r -> ok(arr(page(newest(filter(t("articles"), a -> r.get("pid").isEmpty()
                || s(a, "pid").equals(r.get("pid")))), r), a -> pick(a, ARTICLE))));
        // 资源页 gs/article.html 用 aid 与 gsuid（登录令牌）取文章；首次阅读按文章的积分规则加减积分
        on("docs_list/getRows", r -> {
            JsonObject a = row("articles", "id", r.get("aid"));
            if (a == null) {
                throw new Refuse("文章不存在");
            }
            if (!r.get("gsuid").isEmpty()) {
                view(memberOf(r.get("gsuid")), "article_" + s(a, "id"), a, "阅读文章");
            }
            a.addProperty("num_click", l(a, "num_click") + 1);
            return ok(pick(a, "id", "name", "name1", "content", "creat_at", "num_click", "credit_send_1", "credit_del_1"));
        });
        on("docs_list/getVideoList", r -> ok(arr(page(filter(t("videos"), v -> r.get("pid").isEmpty()
                || s(v, "pid").equals(r.get("pid"))), r), v -> pick(v, "id", "name", "name1", "pic", "num_click", "credit_send_1", "credit_del_1"))));
        on("docs_list/videoSearch", r -> ok(arr(filter(t("videos"), v -> !r.get("name").isEmpty() && (s(v, "name").contains(r.get("name"))
                || s(v, "name1").contains(r.get("name")))), v -> pick(v, "id", "name", "name1", "pic", "mb", "num_click", "credit_send_1", "credit_del_1"))));
        on("docs_list/getVideoRows", r -> {
            JsonObject m = member(r);
            JsonObject v = row("videos", "id", r.get("id"));
            if (v == null) {
                throw new Refuse("视频不存在");
            }
            view(m, "video_" + s(v, "id"), v, "观看视频");
            v.addProperty("num_click", l(v, "num_click") + 1);
            return ok(pick(v, "id", "name", "url"));
        });
        on("docs_list/getPagesRows", r -> {
            JsonObject pages = mConfig.getAsJsonObject("pages");
            if (!pages.has(r.get("type"))) {
                throw new Refuse("无数据");
            }
            JsonObject res = new JsonObject();
            res.addProperty("content", s(pages, r.get("type")));
            return ok(res);
        });
        // 列表行直接显示 content 文本：给去掉标签的摘要，详情（getRows）才给 HTML
        on("msgs_info/getList", r -> ok(arr(page(newest(filter(t("messages"), m -> s(m, "type").equals(r.get("type")))), r), m -> {
            JsonObject o = pick(m, "id", "name", "pic_bg", "creat_at");
            o.addProperty("content", s(m, "content").replaceAll("<[^>]*>", ""));
            return o;
        })));
        on("msgs_info/getRows", r -> {
            JsonObject m = row("messages", "id", r.get("id"));
            if (m == null) {
                throw new Refuse("消息不存在");
            }
            return ok(pick(m, "name", "content", "creat_at"));
        });
    }

    /** 首次阅读/观看：扣 credit_del_1（不足则拒绝）、送 credit_send_1，各记一条积分明细 */
    private void view(JsonObject m, String key, JsonObject item, String what) {
        JsonArray seen = m.has("seen") ? m.getAsJsonArray("seen") : new JsonArray();
        if (seen.contains(new JsonPrimitive(key))) {
            return;
        }
        long del = l(item, "credit_del_1");
        long send = l(item, "credit_send_1");
        if (l(m, "credit") < del) {
            throw new Refuse("积分不足");
        }
        if (del > 0) {
            credit(m, -del, what + "：" + s(item, "name"), "");
        }
        if (send > 0) {
            credit(m, send, what + "：" + s(item, "name"), "");
        }
        seen.add(key);
        m.add("seen", seen);
    }

    private void credit(JsonObject m, long value, String remark, String orderid) {
        m.addProperty("credit", String.valueOf(l(m, "credit") + value));
        JsonObject log = new JsonObject();
        log.addProperty("id", id());
        log.addProperty("member_id", s(m, "id"));
        log.addProperty("value", (value > 0 ? "+" : "") + value);
        log.addProperty("remark", remark);
        log.addProperty("orderid", orderid);
        log.addProperty("creat_at", time(System.currentTimeMillis()));
        t("credit_logs").add(log);
    }

    /*============================= 商品、购物车、优惠券 =============================*/

    private static final String[] GOODS = {"id", "name", "pic_1", "num_sell", "num_sku", "price_sell"};

    private void shopRoutes() {
        on("shop_tree/shopTree", r -> ok(arr(t("categories"), c -> pick(c, "id", "name", "child"))));
        on("shop_tree/shopList", r -> {
            String pid = r.get("pid");
            List<JsonObject> list = filter(t("products"), p -> pid.isEmpty() || s(p, "cid").equals(pid) || parentOf(s(p, "cid")).equals(pid));
            Comparator<JsonObject> byId = Comparator.comparingLong(p -> l(p, "id"));
            switch (r.get("sort")) {
                case "hot":
                    list.sort(Comparator.comparingLong((JsonObject p) -> l(p, "num_sell")).reversed());
                    break;
                case "new":
                    list.sort(byId.reversed());
                    break;
                case "low_price":
                    list.sort(Comparator.comparingDouble(p -> d(p, "price_sell")));
                    break;
                case "high_price":
                    list.sort(Comparator.comparingDouble((JsonObject p) -> d(p, "price_sell")).reversed());
                    break;
                default:
                    list.sort(Comparator.comparingLong((JsonObject p) -> l(p, "tj")).thenComparing(byId));
            }
            return ok(arr(page(list, r), p -> pick(p, GOODS)));
        });
        on("shop/shopRows", r -> {
            JsonObject p = product(r.get("id"));
            JsonObject res = pick(p, "lx", "name", "name1", "num_sku", "num_sell", "content");
            JsonObject price = new JsonObject();
            price.addProperty("price_sell", s(p, "price_sell"));
            res.add("price", price);
            JsonObject pics = new JsonObject();
            pics.add("pics", p.has("pics") ? p.get("pics").deepCopy() : new JsonArray());
            res.add("picsex", pics);
            return ok(res);
        });
        on("shop/shopSearch", r -> {
            String key = r.get("name");
            JsonObject res = new JsonObject();
            res.add("goodslist", arr(filter(t("products"), p -> !key.isEmpty() && (s(p, "name").contains(key) || s(p, "name1").contains(key))), p -> pick(p, GOODS)));
            res.add("docslist", arr(filter(t("articles"), a -> !key.isEmpty() && (s(a, "name").contains(key) || s(a, "name1").contains(key))), a -> pick(a, ARTICLE)));
            return ok(res);
        });

        on("shop_cart/addCart", r -> {
            JsonObject m = member(r);
            JsonObject p = product(r.get("goods_id"));
            long n = r.num("number", 0);
            if (n < 1) {
                throw new Refuse("商品数量不能少于1");
            }
            String type = r.get("type");
            if ("cart".equals(type)) {
                if ("lx2".equals(s(p, "lx"))) {
                    throw new Refuse("该商品不能加入购物车");
                }
                JsonObject c = null;
                for (JsonObject row : mine("cart", m)) {
                    if (s(row, "goods_id").equals(s(p, "id"))) {
                        c = row;
                    }
                }
                long total = n + (c == null ? 0 : l(c, "number"));
                stock(p, total);
                if (c == null) {
                    c = new JsonObject();
                    c.addProperty("id", id());
                    c.addProperty("member_id", s(m, "id"));
                    c.addProperty("goods_id", s(p, "id"));
                    t("cart").add(c);
                }
                c.addProperty("number", total);
            } else if ("buy".equals(type) || "buyx".equals(type)) {
                stock(p, n);
                JsonArray list = new JsonArray();
                list.add(buyItem(s(p, "id"), n, ""));
                m.add(type, list);
            } else {
                throw new Refuse("参数错误");
            }
            return done();
        });
        on("shop_cart/cartlist", r -> {
            JsonObject m = member(r);
            String type = r.get("type");
            if ("buy".equals(type) || "buyx".equals(type)) {
                return ok(checkStand(m, type));
            }
            JsonArray list = new JsonArray();
            for (JsonObject c : mine("cart", m)) {
                JsonObject p = row("products", "id", s(c, "goods_id"));
                if (p == null) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", s(c, "id"));
                o.addProperty("number", l(c, "number"));
                JsonObject goods = new JsonObject();
                goods.addProperty("id", l(p, "id"));
                goods.addProperty("name", s(p, "name"));
                goods.addProperty("pic", s(p, "pic_1"));
                o.add("goods", goods);
                JsonObject prices = new JsonObject();
                prices.addProperty("price_sell", s(p, "price_sell"));
                o.add("prices", prices);
                list.add(o);
            }
            JsonObject res = new JsonObject();
            res.add("cartlist", list);
            return ok(res);
        });
        on("shop_cart/saveCartNum", r -> {
            JsonObject m = member(r);
            JsonObject c = mine("cart", m, r.get("id"), "购物车中没有该商品");
            long n = r.num("number", 0);
            if (n < 1) {
                throw new Refuse("商品数量不能少于1");
            }
            stock(product(s(c, "goods_id")), n);
            c.addProperty("number", n);
            return done();
        });
        on("shop_cart/cartDel", r -> {
            JsonObject m = member(r);
            for (String id : r.get("id").split(",")) {
                t("cart").remove(mine("cart", m, id.trim(), "购物车中没有该商品"));
            }
            return done();
        });
        // 结算：把选中的购物车行放进 buy 清单（下单时再从购物车移除）
        on("shop_cart/cartjs", r -> {
            JsonObject m = member(r);
            JsonArray list = new JsonArray();
            for (String id : r.get("id").split(",")) {
                if (id.trim().isEmpty()) {
                    continue;
                }
                JsonObject c = mine("cart", m, id.trim(), "购物车中没有该商品");
                stock(product(s(c, "goods_id")), l(c, "number"));
                list.add(buyItem(s(c, "goods_id"), l(c, "number"), s(c, "id")));
            }
            if (list.size() == 0) {
                throw new Refuse("请选择要结算的商品");
            }
            m.add("buyx".equals(r.get("totype")) ? "buyx" : "buy", list);
            return done();
        });

        on("shop_quan_list/coupons", r -> ok(arr(page(t("coupons"), r), c -> pick(c, "id", "value", "name1", "remark", "creat_at", "use_stime", "use_etime"))));
        on("member_quan/getCoupon", r -> {
            JsonObject m = member(r);
            JsonObject c = row("coupons", "id", r.get("id"));
            if (c == null) {
                throw new Refuse("优惠券不存在");
            }
            for (JsonObject mc : mine("member_coupons", m)) {
                if (s(mc, "coupon_id").equals(s(c, "id"))) {
                    throw new Refuse("您已经领取过该优惠券了");
                }
            }
            JsonObject mc = pick(c, "value", "name1", "remark");
            mc.addProperty("id", id());
            mc.addProperty("member_id", s(m, "id"));
            mc.addProperty("coupon_id", s(c, "id"));
            mc.addProperty("status", "1");
            mc.addProperty("creat_at", time(System.currentTimeMillis()));
            t("member_coupons").add(mc);
            return done();
        });
        on("member_quan/memberQuanList", r -> {
            String status = r.get("status").isEmpty() ? "1" : r.get("status");
            return ok(arr(page(newest(filter(mine("member_coupons", member(r)), c -> s(c, "status").equals(status))), r),
                    c -> pick(c, "id", "value", "name1", "remark", "creat_at")));
        });
        on("member_quan/delCoupon", r -> {
            JsonObject c = mine("member_coupons", member(r), r.get("id"), "优惠券不存在");
            c.addProperty("status", "del"); // 留作领取记录，不能再领
            return done();
        });
    }

    private JsonObject product(String id) {
        JsonObject p = row("products", "id", id);
        if (p == null) {
            throw new Refuse("商品不存在或已下架");
        }
        return p;
    }

    private static void stock(JsonObject p, long n) {
        if (n > l(p, "num_sku")) {
            throw new Refuse("库存不足");
        }
    }

    private String parentOf(String cid) {
        for (JsonObject c : t("categories")) {
            for (JsonElement child : c.getAsJsonArray("child")) {
                if (s(child.getAsJsonObject(), "id").equals(cid)) {
                    return s(c, "id");
                }
            }
        }
        return "";
    }

    private static JsonObject buyItem(String goodsId, long n, String cartId) {
        JsonObject o = new JsonObject();
        o.addProperty("goods_id", goodsId);
        o.addProperty("number", n);
        o.addProperty("cart_id", cartId);
        return o;
    }

    private JsonObject checkStand(JsonObject m, String type) {
        JsonObject res = new JsonObject();
        JsonArray list = new JsonArray();
        double total = 0;
        for (JsonElement e : m.has(type) ? m.getAsJsonArray(type) : new JsonArray()) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = row("products", "id", s(item, "goods_id"));
            if (p == null) {
                continue;
            }
            total += d(p, "price_sell") * l(item, "number");
            JsonObject o = new JsonObject();
            o.addProperty("type", type);
            o.addProperty("number", s(item, "number"));
            JsonObject goods = pick(p, "name", "name1");
            goods.addProperty("pic", s(p, "pic_1"));
            o.add("goods", goods);
            list.add(o);
        }
        res.add("cartlist", list);
        res.addProperty("goods_total_price", money(total));
        res.addProperty("price_zk", "0.00");
        // 没有收货地址时各字段为空串（与 integralOrder 一致）
        JsonObject a = defaultAddress(m);
        JsonObject addr = pick(a, "id", "man");
        addr.addProperty("phone", s(a, "tel"));
        addr.addProperty("address", a == null ? "" : fullAddress(a));
        res.add("address", addr);
        JsonObject quan = new JsonObject();
        quan.add("listdata", arr(filter(mine("member_coupons", m), c -> "1".equals(s(c, "status"))), c -> pick(c, "id", "value", "name1", "remark", "creat_at")));
        res.add("quan", quan);
        return res;
    }

    /*============================= 订单、售后、核销码 =============================*/

    private void orderRoutes() {
        on("shop_order/orderAdd", r -> {
            JsonObject m = member(r);
            String type = "buyx".equals(r.get("type")) ? "buyx" : "buy";
            JsonArray items = m.has(type) ? m.getAsJsonArray(type) : new JsonArray();
            if (items.size() == 0) {
                throw new Refuse("请选择要购买的商品");
            }
            JsonObject a = mine("addresses", m, r.get("address_id"), "请选择收货地址");
            JsonObject coupon = null;
            if (!r.get("couponid").isEmpty()) {
                coupon = mine("member_coupons", m, r.get("couponid"), "优惠券不可用");
                if (!"1".equals(s(coupon, "status"))) {
                    throw new Refuse("优惠券不可用");
                }
            }
            double total = 0;
            JsonArray goods = new JsonArray();
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                JsonObject p = product(s(item, "goods_id"));
                stock(p, l(item, "number"));
                total += d(p, "price_sell") * l(item, "number");
                JsonObject g = pick(p, "name");
                g.addProperty("goods_id", s(p, "id"));
                g.addProperty("pic", s(p, "pic_1"));
                g.addProperty("number", s(item, "number"));
                g.addProperty("price", s(p, "price_sell"));
                goods.add(g);
            }
            long now = System.currentTimeMillis();
            double off = coupon == null ? 0 : d(coupon, "value");
            JsonObject o = new JsonObject();
            o.addProperty("id", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(now)) + id());
            o.addProperty("member_id", s(m, "id"));
            o.addProperty("lx", "buyx".equals(type) ? "lx2" : "lx1");
            o.addProperty("order_type", "def");
            o.addProperty("status", "20");
            o.addProperty("creat_at", time(now));
            o.addProperty("end_time", String.valueOf(now / 1000 + mConfig.get("pay_minutes").getAsLong() * 60));
            o.addProperty("pay_at", "");
            o.addProperty("goods_price", money(total));
            o.addProperty("coupon_value", money(off));
            o.addProperty("order_price", money(Math.max(0, total - off)));
            o.addProperty("couponid", coupon == null ? "" : s(coupon, "id"));
            JsonObject addr = pick(a, "man");
            addr.addProperty("phone", s(a, "tel"));
            addr.addProperty("address", fullAddress(a));
            o.add("address", addr);
            o.add("goods", goods);
            o.add("logistics", new JsonArray());
            o.add("codes", new JsonArray());
            track(o, "订单已提交，等待付款");
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                JsonObject p = product(s(item, "goods_id"));
                p.addProperty("num_sku", l(p, "num_sku") - l(item, "number"));
                p.addProperty("num_sell", l(p, "num_sell") + l(item, "number"));
                t("cart").remove(row("cart", "id", s(item, "cart_id")));
            }
            if (coupon != null) {
                coupon.addProperty("status", "2");
            }
            m.remove(type);
            t("orders").add(o);
            return ok(new JsonPrimitive(s(o, "id")));
        });
        on("shop_order/orderlist", r -> {
            String status = r.get("status");
            String type = r.get("type");
            String orderType = r.get("order_type");
            List<JsonObject> list = newest(filter(mine("orders", member(r)), o -> !"0".equals(s(o, "status"))
                    && (status.isEmpty() || status.equals(s(o, "status")))
                    && (type.isEmpty() || type.equals(s(o, "lx")))
                    && (orderType.isEmpty() || orderType.equals(s(o, "order_type")))));
            return ok(arr(page(list, r), this::orderRow));
        });
        on("shop_orderthtk/afterLalesOrderList", r -> {
            JsonObject m = member(r);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject refund : newest(mine("refunds", m))) {
                list.add(row("orders", "id", s(refund, "orderid")));
            }
            return ok(arr(page(list, r), this::orderRow));
        });
        on("shop_order/orderOp", r -> {
            JsonObject o = mine("orders", member(r), r.get("orderid"), "订单不存在");
            String op = r.get("data_optype");
            if ("qx".equals(op) && "20".equals(s(o, "status"))) {
                o.addProperty("status", "0");
                for (JsonElement e : o.getAsJsonArray("goods")) {
                    JsonObject g = e.getAsJsonObject();
                    JsonObject p = row("products", "id", s(g, "goods_id"));
                    if (p != null) {
                        p.addProperty("num_sku", l(p, "num_sku") + l(g, "number"));
                        p.addProperty("num_sell", l(p, "num_sell") - l(g, "number"));
                    }
                }
                JsonObject coupon = row("member_coupons", "id", s(o, "couponid"));
                if (coupon != null) {
                    coupon.addProperty("status", "1");
                }
                track(o, "订单已取消");
            } else if ("msh".equals(op) && "50".equals(s(o, "status")) && "lx1".equals(s(o, "lx"))) {
                o.addProperty("status", "60");
                track(o, "已签收");
            } else {
                throw new Refuse("订单当前状态不能进行此操作");
            }
            return done();
        });
        on("shop_order/orderRows", r -> {
            JsonObject o = mine("orders", member(r), r.get("orderid"), "订单不存在");
            JsonObject res = pick(o, "creat_at", "status", "end_time", "order_price", "address");
            res.addProperty("orderid", s(o, "id"));
            res.addProperty("fh_code", s(o, "pay_at"));
            res.addProperty("current_time", String.valueOf(System.currentTimeMillis() / 1000));
            res.add("goods", arr(objects(o.getAsJsonArray("goods")), g -> pick(g, "name", "pic", "number", "price")));
            return ok(res);
        });
        on("shop_order/orderLogisticsInfo", r -> {
            List<JsonObject> steps = objects(mine("orders", member(r), r.get("orderid"), "订单不存在").getAsJsonArray("logistics"));
            List<JsonObject> latestFirst = new ArrayList<>();
            for (int i = steps.size() - 1; i >= 0; i--) {
                latestFirst.add(steps.get(i));
            }
            return ok(arr(latestFirst, st -> pick(st, "time", "context")));
        });
        on("shop_order/hxCode", r -> {
            JsonObject o = mine("orders", member(r), r.get("orderid"), "订单不存在");
            return ok(arr(page(objects(o.getAsJsonArray("codes")), r), c -> pick(c, "code", "status", "pl", "url_er")));
        });
        on("shop_orderpl/addOrderPl", r -> {
            JsonObject m = member(r);
            JsonObject o = mine("orders", m, r.get("orderid"), "订单不存在");
            JsonObject code = null;
            for (JsonObject c : objects(o.getAsJsonArray("codes"))) {
                if (s(c, "code").equals(r.get("code"))) {
                    code = c;
                }
            }
            if (code == null) {
                throw new Refuse("核销码不存在");
            }
            if (!"2".equals(s(code, "status"))) {
                throw new Refuse("核销后才能评价");
            }
            if (!"2".equals(s(code, "pl"))) {
                throw new Refuse("已经评价过了");
            }
            if (!r.get("value").matches("[123]") || r.get("content").isEmpty()) {
                throw new Refuse("请填写评价");
            }
            code.addProperty("pl", "1");
            JsonObject g = o.getAsJsonArray("goods").get(0).getAsJsonObject();
            JsonObject p = row("products", "id", s(g, "goods_id"));
            if (p != null && !s(p, "store_id").isEmpty()) {
                JsonObject review = new JsonObject();
                review.addProperty("id", id());
                review.addProperty("store_id", s(p, "store_id"));
                review.addProperty("value", r.get("value"));
                review.addProperty("nickname", name(m));
                review.addProperty("name", s(g, "name"));
                review.addProperty("pic", s(m, "pic"));
                review.addProperty("content", r.get("content"));
                review.addProperty("creat_at", time(System.currentTimeMillis()));
                review.addProperty("reply", "");
                t("store_reviews").add(review);
            }
            return done();
        });

        on("shop_tree/refundReasonList", r -> ok(arr(objects(mConfig.getAsJsonArray("refund_reasons")), x -> pick(x, "id", "name"))));
        on("shop_orderthtk/check", r -> {
            JsonObject m = member(r);
            mine("orders", m, r.get("orderid"), "订单不存在");
            return ok(new JsonPrimitive(refundOf(m, r.get("orderid")) != null ? "1" : "2"));
        });
        on("shop_orderthtk/refundApplication", r -> {
            JsonObject m = member(r);
            JsonObject o = mine("orders", m, r.get("orderid"), "订单不存在");
            if ("20".equals(s(o, "status")) || "0".equals(s(o, "status"))) {
                throw new Refuse("订单未支付，不能申请售后");
            }
            if (refundOf(m, s(o, "id")) != null) {
                throw new Refuse("该订单已申请过售后");
            }
            double money;
            try {
                money = Double.parseDouble(r.get("money"));
            } catch (NumberFormatException e) {
                throw new Refuse("请输入正确的退款金额");
            }
            if (money <= 0 || money > d(o, "order_price")) {
                throw new Refuse("退款金额不能大于订单金额");
            }
            if (r.get("res").isEmpty()) {
                throw new Refuse("请选择退款原因");
            }
            JsonObject f = new JsonObject();
            f.addProperty("id", id());
            f.addProperty("member_id", s(m, "id"));
            f.addProperty("orderid", s(o, "id"));
            f.addProperty("type", r.get("type"));
            f.addProperty("status_ame", "待审核");
            f.addProperty("money", money(money));
            f.addProperty("money_true", "");
            f.addProperty("res_id", r.get("res_id"));
            f.addProperty("res", r.get("res"));
            f.addProperty("content", r.get("content"));
            f.addProperty("pics", r.get("pics"));
            f.addProperty("creat_at", time(System.currentTimeMillis()));
            f.addProperty("edit_at", s(f, "creat_at"));
            t("refunds").add(f);
            return done();
        });
        on("shop_orderthtk/afterLalesOrderRows", r -> {
            JsonObject m = member(r);
            JsonObject f = refundOf(m, r.get("orderid"));
            if (f == null) {
                throw new Refuse("没有售后申请");
            }
            JsonObject res = pick(f, "status_ame", "money", "money_true", "edit_at", "res", "content");
            res.add("goods", arr(objects(row("orders", "id", s(f, "orderid")).getAsJsonArray("goods")), g -> pick(g, "name", "pic", "number", "price")));
            return ok(res);
        });
    }

    private JsonObject orderRow(JsonObject o) {
        JsonObject row = pick(o, "status");
        row.addProperty("orderid", s(o, "id"));
        row.addProperty("status_name", statusName(o));
        row.addProperty("order_price_pay", s(o, "order_price"));
        row.add("goodslist", arr(objects(o.getAsJsonArray("goods")), g -> {
            JsonObject x = new JsonObject();
            x.addProperty("goods_pic", s(g, "pic"));
            x.addProperty("goods_name", s(g, "name"));
            x.addProperty("order_number", s(g, "number"));
            x.addProperty("order_price", s(g, "price"));
            return x;
        }));
        return row;
    }

    private static String statusName(JsonObject o) {
        switch (s(o, "status")) {
            case "20":
                return "待付款";
            case "30":
                return "待发货";
            case "50":
                return "lx2".equals(s(o, "lx")) ? "待核销" : "待收货";
            case "60":
                return "已完成";
            default:
                return "已取消";
        }
    }

    private JsonObject refundOf(JsonObject m, String orderid) {
        for (JsonObject f : mine("refunds", m)) {
            if (s(f, "orderid").equals(orderid)) {
                return f;
            }
        }
        return null;
    }

    private static void track(JsonObject o, String context) {
        JsonObject step = new JsonObject();
        step.addProperty("time", time(System.currentTimeMillis()));
        step.addProperty("context", context);
        o.getAsJsonArray("logistics").add(step);
    }

    /*============================= 支付、充值 =============================*/

    private void payRoutes() {
        on("pay/balancePay", r -> {
            JsonObject m = member(r);
            JsonObject o = unpaid(m, r.get("orderid"));
            if (s(m, "pay_code").isEmpty()) {
                throw new Refuse("请先设置支付密码");
            }
            if (!s(m, "pay_code").equals(r.get("pay_code"))) {
                throw new Refuse("支付密码错误");
            }
            double price = d(o, "order_price");
            if (d(m, "balance") + 0.001 < price) {
                throw new Refuse("余额不足");
            }
            m.addProperty("balance", money(d(m, "balance") - price));
            paid(o);
            return done();
        });
        // 微信、支付宝只给出支付参数，订单仍是待付款：结果由 SDK 一侧报告
        on("pay/wechatPay", r -> {
            JsonObject o = unpaid(member(r), r.get("orderid"));
            return ok(wechatParams(s(o, "id"), s(o, "order_price")));
        });
        on("pay/alipayPay", r -> {
            JsonObject o = unpaid(member(r), r.get("orderid"));
            return ok(new JsonPrimitive(alipayInfo(s(o, "id"), s(o, "order_price"), s(o.getAsJsonArray("goods").get(0).getAsJsonObject(), "name"))));
        });
        on("pay/czWechatPay", r -> {
            JsonObject c = unpaidTopup(member(r), r.get("orderid"));
            return ok(wechatParams(s(c, "id"), s(c, "pay_money")));
        });
        on("pay/czAlipayPay", r -> {
            JsonObject c = unpaidTopup(member(r), r.get("orderid"));
            return ok(new JsonPrimitive(alipayInfo(s(c, "id"), s(c, "pay_money"), "余额充值")));
        });
        on("member/czActiveList", r -> {
            JsonObject res = new JsonObject();
            res.addProperty("rules", s(mConfig, "topup_rules"));
            res.add("list", arr(t("topup_offers"), x -> {
                JsonObject o = pick(x, "id", "money_buy");
                o.addProperty("ischeck", "2");
                return o;
            }));
            return ok(res);
        });
        on("member/czAdd", r -> {
            JsonObject m = member(r);
            JsonObject offer = row("topup_offers", "id", r.get("id"));
            if (offer == null) {
                throw new Refuse("请选择充值金额");
            }
            long now = System.currentTimeMillis();
            JsonObject c = new JsonObject();
            c.addProperty("id", "CZ" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(now)) + id());
            c.addProperty("member_id", s(m, "id"));
            c.addProperty("offer_id", s(offer, "id"));
            c.addProperty("pay_money", s(offer, "money_buy"));
            c.addProperty("add_money", s(offer, "add_money"));
            c.addProperty("status", "20");
            c.addProperty("creat_at", time(now));
            t("topups").add(c);
            return ok(new JsonPrimitive(s(c, "id")));
        });
        on("member_log/czRecord", r -> ok(arr(page(newest(filter(mine("topups", member(r)), c -> "paid".equals(s(c, "status")))), r), c -> {
            JsonObject o = pick(c, "creat_at");
            o.addProperty("value", "充值" + s(c, "pay_money") + "元，到账" + s(c, "add_money") + "元");
            return o;
        })));
        on("member_log/czDetails", r -> {
            JsonObject m = member(r);
            JsonObject c = mine("topups", m, r.get("orderid"), "充值订单不存在");
            JsonObject res = pick(c, "add_money", "pay_money", "creat_at");
            res.addProperty("orderid", s(c, "id"));
            res.addProperty("balance", s(m, "balance"));
            return ok(res);
        });
    }

    private JsonObject unpaid(JsonObject m, String orderid) {
        JsonObject o = mine("orders", m, orderid, "订单不存在");
        if (!"20".equals(s(o, "status"))) {
            throw new Refuse("订单已支付或已关闭");
        }
        return o;
    }

    private JsonObject unpaidTopup(JsonObject m, String orderid) {
        JsonObject c = mine("topups", m, orderid, "充值订单不存在");
        if (!"20".equals(s(c, "status"))) {
            throw new Refuse("充值订单已支付");
        }
        return c;
    }

    /** 付款后：实物订单待发货；到店订单待核销并按件数生成核销码；上级按比例得佣金 */
    private void paid(JsonObject o) {
        o.addProperty("pay_at", time(System.currentTimeMillis()));
        if ("lx2".equals(s(o, "lx"))) {
            o.addProperty("status", "50");
            for (JsonElement e : o.getAsJsonArray("goods")) {
                for (long i = l(e.getAsJsonObject(), "number"); i > 0; i--) {
                    JsonObject code = new JsonObject();
                    String c = String.format(Locale.US, "%08d", mRandom.nextInt(100000000));
                    code.addProperty("code", c);
                    code.addProperty("status", "1");
                    code.addProperty("pl", "2");
                    code.addProperty("url_er", s(mConfig, "qr_base") + c + ".png");
                    o.getAsJsonArray("codes").add(code);
                }
            }
            track(o, "订单已付款，请到店核销");
        } else {
            o.addProperty("status", "30");
            track(o, "订单已付款，等待商家发货");
        }
        JsonObject buyer = row("members", "id", s(o, "member_id"));
        JsonObject up = row("members", "id", s(buyer, "referrer_id"));
        JsonArray rates = mConfig.getAsJsonArray("commission_rates");
        for (int i = 0; i < rates.size() && up != null; i++) {
            double v = Math.round(d(o, "order_price") * rates.get(i).getAsDouble() * 100) / 100.0;
            if (v > 0) {
                up.addProperty("ktx", money(d(up, "ktx") + v));
                commissionLog(up, s(buyer, "id"), money(v), (i == 0 ? "一级" : "二级") + "分销佣金", s(o, "id"));
            }
            up = row("members", "id", s(up, "referrer_id"));
        }
    }

    private void commissionLog(JsonObject m, String fromId, String value, String remark, String orderid) {
        JsonObject log = new JsonObject();
        log.addProperty("id", id());
        log.addProperty("member_id", s(m, "id"));
        log.addProperty("from_id", fromId);
        log.addProperty("value", value);
        log.addProperty("remark", remark);
        log.addProperty("orderid", orderid);
        log.addProperty("creat_at", time(System.currentTimeMillis()));
        t("commission_logs").add(log);
    }

    private JsonObject wechatParams(String orderid, String price) {
        JsonObject wx = mConfig.getAsJsonObject("wechat_pay");
        JsonObject res = new JsonObject();
        res.addProperty("appid", s(wx, "appid"));
        res.addProperty("partnerid", s(wx, "partnerid"));
        // The prepay id is built locally from the current time and an MD5 of order id plus price.
        // With WeChat Pay, this id is returned by the unified order call.
        res.addProperty("prepayid", "wx" + Long.toHexString(System.currentTimeMillis()) + hex("MD5", orderid + price).substring(0, 12));
        res.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        res.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        String signed = "appid=" + s(res, "appid") + "&noncestr=" + s(res, "noncestr") + "&package=Sign=WXPay&partnerid=" + s(res, "partnerid")
                + "&prepayid=" + s(res, "prepayid") + "&timestamp=" + s(res, "timestamp") + "&key=" + s(wx, "key");
        res.addProperty("sign", hex("MD5", signed).toUpperCase(Locale.US));
        return res;
    }

    private String alipayInfo(String orderid, String price, String subject) {
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", orderid);
        biz.addProperty("total_amount", price);
        biz.addProperty("subject", subject);
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        String content = "app_id=" + enc(s(mConfig.getAsJsonObject("alipay"), "app_id")) + "&biz_content=" + enc(biz.toString())
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + enc(time(System.currentTimeMillis())) + "&version=1.0";
        // sign_type claims RSA2, but no key is used: the sign is Base64 of the hex SHA-256 of the
        // encoded content. Alipay expects an RSA signature made with the app's private key, so
        // Alipay would not verify this string.
        return content + "&sign=" + enc(Base64.getEncoder().encodeToString(hex("SHA-256", content).getBytes(StandardCharsets.US_ASCII)));
    }

    /*============================= 地址、佣金、团队、积分、提现 =============================*/

    private void memberRoutes() {
        on("member_address/memberAddressList", r -> {
            List<JsonObject> list = mine("addresses", member(r));
            if (list.isEmpty()) {
                throw new Refuse("无数据");
            }
            list.sort(Comparator.comparing((JsonObject a) -> !"1".equals(s(a, "isdefault"))).thenComparing(a -> l(a, "id")));
            return ok(arr(page(list, r), a -> pick(a, "id", "man", "tel", "address", "postal_code", "area_ids", "area_names", "isdefault")));
        });
        on("member_address/memberAddreeAdd", r -> {
            JsonObject m = member(r);
            if (r.get("man").isEmpty() || r.get("tel").isEmpty() || r.get("address").isEmpty()) {
                throw new Refuse("请填写完整的收货信息");
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", id());
            a.addProperty("member_id", s(m, "id"));
            a.addProperty("isdefault", mine("addresses", m).isEmpty() ? "1" : "2");
            setAddress(a, r);
            t("addresses").add(a);
            return ok(new JsonPrimitive(s(a, "id")));
        });
        on("member_address/memberAddressSave", r -> {
            JsonObject m = member(r);
            JsonObject a = mine("addresses", m, r.get("id"), "收货地址不存在");
            setAddress(a, r);
            if ("1".equals(r.get("isdefault"))) {
                for (JsonObject other : mine("addresses", m)) {
                    other.addProperty("isdefault", other == a ? "1" : "2");
                }
            } else if ("2".equals(r.get("isdefault"))) {
                a.addProperty("isdefault", "2");
            }
            return done();
        });
        on("member_address/memberAddreeDel", r -> {
            JsonObject m = member(r);
            JsonObject a = mine("addresses", m, r.get("id"), "收货地址不存在");
            t("addresses").remove(a);
            List<JsonObject> rest = mine("addresses", m);
            if ("1".equals(s(a, "isdefault")) && !rest.isEmpty()) {
                rest.get(0).addProperty("isdefault", "1");
            }
            return done();
        });

        on("member_ex/memberCommission", r -> {
            JsonObject m = member(r);
            JsonObject res = new JsonObject();
            res.addProperty("total", money(d(m, "ktx") + d(m, "ytx")));
            res.addProperty("ktx", s(m, "ktx"));
            res.addProperty("ytx", s(m, "ytx"));
            return ok(res);
        });
        on("member_log/commissionDetail", r -> ok(arr(page(newest(mine("commission_logs", member(r))), r), c -> pick(c, "value", "remark", "orderid", "creat_at"))));
        on("member/commissionRanking", r -> {
            long day = 86400000L;
            long now = System.currentTimeMillis();
            long today = parse(time(now).substring(0, 10) + " 00:00:00");
            long from;
            long to = now;
            switch (r.get("time_type")) {
                case "lweek":
                    from = now - 7 * day;
                    break;
                case "lmonth":
                    from = now - 30 * day;
                    break;
                default: // Yesterday
                    from = today - day;
                    to = today;
            }
            Map<String, Double> sums = new HashMap<>();
            for (JsonObject c : t("commission_logs")) {
                long at = parse(s(c, "creat_at"));
                if (d(c, "value") > 0 && at >= from && at < to) {
                    sums.merge(s(c, "member_id"), d(c, "value"), Double::sum);
                }
            }
            List<Map.Entry<String, Double>> ranked = new ArrayList<>(sums.entrySet());
            ranked.sort(Map.Entry.<String, Double>comparingByValue().reversed());
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Double> e : ranked) {
                JsonObject m = row("members", "id", e.getKey());
                JsonObject o = new JsonObject();
                o.addProperty("nickname", name(m));
                o.addProperty("pic", s(m, "pic"));
                o.addProperty("vv", money(e.getValue()));
                o.addProperty("ph", String.valueOf(list.size() + 1));
                list.add(o);
            }
            return ok(list);
        });
        on("member/fx2", r -> {
            JsonObject me = member(r);
            List<JsonObject> team = rows("members", "referrer_id", s(me, "id"));
            if ("2".equals(r.get("level"))) {
                List<JsonObject> second = new ArrayList<>();
                for (JsonObject m : team) {
                    second.addAll(rows("members", "referrer_id", s(m, "id")));
                }
                team = second;
            }
            JsonObject lists = new JsonObject();
            lists.add("lists", arr(page(newest(team), r), m -> {
                double got = 0;
                for (JsonObject c : mine("commission_logs", me)) {
                    if (s(c, "from_id").equals(s(m, "id"))) {
                        got += d(c, "value");
                    }
                }
                JsonObject o = pick(m, "pic", "creat_at");
                o.addProperty("nickname", name(m));
                o.addProperty("gettc", money(got));
                return o;
            }));
            JsonObject res = new JsonObject();
            res.add("listdata", lists);
            return ok(res);
        });
        on("member_log/creditDetail", r -> {
            List<JsonObject> logs = newest(mine("credit_logs", member(r)));
            JsonObject res = new JsonObject();
            res.addProperty("count", String.valueOf(logs.size()));
            res.add("list", arr(page(logs, r), c -> pick(c, "value", "remark", "orderid", "creat_at")));
            return ok(res);
        });

        on("integral_shop/integralShopList", r -> ok(arr(page(t("points_goods"), r), g -> pick(g, "id", "name", "pic_1", "price_sell", "price_market"))));
        on("integral_shop/integralOrder", r -> {
            JsonObject m = member(r);
            JsonObject g = pointsGoods(r.get("id"));
            JsonObject res = pick(g, "name1");
            res.addProperty("price", s(g, "price_sell"));
            JsonObject a = defaultAddress(m);
            JsonObject addr = new JsonObject();
            addr.addProperty("id", a == null ? "" : s(a, "id"));
            addr.addProperty("man", a == null ? "" : s(a, "man"));
            addr.addProperty("phone", a == null ? "" : s(a, "tel"));
            addr.addProperty("address", a == null ? "" : fullAddress(a));
            res.add("address", addr);
            return ok(res);
        });
        on("integral_shop/exchange", r -> {
            JsonObject m = member(r);
            JsonObject g = pointsGoods(r.get("id"));
            long n = r.num("number", 0);
            if (n < 1) {
                throw new Refuse("兑换数量不能少于1");
            }
            JsonObject a = mine("addresses", m, r.get("address_id"), "请选择收货地址");
            long cost = l(g, "price_sell") * n;
            if (l(m, "credit") < cost) {
                throw new Refuse("积分不足");
            }
            if (n > l(g, "num_sku")) {
                throw new Refuse("库存不足");
            }
            g.addProperty("num_sku", l(g, "num_sku") - n);
            JsonObject x = new JsonObject();
            x.addProperty("id", id());
            x.addProperty("member_id", s(m, "id"));
            x.addProperty("goods_id", s(g, "id"));
            x.addProperty("number", n);
            x.addProperty("credit", cost);
            x.addProperty("address", s(a, "man") + " " + s(a, "tel") + " " + fullAddress(a));
            x.addProperty("creat_at", time(System.currentTimeMillis()));
            t("exchanges").add(x);
            credit(m, -cost, "积分兑换：" + s(g, "name"), s(x, "id"));
            return done();
        });

        on("member_txcard/txCardList", r -> {
            List<JsonObject> cards = mine("txcards", member(r));
            if (cards.isEmpty()) {
                throw new Refuse("无数据");
            }
            return ok(arr(cards, c -> pick(c, "id", "man", "code", "type")));
        });
        on("member_txcard/txCardAdd", r -> {
            JsonObject m = member(r);
            JsonObject c = new JsonObject();
            c.addProperty("id", id());
            c.addProperty("member_id", s(m, "id"));
            setCard(c, r);
            t("txcards").add(c);
            return done();
        });
        on("member_txcard/txCardEdit", r -> {
            setCard(mine("txcards", member(r), r.get("id"), "提现账户不存在"), r);
            return done();
        });
        // 提现：从可提现佣金（ktx）转到已提现（ytx）
        on("member_ex/txAdd", r -> {
            JsonObject m = member(r);
            JsonObject card = mine("txcards", m, r.get("txcard_id"), "请选择提现账户");
            double money;
            try {
                money = Double.parseDouble(r.get("money"));
            } catch (NumberFormatException e) {
                throw new Refuse("请输入正确的提现金额");
            }
            if (money <= 0) {
                throw new Refuse("请输入正确的提现金额");
            }
            if (money > d(m, "ktx") + 0.001) {
                throw new Refuse("可提现佣金不足");
            }
            m.addProperty("ktx", money(d(m, "ktx") - money));
            m.addProperty("ytx", money(d(m, "ytx") + money));
            JsonObject w = new JsonObject();
            w.addProperty("id", id());
            w.addProperty("member_id", s(m, "id"));
            w.addProperty("txcard_id", s(card, "id"));
            w.addProperty("money", money(money));
            w.addProperty("creat_at", time(System.currentTimeMillis()));
            t("withdrawals").add(w);
            commissionLog(m, "", "-" + money(money), "佣金提现", "");
            return done();
        });
    }

    private static void setAddress(JsonObject a, Req r) {
        for (String k : new String[]{"man", "tel", "address", "postal_code", "area_ids", "area_names"}) {
            if (r.p.containsKey(k)) {
                a.addProperty(k, r.get(k));
            }
        }
    }

    private static void setCard(JsonObject c, Req r) {
        if (r.get("man").isEmpty() || r.get("code").isEmpty()) {
            throw new Refuse("请填写完整的账户信息");
        }
        c.addProperty("man", r.get("man"));
        c.addProperty("code", r.get("code"));
        c.addProperty("type", r.get("type"));
    }

    private JsonObject defaultAddress(JsonObject m) {
        List<JsonObject> list = mine("addresses", m);
        for (JsonObject a : list) {
            if ("1".equals(s(a, "isdefault"))) {
                return a;
            }
        }
        return list.isEmpty() ? null : list.get(0);
    }

    private static String fullAddress(JsonObject a) {
        return (s(a, "area_names") + " " + s(a, "address")).trim();
    }

    private JsonObject pointsGoods(String id) {
        JsonObject g = row("points_goods", "id", id);
        if (g == null) {
            throw new Refuse("商品不存在或已下架");
        }
        return g;
    }

    /*============================= 附近门店 =============================*/

    private void serviceRoutes() {
        on("services/getDatas", r -> {
            JsonArray areas = new JsonArray();
            JsonObject all = new JsonObject();
            all.addProperty("id", "");
            all.addProperty("name", "全部区域");
            all.addProperty("tn", String.valueOf(t("stores").size()));
            areas.add(all);
            for (JsonObject a : t("areas")) {
                JsonObject o = pick(a, "id", "name");
                o.addProperty("tn", String.valueOf(rows("stores", "area_id", s(a, "id")).size()));
                areas.add(o);
            }
            JsonObject listsA = new JsonObject();
            listsA.add("lists", areas);
            JsonObject res = new JsonObject();
            res.add("lists_a", listsA);
            res.add("lists_s", arr(t("sorts"), x -> pick(x, "name", "field")));
            return ok(res);
        });
        on("services/getLists", r -> {
            String area = r.get("area_id");
            List<JsonObject> list = filter(t("stores"), x -> area.isEmpty() || s(x, "area_id").equals(area));
            if ("djl".equals(r.get("sortx"))) {
                list.sort(Comparator.comparingLong(x -> distance(r.get("latlng"), s(x, "latlng"))));
            } else if ("order_cnt".equals(r.get("sortx"))) {
                list.sort(Comparator.comparingLong((JsonObject x) -> l(x, "order_cnt")).reversed());
            }
            return ok(arr(page(list, r), x -> {
                JsonObject o = pick(x, "id", "store_name", "store_address", "area_id", "area_ids", "latlng", "order_cnt", "store_pics", "store_tag");
                long djl = distance(r.get("latlng"), s(x, "latlng"));
                o.addProperty("djl", djl);
                o.addProperty("djl_f", distanceText(djl));
                return o;
            }));
        });
        on("services/getRows", r -> {
            JsonObject x = row("stores", "id", r.get("did"));
            if (x == null) {
                throw new Refuse("门店不存在");
            }
            JsonObject res = pick(x, "latlng", "store_name", "store_address", "phone", "store_remark", "store_pics", "store_tag");
            res.addProperty("djl_f", distanceText(distance(r.get("latlng"), s(x, "latlng"))));
            JsonObject counts = new JsonObject();
            for (int v = 1; v <= 3; v++) {
                String value = String.valueOf(v);
                counts.addProperty("cnt" + v, String.valueOf(filter(rows("store_reviews", "store_id", s(x, "id")), e -> s(e, "value").equals(value)).size()));
            }
            res.add("plcnts", counts);
            return ok(res);
        });
        on("services/getPllist", r -> ok(arr(page(newest(filter(rows("store_reviews", "store_id", r.get("did")),
                e -> r.get("value").isEmpty() || s(e, "value").equals(r.get("value")))), r),
                e -> pick(e, "nickname", "name", "pic", "content", "creat_at", "reply"))));
    }

    /** 两个 "纬度,经度" 之间的距离（米）；无法解析时记为很远 */
    private static long distance(String from, String to) {
        try {
            String[] a = from.split(",");
            String[] b = to.split(",");
            double lat1 = Math.toRadians(Double.parseDouble(a[0].trim()));
            double lat2 = Math.toRadians(Double.parseDouble(b[0].trim()));
            double dLat = lat2 - lat1;
            double dLng = Math.toRadians(Double.parseDouble(b[1].trim()) - Double.parseDouble(a[1].trim()));
            double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
        } catch (RuntimeException e) {
            return Long.MAX_VALUE / 2;
        }
    }

    private static String distanceText(long meters) {
        return meters < 1000 ? meters + "m" : String.format(Locale.US, "%.1fkm", meters / 1000.0);
    }

    /*============================= 工具 =============================*/

    private List<JsonObject> t(String table) {
        return mTables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    private JsonObject row(String table, String key, String value) {
        for (JsonObject o : t(table)) {
            if (s(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private List<JsonObject> rows(String table, String key, String value) {
        return filter(t(table), o -> s(o, key).equals(value));
    }

    /** 会员自己的行 */
    private List<JsonObject> mine(String table, JsonObject m) {
        return rows(table, "member_id", s(m, "id"));
    }

    /** 会员自己的某一行（按 id），没有则以 msg 拒绝 */
    private JsonObject mine(String table, JsonObject m, String id, String msg) {
        JsonObject o = row(table, "id", id);
        if (id.isEmpty() || o == null || !s(o, "member_id").equals(s(m, "id"))) {
            throw new Refuse(msg);
        }
        return o;
    }

    private String id() {
        return String.valueOf(mNextId++);
    }

    private static List<JsonObject> filter(List<JsonObject> rows, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) {
            if (keep.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    /** 新的在前：按 creat_at，再按数字 id */
    private static List<JsonObject> newest(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing((JsonObject o) -> s(o, "creat_at")).thenComparingLong(o -> l(o, "id")).reversed());
        return out;
    }

    /** 按 page / pagesize 取一页；没有 pagesize 时取全部 */
    private static List<JsonObject> page(List<JsonObject> rows, Req r) {
        int size = r.num("pagesize", 0);
        if (size <= 0) {
            return rows;
        }
        int from = Math.min(rows.size(), (Math.max(1, r.num("page", 1)) - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonArray arr(List<JsonObject> rows, Function<JsonObject, JsonObject> f) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) {
            a.add(f.apply(o));
        }
        return a;
    }

    /** 复制指定字段；缺的字段给空串，不给 null */
    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            JsonElement e = src == null ? null : src.get(k);
            o.add(k, e == null || e.isJsonNull() ? new JsonPrimitive("") : e.deepCopy());
        }
        return o;
    }

    private static void fill(JsonObject m, String key, String value) {
        if (s(m, key).isEmpty() && !value.isEmpty()) {
            m.addProperty(key, value);
        }
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double d(JsonObject o, String key) {
        try {
            return Double.parseDouble(s(o, key).replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long l(JsonObject o, String key) {
        return Math.round(d(o, key));
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
    }

    private static long parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format(Locale.US, "%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject ok(JsonElement res) {
        JsonObject o = done();
        o.add("res", res);
        return o;
    }

    private static JsonObject done() {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", "0");
        o.addProperty("msg", "ok");
        return o;
    }
}
