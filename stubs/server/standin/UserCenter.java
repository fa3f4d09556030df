// Stand-in for the LD user-center ("active center") server: https://usercenter.example/usercenter?t=...&sign=...
// (the JSON calls of UserCenterApi and ActiveModel2.fetchServerList) and the <ldmnq> XML order calls of ActiveModel2
// (/soounifiedorder, /thirdpartysoounifiedorder, /thirdpartysooquery). Each call is signed as UserCenterApi.buildUrl
// signs it (md5 of the key-sorted "k=v&..." text, values as sent or URL-decoded, + "&key=" + app secret) and carries
// useruid and token, which must be the account's current token (only USERCENTER-LOAD and -INDEX also answer a guest,
// sent without useruid). It answers out of what it keeps per user: points, QQ, nickname, sign-in days, claimed tasks,
// logs and orders; LD coins are the Charge stand-in's balances (a bill paid on
// the game's pay screen is credited when the active center's "lb" poll first finds it paid). Its own
// catalogue: two games (small .apk payloads under /games/), three activities, two daily tasks, products.
// A test reaches it through StandIn.userCenter() to set points, move "today" and pay QR orders.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserCenter implements HttpHandler {
    static final String BASE = "http://usercenter.example", IMG = BASE + "/img/";
    static final int SIGN_SCORE = 10, WEEK_SCORE = 100;
    /** gameid, name, package (downloaded from BASE/games/<package>.apk). */
    static final String[][] GAMES = {{"3001", "英雄传说", "com.standin.hero"}, {"3002", "开心农场", "com.standin.farm"}};
    static final String[] PRODUCT_KEYS = {"id", "commodity_name", "commodity_amount", "commodity_type", "buy_money_type",
            "buy_money_amount", "commodity_img_url"};
    /** commodity_type 2 LD coins, 4 Q coins, 5 WZRY coupons, 6 goods; buy_money_type 1 points, 3 RMB (fen). */
    static final String[][] LDBIT = {{"101", "100雷币", "100", "2", "3", "100", IMG + "p101.png"},
            {"102", "600雷币", "600", "2", "3", "600", IMG + "p102.png"}};
    static final String[][] SCORE = {{"201", "雷电定制鼠标垫", "1", "6", "1", "500", IMG + "p201.png"},
            {"202", "雷电抱枕", "1", "6", "1", "2000", IMG + "p202.png"},
            {"203", "10Q币", "10", "4", "1", "1000", IMG + "p203.png"}};
    static final String[][] DJ = {{"301", "60点券", "60", "5", "3", "550", IMG + "p301.png"},
            {"302", "300点券", "300", "5", "3", "2800", IMG + "p302.png"}};
    /** Daily tasks (type 1001: perfect user data, claimed once; 2: download a game, once a day). */
    static final String[] DAILY_KEYS = {"taskid", "taskname", "taskdesc", "tasktype", "taskldbit", "taskscore"};
    static final String[][] DAILY = {{"10001", "完善资料", "设置昵称并绑定手机", "1001", "5", "50"},
            {"10003", "每日下载", "下载并安装一款游戏", "2", "0", "20"}};
    /** Activities: activeid, name, desc, first and last day (days from the stand-in's start), game index. */
    static final String[][] ACTIVES = {{"2001", "新人福利", "新用户专属福利，登录、签到领积分", "-30", "60", "0"},
            {"2002", "积分达人", "积分达到500即可领取雷币", "-7", "30", "1"},
            {"2003", "春季活动", "春季登录有礼", "-90", "-30", "0"}};
    /** Activity tasks; tasktype 1 login, 2 days signed in >= demand, 3 points held >= demand. */
    static final String[] TASK_KEYS = {"taskid", "activeid", "taskname", "taskdesc", "tasktype", "taskdemand", "taskldbit",
            "taskscore"};
    static final String[][] TASKS = {{"20011", "2001", "登录有礼", "活动期间登录即可领取", "1", "1", "0", "20"},
            {"20012", "2001", "累计签到3天", "累计签到满3天", "2", "3", "10", "100"},
            {"20021", "2002", "积分达到500", "积分余额达到500", "3", "500", "5", "0"},
            {"20031", "2003", "登录有礼", "活动期间登录即可领取", "1", "1", "0", "30"}};
    static final String[][] ADS = {{"1", "新人福利", "1", "2001", IMG + "ad1.png"},
            {"2", "王者荣耀点券", "4", "", IMG + "ad2.png"}, {"3", "公告", "5", "", IMG + "ad3.png"}};
    static final String[][] AREAS = {{"1", "手Q安卓"}, {"2", "手Q苹果"}, {"3", "微信安卓"}, {"4", "微信苹果"}};
    static final String[][] VIPS = {{"V0", "0", "0", "普通用户", "0%"}, {"V1", "1", "100", "VIP1", "1%"},
            {"V2", "2", "500", "VIP2", "2%"}, {"V3", "3", "2000", "VIP3", "3%"}, {"V4", "4", "5000", "VIP4", "4%"},
            {"V5", "5", "10000", "VIP5", "5%"}};
    static final String[][] CONFIG = {{"URL_TWO_CODE", IMG + "qrcode.png"},
            {"BULLETIN_CONTENT", "<p>每日签到、完成任务即可获得积分和雷币。</p>"}, {"BULLETIN_CONTENT_INDEX", "每日签到领积分"},
            {"QBIT_TITLE", "积分兑换"}, {"QBIT_CONTENT", "<p>积分可兑换周边商品，7个工作日内发货。</p>"},
            {"LDB_TITLE", "雷币"}, {"LDB_CONTENT", "<p>1雷币=0.01元。</p>"}, {"VIP_BULLETIN_TITLE", "VIP说明"},
            {"VIP_BULLETIN_CONTENT", "<p>累计充值即可升级VIP。</p>"}, {"WZRY_DQ_TITLE", "王者荣耀点券"},
            {"WZRY_DQ_CONTENT", "<p>支付后点券自动到账。</p>"}, {"ACTIVE_ROLE_CONTENT", "<p>每个任务限领一次。</p>"},
            {"VIP_PN_TITLE", "VIP专属客服"}, {"VIP_PN_CONTENT", "<p>VIP5及以上可添加专属客服。</p>"},
            {"VIP_PN_URL", IMG + "vip_qrcode.png"}};
    /** The root key of each call's reply, as its parser reads it. */
    private static final Map<String, String> ROOTS = new HashMap<>();
    static {
        for (String pair : ("USERCENTER-LOAD=usercenter-load USERCENTER-INDEX=usercenter-index GET-ACTIVE-LIST=activelist "
                + "GET-ACTIVE-INFO=activeinfo CHECK-ACTIVE-TASK=check-active-task CHECK-TASK=task GET-WEEK-SIGN=weeksign "
                + "GET-LDBIT-NUM=get-ldbit-num GET-LOG=get-log BIND-QQ=bind-qq UPDATE-NICKNAME=update-nickname "
                + "CHANGE-SCORE=change-score GET-SOOUU-SERVER=get-soouu-server").split(" ")) {
            ROOTS.put(pair.split("=")[0], pair.split("=")[1]);
        }
    }
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One user's state: points, QQ, the nickname set here, days signed in, Mondays of the weeks whose 7-day bonus
     *  was taken, daily taskid -> day claimed, "activeid_taskid" claimed, the point and coin logs. */
    public static class Player {
        public int points;
        public String qq = "", nickname = "";
        public final TreeSet<LocalDate> signs = new TreeSet<>();
        public final Set<LocalDate> bonusWeeks = new HashSet<>();
        public final Map<String, LocalDate> dailyClaims = new HashMap<>();
        public final Set<String> activeClaims = new HashSet<>();
        final List<List<JSONObject>> logs = Arrays.asList(new ArrayList<JSONObject>(), new ArrayList<JSONObject>());
    }

    /** An order: kind "qb" (Q coins for points: paid and delivered at once) or "dq" (WZRY coupons, paid by QR). */
    public static class Order {
        public String billno, uid, kind, commodityId, name, account, region, chargeType, codeUrl, time;
        public int price;
        public boolean paid, delivered;
    }

    private final Account account;
    private final Charge charge;
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Set<String> seenRecharges = new HashSet<>();
    private final LocalDate start = LocalDate.now();
    private LocalDate today;
    private String secret = "ld_app_secret";
    private String lastOrder;
    private String[][] ads = ADS;
    private String gameDesc;
    private int seq, logSeq;

    public UserCenter(Account account, Charge charge) {
        this.account = account;
        this.charge = charge;
    }

    public synchronized void setSecret(String secret) {
        this.secret = secret;
    }

    /** Makes "today" this day (yyyy-MM-dd; the activities' dates stay), or the clock's again with null. */
    public synchronized void setToday(String day) {
        today = day == null ? null : LocalDate.parse(day);
    }

    /** The main page's ads: rows of id, name, ad_type (1 activity, 2 link, 3 coming soon, 4 WZRY, 5 notice), target, image. */
    public synchronized void setAds(String[][] ads) {
        this.ads = ads;
    }

    /** The game description (HTML) every activity shows, or each game's own again with null. */
    public synchronized void setGameDesc(String desc) {
        gameDesc = desc;
    }

    /** The user's state here (made on first use). LD coins: StandIn.charge().setBalance / balance. */
    public synchronized Player player(String uidOrName) {
        Account.User u = account.user(uidOrName);
        String uid = u == null ? uidOrName : u.uid;
        if (!players.containsKey(uid)) {
            players.put(uid, new Player());
        }
        return players.get(uid);
    }

    public synchronized void setPoints(String uidOrName, int points) {
        player(uidOrName).points = points;
    }

    public synchronized int points(String uidOrName) {
        return player(uidOrName).points;
    }

    /** The last day the user signed in (yyyy-MM-dd), or null. */
    public synchronized String lastSignDay(String uidOrName) {
        TreeSet<LocalDate> signs = player(uidOrName).signs;
        return signs.isEmpty() ? null : signs.last().toString();
    }

    public synchronized Order order(String billno) {
        return orders.get(billno);
    }

    public synchronized String lastOrderNo() {
        return lastOrder;
    }

    /** As the phone that scans a WZRY order's QR code and pays: false if there is no such unpaid order. */
    public synchronized boolean payOrder(String billno) {
        Order o = orders.get(billno);
        boolean payable = o != null && !o.paid && o.kind.equals("dq");
        if (payable) {
            o.paid = true;
        }
        return payable;
    }

    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int c; (c = in.read()) >= 0; ) {
                body.write(c);
            }
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
            Map<String, String> q = signed(query + "&" + body.toString("UTF-8"));
            if (path.equals("/usercenter")) {
                Matcher m = Pattern.compile("(?:^|&)t=([^&]*)").matcher(query);
                String t = m.find() ? m.group(1) : "";
                String root = ROOTS.containsKey(t) ? ROOTS.get(t) : "error";
                JSONObject reply = root.equals("error") ? fail("未知接口: " + t) : q == null ? fail("签名错误") : answer(t, q);
                StandIn.send(ex, 200, "application/json; charset=utf-8",
                        new JSONObject().put(root, reply).toString().getBytes("UTF-8"));
            } else if (path.matches("/(soounifiedorder|thirdpartysoounifiedorder|thirdpartysooquery)")) {
                String reply = path.endsWith("query") ? query(q) : order(path.startsWith("/third"), q);
                StandIn.send(ex, 200, "text/xml; charset=utf-8",
                        ("<?xml version=\"1.0\" encoding=\"utf-8\"?><ldmnq>" + reply + "</ldmnq>").getBytes("UTF-8"));
            } else {
                serveFile(ex, path);
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private JSONObject answer(String t, Map<String, String> q) throws Exception {
        Account.User u = user(q);
        // a guest (the active center opened logged out: no useruid) gets the two main-page calls, without user data
        boolean guest = u == null && t.startsWith("USERCENTER-") && v(q, "useruid").matches("(null)?");
        if (u == null && !guest) {
            return fail("登录已失效，请重新登录");
        }
        if (guest) {
            u = new Account.User();
            u.uid = u.username = "";
        }
        Player p = guest ? new Player() : player(u.uid);
        LocalDate day = today(), monday = day.minusDays(day.getDayOfWeek().getValue() - 1);
        switch (t) {
            case "USERCENTER-LOAD": {
                JSONArray games = new JSONArray(), config = rows(CONFIG, "config_key", "config_value");
                for (int i = 0; i < GAMES.length; i++) {
                    games.put(game(new JSONObject(), GAMES[i]));
                }
                for (int i = 0; i < CONFIG.length; i++) {
                    config.getJSONObject(i).put("config_key", "USER_CENTER_" + CONFIG[i][0]);
                }
                long now = day.atTime(LocalDateTime.now().toLocalTime()).atZone(ZoneId.systemDefault()).toEpochSecond();
                return ok("获取成功").put("configlist", config).put("scorechangelist", rows(SCORE, PRODUCT_KEYS))
                        .put("ldbitilist", rows(LDBIT, PRODUCT_KEYS)).put("djlist", rows(DJ, PRODUCT_KEYS))
                        .put("gamelist", games).put("timestamp", now).put("week_flag", day.getDayOfWeek().getValue() - 1)
                        .put("week_sign_score", SIGN_SCORE).put("week_sign_total_score", WEEK_SCORE)
                        .put("viplist", rows(VIPS, "id", "vip_level", "vip_min_charge", "vip_desc", "vip_rebate"));
            }
            case "USERCENTER-INDEX": {
                JSONArray welfare = new JSONArray();
                for (String[] a : ACTIVES) {
                    if (status(a) != 2) {
                        welfare.put(active(a));
                    }
                }
                StringBuilder week = new StringBuilder();
                for (int i = 0; i < 7; i++) {
                    week.append(p.signs.contains(monday.plusDays(i)) ? "1_" : "0_");
                }
                week.append(p.bonusWeeks.contains(monday) ? "1" : "0");
                boolean named = !p.nickname.isEmpty();
                return ok("获取成功").put("gameid", v(q, "gameid")).put("uid", u.uid).put("hasPhone", u.phone.isEmpty() ? 0 : 1)
                        .put("Phone", u.phone).put("ldbit", charge.balance(u.uid)).put("score", p.points)
                        .put("vipLevel", u.vipLevel).put("charge_total_amount", u.chargeTotal).put("is_nick_name", named ? 1 : 0)
                        .put("nickname", named ? p.nickname : u.username).put("qq", p.qq).put("dailyTasklist", rows(DAILY, DAILY_KEYS))
                        .put("adInfolist", rows(ads, "id", "ad_name", "ad_type", "ad_target", "ad_img_url"))
                        .put("welfareActivelist", welfare).put("tasks", tasks(u, p)).put("week_sign", week.toString());
            }
            case "GET-ACTIVE-LIST": {
                int size = v(q, "pagesize").matches("[1-9]\\d{0,3}") ? Integer.parseInt(v(q, "pagesize")) : 20;
                int page = v(q, "pageno").matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(v(q, "pageno"))) : 1;
                JSONArray list = new JSONArray();
                for (int i = (page - 1) * size; i < Math.min(ACTIVES.length, page * size); i++) {
                    list.put(active(ACTIVES[i]));
                }
                return ok(list.length() == 0 ? "没有更多活动了" : "获取成功").put("activelist", list);
            }
            case "GET-ACTIVE-INFO": {
                String[] a = find(ACTIVES, 0, v(q, "activeid"));
                if (a == null) {
                    return fail("活动不存在");
                }
                JSONArray all = rows(TASKS, TASK_KEYS), list = new JSONArray();
                for (int i = 0; i < TASKS.length; i++) {
                    if (TASKS[i][1].equals(a[0])) {
                        list.put(all.getJSONObject(i).put("status", p.activeClaims.contains(a[0] + "_" + TASKS[i][0]) ? 1 : 0));
                    }
                }
                return active(a).put("code", "1").put("info", "获取成功").put("tasklist", list);
            }
            case "CHECK-ACTIVE-TASK": {
                String[] k = find(TASKS, 0, v(q, "taskid"));
                String[] a = k == null || !k[1].equals(v(q, "activeid")) ? null : find(ACTIVES, 0, k[1]);
                int demand = k == null ? 0 : Integer.parseInt(k[5]);
                String refusal = a == null ? "任务不存在" : status(a) == 2 ? "活动已结束" : status(a) == 3 ? "活动未开始"
                        : p.activeClaims.contains(a[0] + "_" + k[0]) ? "奖励已领取"
                        : k[4].equals("2") && p.signs.size() < demand || k[4].equals("3") && p.points < demand ? "任务未完成"
                        : null;
                if (refusal != null) {
                    return fail(refusal);
                }
                p.activeClaims.add(a[0] + "_" + k[0]);
                return reward(u, p, "活动奖励：" + a[1] + " - " + k[2], k[0], Integer.parseInt(k[7]), Integer.parseInt(k[6]));
            }
            case "CHECK-TASK": {
                String[] d = find(DAILY, 0, v(q, "taskid"));
                String status = d == null ? null : status(u, p, d);
                String refusal = d == null ? "任务不存在" : status.equals("1") ? "奖励已领取"
                        : d[3].equals("1001") && status.equals("0") ? "请先设置昵称并绑定手机" : null;
                if (refusal != null) {
                    return fail(refusal);
                }
                p.dailyClaims.put(d[0], day);
                return reward(u, p, "每日任务：" + d[1], d[0], Integer.parseInt(d[5]), Integer.parseInt(d[4]))
                        .put("tasks", tasks(u, p));
            }
            case "GET-WEEK-SIGN": {
                boolean bonus = v(q, "weekflag").equals("7");
                String refusal = bonus ? (p.bonusWeeks.contains(monday) ? "本周连续签到奖励已领取"
                        : p.signs.subSet(monday, monday.plusDays(7)).size() < 7 ? "本周签满七天才能领取" : null)
                        : !v(q, "weekflag").equals(String.valueOf(day.getDayOfWeek().getValue() - 1)) ? "只能签到今天"
                        : p.signs.contains(day) ? "今天已经签到过了" : null;
                if (refusal != null) {
                    return fail(refusal);
                }
                if (bonus) {
                    p.bonusWeeks.add(monday);
                } else {
                    p.signs.add(day);
                }
                int add = bonus ? WEEK_SCORE : SIGN_SCORE;
                move(u, p, bonus ? "连续签到七天奖励" : "每日签到", "", add, 0);
                return ok("签到成功").put("totalscore", p.points).put("addscore", add);
            }
            case "GET-LDBIT-NUM": {
                String billno = v(q, "billno");
                Charge.Bill b = v(q, "order_type").equals("lb") ? charge.bill(billno) : null;
                Order o = b == null ? orders.get(billno) : null;
                if (b == null ? o == null || !o.uid.equals(u.uid) : !u.uid.equals(b.uid)) {
                    return fail("订单不存在");
                }
                boolean paid = b == null ? o.paid : b.paid;
                if (b != null && paid && seenRecharges.add(billno)) {
                    if (!Charge.LDQ_GAME.equals(b.game)) {
                        // bought through the game's pay screen (the active center's recharge): credited here
                        charge.setBalance(u.uid, charge.balance(u.uid) + b.amount);
                    }
                    log(p, 1, b.amount, "充值雷币", billno);
                }
                return ok(paid ? "支付成功" : "未支付").put("ldbitnum", charge.balance(u.uid)).put("score", p.points)
                        .put("order_status", paid ? 1 : 0);
            }
            case "GET-LOG": {
                List<JSONObject> list = new ArrayList<>();
                for (Order o : v(q, "logtype").equals("3") ? orders.values() : new ArrayList<Order>()) {
                    if (o.uid.equals(u.uid) && o.kind.equals("dq")) {
                        list.add(new JSONObject().put("id", o.billno).put("amount", o.price).put("out_id", o.billno)
                                .put("desc", "王者荣耀" + o.name + "（QQ " + o.account + "）").put("create_time", o.time)
                                .put("status_desc", "<font color='#" + (o.delivered ? "24a9e5'>已到账"
                                        : o.paid ? "ff9314'>到账中" : "999999'>未支付") + "</font>"));
                    }
                }
                if (v(q, "logtype").matches("[12]")) {
                    list.addAll(p.logs.get(Integer.parseInt(v(q, "logtype")) - 1));
                } else if (!v(q, "logtype").equals("3")) {
                    return fail("日志类型错误");
                }
                JSONArray newest = new JSONArray();
                for (int i = list.size() - 1; i >= 0; i--) {
                    newest.put(list.get(i));
                }
                return ok("获取成功").put("loglist", newest);
            }
            case "BIND-QQ": {
                String refusal = !p.qq.isEmpty() ? "已绑定QQ，不支持修改" : !v(q, "qq").matches("[1-9]\\d{4,10}") ? "QQ号格式错误" : null;
                p.qq = refusal == null ? v(q, "qq") : p.qq;
                return refusal == null ? ok("绑定成功") : fail(refusal);
            }
            case "UPDATE-NICKNAME": {
                String name = v(q, "nickname");
                boolean good = !name.isEmpty() && name.length() <= 16 && !name.matches(".*[\\s\\\\/:*?\"<>|].*");
                p.nickname = good ? name : p.nickname;
                return good ? ok("修改成功") : fail("昵称格式错误");
            }
            case "CHANGE-SCORE": {
                String[] c = find(SCORE, 0, v(q, "commodityid"));
                int price = c == null ? 0 : Integer.parseInt(c[5]);
                String to = v(q, "realname") + " " + v(q, "phone") + " " + v(q, "address");
                String refusal = c == null || !c[3].equals("6") ? "商品不存在" : p.points < price ? "积分不足"
                        : v(q, "address").isEmpty() || v(q, "phone").isEmpty() || v(q, "realname").isEmpty() ? "请填写收货信息" : null;
                if (refusal != null) {
                    return fail(refusal);
                }
                move(u, p, "兑换" + c[1] + "（寄往 " + to + "）", c[0], -price, 0);
                return ok("兑换成功，我们将尽快为您发货").put("score", p.points).put("addscore", price);
            }
            default:
                return ok("获取成功").put("soouu_server_list", rows(AREAS, "areaId", "areaName"));
        }
    }

    /** soounifiedorder (Q coins for points; status 0 = done, as ExchangeOrderCallback reads it) and
     *  thirdpartysoounifiedorder (WZRY coupons paid by QR; status 1 = placed, with billno and code_url, as both its
     *  callers read it; 0 = refused). */
    private String order(boolean qr, Map<String, String> q) throws Exception {
        Account.User u = q == null ? null : user(q);
        Player p = u == null ? null : player(u.uid);
        String[] c = u == null ? null : find(qr ? DJ : SCORE, 0, v(q, "commodityid"));
        String refusal = q == null ? "签名错误" : u == null ? "登录已失效，请重新登录"
                : c == null || (!qr && !c[3].equals("4")) ? "商品不存在"
                : !v(q, "chargeaccount").matches("[1-9]\\d{4,10}") ? "QQ号格式错误"
                : qr && q.containsKey("chargeregion") && find(AREAS, 0, v(q, "chargeregion")) == null ? "区服不存在"
                : qr && !v(q, "chargetype").matches("[12]") ? "不支持的支付方式"
                : !qr && p.points < Integer.parseInt(c[5]) ? "积分不足" : null;
        if (refusal != null) {
            return tag("status", qr ? 0 : 1) + tag("msg", refusal);
        }
        Order o = new Order();
        o.billno = lastOrder = "UC" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format("%04d", ++seq);
        o.uid = u.uid;
        o.kind = qr ? "dq" : "qb";
        o.commodityId = c[0];
        o.name = c[1];
        o.price = Integer.parseInt(c[5]);
        o.account = v(q, "chargeaccount");
        o.region = v(q, "chargeregion");
        o.chargeType = v(q, "chargetype");
        o.time = now();
        orders.put(o.billno, o);
        if (qr) {
            o.codeUrl = BASE + "/pay/" + o.billno + "?type=" + o.chargeType;
            return tag("status", 1) + tag("billno", o.billno) + tag("code_url", o.codeUrl) + tag("msg", "下单成功，请扫码支付");
        }
        move(u, p, "兑换" + o.name + "（QQ " + o.account + "）", o.billno, -o.price, 0);
        o.paid = o.delivered = true;
        return tag("status", 0) + tag("billno", o.billno) + tag("msg", "兑换成功");
    }

    /** thirdpartysooquery: a Q-coin order reports 成功; a QR order 0 until paid, then 1 once (delivering), then 2. */
    private String query(Map<String, String> q) {
        Account.User u = q == null ? null : user(q);
        Order o = u == null ? null : orders.get(v(q, "billno"));
        if (o == null || !o.uid.equals(u.uid)) {
            return tag("status", "失败") + tag("msg", q == null ? "签名错误" : u == null ? "登录已失效" : "订单不存在");
        }
        String status = o.kind.equals("qb") ? "成功" : !o.paid ? "0" : !o.delivered ? "1" : "2";
        o.delivered = o.paid;
        return tag("status", status) + tag("billno", o.billno) + tag("msg", status.equals("成功") ? "兑换成功，Q币将在24小时内到账"
                : status.equals("0") ? "未支付" : status.equals("1") ? "支付成功，正在发放" : "已到账");
    }

    /** A 4 KB payload for each game's .apk, a 1x1 PNG for any /img/*.png, the page a QR order's code_url names. */
    private void serveFile(HttpExchange ex, String path) throws Exception {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/games/") && name.endsWith(".apk") && find(GAMES, 2, name.replace(".apk", "")) != null) {
            byte[] apk = Arrays.copyOf(("standin apk " + name + "\n").getBytes("UTF-8"), 4096);
            StandIn.send(ex, 200, "application/vnd.android.package-archive", apk);
        } else if (path.startsWith("/img/") && name.endsWith(".png")) {
            StandIn.send(ex, 200, "image/png", PNG);
        } else if (path.startsWith("/pay/") && orders.containsKey(name)) {
            StandIn.send(ex, 200, "text/plain; charset=utf-8", ("QR code of order " + name).getBytes("UTF-8"));
        } else {
            StandIn.send(ex, 404, "text/plain; charset=utf-8", ("no such call: " + path).getBytes("UTF-8"));
        }
    }

    /** The call's params if its sign checks out over the values as sent (the app doesn't encode them) or
     *  URL-decoded (as a client that does encode them sends them); else null. */
    private Map<String, String> signed(String text) {
        TreeMap<String, String> raw = new TreeMap<>(), decoded = new TreeMap<>();
        String sign = null;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.startsWith("sign=")) {
                sign = pair.substring(eq + 1);
            } else if (eq > 0) {
                raw.put(pair.substring(0, eq), pair.substring(eq + 1));
                decoded.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        for (TreeMap<String, String> q : Arrays.asList(raw, decoded)) {
            StringBuilder b = new StringBuilder();
            for (Map.Entry<String, String> e : q.entrySet()) {
                b.append(b.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
            if (sign != null && Account.md5(b + "&key=" + secret).equalsIgnoreCase(sign)) {
                return q;
            }
        }
        return null;
    }

    /** The caller (useruid) if the token is the account's current one, else null. */
    private Account.User user(Map<String, String> q) {
        Account.User u = account.user(v(q, "useruid"));
        return u == null || u.token.isEmpty() || !u.token.equals(v(q, "token")) ? null : u;
    }

    /** A daily task's status: 1 claimed (1001 for good, the download task today), 2 claimable (1001 once nickname
     *  and phone are set), 0 to do (the download task is claimed as soon as the app reports it). */
    private String status(Account.User u, Player p, String[] d) {
        LocalDate claimed = p.dailyClaims.get(d[0]);
        if (claimed != null && (d[3].equals("1001") || claimed.equals(today()))) {
            return "1";
        }
        return d[3].equals("1001") && !p.nickname.isEmpty() && !u.phone.isEmpty() ? "2" : "0";
    }

    private String tasks(Account.User u, Player p) {
        StringBuilder b = new StringBuilder();
        for (String[] d : DAILY) {
            b.append(b.length() == 0 ? "" : ",").append(d[0]).append('_').append(status(u, p, d));
        }
        return b.length() == 0 ? "0" : b.toString();
    }

    private JSONObject reward(Account.User u, Player p, String desc, String outId, int score, int coins) throws Exception {
        move(u, p, desc, outId, score, coins);
        return ok("领取成功").put("score", p.points).put("ldbit", charge.balance(u.uid)).put("add_score", score)
                .put("add_ldbit", coins);
    }

    /** Moves points and LD coins (the Charge balance), logging each. */
    private void move(Account.User u, Player p, String desc, String outId, int score, int coins) throws Exception {
        if (score != 0) {
            p.points += score;
            log(p, 0, score, desc, outId);
        }
        if (coins != 0) {
            charge.setBalance(u.uid, charge.balance(u.uid) + coins);
            log(p, 1, coins, desc, outId);
        }
    }

    private void log(Player p, int type, int amount, String desc, String outId) throws Exception {
        p.logs.get(type).add(new JSONObject().put("id", ++logSeq).put("amount", amount).put("desc", desc)
                .put("out_id", outId).put("create_time", now()).put("status_desc", ""));
    }

    /** An activity's status on the stand-in's today: 1 running, 2 ended, 3 not started. */
    private int status(String[] a) {
        LocalDate day = today();
        return day.isBefore(start.plusDays(Long.parseLong(a[3]))) ? 3 : day.isAfter(start.plusDays(Long.parseLong(a[4]))) ? 2 : 1;
    }

    private JSONObject active(String[] a) throws Exception {
        int coins = 0, score = 0;
        for (String[] k : TASKS) {
            coins += k[1].equals(a[0]) ? Integer.parseInt(k[6]) : 0;
            score += k[1].equals(a[0]) ? Integer.parseInt(k[7]) : 0;
        }
        String[] g = GAMES[Integer.parseInt(a[5])];
        return game(new JSONObject(), g).put("activeid", a[0]).put("activename", a[1]).put("activedesc", a[2])
                .put("activestatus", status(a)).put("activeldbit", coins).put("activescore", score).put("activetype", 1)
                .put("activestarttime", start.plusDays(Long.parseLong(a[3])).atStartOfDay().format(TIME))
                .put("activeendtime", start.plusDays(Long.parseLong(a[4])).atTime(23, 59, 59).format(TIME))
                .put("game_img_url", IMG + g[2] + "_icon.png").put("game_desc", gameDesc != null ? gameDesc : g[1] + "：站在你这边的好游戏");
    }

    private static JSONObject game(JSONObject o, String[] g) throws Exception {
        return o.put("gameid", g[0]).put("gamename", g[1]).put("game_package_name", g[2])
                .put("game_download_url", BASE + "/games/" + g[2] + ".apk").put("game_slt_url", IMG + g[2] + ".png");
    }

    /** The table's rows as JSON objects, column i under keys[i]. */
    private static JSONArray rows(String[][] table, String... keys) throws Exception {
        JSONArray a = new JSONArray();
        for (String[] row : table) {
            JSONObject o = new JSONObject();
            for (int i = 0; i < keys.length; i++) {
                o.put(keys[i], row[i]);
            }
            a.put(o);
        }
        return a;
    }

    private LocalDate today() {
        return today == null ? LocalDate.now() : today;
    }

    private String now() {
        return today().atTime(LocalDateTime.now().toLocalTime()).format(TIME);
    }

    private static String[] find(String[][] table, int column, String value) {
        for (String[] row : table) {
            if (row[column].equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static JSONObject ok(String info) throws Exception {
        return new JSONObject().put("code", "1").put("info", info);
    }

    /** A refusal: code 0 (every parser reads code "1" as success) and why. */
    private static JSONObject fail(String info) throws Exception {
        return new JSONObject().put("code", "0").put("info", info);
    }

    private static String tag(String name, Object value) {
        return "<" + name + ">" + String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static String v(Map<String, String> q, String key) {
        return q.get(key) == null ? "" : q.get(key);
    }
}
