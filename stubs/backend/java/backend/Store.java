// Stand-in for the shop app's own server (com.torritro): its state and the answer of every endpoint.
// Seeded from stubs/backend/seed.json, then kept in memory while the server runs. BackendServer does the HTTP.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;

final class Store {

    /** An answer with a code other than "0"; the app shows its message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String message) {
            this("1", message);
        }

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: form fields, the usertoken header, the base URL the client used, the file of a multipart body. */
    static final class Req {
        final Map<String, String> form = new HashMap<>();
        final String token;
        final String base;
        String fileName;
        byte[] fileBytes;
        String message = "ok";
        final JsonObject extra = new JsonObject();

        Req(String token, String base) {
            this.token = token == null ? "" : token;
            this.base = base;
        }
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final List<String> IMAGE_KEYS = List.of("goodimage", "listimage", "image", "pic", "headimage", "payimage");
    private static final String[] GOOD_KEYS = {"goodinfoid", "goodname", "saleprice", "goodimage", "postpfice", "goodbarcode",
            "goodstandard", "supplierid", "storenum", "goodcontent", "marketprice"};

    private final Map<String, Function<Req, Object>> api = new HashMap<>();
    private final List<JsonObject> accounts, goodtypes, goods, slots, pricetypes, carousel, notices, treaties, orders,
            scoreorders, addresses, moneylogs, scorelogs, payrecs, getmoneyrecs, feedback, areas, providers, prizes, luckrecords;
    private final JsonObject version, lottery;
    private final JsonArray regions;
    private final String taskAds;
    private final Map<String, String> tokens = new HashMap<>();   // token -> memid
    private final Map<String, String> smsCodes = new HashMap<>(); // phone -> last code sent
    private final Map<String, byte[]> uploads = new HashMap<>();  // "/uploads/..." -> file
    private final Random random = new Random();
    private Clock clock = Clock.systemDefaultZone();
    private int nextId = 10000;

    Store(JsonObject seed) {
        seed = seed.deepCopy();
        accounts = list(seed, "accounts");
        goodtypes = list(seed, "goodtypes");
        goods = list(seed, "goods");
        slots = list(seed, "seckill_times");
        pricetypes = list(seed, "goodpricetypes");
        carousel = list(seed, "carousel");
        notices = list(seed, "notices");
        treaties = list(seed, "treaties");
        orders = newestFirst(list(seed, "orders"), "ordertime");
        scoreorders = newestFirst(list(seed, "scoreorders"), "ordertime");
        addresses = list(seed, "addresses");
        moneylogs = newestFirst(list(seed, "moneylogs"), "oper_date");
        scorelogs = newestFirst(list(seed, "scorelogs"), "oper_date");
        payrecs = newestFirst(list(seed, "payrecs"), "submitdate");
        getmoneyrecs = newestFirst(list(seed, "getmoneyrecs"), "gettime");
        feedback = newestFirst(list(seed, "feedback"), "backtime");
        areas = list(seed, "topup_areas");
        providers = list(seed, "providers");
        luckrecords = newestFirst(list(seed, "luckrecords"), "add_time");
        version = seed.getAsJsonObject("version");
        lottery = seed.getAsJsonObject("lottery");
        prizes = list(lottery, "prizes");
        regions = seed.getAsJsonArray("regions");
        taskAds = s(seed, "task_ads");
        for (JsonObject g : goods) {
            for (String k : GOOD_KEYS) {
                if (!g.has(k)) g.addProperty(k, "");
            }
        }

        // account
        api.put("login", this::login);
        api.put("Register", this::register);
        api.put("ems_login_check", this::sendSms);
        api.put("forget_password", this::forgetPassword);
        api.put("treaty", this::treaty);
        api.put("banben", this::banben);
        api.put("meminfo", this::meminfo);
        api.put("edit_image", this::editNickname);
        api.put("edit_head", this::editHead);
        api.put("edit_bank", this::editBank);
        api.put("edit_password", this::editPassword);
        api.put("edit_paypassword", this::editPayPassword);
        api.put("mem_certification", this::certify);
        api.put("child_meminfo", this::fans);
        // home, news, goods
        api.put("carousel_list", r -> "1".equals(p(r, "type")) ? notices : carousel);
        api.put("goodtype_list", r -> goodtypes);
        api.put("good_list", this::goodList);
        api.put("index_good_time", this::indexGoodTime);
        api.put("store_seckill_time", this::seckillTimes);
        api.put("ms_good_list", r -> seckillGoods(p(r, "seckill_time_id")));
        // addresses
        api.put("address_list", this::addressList);
        api.put("edit_address", this::editAddress);
        api.put("address_default", this::defaultAddress);
        api.put("address_del", this::deleteAddress);
        // orders and tasks
        api.put("add_scoreorder", this::addOrder);
        api.put("invest", this::invest);
        api.put("order_list", this::packageOrders);
        api.put("scoreorder_list", this::goodsOrders);
        api.put("express_info", this::expressInfo);
        api.put("goodpricetype", this::taskTypes);
        api.put("order_task", this::orderTask);
        // wallet and records
        api.put("memmoneylog_list", r -> page(filter(mine(moneylogs, me(r)), "oper_type", p(r, "oper_type")), r, 10));
        api.put("memsocrelog_list", r -> page(filter(mine(scorelogs, me(r)), "scoretype", p(r, "scoretype")), r, 10));
        api.put("memgetmoneyrec_list", r -> page(mine(getmoneyrecs, me(r)), r, 10));
        api.put("mempayrec", r -> page(mine(payrecs, me(r)), r, 10));
        api.put("area", this::topupAreas);
        api.put("pd_area_pwd", this::areaPassword);
        api.put("sp_list", r -> filter(providers, "areaid", p(r, "areaid")));
        api.put("recharge", this::recharge);
        api.put("withdraw_cash", this::withdraw);
        api.put("roll_out", this::transfer);
        api.put("SocreLog_zc", this::transferLog);
        api.put("uploadImages", this::upload);
        api.put("uploadimg", this::upload);
        // feedback
        api.put("userback", this::addFeedback);
        api.put("userback_list", r -> mine(feedback, me(r)));
        // lottery
        api.put("luck_lottery", this::lotteryInfo);
        api.put("luck_list", this::winners);
        api.put("luck_draw", this::draw);
        api.put("luck_lottery_record", r -> mine(luckrecords, me(r)));
        api.put("luck_good_receive", this::claimPrize);
    }

    /** Answers one endpoint in the app's envelope {code, messgin, data}; image paths become full URLs. */
    synchronized JsonObject call(String name, Req r) {
        JsonObject out = new JsonObject();
        Function<Req, Object> endpoint = api.get(name);
        try {
            if (endpoint == null) throw new Fail("404", "接口不存在: " + name);
            JsonElement data = json(endpoint.apply(r)).deepCopy();
            absolute(data, r.base);
            out.addProperty("code", "0");
            out.addProperty("messgin", r.message);
            out.add("data", data);
            for (Map.Entry<String, JsonElement> e : r.extra.entrySet()) out.add(e.getKey(), e.getValue());
        } catch (Fail e) {
            out.addProperty("code", e.code);
            out.addProperty("messgin", e.getMessage());
            out.addProperty("data", "");
        }
        return out;
    }

    synchronized String account(String phone, String key) {
        return s(find(accounts, "memphone", phone), key);
    }

    synchronized void setLookCount(String shoporderd, int count) {
        find(orders, "shoporderd", shoporderd).addProperty("curlooknum", String.valueOf(count));
    }

    synchronized byte[] upload(String path) {
        return uploads.get(path);
    }

    synchronized void setClock(Clock clock) {
        this.clock = clock;
    }

    synchronized void setVersion(long vercode, String vername) {
        version.addProperty("vercode", vercode);
        version.addProperty("vername", vername);
    }

    /** What a back office would do: accept a top-up request and credit its amount. */
    synchronized void approveRecharge(String payrecid) {
        JsonObject rec = find(payrecs, "payrecid", payrecid);
        if (rec == null || !"待审核".equals(s(rec, "vtype"))) throw new IllegalArgumentException("no pending top-up " + payrecid);
        changeMoney(find(accounts, "memid", s(rec, "memid")), n(rec, "paymoney"), "充值", "充值审核通过", null);
        rec.addProperty("vtype", "已通过");
        rec.addProperty("remarks", "审核通过");
    }

    // ---------------------------------------------------------------- account

    private Object login(Req r) {
        String phone = need(r, "memphone", "请输入手机号");
        String password = need(r, "password", "请输入密码");
        JsonObject a = find(accounts, "memphone", phone);
        if (a == null) throw new Fail("账号不存在");
        if (!password.equals(s(a, "password"))) throw new Fail("密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(a, "memid"));
        r.message = "登录成功";
        return token;
    }

    private Object register(Req r) {
        String pcode = need(r, "pcode", "请输入邀请码");
        String phone = need(r, "phone", "请输入手机号");
        String nickname = need(r, "nickname", "请输入昵称");
        String password = need(r, "passkey", "请输入密码");
        JsonObject parent = find(accounts, "invitecode", pcode);
        if (parent == null) throw new Fail("邀请码不存在");
        if (find(accounts, "memphone", phone) != null) throw new Fail("该手机号已注册");
        checkSms(phone, p(r, "code"));
        String invitecode;
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) b.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            invitecode = b.toString();
        } while (find(accounts, "invitecode", invitecode) != null);
        accounts.add(obj("memid", id(), "memphone", phone, "password", password, "pay_password", "", "nickname", nickname,
                "invitecode", invitecode, "parent", s(parent, "memid"), "lev", "0", "isvmemcout", "0", "leftmoney", "0",
                "score", "0", "helpscore", "0", "isrealname", "否", "memname", "", "memsfz", "", "bankcard", "", "bank", "",
                "branchbank", "", "cardname", "", "headimage", "", "regdate", LocalDate.now(clock).toString()));
        r.message = "注册成功";
        return "";
    }

    private Object sendSms(Req r) {
        String phone = need(r, "phone", "请输入手机号");
        boolean known = find(accounts, "memphone", phone) != null;
        if ("注册".equals(p(r, "type"))) {
            if (known) throw new Fail("该手机号已注册");
        } else if (!known) {
            throw new Fail("账号不存在");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        BackendServer.smsSent(phone, code);
        r.message = "验证码已发送";
        return "";
    }

    private Object forgetPassword(Req r) {
        String phone = need(r, "phone", "请输入手机号");
        JsonObject a = find(accounts, "memphone", phone);
        if (a == null) throw new Fail("账号不存在");
        String password = need(r, "newpassword", "请输入新密码");
        checkSms(phone, p(r, "code"));
        a.addProperty("password", password);
        r.message = "密码已重置";
        return "";
    }

    private Object treaty(Req r) {
        JsonObject t = find(treaties, "id", p(r, "id"));
        if (t == null) throw new Fail("协议不存在");
        return t;
    }

    private Object banben(Req r) {
        JsonObject v = version.deepCopy();
        if (s(v, "url").startsWith("/")) v.addProperty("url", r.base + s(v, "url"));
        return v;
    }

    private Object meminfo(Req r) {
        JsonObject a = me(r);
        JsonObject d = new JsonObject();
        for (String k : new String[]{"memid", "memphone", "nickname", "lev", "invitecode", "isrealname", "memname", "memsfz",
                "pay_password", "bankcard", "bank", "branchbank", "cardname", "headimage", "isvmemcout", "regdate"}) {
            d.addProperty(k, s(a, k));
        }
        for (String k : new String[]{"leftmoney", "score", "helpscore"}) d.addProperty(k, fmt(n(a, k)));
        teamCounts(a, d);
        return d;
    }

    private Object editNickname(Req r) {
        me(r).addProperty("nickname", need(r, "nickname", "请输入昵称"));
        r.message = "修改成功";
        return "";
    }

    private Object editHead(Req r) {
        me(r).addProperty("headimage", local(need(r, "headimage", "请上传头像"), r));
        r.message = "修改成功";
        return "";
    }

    private Object editBank(Req r) {
        JsonObject a = me(r);
        a.addProperty("bankcard", need(r, "bankcard", "请输入银行卡号"));
        for (String k : new String[]{"bank", "branchbank", "cardname"}) a.addProperty(k, p(r, k));
        r.message = "保存成功";
        return "";
    }

    private Object editPassword(Req r) {
        JsonObject a = me(r);
        String old = need(r, "password", "请输入原密码");
        String password = need(r, "newpasskey", "请输入新密码");
        if (!old.equals(s(a, "password"))) throw new Fail("原密码错误");
        a.addProperty("password", password);
        r.message = "修改成功";
        return "";
    }

    private Object editPayPassword(Req r) {
        JsonObject a = me(r);
        String password = need(r, "newpassword", "请输入新支付密码");
        if ("1".equals(p(r, "type"))) {
            checkSms(s(a, "memphone"), p(r, "code"));
        } else if (!s(a, "pay_password").isEmpty() && !s(a, "pay_password").equals(p(r, "password"))) {
            throw new Fail("原支付密码错误");
        }
        a.addProperty("pay_password", password);
        r.message = "设置成功";
        return "";
    }

    private Object certify(Req r) {
        JsonObject a = me(r);
        String name = need(r, "memname", "请输入真实姓名");
        String id = need(r, "memsfz", "请输入身份证号");
        if ("是".equals(s(a, "isrealname"))) throw new Fail("已实名认证，无需重复提交");
        a.addProperty("memname", name);
        a.addProperty("memsfz", id);
        a.addProperty("isrealname", "是");
        r.message = "认证成功";
        return "";
    }

    /** The accounts registered with my invite code, each with its team counts and its task state per package kind. */
    private Object fans(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject c : children(me(r))) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"nickname", "lev", "invitecode", "memphone", "regdate"}) o.addProperty(k, s(c, k));
            teamCounts(c, o);
            JsonArray tasks = new JsonArray();
            for (JsonObject t : pricetypes) {
                JsonObject order = null;
                for (JsonObject x : mine(orders, c)) {
                    if (s(x, "goodpricetypeid").equals(s(t, "goodpricetypeid")) && "释放中".equals(expire(x))) order = x;
                }
                tasks.add(obj("goodpricetype", s(t, "goodpricetype"), "tasknum", s(t, "tasknum"),
                        "curlooknum", order == null ? "-1" : s(order, "curlooknum")));
            }
            o.add("data", tasks);
            out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- goods

    private Object goodList(Req r) {
        String shoptype = p(r, "shoptype");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : goods) {
            boolean shop = shoptype.isEmpty() ? !"秒杀".equals(s(g, "shoptype")) : shoptype.equals(s(g, "shoptype"));
            if (shop && matches(g, r, "goodtypeid") && matches(g, r, "supplierid") && matches(g, r, "goodflag")) l.add(g);
        }
        return page(l, r, 0);
    }

    private Object indexGoodTime(Req r) {
        for (JsonObject slot : slots) {
            if ("抢购中".equals(flag(slot))) {
                JsonObject d = new JsonObject();
                d.addProperty("end_time", Integer.parseInt(s(slot, "end_time")));
                d.add("data", json(seckillGoods(s(slot, "seckill_time_id"))));
                return d;
            }
        }
        throw new Fail("暂无秒杀活动");
    }

    private Object seckillTimes(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject slot : slots) {
            JsonObject o = slot.deepCopy();
            o.addProperty("flag", flag(slot));
            out.add(o);
        }
        return out;
    }

    private List<JsonObject> seckillGoods(String slotId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : goods) {
            if ("秒杀".equals(s(g, "shoptype")) && s(g, "seckill_time_id").equals(slotId)) out.add(g);
        }
        return out;
    }

    /** 抢购中 while the hour of day is in [start_time, end_time), 即将开始 before, 已结束 after. */
    private String flag(JsonObject slot) {
        int hour = LocalDateTime.now(clock).getHour();
        if (hour < Integer.parseInt(s(slot, "start_time"))) return "即将开始";
        return hour < Integer.parseInt(s(slot, "end_time")) ? "抢购中" : "已结束";
    }

    // ---------------------------------------------------------------- addresses

    private Object addressList(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject a : mine(addresses, me(r))) {
            JsonObject o = a.deepCopy();
            o.addProperty("province", region(s(a, "provincecode")));
            o.addProperty("city", region(s(a, "citycode")));
            o.addProperty("district", region(s(a, "districtcode")));
            out.add(o);
        }
        return out;
    }

    private Object editAddress(Req r) {
        JsonObject a = me(r);
        String man = need(r, "getman", "请输入收货人");
        String phone = need(r, "getphone", "请输入联系电话");
        String province = need(r, "provincecode", "请选择所在地区");
        String adr = need(r, "adr", "请输入详细地址");
        String id = p(r, "memadrid");
        JsonObject row;
        if (id.isEmpty()) {
            row = obj("memadrid", id(), "memid", s(a, "memid"));
            addresses.add(row);
        } else {
            row = myAddress(a, id);
        }
        row.addProperty("getman", man);
        row.addProperty("getphone", phone);
        row.addProperty("provincecode", province);
        row.addProperty("citycode", p(r, "citycode"));
        row.addProperty("districtcode", p(r, "districtcode"));
        row.addProperty("adr", adr);
        row.addProperty("isdefaut", "否");
        if ("是".equals(p(r, "isdefaut"))) makeDefault(a, row);
        r.message = id.isEmpty() ? "添加成功" : "修改成功";
        return row;
    }

    private Object defaultAddress(Req r) {
        JsonObject a = me(r);
        makeDefault(a, myAddress(a, p(r, "memadrid")));
        r.message = "设置成功";
        return "";
    }

    private Object deleteAddress(Req r) {
        JsonObject a = me(r);
        addresses.remove(myAddress(a, p(r, "memadrid")));
        r.message = "删除成功";
        return "";
    }

    private void makeDefault(JsonObject account, JsonObject row) {
        for (JsonObject x : mine(addresses, account)) x.addProperty("isdefaut", x == row ? "是" : "否");
    }

    private JsonObject myAddress(JsonObject account, String id) {
        JsonObject row = find(addresses, "memadrid", id);
        if (row == null || !s(row, "memid").equals(s(account, "memid"))) throw new Fail("收货地址不存在");
        return row;
    }

    private String fullAddress(JsonObject row) {
        return region(s(row, "provincecode")) + "-" + region(s(row, "citycode")) + "-" + region(s(row, "districtcode")) + "-" + s(row, "adr");
    }

    /** The name of an area code in the region tree (the code itself when unknown). */
    private String region(String code) {
        String name = region(regions, code);
        return name == null ? code : name;
    }

    private static String region(JsonArray level, String code) {
        if (level == null || code.isEmpty()) return null;
        for (JsonElement e : level) {
            JsonObject o = e.getAsJsonObject();
            if (code.equals(s(o, "id"))) return s(o, "name");
            String name = region(o.getAsJsonArray("subarea"), code);
            if (name != null) return name;
        }
        return null;
    }

    // ---------------------------------------------------------------- orders and tasks

    /** Buys goods of the voucher shop, the flash sale (pay_type 余额) or the points mall (pay_type 积分). */
    private Object addOrder(Req r) {
        JsonObject a = me(r);
        JsonObject g = find(goods, "goodinfoid", p(r, "goodinfoid"));
        if (g == null) throw new Fail("商品不存在");
        String shop = s(g, "shoptype");
        String payType = p(r, "pay_type");
        boolean points = "积分".equals(shop);
        if (!(points ? "积分" : "余额").equals(payType) || "套餐".equals(shop) || "充值".equals(shop)) throw new Fail("该商品不支持此支付方式");
        JsonObject slot = find(slots, "seckill_time_id", s(g, "seckill_time_id"));
        if ("秒杀".equals(shop) && (slot == null || !"抢购中".equals(flag(slot)))) {
            throw new Fail("不在抢购时间内");
        }
        int num = toInt(p(r, "goodnum"));
        if (num < 1) throw new Fail("购买数量有误");
        int stock = toInt(s(g, "storenum"));
        if (stock < num) throw new Fail(stock <= 0 ? "商品已售罄" : "库存不足");
        JsonObject adr = myAddress(a, need(r, "memadrid", "请选择收货地址"));
        checkPay(a, p(r, "pay_password"));
        BigDecimal price = n(g, "saleprice");
        BigDecimal total = price.multiply(BigDecimal.valueOf(num));
        String id = id();
        String no = (points ? "JF" : "YE") + LocalDateTime.now(clock).format(STAMP) + id;
        if (points) {
            changeScore(a, "score", total.negate(), "积分兑换", "订单" + no);
        } else {
            changeMoney(a, total.negate(), "购物消费", "订单" + no, null);
        }
        g.addProperty("storenum", String.valueOf(stock - num));
        String time = now();
        JsonObject o = obj("scoreoderid", id, "memid", s(a, "memid"), "order_no", no, "shoptype", shop, "pay_flag", payType,
                "goodinfoid", s(g, "goodinfoid"), "goodname", s(g, "goodname"), "goodimage", s(g, "goodimage"),
                "goodprcie", fmt(price), "goodnum", String.valueOf(num), "goodstandard", p(r, "goodstandard"),
                "ordermoney", fmt(total), "orderflag", "待发货", "buyerdesc", p(r, "buyerdesc"), "supplier", s(g, "supplier"),
                "getman", s(adr, "getman"), "getphone", s(adr, "getphone"), "getadr", fullAddress(adr), "ordertime", time,
                "express_name", "", "express_no", "", "send_time", "");
        o.add("track", track(time, "订单已提交，等待商家发货"));
        scoreorders.add(0, o);
        r.message = points ? "兑换成功" : "下单成功";
        return o;
    }

    /** Buys a task package with vouchers; its tasks run until endtaskdate. */
    private Object invest(Req r) {
        JsonObject a = me(r);
        JsonObject g = find(goods, "goodinfoid", p(r, "goodinfoid"));
        if (g == null || !"套餐".equals(s(g, "shoptype"))) throw new Fail("套餐不存在");
        if (!"余额".equals(p(r, "paytype"))) throw new Fail("不支持的支付方式");
        JsonObject adr = myAddress(a, need(r, "memadrid", "请选择收货地址"));
        int stock = toInt(s(g, "storenum"));
        if (stock < 1) throw new Fail("套餐已售罄");
        checkPay(a, p(r, "pay_password"));
        JsonObject type = find(pricetypes, "goodpricetypeid", s(g, "goodpricetypeid"));
        String id = id();
        String no = "TC" + LocalDateTime.now(clock).format(STAMP) + id;
        changeMoney(a, n(g, "saleprice").negate(), "购买套餐", "订单" + no, null);
        g.addProperty("storenum", String.valueOf(stock - 1));
        String time = now();
        JsonObject o = obj("shoporderd", id, "memid", s(a, "memid"), "order_no", no, "goodinfoid", s(g, "goodinfoid"),
                "goodpricetypeid", s(g, "goodpricetypeid"), "goodname", s(g, "goodname"), "goodimage", s(g, "goodimage"),
                "ordermoney", fmt(n(g, "saleprice")), "paytype", "余额", "orderflag", "已完成", "buyerdesc", p(r, "buyerdesc"),
                "supplier", s(g, "supplier"), "getman", s(adr, "getman"), "getphone", s(adr, "getphone"), "getadr", fullAddress(adr),
                "ordertime", time, "express_name", "", "express_no", "", "send_time", "", "giveflag_jt", "释放中", "curlooknum", "0",
                "endtaskdate", LocalDate.now(clock).plusDays(toInt(s(type, "days"))).toString());
        o.add("track", track(time, "套餐已生效，任务开始"));
        orders.add(0, o);
        r.message = "购买成功";
        return o;
    }

    private Object packageOrders(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : mine(orders, me(r))) {
            expire(o);
            if (matches(o, r, "paytype") && matches(o, r, "orderflag") && matches(o, r, "giveflag_jt")) {
                JsonObject x = o.deepCopy();
                x.addProperty("tasknum", s(find(pricetypes, "goodpricetypeid", s(o, "goodpricetypeid")), "tasknum"));
                l.add(x);
            }
        }
        return page(l, r, 0);
    }

    private Object goodsOrders(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : mine(scoreorders, me(r))) {
            if (matches(o, r, "orderflag") && matches(o, r, "shoptype") && (p(r, "pay_type").isEmpty() || p(r, "pay_type").equals(s(o, "pay_flag")))) {
                l.add(o);
            }
        }
        return page(l, r, 0);
    }

    /** Tracking of a package order (type 0), a goods order or a lottery prize (type 1), newest first. */
    private Object expressInfo(Req r) {
        JsonObject a = me(r);
        String id = p(r, "shoporderd");
        JsonObject o = "0".equals(p(r, "type")) ? find(orders, "shoporderd", id) : find(scoreorders, "scoreoderid", id);
        if (o == null && !"0".equals(p(r, "type"))) o = find(luckrecords, "id", id);
        if (o == null || !s(o, "memid").equals(s(a, "memid"))) throw new Fail("订单不存在");
        JsonArray steps = new JsonArray();
        JsonArray track = o.getAsJsonArray("track");
        for (int i = track == null ? -1 : track.size() - 1; i >= 0; i--) steps.add(track.get(i));
        JsonObject d = new JsonObject();
        d.add("data", steps);
        return d;
    }

    private Object taskTypes(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject t : pricetypes) {
            out.add(obj("goodpricetypeid", s(t, "goodpricetypeid"), "goodpricetype", s(t, "goodpricetype"), "tasknum", s(t, "tasknum")));
        }
        r.extra.addProperty("data1", taskAds);
        return out;
    }

    /** One watched video of a bought package: look count up, its points credited. */
    private Object orderTask(Req r) {
        JsonObject a = me(r);
        JsonObject o = find(orders, "shoporderd", p(r, "shoporderd"));
        if (o == null || !s(o, "memid").equals(s(a, "memid"))) throw new Fail("请先购买套餐");
        if (!"释放中".equals(expire(o))) throw new Fail("套餐已到期");
        JsonObject type = find(pricetypes, "goodpricetypeid", s(o, "goodpricetypeid"));
        int look = toInt(s(o, "curlooknum"));
        if (look >= toInt(s(type, "tasknum"))) throw new Fail("该套餐任务已完成");
        o.addProperty("curlooknum", String.valueOf(look + 1));
        changeScore(a, "score", n(type, "lookscore"), "任务奖励", s(type, "goodpricetype") + "套餐观看视频");
        r.message = "任务完成，奖励" + fmt(n(type, "lookscore")) + "积分";
        return obj("shoporderd", s(o, "shoporderd"), "curlooknum", s(o, "curlooknum"), "tasknum", s(type, "tasknum"));
    }

    /** A running package past its endtaskdate ends (giveflag_jt 已结束); answers the flag. */
    private String expire(JsonObject order) {
        if ("释放中".equals(s(order, "giveflag_jt")) && !s(order, "endtaskdate").isEmpty() && LocalDate.now(clock).isAfter(LocalDate.parse(s(order, "endtaskdate")))) {
            order.addProperty("giveflag_jt", "已结束");
        }
        return s(order, "giveflag_jt");
    }

    // ---------------------------------------------------------------- wallet

    private Object topupAreas(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject a : filter(areas, "type", p(r, "type"))) {
            out.add(obj("areaid", s(a, "areaid"), "area", s(a, "area"), "is_jm", s(a, "is_jm")));
        }
        return out;
    }

    private Object areaPassword(Req r) {
        JsonObject area = find(areas, "areaid", p(r, "areaid"));
        if (area == null) throw new Fail("区域不存在");
        if (!s(area, "pwd").equals(p(r, "pwd"))) throw new Fail("区域密码错误");
        r.message = "验证通过";
        return "";
    }

    /** A top-up request: the transfer to a provider was made offline, its screenshot uploaded; credited once approved. */
    private Object recharge(Req r) {
        JsonObject a = me(r);
        BigDecimal amount = amount(p(r, "paymoney"));
        if (amount.signum() <= 0) throw new Fail("请输入正确的充值金额");
        JsonObject sp = find(providers, "sp_id", p(r, "sp_id"));
        if (sp == null) throw new Fail("请选择服务商");
        String image = local(need(r, "payimage", "请上传付款截图"), r);
        JsonObject rec = obj("payrecid", id(), "memid", s(a, "memid"), "submitdate", now(), "paymoney", fmt(amount),
                "sp_id", s(sp, "sp_id"), "shopname", s(sp, "shopname"), "loginphone", s(sp, "loginphone"), "kfphone", s(sp, "kfphone"),
                "vtype", "待审核", "remarks", "", "payimage", image, "paytype", p(r, "paytype"), "bankcard", p(r, "bankcard"));
        payrecs.add(0, rec);
        r.message = "提交成功，等待审核";
        return rec;
    }

    private Object withdraw(Req r) {
        JsonObject a = me(r);
        BigDecimal amount = amount(p(r, "getmoeny"));
        if (amount.signum() <= 0) throw new Fail("请输入正确的提现金额");
        JsonObject sp = find(providers, "sp_id", p(r, "sp_id"));
        if (sp == null) throw new Fail("请选择服务商");
        checkPay(a, p(r, "paypassword"));
        BigDecimal before = n(a, "leftmoney");
        if (amount.compareTo(before) > 0) throw new Fail("提现金额超过可用余额");
        changeMoney(a, amount.negate(), "提现", "提现到" + s(sp, "shopname"), null);
        JsonObject rec = obj("getmoneyrecid", id(), "memid", s(a, "memid"), "gettime", now(), "getmoeny", fmt(amount),
                "gettype", p(r, "gettype"), "sp_id", s(sp, "sp_id"), "shopname", s(sp, "shopname"), "loginphone", s(sp, "loginphone"),
                "kfphone", s(sp, "kfphone"), "vtype", "待审核", "before_score", fmt(before), "after_score", s(a, "leftmoney"), "remarks", "");
        getmoneyrecs.add(0, rec);
        r.message = "提现申请已提交";
        return rec;
    }

    /** Vouchers to another account, named by member id, invite code or phone. */
    private Object transfer(Req r) {
        JsonObject a = me(r);
        String to = need(r, "tomemid", "请输入接收人");
        JsonObject b = find(accounts, "memid", to);
        if (b == null) b = find(accounts, "invitecode", to);
        if (b == null) b = find(accounts, "memphone", to);
        if (b == null) throw new Fail("接收人不存在");
        if (b == a) throw new Fail("不能转给自己");
        BigDecimal amount = amount(p(r, "money"));
        if (amount.signum() <= 0) throw new Fail("请输入正确的转出数量");
        changeMoney(a, amount.negate(), "转出", "转给" + s(b, "nickname"), s(b, "nickname"));
        changeMoney(b, amount, "转入", "来自" + s(a, "nickname"), s(a, "nickname"));
        r.message = "转出成功";
        return "";
    }

    private Object transferLog(Req r) {
        JsonObject a = r.token.isEmpty() ? find(accounts, "memid", p(r, "MemID")) : me(r);
        if (a == null) throw new Fail("-1", "请先登录");
        return page(filter(mine(moneylogs, a), "oper_type", "转出"), r, 0);
    }

    /** Stores the file of a multipart body; answers its path, with the server address in "domain". */
    private Object upload(Req r) {
        if (r.fileBytes == null || r.fileBytes.length == 0) throw new Fail("请选择图片");
        String name = r.fileName == null ? "" : r.fileName;
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
        if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = ".jpg";
        String path = "/uploads/" + LocalDate.now(clock).format(DateTimeFormatter.BASIC_ISO_DATE) + "/" + id() + ext;
        uploads.put(path, r.fileBytes);
        r.extra.addProperty("domain", r.base);
        r.message = "上传成功";
        return path;
    }

    private Object addFeedback(Req r) {
        JsonObject a = me(r);
        String title = need(r, "backtitle", "请输入标题");
        String text = need(r, "backco", "请输入反馈内容");
        feedback.add(0, obj("backid", id(), "memid", s(a, "memid"), "backtitle", title, "backco", text, "backtime", now(), "reply", ""));
        r.message = "提交成功，感谢您的反馈";
        return "";
    }

    // ---------------------------------------------------------------- lottery

    private Object lotteryInfo(Req r) {
        JsonObject d = new JsonObject();
        JsonArray info = new JsonArray();
        for (JsonObject p : prizes) info.add(obj("id", s(p, "id"), "name", s(p, "name"), "image", s(p, "image")));
        d.add("info", info);
        for (String k : new String[]{"luck_list", "is_content", "status", "factor_num", "content"}) d.addProperty(k, s(lottery, k));
        return d;
    }

    private Object winners(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject rec : luckrecords) {
            if (out.size() == 20) break;
            JsonObject who = find(accounts, "memid", s(rec, "memid"));
            out.add(obj("nickname", who == null ? "" : s(who, "nickname"), "prize_name", s(rec, "prize_name")));
            out.get(out.size() - 1).getAsJsonObject().addProperty("add_time", rec.get("add_time").getAsLong());
        }
        return out;
    }

    /** Charges factor_num vouchers and picks a prize by weight; a prize (not "no prize") goes to my prizes. */
    private Object draw(Req r) {
        JsonObject a = me(r);
        if ("0".equals(s(lottery, "status"))) throw new Fail("活动暂未开始");
        changeMoney(a, n(lottery, "factor_num").negate(), "抽奖", "抽奖消耗", null);
        int total = 0;
        for (JsonObject p : prizes) total += toInt(s(p, "weight"));
        int pick = random.nextInt(Math.max(total, 1));
        JsonObject prize = prizes.get(prizes.size() - 1);
        for (JsonObject p : prizes) {
            pick -= toInt(s(p, "weight"));
            if (pick < 0) {
                prize = p;
                break;
            }
        }
        if (!"3".equals(s(prize, "type"))) {
            JsonObject rec = obj("id", id(), "memid", s(a, "memid"), "prize_id", s(prize, "id"), "prize_name", s(prize, "name"),
                    "image", s(prize, "image"), "type", s(prize, "type"), "value", s(prize, "value"), "is_receive", "0",
                    "is_deliver", "0", "linkman", "", "phone", "", "address", "", "express_name", "null", "express_no", "null");
            rec.addProperty("add_time", clock.millis() / 1000);
            rec.addProperty("receive_time", 0);
            rec.add("track", new JsonArray());
            luckrecords.add(0, rec);
        }
        r.message = "3".equals(s(prize, "type")) ? s(prize, "name") : "恭喜获得" + s(prize, "name");
        return obj("id", s(prize, "id"), "name", s(prize, "name"), "image", s(prize, "image"));
    }

    /** Claims a prize: vouchers and points are credited, goods (type 4) need contact and address and then wait for delivery. */
    private Object claimPrize(Req r) {
        JsonObject a = me(r);
        JsonObject rec = find(luckrecords, "id", p(r, "id"));
        if (rec == null || !s(rec, "memid").equals(s(a, "memid"))) throw new Fail("奖品不存在");
        if ("1".equals(s(rec, "is_receive"))) throw new Fail("奖品已领取");
        String type = s(rec, "type");
        if ("4".equals(type)) {
            need(r, "linkman", "请输入联系人");
            need(r, "phone", "请输入联系电话");
            need(r, "address", "请输入收货地址");
        } else if ("1".equals(type)) {
            changeMoney(a, n(rec, "value"), "奖品", s(rec, "prize_name"), null);
        } else if ("2".equals(type)) {
            changeScore(a, "score", n(rec, "value"), "抽奖奖品", s(rec, "prize_name"));
        }
        for (String k : new String[]{"linkman", "phone", "address"}) rec.addProperty(k, p(r, k));
        rec.addProperty("is_receive", "1");
        rec.addProperty("is_deliver", "4".equals(type) ? "0" : "1");
        rec.addProperty("receive_time", clock.millis() / 1000);
        if ("4".equals(type)) rec.getAsJsonArray("track").add(obj("time", now(), "context", "已提交收货信息，等待发货"));
        r.message = "领取成功";
        return "";
    }

    // ---------------------------------------------------------------- balances

    private void changeMoney(JsonObject a, BigDecimal delta, String type, String desc, String other) {
        BigDecimal before = n(a, "leftmoney");
        BigDecimal after = before.add(delta);
        if (after.signum() < 0) throw new Fail("购物券余额不足");
        a.addProperty("leftmoney", fmt(after));
        moneylogs.add(0, obj("logid", id(), "memid", s(a, "memid"), "oper_type", type, "oper_moeny", fmt(delta.abs()),
                "before_moeny", fmt(before), "after_moeny", fmt(after), "nickname", other == null ? "null" : other,
                "outdesc", desc, "oper_date", now()));
    }

    /** field "score" (points, logged as scoretype 消费) or "helpscore" (contribution, scoretype 公益). */
    private void changeScore(JsonObject a, String field, BigDecimal delta, String type, String desc) {
        BigDecimal before = n(a, field);
        BigDecimal after = before.add(delta);
        if (after.signum() < 0) throw new Fail("score".equals(field) ? "积分不足" : "贡献值不足");
        a.addProperty(field, fmt(after));
        scorelogs.add(0, obj("logid", id(), "memid", s(a, "memid"), "scoretype", "score".equals(field) ? "消费" : "公益",
                "oper_type", type, "oper_score", fmt(delta.abs()), "before_score", fmt(before), "after_score", fmt(after),
                "to_memid", s(a, "memid"), "nickname", "null", "outdesc", desc, "oper_date", now()));
    }

    private void checkPay(JsonObject a, String password) {
        if (s(a, "pay_password").isEmpty()) throw new Fail("请先设置支付密码");
        if (password.isEmpty()) throw new Fail("请输入支付密码");
        if (!password.equals(s(a, "pay_password"))) throw new Fail("支付密码错误");
    }

    private void checkSms(String phone, String code) {
        if (code.isEmpty()) throw new Fail("请输入验证码");
        if (!code.equals(smsCodes.get(phone))) throw new Fail("验证码错误");
        smsCodes.remove(phone);
    }

    // ---------------------------------------------------------------- team

    private List<JsonObject> children(JsonObject a) {
        return filter(accounts, "parent", s(a, "memid"));
    }

    /** push_num = my direct fans, teammemnum = everyone below me, team_valid_count = those of them with a package. */
    private void teamCounts(JsonObject a, JsonObject into) {
        List<JsonObject> team = new ArrayList<>(children(a));
        for (int i = 0; i < team.size(); i++) team.addAll(children(team.get(i)));
        int valid = 0;
        for (JsonObject m : team) {
            if (!mine(orders, m).isEmpty()) valid++;
        }
        into.addProperty("push_num", String.valueOf(children(a).size()));
        into.addProperty("teammemnum", String.valueOf(team.size()));
        into.addProperty("team_valid_count", String.valueOf(valid));
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject me(Req r) {
        String memid = tokens.get(r.token);
        JsonObject a = memid == null ? null : find(accounts, "memid", memid);
        if (a == null) throw new Fail("-1", "请先登录");
        return a;
    }

    private static String p(Req r, String key) {
        String v = r.form.get(key);
        return v == null ? "" : v.trim();
    }

    private static String need(Req r, String key, String message) {
        String v = p(r, key);
        if (v.isEmpty()) throw new Fail(message);
        return v;
    }

    /** A form field that is empty or equals the record's field. */
    private static boolean matches(JsonObject o, Req r, String key) {
        return p(r, key).isEmpty() || p(r, key).equals(s(o, key));
    }

    /** Uploaded image URLs are kept as server paths, so they follow the address the client uses. */
    private static String local(String url, Req r) {
        return url.startsWith(r.base + "/uploads/") ? url.substring(r.base.length()) : url;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static BigDecimal n(JsonObject o, String key) {
        return amount(s(o, key));
    }

    private static BigDecimal amount(String v) {
        try {
            return new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static int toInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whole numbers without decimals ("2000"), others with two ("59.90"). */
    private static String fmt(BigDecimal v) {
        BigDecimal x = v.setScale(2, RoundingMode.HALF_UP);
        return x.stripTrailingZeros().scale() <= 0 ? x.setScale(0, RoundingMode.UNNECESSARY).toPlainString() : x.toPlainString();
    }

    private String now() {
        return LocalDateTime.now(clock).format(TIME);
    }

    private String id() {
        return String.valueOf(nextId++);
    }

    private static JsonObject obj(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }

    private static JsonArray track(String time, String text) {
        JsonArray a = new JsonArray();
        a.add(obj("time", time, "context", text));
        return a;
    }

    private static JsonObject find(List<JsonObject> l, String key, String value) {
        for (JsonObject o : l) {
            if (s(o, key).equals(value)) return o;
        }
        return null;
    }

    /** The records whose field equals value; all of them when value is empty. */
    private static List<JsonObject> filter(List<JsonObject> l, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) {
            if (value.isEmpty() || s(o, key).equals(value)) out.add(o);
        }
        return out;
    }

    private static List<JsonObject> mine(List<JsonObject> l, JsonObject account) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) {
            if (s(o, "memid").equals(s(account, "memid"))) out.add(o);
        }
        return out;
    }

    /** Page "page" (from 1) of "limit" items; all items when no limit is given. */
    private static List<JsonObject> page(List<JsonObject> l, Req r, int defaultLimit) {
        int limit = p(r, "limit").isEmpty() ? defaultLimit : toInt(p(r, "limit"));
        if (limit <= 0) return l;
        int from = (Math.max(toInt(p(r, "page")), 1) - 1) * limit;
        return from >= l.size() ? new ArrayList<>() : l.subList(from, Math.min(from + limit, l.size()));
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray a = o.getAsJsonArray(key);
        if (a != null) {
            for (JsonElement e : a) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> l, String timeKey) {
        l.sort((x, y) -> s(y, timeKey).compareTo(s(x, timeKey)));
        return l;
    }

    private static JsonElement json(Object value) {
        if (value instanceof JsonElement) return (JsonElement) value;
        if (value instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object o : (Collection<?>) value) a.add(json(o));
            return a;
        }
        return new JsonPrimitive(String.valueOf(value));
    }

    /** Image paths on this server ("/uploads/...") become full URLs for the client. */
    private static void absolute(JsonElement e, String base) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) absolute(x, base);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                JsonElement v = x.getValue();
                if (IMAGE_KEYS.contains(x.getKey()) && v.isJsonPrimitive() && v.getAsString().startsWith("/uploads/")) {
                    x.setValue(new JsonPrimitive(base + v.getAsString()));
                } else {
                    absolute(v, base);
                }
            }
        }
    }
}
