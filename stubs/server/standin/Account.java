// Stand-in for the LD account server (https://account.example/login?t=...&sign=...). It checks each call's
// sign (md5 of the query text + "&key=" + app secret) and answers in the JSON the SDK's parsers read, out
// of what it keeps in memory: accounts (md5 password, uid, phone, real name, token), the SMS codes it
// "sent", roles and messages. A test reaches it through StandIn.account() to add accounts, read the SMS
// codes (as a user reads the SMS) and set the login-time checks an account asks for.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Account implements HttpHandler {
    /** The root key of each call's reply, as its parser reads it. */
    private static final Map<String, String> ROOTS = new HashMap<>();
    static {
        String[] pairs = {"USER-LOADING=fast", "USER-REG-FAST=register", "USER-REG=register",
                "USER-REG-PHONE=register", "USER-REG-PHONE-VERIFICATION=register", "USER-SIGN=login",
                "VERIFY-SMS-PHONE=verify", "VERIFY-ID-CARD=verify", "USER-GETMOBILECODE=bind",
                "USER-GETMOBILECODE-VERIFICATION=verify", "USER-UNTIEPHONE=bind", "USER-UNTIEPHONE-VERIFICATION=verify",
                "USER-FINDPWDCODE=bind", "USER-FINDPWDCODE-VERIFICATION=verify",
                "MODIFY-PWD=modify", "USER-GETCENTER=usercenter", "GET-MSG-LIST=msg", "GET-VIP-INFO=vip",
                "GET-ROLE-INFO=roleinfo"};
        for (String pair : pairs) {
            ROOTS.put(pair.split("=")[0], pair.split("=")[1]);
        }
    }

    /** One account as the server keeps it; the switches are the login-time checks it asks the app for. */
    public static class User {
        public String username;
        public String md5;
        public String uid;
        public String phone = "";
        public String realname = "";
        public String cardId = "";
        public String token = "";
        public String vipLevel = "0";
        public String chargeTotal = "0";
        public String verifyPhone = "0";
        public String quickReg = "0";
        public int verifyID;
        /** The VIP notice this user gets with each login (ispn), none when null. */
        public String vipNotice;
        public boolean regPhone;
        public boolean fresh;
        public String giftCode;
        /** The bills this user paid and the user's coupons: one state with the charge server, which fills them. */
        public final List<Charge.Bill> orders = new ArrayList<>();
        public final List<Charge.Coupon> coupons = new ArrayList<>();
    }

    private final List<User> users = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> sent = new HashMap<>();
    private final Map<String, String> sentTo = new HashMap<>();
    private final Map<String, Map<String, String>> roles = new HashMap<>();
    private final Map<String, List<JSONObject>> messages = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private String secret = "ld_app_secret";
    private int nextUid = 10000001;
    private int nextMessage = 1;
    /** The game's config switches in USER-LOADING: quick register offered ("1"), slide captcha after login (1). */
    public String quickRegister = "0";
    public int verifyImg;
    /** LD-coin pay offered on the charge screen (1). */
    public int ldbitPay = 1;
    /** The game's push notice sent with USER-LOADING (ispn), none when null. */
    public String pushNotice;

    public synchronized void setSecret(String secret) {
        this.secret = secret;
    }

    /** Creates an account as if it had registered long ago (no first-login flag). */
    public synchronized User addAccount(String username, String password, String phone) {
        if (find(username) != null) {
            throw new IllegalArgumentException("taken: " + username);
        }
        return create(username, md5(password), phone == null ? "" : phone);
    }

    /** The account with this uid or username, or null. */
    public synchronized User user(String uidOrName) {
        return find(uidOrName);
    }

    /** "1": the login answers verifyPhone 1 until the login carries the SMS code (pcode, phoneflag=1). */
    public synchronized void setVerifyPhone(String uidOrName, String value) {
        need(uidOrName).verifyPhone = value;
    }

    /** "2": the login answers quickReg 2 (the app refuses it) while the account has no phone bound. */
    public synchronized void setQuickReg(String uidOrName, String value) {
        need(uidOrName).quickReg = value;
    }

    /** 1: the login asks for real-name verification while the account has no card id. */
    public synchronized void setVerifyID(String uidOrName, int value) {
        need(uidOrName).verifyID = value;
    }

    /** The last SMS code sent to this phone, or to the phone of the account with this uid / username. */
    public synchronized String lastCode(String phoneOrUid) {
        if (sent.containsKey(phoneOrUid)) {
            return sent.get(phoneOrUid);
        }
        User u = find(phoneOrUid);
        return u == null ? null : sent.get(sentTo.containsKey(u.uid) ? sentTo.get(u.uid) : u.phone);
    }

    /** The last role GET-ROLE-INFO reported for this uid (its decoded params), or null. */
    public synchronized Map<String, String> lastRole(String uid) {
        return roles.get(uid);
    }

    /** Adds a message to the list of one game, newest first (the oldest is an announcement of the stand-in's own). */
    public synchronized int addMessage(String gameId, String title, String content) {
        JSONObject m = message(title, content);
        messages(gameId).add(0, m);
        return m.optInt("id");
    }

    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            InputStream in = ex.getRequestBody();
            byte[] skip = new byte[1024];
            while (in.read(skip) > 0) {
                // a POST carries an empty body: the call is all in the query
            }
            if (!"/login".equals(ex.getRequestURI().getPath())) {
                StandIn.send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
                return;
            }
            String raw = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
            int at = raw.lastIndexOf("&sign=");
            String signed = at < 0 ? raw : raw.substring(0, at);
            Map<String, String> q = new HashMap<>();
            for (String pair : signed.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            String t = q.get("t");
            String root = ROOTS.get(t);
            JSONObject body;
            if (root == null) {
                body = reply("error", false, "未知接口: " + t);
            } else if (at < 0 || !md5(signed + "&key=" + secret).equalsIgnoreCase(raw.substring(at + 6))) {
                body = reply(root, false, "签名错误");
            } else {
                for (Map.Entry<String, String> e : q.entrySet()) {
                    e.setValue(URLDecoder.decode(e.getValue(), "UTF-8"));
                }
                body = answer(t, root, q);
            }
            StandIn.send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private JSONObject answer(String t, String root, Map<String, String> q) throws Exception {
        String mobile = value(q, "mobile");
        String gameId = value(q, "gameid");
        User u = find(value(q, "uid"), value(q, "useruid"), value(q, "u"));
        if (q.containsKey("token") && (u == null || u.token.isEmpty() || !u.token.equals(q.get("token")))) {
            return reply(root, false, "登录已失效，请重新登录");
        }
        switch (t) {
            case "USER-LOADING":
                return wrap(root, new JSONObject().put("type", "1").put("email", "service@account.example")
                        .put("tel", "400-000-0000").put("qq", "800000000").put("wechat", "ld_service")
                        .put("bbsUrl", "http://account.example/bbs").put("quickReg", quickRegister).put("ldbitPay", ldbitPay)
                        .put("verifyimg", verifyImg).put("verifyimgurl", "").put("ispn", pushNotice == null ? "0" : "1")
                        .put("pntitle", "公告").put("pncontent", pushNotice).put("pnlink", "http://account.example/news"));
            case "USER-REG-FAST": {
                String name;
                do {
                    name = "ld" + randomText(8, "abcdefghijkmnpqrstuvwxyz23456789");
                } while (find(name) != null);
                String pwd = randomText(8, "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789");
                User made = create(name, md5(pwd), "");
                made.fresh = true;
                return wrap(root, result(true, "注册成功").put("username", name).put("pwd", pwd)
                        .put("uid", made.uid));
            }
            case "USER-REG": {
                String name = value(q, "u");
                if (name.isEmpty() || value(q, "p").isEmpty()) {
                    return reply(root, false, "账号或密码不能为空");
                }
                if (find(name) != null) {
                    return reply(root, false, "该账号已被注册");
                }
                User made = create(name, value(q, "p").toLowerCase(), "");
                made.fresh = true;
                return wrap(root, result(true, "注册成功").put("uid", made.uid));
            }
            case "USER-REG-PHONE":
            case "USER-REG-PHONE-VERIFICATION": {
                if (mobile.isEmpty() || taken(mobile, null)) {
                    return reply(root, false, mobile.isEmpty() ? "手机号不能为空" : "该手机号已被注册");
                }
                if (t.equals("USER-REG-PHONE")) {
                    sendCode(mobile, null);
                    return reply(root, true, "验证码已发送");
                }
                if (value(q, "p").isEmpty() || !codeOk(mobile, value(q, "code"))) {
                    return reply(root, false, "验证码错误");
                }
                User made = create(mobile, value(q, "p").toLowerCase(), mobile);
                made.fresh = true;
                made.regPhone = true;
                return wrap(root, result(true, "注册成功").put("uid", made.uid));
            }
            case "USER-SIGN":
                return login(u, q, gameId);
            case "VERIFY-SMS-PHONE":
                if (u == null || u.phone.isEmpty()) {
                    return reply(root, false, u == null ? "账号不存在" : "账号未绑定手机");
                }
                sendCode(u.phone, u);
                return reply(root, true, "验证码已发送");
            case "VERIFY-ID-CARD":
                if (value(q, "cardid").isEmpty() || value(q, "realname").isEmpty()) {
                    return reply(root, false, "请填写姓名和身份证号");
                }
                u.realname = value(q, "realname");
                u.cardId = value(q, "cardid");
                return reply(root, true, "实名认证成功");
            case "USER-GETMOBILECODE":
            case "USER-GETMOBILECODE-VERIFICATION": {
                String refusal = u == null ? "账号不存在" : !u.phone.isEmpty() ? "账号已绑定手机"
                        : mobile.isEmpty() ? "手机号不能为空"
                        : taken(mobile, u) ? "该手机号已被其他账号使用" : null;
                if (refusal != null) {
                    return reply(root, false, refusal);
                }
                if (t.equals("USER-GETMOBILECODE")) {
                    sendCode(mobile, u);
                    return reply(root, true, "验证码已发送");
                }
                if (!codeOk(mobile, value(q, "code"))) {
                    return reply(root, false, "验证码错误");
                }
                u.phone = mobile;
                return reply(root, true, "绑定成功");
            }
            case "USER-UNTIEPHONE":
            case "USER-UNTIEPHONE-VERIFICATION":
                if (u == null || u.phone.isEmpty() || !u.phone.equals(mobile)) {
                    return reply(root, false, u == null ? "账号不存在" : "手机号与绑定的手机不一致");
                }
                if (t.equals("USER-UNTIEPHONE")) {
                    sendCode(mobile, u);
                    return reply(root, true, "验证码已发送");
                }
                if (!codeOk(mobile, value(q, "code"))) {
                    return reply(root, false, "验证码错误");
                }
                u.phone = "";
                return reply(root, true, "解绑成功");
            case "USER-FINDPWDCODE":
            case "USER-FINDPWDCODE-VERIFICATION": {
                User owner = null;
                for (User each : users) {
                    if (!mobile.isEmpty() && mobile.equals(each.phone)) {
                        owner = each;
                    }
                }
                if (owner == null) {
                    return reply(root, false, mobile.isEmpty() ? "手机号不能为空" : "该手机号未绑定账号");
                }
                if (t.equals("USER-FINDPWDCODE")) {
                    sendCode(mobile, owner);
                    return reply(root, true, "验证码已发送");
                }
                String plain = desDecrypt(value(q, "p"));
                if (plain == null || plain.isEmpty() || !codeOk(mobile, value(q, "code"))) {
                    return reply(root, false, "验证码错误");
                }
                owner.md5 = md5(plain);
                return reply(root, true, "密码重置成功");
            }
            case "MODIFY-PWD":
                if (!u.md5.equalsIgnoreCase(value(q, "oldpwd"))) {
                    return reply(root, false, "原密码错误");
                }
                if (value(q, "newpwd").isEmpty()) {
                    return reply(root, false, "新密码不能为空");
                }
                u.md5 = value(q, "newpwd").toLowerCase();
                return reply(root, true, "密码修改成功");
            case "USER-GETCENTER": {
                JSONObject gift = new JSONObject().put("package_name", "新手礼包").put("package_code", u.giftCode)
                        .put("package_slt_url", "").put("gameid", gameId).put("package_desc", "新账号专属礼包")
                        .put("package_content", "金币x1000，体力x50").put("package_id", "gift_" + gameId);
                return wrap(root, result(true, "获取成功").put("gameid", gameId).put("uid", u.uid)
                        .put("Phone", u.phone).put("hasPhone", u.phone.isEmpty() ? 0 : 1).put("vipLevel", u.vipLevel)
                        .put("charge_total_amount", u.chargeTotal).put("ldqurl", "http://account.example/ldq")
                        .put("coupon_list", coupons(u)).put("order_list", orders(u))
                        .put("package_list", new JSONArray().put(gift)));
            }
            case "GET-MSG-LIST": {
                List<JSONObject> all = messages(gameId);
                String pageSize = value(q, "pagesize");
                String pageNo = value(q, "pageno");
                int size = pageSize.matches("[1-9]\\d{0,3}") ? Integer.parseInt(pageSize) : 50;
                int page = pageNo.matches("\\d{1,3}") ? Integer.parseInt(pageNo) : 0;
                int from = Math.min(all.size(), page * size);
                return wrap(root, result(true, "获取成功")
                        .put("msg_list", new JSONArray(all.subList(from, Math.min(all.size(), from + size)))));
            }
            case "GET-VIP-INFO":
                return reply(root, true, "VIP" + u.vipLevel + "，累计充值" + u.chargeTotal + "元");
            default: // GET-ROLE-INFO
                if (u == null) {
                    return reply(root, false, "账号不存在");
                }
                Map<String, String> role = new HashMap<>(q);
                role.remove("t");
                roles.put(u.uid, role);
                return reply(root, true, "角色信息已提交");
        }
    }

    private JSONObject login(User u, Map<String, String> q, String gameId) throws Exception {
        if (u == null) {
            return reply("login", false, "账号不存在");
        }
        String plain = desDecrypt(value(q, "p"));
        if (plain == null || !md5(plain).equalsIgnoreCase(u.md5)) {
            return reply("login", false, "密码错误");
        }
        boolean withCode = "1".equals(q.get("phoneflag")) && q.containsKey("pcode");
        if (withCode && !codeOk(u.phone, value(q, "pcode"))) {
            return reply("login", false, "验证码错误");
        }
        u.token = randomText(32, "0123456789abcdef");
        JSONObject r = result(true, "登录成功").put("gameid", gameId).put("uid", u.uid).put("token", u.token)
                .put("vipLevel", u.vipLevel).put("charge_total_amount", u.chargeTotal)
                .put("hasPhone", u.phone.isEmpty() ? 0 : 1).put("phone", u.phone).put("realname", u.realname)
                .put("cardID", u.cardId).put("nickname", u.username).put("portraiturl", "").put("verifyID", u.verifyID)
                .put("loginflag", u.fresh ? "1" : "0")
                .put("quickReg", "2".equals(u.quickReg) && !u.phone.isEmpty() ? "0" : u.quickReg)
                .put("verifyPhone", withCode ? "0" : u.verifyPhone).put("is_reg_phone", u.regPhone ? 1 : 0)
                .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("ispn", u.vipNotice == null ? "0" : "1")
                .put("pntitle", "VIP专属客服").put("pncontent", u.vipNotice).put("pnqq", "800000001").put("pnwx", "ld_vip")
                .put("coupon_list", coupons(u)).put("msg_list", new JSONArray(messages(gameId)));
        u.fresh = false;
        return wrap("login", r);
    }

    /** The user's unused coupons, as the login's and the user center's parsers read them. */
    private static JSONArray coupons(User u) throws Exception {
        JSONArray list = new JSONArray();
        for (Charge.Coupon c : u.coupons) {
            if (!c.used) {
                list.put(new JSONObject().put("coupon_type", String.valueOf(c.type)).put("coupon_right", c.right)
                        .put("coupon_desc", c.desc).put("coupon_id", c.id).put("remaining_amount", c.remaining)
                        .put("is_date", c.expires > 0 ? 1 : 0).put("min_date", c.expires > 0 ? c.expires : ""));
            }
        }
        return list;
    }

    /** The user's paid bills, newest first: amount in fen, charge_type in the user center's numbering
     *  (1 WeChat, 2 Alipay, 3 WeChat QR, 4 Alipay QR, 5 LD coins, 6 coupon; the pay screen's 2 and 3 swap). */
    private static JSONArray orders(User u) throws Exception {
        JSONArray list = new JSONArray();
        for (Charge.Bill b : u.orders) {
            int type = Integer.parseInt(b.payType);
            list.put(new JSONObject().put("order_id", b.billno).put("gameCode", b.game).put("productID", b.productName)
                    .put("amount", String.valueOf(b.amount)).put("order_date", b.time)
                    .put("charge_type", type == 2 ? 3 : type == 3 ? 2 : type));
        }
        return list;
    }

    private User create(String username, String md5, String phone) {
        User u = new User();
        u.username = username;
        u.md5 = md5;
        u.phone = phone;
        u.uid = String.valueOf(nextUid++);
        u.giftCode = randomText(12, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
        users.add(u);
        return u;
    }

    private User find(String... keys) {
        for (String key : keys) {
            for (User u : users) {
                if (key != null && !key.isEmpty() && (key.equals(u.uid) || key.equals(u.username))) {
                    return u;
                }
            }
        }
        return null;
    }

    private User need(String uidOrName) {
        User u = find(uidOrName);
        if (u == null) {
            throw new IllegalArgumentException("no account " + uidOrName);
        }
        return u;
    }

    /** Whether the number is an account's name or bound phone (other than the given account's). */
    private boolean taken(String mobile, User except) {
        for (User u : users) {
            if (u != except && (mobile.equals(u.username) || mobile.equals(u.phone))) {
                return true;
            }
        }
        return false;
    }

    private void sendCode(String phone, User u) {
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        sent.put(phone, codes.get(phone));
        if (u != null) {
            sentTo.put(u.uid, phone);
        }
    }

    /** Only the code last sent to the phone passes, and only once (lastCode still tells it). */
    private boolean codeOk(String phone, String code) {
        if (phone.isEmpty() || code.isEmpty() || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private List<JSONObject> messages(String gameId) {
        if (!messages.containsKey(gameId)) {
            messages.put(gameId, new ArrayList<JSONObject>());
            messages.get(gameId).add(message("公告", "欢迎来到游戏 " + gameId + "，祝您游戏愉快！"));
        }
        return messages.get(gameId);
    }

    private JSONObject message(String title, String content) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        try {
            return new JSONObject().put("id", nextMessage++).put("msg_title", title).put("msg_content", content)
                    .put("msg_type", "1").put("link_type", "0").put("msg_range", "0").put("msg_link", "")
                    .put("status", "0").put("msg_img_url", "").put("create_time", now).put("update_time", now);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject result(boolean ok, String info) throws Exception {
        return new JSONObject().put("type", ok ? "1" : "0").put("info", info);
    }

    /** A reply with only type and info (roleinfo's parser reads "code" instead of "type"). */
    private static JSONObject reply(String root, boolean ok, String info) throws Exception {
        JSONObject r = result(ok, info);
        return wrap(root, root.equals("roleinfo") ? r.put("code", ok ? "1" : "0") : r);
    }

    private static JSONObject wrap(String root, JSONObject inner) throws Exception {
        return new JSONObject().put(root, inner);
    }

    private static String value(Map<String, String> q, String key) {
        return q.get(key) == null ? "" : q.get(key);
    }

    private String randomText(int length, String letters) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) {
            b.append(letters.charAt(random.nextInt(letters.length())));
        }
        return b.toString();
    }

    static String md5(String text) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's DESUtils in reverse: DES/ECB/PKCS5Padding under "ldsdk220", hex in; null if it isn't. */
    static String desDecrypt(String hex) {
        try {
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec("ldsdk220".getBytes("US-ASCII"))));
            return new String(cipher.doFinal(data), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
