/*
 * Builds signed query URLs for an account service and sends them without blocking the caller. Each
 * request method fills a map with an action code under "t", the game, channel and parent-channel
 * ids kept from init, and its own fields. It then passes the map to buildSignedUrl, which joins
 * the keys in sorted order and appends an MD5 sign over that text plus the sign key. sendRequest
 * either posts a no-network task to the handler or runs a RetryRequestTask on the thread manager,
 * and replies reach the callback through the handler. Call init first: until then the ids and sign
 * key are null and go into the URL and sign as the text "null".
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.ld.sdk.LdGameInfo;
import com.ld.sdk.common.util.Algorithms;
import com.ld.sdk.common.util.DESUtils;
import com.ld.sdk.common.util.Logger;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the per-game identity and sign key shared by every request, so one instance serves the
 * whole app.
 */
public class AccountApi {

    /**
     * Created lazily by getInstance. The context passed on the first call is the one kept for all
     * later requests.
     */
    private static AccountApi instance;
    private String gameId;
    private String channelId;
    private String pChannelId;
    private String signKey;
    /**
     * Replies and no-network notices are posted here. sendRequest creates a main-looper handler if
     * this is still null when the first request goes out.
     */
    Handler handler;
    protected Context context;

    protected AccountApi(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is used. Later calls return the existing instance and ignore
     * their argument.
     */
    public static AccountApi getInstance(Context context) {
        if (AccountApi.instance == null) {
            AccountApi.instance = new AccountApi(context);
        }
        return instance;
    }


    /**
     * Set this before the first request if replies should arrive somewhere other than the main
     * thread.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Fast registration with no user-chosen credentials: the server gets only the game ids and a
     * description of the device, including emulator details.
     */
    public void register(ApiCallBack callback) {
        Logger.d("ApiClient", "register");
        String url = "";
        Map<String, String> map;
        try {
            String imei = DeviceInfo.getImeiCode(this.context);
            String brand = DeviceInfo.getBrand();
            String modle = DeviceInfo.getModel();
            String osver = DeviceInfo.getOsVerEx(this.context);

            map = new HashMap<String, String>();
            map.put("t", "USER-REG-FAST");
            map.put("gameid", gameId);
            map.put("channelid", channelId);
            map.put("pchannelid", pChannelId);
            map.put("openid", DeviceInfo.getEmOpenId(context));
            map.put("mnqver", DeviceInfo.getEmVersion());// 模拟器版本
            // The empty-string prefix turns a null IMEI into the text "null" instead of leaving a
            // null value in the map.
            map.put("imei", "" + imei);
            // Values are URL-encoded before signing, so the sign covers the encoded text that
            // appears in the URL.
            map.put("brand", "" + URLEncoder.encode(brand));
            map.put("modle", "" + URLEncoder.encode(modle));
            map.put("osver", "" + URLEncoder.encode(osver));
            map.put("ismnq", "" + String.valueOf(DeviceInfo.isEmulator(context)));
            url = buildSignedUrl(map);
            sendRequest(url, null, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    /**
     * Sends the current role details for a user. Each optional role field goes in only when it is
     * non-null and non-empty, so blank fields are left out of both the URL and the sign. A null
     * ldGameInfo throws inside the try and is only printed.
     */
    public void getRoleInfo(String useruid, LdGameInfo ldGameInfo, ApiCallBack callback2) {
        String url = "";
        Map<String, String> map;
        try {
            map = new HashMap<>();
            map.put("t", "GET-ROLE-INFO");
            map.put("gameid", gameId);
            map.put("channelid", channelId);
            map.put("pchannelid", pChannelId);
            map.put("useruid", useruid);
            if (ldGameInfo.serverId != null && !ldGameInfo.serverId.equals("")) {
                map.put("serverid", URLEncoder.encode(ldGameInfo.serverId));
            }
            if (ldGameInfo.serverName != null && !ldGameInfo.serverName.equals("")) {
                map.put("servername", URLEncoder.encode(ldGameInfo.serverName));
            }
            if (ldGameInfo.roleId != null && !ldGameInfo.roleId.equals("")) {
                map.put("roleid", URLEncoder.encode(ldGameInfo.roleId));
            }
            if (ldGameInfo.roleName != null && !ldGameInfo.roleName.equals("")) {
                map.put("rolename", URLEncoder.encode(ldGameInfo.roleName));
            }
            if (ldGameInfo.roleType != null && !ldGameInfo.roleType.equals("")) {
                map.put("roletype", URLEncoder.encode(ldGameInfo.roleType));
            }
            if (ldGameInfo.level != null && !ldGameInfo.level.equals("")) {
                map.put("level", URLEncoder.encode(ldGameInfo.level));
            }
            if (ldGameInfo.money != null && !ldGameInfo.money.equals("")) {
                map.put("money", URLEncoder.encode(ldGameInfo.money));
            }
            if (ldGameInfo.partyName != null && !ldGameInfo.partyName.equals("")) {
                map.put("partyname", URLEncoder.encode(ldGameInfo.partyName));
            }

            url = buildSignedUrl(map);
            sendRequest(url, null, callback2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks the server to register by mobile number. The number is sent as given, and the server's
     * reply arrives through the callback.
     */
    public void registerByPhone(String mobilePhone, ApiCallBack callback2) {
        String url = "";
        Map<String, String> map;
        try {
            map = new HashMap<>();
            map.put("t", "USER-REG-PHONE");
            map.put("gameid", gameId);
            map.put("channelid", channelId);
            map.put("pchannelid", pChannelId);
            map.put("mobile", mobilePhone);
            url = buildSignedUrl(map);
            sendRequest(url, null, callback2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Registers a username and password. The password is sent as an MD5 hash, whereas login
     * DES-encrypts it. The OS version comes from getOsVersion here rather than getOsVerEx.
     */
    public void registerByAccount(String username, String password, ApiCallBack callback) {
        Logger.d("ApiClient", "register");
        String url = "";
        Map<String, String> map;
        try {
            String imei = DeviceInfo.getImeiCode(this.context);
            String brand = DeviceInfo.getBrand();
            String modle = DeviceInfo.getModel();
            String osver = DeviceInfo.getOsVersion();

             map = new HashMap<String, String>();
            map.put("t", "USER-REG");
            map.put("u", "" + URLEncoder.encode(username));
            map.put("p", "" + Algorithms.md5(password));
            map.put("gameid", gameId);
            map.put("channelid", channelId);
            map.put("pchannelid", pChannelId);
            map.put("imei", "" + imei);
            map.put("brand", "" + URLEncoder.encode(brand));
            map.put("modle", "" + URLEncoder.encode(modle));
            map.put("osver", "" + URLEncoder.encode(osver));
            map.put("ismnq", "" + String.valueOf(DeviceInfo.isEmulator(context)));

            url = buildSignedUrl(map);
            sendRequest(url, null, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Completes phone registration: the number, an MD5 of the chosen password and the code the
     * user received go together with the device details.
     */
    public void registerByPhoneVerify(String mobilePhone, String pwd, String verifyCode, ApiCallBack callback2) {
        String url = "";
        Map<String, String> map;
        try {
            String imei = DeviceInfo.getImeiCode(this.context);
            String brand = DeviceInfo.getBrand();
            String modle = DeviceInfo.getModel();
            String osver = DeviceInfo.getOsVerEx(this.context);
             map = new HashMap<>();
            map.put("t", "USER-REG-PHONE-VERIFICATION");
            map.put("mobile", URLEncoder.encode(mobilePhone));
            map.put("p", Algorithms.md5(pwd));
            map.put("code", verifyCode);
            map.put("gameid", gameId);
            map.put("channelid", channelId);
            map.put("pchannelid", pChannelId);
            map.put("imei", "" + imei);
            map.put("brand", "" + URLEncoder.encode(brand));
            map.put("modle", "" + URLEncoder.encode(modle));
            map.put("osver", "" + URLEncoder.encode(osver));
            map.put("ismnq", "" + String.valueOf(DeviceInfo.isEmulator(context)));

            url = buildSignedUrl(map);
            sendRequest(url, null, callback2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the ids and sign key that every later request reads, then sends the loading request.
     * The fields are assigned before the URL is built so that this request is already signed with
     * the new key. Unlike the other methods this body has no try block, so an exception here
     * reaches the caller.
     */
    public void init(final String gameId, final String channelId, final String pChannelId, final String signKey, ApiCallBack callback) {
        Logger.d("ApiClient", "init");
        this.gameId = gameId;
        this.channelId = channelId;
        this.pChannelId = pChannelId;
        this.signKey = signKey;
        String url = "";
        Map<String, String> map;
        map = new HashMap<String, String>();
        map.put("t", "USER-LOADING");
        map.put("channelid", channelId);
        map.put("gameid", gameId);
        map.put("pchannelid", pChannelId);
        String imei = DeviceInfo.getImeiCode(this.context);
        String mac = DeviceInfo.getMacAddress(context);
        String androidId = DeviceInfo.getAndroidId(context);
        map.put("imei", imei);
        // Only the MAC address is URL-encoded; the IMEI and Android id go into the URL as
        // returned.
        map.put("androidmac", URLEncoder.encode(mac));
        map.put("androidid", androidId);
        map.put("ismnq", String.valueOf(DeviceInfo.isEmulator(context)));

        url = buildSignedUrl(map);
        sendRequest(url, null, callback);

    }


    /**
     * Submits a card id and real name for identity checks. The return value is null on every path;
     * the server's answer comes only through the callback.
     */
    public String verifyIdCard(String useruid, String token, String cardid, String realName, ApiCallBack callback) {
        String url = "";
        Map<String, String> map;
        try {
             map = new HashMap<String, String>();
            map.put("t", "VERIFY-ID-CARD");
            map.put("gameid", gameId);
            map.put("channelid", channelId);
            map.put("pchannelid", pChannelId);
            map.put("useruid", useruid);
            map.put("token", token);
            map.put("cardid", cardid);
            map.put("realname", URLEncoder.encode(realName));

            url = buildSignedUrl(map);
            sendRequest(url, null, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }



    /**
     * First step of password recovery. It asks for a code to be sent to the number, and
     * verifyFindPasswordCode later sends the code back with the new password.
     */
    public void sendFindPasswordCode(String mobilePhone, ApiCallBack callback2) {
        String url = "";
        Map<String, String> map;
        try {
             map = new HashMap<>();
            map.put("t", "USER-FINDPWDCODE");
            map.put("gameid", gameId);
            map.put("channelid", channelId);
            map.put("pchannelid", pChannelId);
            map.put("mobile", mobilePhone);
            url = buildSignedUrl(map);
            sendRequest(url, null, callback2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Password login. The password is DES-encrypted and "verify" carries the encrypted device
     * summary from encodeDeviceInfo. The fixed "sv" value matches the one placed inside that
     * summary.
     */
    public void login(String username, String password, ApiCallBack callback) {
        String url = "";
        Map<String, String> map;
        try {
            String imei = DeviceInfo.getImeiCode(this.context);
            String brand = DeviceInfo.getBrand();
            String modle = DeviceInfo.getModel();
            String osver = DeviceInfo.getOsVerEx(this.context);

             map = new HashMap<String, String>();
            map.put("t", "USER-SIGN");
            map.put("u", URLEncoder.encode(username));
            map.put("p", DESUtils.encrypt(password));
            map.put("gameid", gameId);
            map.put("channelid", channelId);
            map.put("pchannelid", pChannelId);
            map.put("imei", "" + imei);
            map.put("brand", "" + URLEncoder.encode(brand));
            map.put("modle", "" + URLEncoder.encode(modle));
            map.put("osver", "" + URLEncoder.encode(osver));
            map.put("sv", "2200");
            // Computed from the same brand, model and IMEI sent in plain fields, plus a timestamp
            // taken at this moment.
            map.put("verify", encodeDeviceInfo(brand, modle, imei));
            map.put("openid", DeviceInfo.getEmOpenId(context));
            map.put("mnqver", DeviceInfo.getEmVersion());// 模拟器版本
            map.put("ismnq", "" + String.valueOf(DeviceInfo.isEmulator(context)));
            url = buildSignedUrl(map);
            sendRequest(url, null, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same request as login with two extra fields: the user's verification code in "pcode" and
     * "phoneflag" set to 1. Encoding "1" leaves it unchanged.
     */
    public void loginWithCode(String username, String password, String vCode, ApiCallBack callback) {
        String url = "";
        Map<String, String> map;
        try {
            String imei = DeviceInfo.getImeiCode(this.context);
            String brand = DeviceInfo.getBrand();
            String modle = DeviceInfo.getModel();
            String osver = DeviceInfo.getOsVerEx(this.context);
            map = new HashMap<String, String>();
            map.put("t", "USER-SIGN");
            map.put("u", "" + URLEncoder.encode(username));
            map.put("p", DESUtils.encrypt(password));
            map.put("gameid", gameId);
            map.put("channelid", channelId);
            map.put("pchannelid", pChannelId);
            map.put("imei", "" + imei);
            map.put("brand", "" + URLEncoder.encode(brand));
            map.put("modle", "" + URLEncoder.encode(modle));
            map.put("osver", "" + URLEncoder.encode(osver));
            map.put("sv", "2200");
            map.put("verify", encodeDeviceInfo(brand, modle, imei));
            map.put("pcode", "" + URLEncoder.encode(vCode));
            map.put("phoneflag", "" + URLEncoder.encode("1"));
            map.put("openid", DeviceInfo.getEmOpenId(context));
            map.put("mnqver", DeviceInfo.getEmVersion());// 模拟器版本
            map.put("ismnq", "" + String.valueOf(DeviceInfo.isEmulator(context)));

            url = buildSignedUrl(map);
            sendRequest(url, null, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    /**
     * The username goes out under both "useruid" and "u". The method returns null; the reply
     * arrives through the callback.
     */
    public String verifySmsPhone(String username, ApiCallBack callback) {
        String url = "";
        Map<String, String> map;
        try {
             map = new HashMap<String, String>();
            map.put("t", "VERIFY-SMS-PHONE");
            map.put("gameid", gameId);
            map.put("channelid", channelId);
            map.put("pchannelid", pChannelId);
            map.put("useruid", username);
            map.put("u", username);

            url = buildSignedUrl(map);
            sendRequest(url, null, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;

    }

    /**
     * Blocking version of login that does the HTTP call on the calling thread. It makes one
     * attempt with a 15-second timeout and does not use the callback or the handler. It returns
     * the body on status 200, an empty string on any other status or a null response, and null if
     * anything throws. Avoid calling it on the main thread, because Android rejects network calls
     * there.
     */
    public String loginSync(String username, String password, ApiCallBack callback) {
        String url = "";
        Map<String, String> map;
        try {
            String imei = DeviceInfo.getImeiCode(this.context);
            String brand = DeviceInfo.getBrand();
            String modle = DeviceInfo.getModel();
            String osver = DeviceInfo.getOsVerEx(this.context);
             map = new HashMap<String, String>();
            map.put("t", "USER-SIGN");
            map.put("u", "" + URLEncoder.encode(username));
            map.put("p", DESUtils.encrypt(password));
            map.put("gameid", gameId);
            map.put("channelid", channelId);
            map.put("pchannelid", pChannelId);
            map.put("imei", "" + imei);
            map.put("brand", "" + URLEncoder.encode(brand));
            map.put("modle", "" + URLEncoder.encode(modle));
            map.put("osver", "" + URLEncoder.encode(osver));
            map.put("sv", "2200");
            map.put("verify", encodeDeviceInfo(brand, modle, imei));

            map.put("openid", DeviceInfo.getEmOpenId(context));
            map.put("mnqver", DeviceInfo.getEmVersion());// 模拟器版本
            map.put("ismnq", String.valueOf(DeviceInfo.isEmulator(context)));

            url = buildSignedUrl(map);
            com.prilalor.charge.util.http.HttpRequest req = new com.prilalor.charge.util.http.HttpRequest(url);
            req.setTimeout(15 * 1000);
            com.prilalor.charge.util.http.HttpResponse resp = com.prilalor.charge.util.http.HttpClient.execute(req);
            String html = "";
            if (resp != null && resp.getStatusCode() == 200) {
                html = resp.getBody();
            }
            return html;
       }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }


    /**
     * Changes the password for a logged-in user identified by uid and token. Both the old and the
     * new password are sent as MD5 hashes.
     */
    public String modifyPassword(String useruid, String token, String oldPassword, String newPassword, ApiCallBack callback) {
        String url = "";
        Map<String, String> map;
        try {
             map = new HashMap<String, String>();
            map.put("t", "MODIFY-PWD");
            map.put("gameid", gameId);
            map.put("channelid", channelId);
            map.put("pchannelid", pChannelId);
            map.put("token", token);
            map.put("useruid", useruid);
            map.put("oldpwd", Algorithms.md5(oldPassword));
            map.put("newpwd", Algorithms.md5(newPassword));

            url = buildSignedUrl(map);

            sendRequest(url, null, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * Second step of password recovery: the number, the received code and the new password,
     * DES-encrypted as in login.
     */
    public void verifyFindPasswordCode(String pNum, String pwd, String vcode, ApiCallBack callback) {
        String url = "";
        Map<String, String> map;
        try {
             map = new HashMap<String, String>();
            map.put("t", "USER-FINDPWDCODE-VERIFICATION");
            map.put("gameid", gameId);
            map.put("channelid", channelId);
            map.put("pchannelid", pChannelId);
            map.put("p", DESUtils.encrypt(pwd));
            map.put("mobile", pNum);
            map.put("code", vcode);

            url = buildSignedUrl(map);

            sendRequest(url, null, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks the server to send a code to the number for the given account, which goes under "uid".
     * verifyMobileCode completes the step.
     */
    public void sendMobileCode(String pNum, String username, ApiCallBack callback) {
        String url = "";
        Map<String, String> map;
        try {
             map = new HashMap<String, String>();
            map.put("t", "USER-GETMOBILECODE");
            map.put("gameid", gameId);
            map.put("channelid", channelId);
            map.put("pchannelid", pChannelId);
            map.put("uid", username);
            map.put("mobile", pNum);
            url = buildSignedUrl(map);
            sendRequest(url, null, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Returns the code received after sendMobileCode, with the same uid and number.
     */
    public void verifyMobileCode(String pNum, String username, String code, ApiCallBack callback) {
        String url = "";
        Map<String, String> map;
        try {
             map = new HashMap<String, String>();
            map.put("t", "USER-GETMOBILECODE-VERIFICATION");
            map.put("gameid", gameId);
            map.put("channelid", channelId);
            map.put("pchannelid", pChannelId);
            map.put("uid", username);
            map.put("mobile", pNum);
            map.put("code", code);
            url = buildSignedUrl(map);
            sendRequest(url, null, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * First step of removing a phone from the account. verifyUnbindPhone sends the resulting code.
     */
    public void unbindPhone(String pNum, String username, ApiCallBack callback) {
        String url = "";
        Map<String, String> map;
        try {
             map = new HashMap<String, String>();
            map.put("t", "USER-UNTIEPHONE");
            map.put("gameid", gameId);
            map.put("channelid", channelId);
            map.put("pchannelid", pChannelId);
            map.put("uid", username);
            map.put("mobile", pNum);
            url = buildSignedUrl(map);
            sendRequest(url, null, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Confirms the unbinding with the code sent to the number.
     */
    public void verifyUnbindPhone(String pNum, String username, String code, ApiCallBack callback) {
        String url = "";
        Map<String, String> map;
        try {
             map = new HashMap<String, String>();
            map.put("t", "USER-UNTIEPHONE-VERIFICATION");
            map.put("gameid", gameId);
            map.put("channelid", channelId);
            map.put("pchannelid", pChannelId);

            map.put("uid", username);
            map.put("mobile", pNum);
            map.put("code", code);
            url = buildSignedUrl(map);
            sendRequest(url, null, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests user-center data for the package and the logged-in user. It returns null; the data
     * comes through the callback.
     */
    public String getUserCenter(String packageName, String username, String token, ApiCallBack callback) {
        String url = "";
        Map<String, String> map;
        try {
            map = new HashMap<String, String>();
            map.put("t", "USER-GETCENTER");
            map.put("gameid", gameId);
            map.put("channelid", channelId);
            map.put("pchannelid", pChannelId);
            map.put("packagename", packageName);
            map.put("token", token);
            map.put("u", username);

            url = buildSignedUrl(map);
            sendRequest(url, null, callback);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;

    }

    /**
     * Always asks for page 0 with 50 entries, so messages beyond that page are not requested here.
     */
    public void getMessageList(String useruid, String token, ApiCallBack callback) {
        String url = "";
        Map<String, String> map;
        try {
             map = new HashMap<String, String>();
            map.put("t", "GET-MSG-LIST");
            map.put("gameid", gameId);
            map.put("channelid", channelId);
            map.put("pchannelid", pChannelId);
            map.put("token", "" + token);
            map.put("useruid", useruid);
            map.put("pageno", "0");
            map.put("pagesize", "50");

            url = buildSignedUrl(map);

            sendRequest(url, null, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests VIP data. The uid and token are prefixed with "" so that a null becomes the text
     * "null".
     */
    public void getVipInfo(String useruid, String token, ApiCallBack callback) {
        String url = "";
        Map<String, String> map;
        try {
             map = new HashMap<String, String>();
            map.put("t", "GET-VIP-INFO");
            map.put("gameid", gameId);
            map.put("channelid", channelId);
            map.put("pchannelid", pChannelId);
            map.put("token", "" + token);
            map.put("useruid", "" + useruid);

            url = buildSignedUrl(map);
            sendRequest(url, null, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Every asynchronous request goes through here. If no handler exists, one bound to the main
     * looper is created. With no active or connecting network, a FinishCallbackTask is posted
     * instead of sending, and nothing is posted when the callback or handler is null. Otherwise
     * the URL is fetched on a ThreadManager thread by RetryRequestTask.
     */
    public void sendRequest(String url, String method, ApiCallBack callback) {
        RetryRequestTask retryRequestTask = null;
        if (handler == null) {
            try {
                handler = new Handler(Looper.getMainLooper());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!isNetworkAvailable(context)) {
            if (callback != null && handler != null) {
                FinishCallbackTask finishCallbackTask = new FinishCallbackTask(this, callback);
                handler.post(finishCallbackTask);
            }
        } else {
            retryRequestTask = new RetryRequestTask(this, url, callback);
            ThreadManager.getInstance().execute(retryRequestTask);
           }
    }

    /**
     * Packs device identifiers, the game id and a 14-digit local timestamp (year down to second)
     * into a sorted key=value string and DES-encrypts it. The sort is case-sensitive, so the order
     * is androidID, androidMac, brand, gameid, imei, ismnq, ldindex, mac, modle, sv, timestamp.
     * Values are not URL-encoded before encryption. On any exception it returns an empty string
     * and the request still goes out.
     */
    private String encodeDeviceInfo(String brand, String model, String imei) {
        String encodeD = "";
        try {
            String androId = DeviceInfo.getAndroidId(context);
            String index = DeviceInfo.getPhoneIndex(context);
            String 	mac= DeviceInfo.getMacAddress(context);
            String systemVer = DeviceInfo.getOsVerEx(this.context);
            String ismnq = String.valueOf(DeviceInfo.isEmulator(context));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyyMMddHHmmss");
            String time = simpleDateFormat.format(new Date());
            HashMap<String, String> t = new HashMap<String, String>();
            t.put("sv", "" + "2200");
            t.put("imei", "" + imei);
            t.put("mac", "" + systemVer);
            t.put("ldindex", "" + index);
            t.put("brand", "" + brand);
            t.put("modle", "" + model);
            t.put("androidID", "" + androId);
            t.put("androidMac", "" + mac);
            t.put("ismnq", "" + ismnq);
            t.put("gameid", "" + gameId);
            t.put("timestamp", "" + time);
            Set<String> set = t.keySet();
            List<String> list = new ArrayList<String>(set);
            Collections.sort(list);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                String key = list.get(i);
                if (i == 0) {
                    sb.append(key).append("=").append(t.get(key));
                } else {
                    sb.append("&").append(key).append("=").append(t.get(key));
                }
            }
            encodeD = DESUtils.encrypt(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeD;
    }

    /**
     * Joins the parameters in sorted key order and signs them. For example, {t=X, gameid=1} with
     * key K becomes "gameid=1&t=X", and the sign is md5("gameid=1&t=X&key=K"). The URL is the base
     * address, "?", that text, then "&sign=" and the hash. Values are inserted as stored, so a
     * field not encoded earlier appears raw, and changing the encoding or key order changes the
     * sign.
     */
    private String buildSignedUrl(Map<String, String> map) {
        Set<String> set = map.keySet();
        List<String> list = new ArrayList<String>(set);
        Collections.sort(list);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            String key = list.get(i);
            if (i == 0) {
                sb.append(key + "=" + map.get(key));
            } else {
                sb.append("&" + key + "=" + map.get(key));
            }
        }
        String url = sb.toString();
        // The sign key appears only inside the hash, never in the returned URL.
        String code = Algorithms.md5((sb.toString() + "&key=" + signKey)
                .getBytes());
        return "https://account.example/login?" + url + "&sign=" + code;
    }

    /**
     * Counts a network that is still connecting as available. A null context throws here.
     */
    public static boolean isNetworkAvailable(Context activity) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取NetworkInfo对象
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
