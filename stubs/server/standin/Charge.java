// Stand-in for the LD charge (payment) server (http://charge.example/submitOrder, /submitPayment, ...: the
// calls of the payment screen's ServerApi, POSTs of form params). It checks each signed call (md5 of the
// call's fields + app secret) and answers in the <ldmnq> XML the app's parsers read, out of what it keeps in
// memory: bills, the users' LD-coin balances, coupon orders; the users' coupons and paid bills it keeps in the
// account server's users (Account.User), the one state both servers answer from. LD coins and a coupon that covers the
// whole price pay at once; nothing else pays by itself: a test stands in for the phone that scans a QR code
// (payQr) or the WeChat app that pays (payWechat), and Alipay never pays (its SDK stand-in answers unpaid).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class Charge implements HttpHandler {
    /** The game id under which the app sells LD coins: a paid bill of it adds its amount to the balance. */
    public static final String LDQ_GAME = "10086";

    /** One bill (order) as the server keeps it; amounts in fen (1 LD coin = 1 fen). */
    public static class Bill {
        public String billno, uid, userName, game, productName, serverId, roleId, gameOrderId, platform, outOrderId;
        /** The bill's amount, and what the last pay call would have the user pay after the coupon it named. */
        public int amount, due;
        /** The last pay call's tradeType ("6": coupon order), its coupon id, and what it issued (QR url, Alipay
         *  order string or WeChat prepay id). */
        public String payType, couponId, payRef;
        /** When it was paid (yyyy-MM-dd HH:mm:ss). */
        public String time;
        public boolean paid, cancelled;
    }

    /** One coupon of a user. type 1: right is a ratio ("0.8" = pay 80%); others: right is "threshold,value" in
     *  fen (usable from threshold, takes value off; type 4 with value >= amount covers the whole price). */
    public static class Coupon {
        public String id, logId, uid, desc, right;
        public int type, remaining;
        /** The game id it is for, "" for every game; its end (unix seconds, 0: none); used up. */
        public String game = "";
        public long expires;
        public boolean used;
    }

    private final Account account;
    private final Map<String, Bill> bills = new LinkedHashMap<>();
    private final Map<String, Integer> balances = new HashMap<>();
    private final Map<String, String> couponOrders = new HashMap<>();
    private final Random random = new Random();
    private String secret = "ld_app_secret";
    private String lastBill;
    private int seq, outs, qrs, nextCoupon = 1;

    public Charge(Account account) {
        this.account = account;
    }

    public synchronized void setSecret(String secret) {
        this.secret = secret;
    }

    public synchronized void setBalance(String uidOrName, int coins) {
        balances.put(uid(uidOrName), coins);
    }

    public synchronized int balance(String uidOrName) {
        Integer coins = balances.get(uid(uidOrName));
        return coins == null ? 0 : coins;
    }

    /** Gives a user a coupon (see Coupon for type and right); returns its coupon_id. */
    public synchronized String addCoupon(String uidOrName, int type, String right, String desc) {
        Coupon c = new Coupon();
        c.uid = uid(uidOrName);
        c.id = "C" + (1000 + nextCoupon);
        c.logId = "L" + (5000 + nextCoupon++);
        c.type = type;
        c.right = right;
        c.desc = desc;
        c.remaining = type == 1 ? 0 : Integer.parseInt(right.split(",")[1].trim());
        account.user(c.uid).coupons.add(c);
        return c.id;
    }

    /** The user's coupon with this coupon_id, or null. */
    private Coupon coupon(String uid, String id) {
        for (Coupon c : account.user(uid).coupons) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    public synchronized Bill bill(String billno) {
        return bills.get(billno);
    }

    public synchronized String lastBillNo() {
        return lastBill;
    }

    /** As the phone that scans the bill's QR code and pays: false if the bill is paid, cancelled or its coupon gone. */
    public synchronized boolean payQr(String billno) {
        Bill b = issued(billno, "2", "4");
        return settle(b, ("2".equals(b.payType) ? "WX" : "ALI") + String.format("%06d", ++outs));
    }

    /** As the WeChat app paying the prepay order the bill was given. */
    public synchronized boolean payWechat(String billno) {
        return settle(issued(billno, "1"), "WX" + String.format("%06d", ++outs));
    }

    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int c; (c = in.read()) >= 0; ) {
                body.write(c);
            }
            Map<String, String> q = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), q);
            form(body.toString("UTF-8"), q);
            String path = ex.getRequestURI().getPath();
            String reply;
            switch (path) {
                case "/submitOrder": reply = submitOrder(q); break;
                case "/submitPayment": case "/submitTradeOrder": reply = pay(q); break;
                case "/submitCouponOrder": reply = couponCall(q, true); break;
                case "/submitCouponVerify": reply = couponCall(q, false); break;
                case "/submitRefund": reply = refund(q); break;
                case "/queryOrder": reply = query(bills.get(v(q, "billno")), v(q, "gameName")); break;
                case "/checkCoupon":
                    reply = query(v(q, "billno").equals(couponOrders.get(v(q, "coupon_billno")))
                            ? bills.get(v(q, "billno")) : null, v(q, "gameName"));
                    break;
                default:
                    boolean qr = path.startsWith("/qr/") && bills.containsKey(path.substring(4));
                    StandIn.send(ex, qr ? 200 : 404, "text/plain; charset=utf-8",
                            ((qr ? "QR code of bill " : "no such call: ") + path.substring(qr ? 4 : 0)).getBytes("UTF-8"));
                    return;
            }
            StandIn.send(ex, 200, "text/xml; charset=utf-8",
                    ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + reply).getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private String submitOrder(Map<String, String> q) throws Exception {
        String auth = v(q, "auth").replace(' ', '+');
        Map<String, String> a = new HashMap<>();
        try {
            form(new String(Base64.getDecoder().decode(auth), "UTF-8"), a);
        } catch (IllegalArgumentException e) {
            // not Base64: no user in it
        }
        Account.User u = account.user(v(a, "userid"));
        String refusal = !signed(q, "verify", auth, v(q, "time")) ? "签名错误" : u == null ? "用户不存在" : !v(a, "amount").matches("[1-9]\\d{0,8}") ? "金额错误"
                : v(q, "gameName").isEmpty() ? "游戏不存在" : null;
        if (refusal != null) {
            return "<ldmnq><state>0</state><msg>" + refusal + "</msg></ldmnq>";
        }
        Bill b = new Bill();
        b.billno = "LD" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++seq);
        b.uid = u.uid;
        b.userName = v(a, "userName");
        b.game = v(q, "gameName");
        b.productName = v(a, "productName");
        b.amount = b.due = Integer.parseInt(v(a, "amount"));
        b.serverId = v(a, "serverID");
        b.roleId = v(a, "roleID");
        b.gameOrderId = v(a, "game_order_id");
        b.platform = v(q, "platform");
        bills.put(b.billno, b);
        lastBill = b.billno;
        StringBuilder x = new StringBuilder("<ldmnq><state>1</state>").append(tag("billno", b.billno))
                .append(tag("ldbit", balance(b.uid))).append(tag("realamount", b.amount)).append("<couponlist>");
        for (Coupon c : u.coupons) {
            if (!c.used) {
                int due = due(c, b);
                x.append("<coupon>").append(tag("coupon_id", c.id)).append(tag("coupon_desc", c.desc))
                        .append(tag("coupon_type", c.type)).append(tag("coupon_right", c.right))
                        .append(tag("game_code", c.game)).append(tag("game_name", c.game.isEmpty() ? "全部游戏" : c.game))
                        .append(tag("is_date", c.expires > 0 ? 1 : 0)).append(tag("min_date", c.expires > 0 ? c.expires : ""))
                        .append(tag("real_amount", due < 0 ? b.amount : due)).append(tag("is_available", due < 0 ? 0 : 1))
                        .append(tag("remaining_amount", c.remaining)).append(tag("coupon_log_id", c.logId)).append("</coupon>");
            }
        }
        return x.append("</couponlist></ldmnq>").toString();
    }

    /** submitPayment (tradeType 2-5) and submitTradeOrder (1): answered as the app's parser for the type reads it. */
    private String pay(Map<String, String> q) throws Exception {
        String type = v(q, "tradeType");
        Bill b = bills.get(v(q, "billno"));
        String refusal = !signed(q, "sign", v(q, "billno"), v(q, "platform"), v(q, "time"), type) ? "签名错误"
                : open(b, v(q, "gameName"));
        Coupon c = refusal != null || !q.containsKey("coupon_id") ? null : usable(v(q, "coupon_id"), b);
        if (refusal == null) {
            refusal = !type.matches("[1-5]") ? "不支持的支付方式" : q.containsKey("coupon_id") && c == null ? "优惠券不可用" : null;
        }
        if (refusal != null) {
            return "5".equals(type) ? result(0, b, null, refusal) : state(refusal, "");
        }
        b.payType = type;
        b.couponId = c == null ? null : c.id;
        b.due = c == null ? b.amount : due(c, b);
        switch (type) {
            case "5": {
                int coins = balance(b.uid);
                if (coins < b.due) {
                    return result(0, b, null, "雷币余额不足");
                }
                balances.put(b.uid, coins - b.due);
                settle(b, "LDB" + String.format("%06d", ++outs));
                return result(1, b, b.outOrderId, "支付成功");
            }
            case "2":
            case "4":
                b.payRef = "http://charge.example/qr/" + b.billno + "?type=" + type + "&n=" + (++qrs);
                return state(null, b.payRef);
            case "3":
                b.payRef = "app_id=standin&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                        + URLEncoder.encode("{\"out_trade_no\":\"" + b.billno + "\",\"total_amount\":\""
                        + String.format("%.2f", b.due / 100.0) + "\",\"subject\":\"" + b.productName + "\"}", "UTF-8");
                return "<ldmnq><state orderString=\"" + esc(b.payRef) + "\" value=\"0\" desc=\"\" code__url=\"\"/></ldmnq>";
            default: {
                b.payRef = String.format("wx%014x", random.nextLong() >>> 8);
                String fields = "appid=wxstandin0000001&noncestr=" + String.format("%016x", random.nextLong())
                        + "&package=Sign=WXPay&partnerid=1900000001&prepayid=" + b.payRef + "&timestamp="
                        + System.currentTimeMillis() / 1000;
                String attrs = (fields + "&sign=" + Account.md5(fields + "&key=" + secret).toUpperCase())
                        .replaceAll("([a-z]+)=([^&]*)&?", "$1=\"$2\" ");
                return "<ldmnq><state " + attrs + "value=\"0\" desc=\"\" code__url=\"\"/></ldmnq>";
            }
        }
    }

    /** submitCouponOrder (pays the bill with a coupon that covers it) and submitCouponVerify (is it usable). */
    private String couponCall(Map<String, String> q, boolean order) throws Exception {
        Bill b = bills.get(v(q, "billno"));
        String id = q.containsKey("coupon_id") ? q.get("coupon_id") : "null";
        String refusal = !signed(q, "sign", v(q, "billno"), v(q, "platform"), v(q, "time"), order ? "" : id) ? "签名错误"
                : open(b, v(q, "gameName"));
        Coupon c = refusal == null ? usable(id, b) : null;
        if (refusal == null) {
            refusal = c == null ? "优惠券不可用" : order && due(c, b) != 0 ? "优惠券不足以抵扣全部金额" : null;
        }
        if (refusal != null || !order) {
            return result(refusal == null ? 1 : 0, b, null, refusal == null ? "优惠券可用" : refusal);
        }
        b.payType = "6";
        b.couponId = c.id;
        b.due = 0;
        settle(b, "CP" + String.format("%06d", ++outs));
        couponOrders.put(b.outOrderId, b.billno);
        return result(1, b, b.outOrderId, "支付成功");
    }

    private String refund(Map<String, String> q) throws Exception {
        Bill b = bills.get(v(q, "billno"));
        String refusal = !signed(q, "verify", v(q, "billno"), v(q, "time")) ? "签名错误"
                : b == null ? "订单不存在" : b.paid ? "订单已支付，不能取消" : null;
        if (refusal == null) {
            b.cancelled = true;
        }
        return "<ldmnq>" + tag("status", refusal == null ? 1 : 0) + tag("msg", refusal == null ? "订单已取消" : refusal)
                + "</ldmnq>";
    }

    private String query(Bill b, String game) {
        String msg = b == null || !b.game.equals(game) ? "订单不存在" : b.paid ? "支付成功" : b.cancelled ? "订单已取消" : "未支付";
        return "<ldmnq>" + tag("status", "支付成功".equals(msg) ? 1 : 0) + tag("msg", msg) + "</ldmnq>";
    }

    /** Why the bill can't be paid now, or null. */
    private static String open(Bill b, String game) {
        return b == null || !b.game.equals(game) ? "订单不存在" : b.paid ? "订单已支付" : b.cancelled ? "订单已取消" : null;
    }

    private Bill issued(String billno, String... types) {
        Bill b = bills.get(billno);
        if (b != null && b.payRef != null && Arrays.asList(types).contains(b.payType)) {
            return b;
        }
        throw new IllegalStateException("no " + (types.length > 1 ? "QR code" : "WeChat order") + " issued for " + billno);
    }

    private boolean settle(Bill b, String outOrderId) {
        Coupon c = b.couponId == null ? null : coupon(b.uid, b.couponId);
        if (b.paid || b.cancelled || (c != null && c.used)) {
            return false;
        }
        if (c != null) {
            c.used = true;
        }
        b.paid = true;
        b.outOrderId = outOrderId;
        b.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        account.user(b.uid).orders.add(0, b);
        if (LDQ_GAME.equals(b.game)) {
            balances.put(b.uid, balance(b.uid) + b.amount);
        }
        return true;
    }

    /** The coupon the app names as "id_recordId" (coupon_id and coupon_log_id), if it is usable for the bill. */
    private Coupon usable(String couponId, Bill b) {
        int us = couponId.indexOf('_');
        Coupon c = coupon(b.uid, us < 0 ? couponId : couponId.substring(0, us));
        return c != null && (us < 0 || c.logId.equals(couponId.substring(us + 1))) && due(c, b) >= 0 ? c : null;
    }

    /** What the user pays for the bill with the coupon (fen), or -1 if the coupon can't be used for it. */
    private static int due(Coupon c, Bill b) {
        if (c.used || !c.uid.equals(b.uid) || (!c.game.isEmpty() && !c.game.equals(b.game))
                || (c.expires > 0 && c.expires * 1000 < System.currentTimeMillis())) {
            return -1;
        }
        try {
            if (c.type == 1) {
                return (int) Math.round(b.amount * Double.parseDouble(c.right.trim()));
            }
            String[] r = c.right.split(",");
            return b.amount < Integer.parseInt(r[0].trim()) ? -1 : Math.max(0, b.amount - Integer.parseInt(r[1].trim()));
        } catch (Exception e) {
            return -1;
        }
    }

    /** The reply PayResult (and BaseResult) reads. */
    private static String result(int status, Bill b, String outOrderId, String msg) {
        return "<ldmnq>" + tag("status", status) + (b == null ? "" : tag("billno", b.billno))
                + (outOrderId == null ? "" : tag("out_order_id", outOrderId)) + tag("msg", msg) + "</ldmnq>";
    }

    /** The reply WechatPayInfo reads: value 0 and the QR url, or value 1 and why not. */
    private static String state(String refusal, String url) {
        return "<ldmnq><state value=\"" + (refusal == null ? 0 : 1) + "\" desc=\"" + esc(refusal == null ? "" : refusal)
                + "\" code__url=\"" + esc(url) + "\"/></ldmnq>";
    }

    private boolean signed(Map<String, String> q, String key, String... parts) {
        return Account.md5(String.join("", parts) + secret).equalsIgnoreCase(v(q, key));
    }

    private String uid(String uidOrName) {
        Account.User u = account.user(uidOrName);
        return u == null ? uidOrName : u.uid;
    }

    /** Adds k=v pairs (values URL-encoded); the empty key the app sends is dropped. */
    private static void form(String text, Map<String, String> q) throws Exception {
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static String v(Map<String, String> q, String key) {
        return q.get(key) == null ? "" : q.get(key);
    }

    private static String tag(String name, Object value) {
        return "<" + name + ">" + esc(String.valueOf(value)) + "</" + name + ">";
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
