/*
 * Builds signed GET requests for a single user-center endpoint and dispatches them. init stores
 * the game, channel, signing key and user fields in the shared instance and sends the load
 * request. Every other request method copies those same fields into a parameter map, adds a "t"
 * action name and its own arguments, and passes the map through buildUrl, which sorts the keys,
 * appends an MD5 signature and URL-encodes the values. request then either answers with an empty
 * string at once when offline, or queues a RequestTask whose result is passed back through a
 * CallbackHandler. Because the request methods read the fields set by init, init has to run first.
 */
package com.ld.sdk.active.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.account.api.ThreadManager;
import com.ld.sdk.common.util.Algorithms;
import com.ld.sdk.common.util.Logger;
import com.prilalor.charge.util.http.HttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCenterApi {
	/**
	 * Process-wide instance created on the first getInstance call; the Context passed then is the
	 * one every later request uses.
	 */
	private static UserCenterApi instance;
	protected Context context;
	// 应用信息配置
	private String gameId;
	private String channelId;
	private String pChannelId;
	// 私钥
	private String signKey;
	// 用户信息
	private String userUid;
	private String token;
	/**
	 * Protected so that subclasses can create their own instance; getInstance still hands out only
	 * the shared one.
	 */
	protected UserCenterApi(Context context){
		this.context = context;
	}
	/**
	 * Any Context passed after the first call is ignored, because the existing instance is
	 * returned unchanged.
	 */
	public static UserCenterApi getInstance(Context context){
		if (instance==null)
			instance = new UserCenterApi(context);
		return instance;
	}

	public String getUserUid(){
		return userUid;
	}
	
	public String getGameId(){
		return gameId;
	}
	
	/**
	 * 根据传入的参数生成完整的请求URL
	 * @param map 请求参数
	 * @param baseUrl 请求的domain部分
	 * @return
	 */
	public String buildUrl(Map map,String baseUrl){
        // Keys are sorted so the signed string has a fixed order whatever the HashMap iteration
        // order is. The server can only rebuild the same signature if it sorts the keys the same
        // way.
        List<String> items = new ArrayList<String>(map.keySet());
        Collections.sort(items);
        StringBuffer buf = new StringBuffer();
        StringBuffer query = new StringBuffer();
        for(int i=0;i<items.size();i++){
        	String key = items.get(i);
        	if(i==0){
        		// A null value is concatenated as the text "null", and String.valueOf below also
        		// yields "null", so a field never set by init is still sent and signed as "null".
        		buf.append(key + "=" + (String)map.get(key));
        	}else{
        		buf.append("&" + key + "=" + (String)map.get(key));
        	}
        	// 签名用原值，URL里的值要编码
        	query.append((i==0 ? "" : "&") + key + "=" + HttpUtils.urlEncode(String.valueOf(map.get(key))));
        }
        // The signature is the MD5 of the raw sorted pairs plus the key. For example, {t=A,
        // gameid=5} with key K signs "gameid=5&t=A&key=K", and "sign" itself is never part of the
        // signed text.
        String sign = Algorithms.md5((buf + "&key=" + signKey).getBytes());
        // With an empty map the result is baseUrl + "?&sign=" followed by the MD5 of "&key=" plus
        // the key.
        return baseUrl + "?" + query + "&sign=" + sign;
	}
	
	/**
	 * 获取活动主页面的数据
	 * @param callback
	 */
	public void getActiveIndex(ApiCallBack callback){
        Logger.d("ApiClient", "getActiveIndex");
        Map map = new HashMap();        
        map.put("t", "USERCENTER-INDEX");
        map.put("channelid", channelId);
        map.put("gameid", gameId);
        map.put("pchannelid", pChannelId);
		map.put("token", token);
        map.put("useruid", userUid);
        // Every action goes to the same base URL; the server tells the actions apart only by the
        // "t" parameter.
        String temp = buildUrl(map, "https://usercenter.example/usercenter");
        request(context, temp, null, callback);
	}
	
	/**
	 * 绑定QQ
	 * @param callback
	 * @param qq
	 */
	public void bindQq(ApiCallBack callback,String qq){
		Logger.d("ApiClient", "get_main_page");
        Map map = new HashMap();        
        map.put("t", "BIND-QQ");
        map.put("channelid", channelId);
        map.put("gameid", gameId);
        map.put("pchannelid", pChannelId);
		map.put("token", token);
        map.put("useruid", userUid);
        map.put("qq", qq);
        String temp = buildUrl(map, "https://usercenter.example/usercenter");
        request(context, temp, null, callback);
	}
	
	/**
	 * 积分兑换商品
	 * @param callback
	 */
	public void changeScore(ApiCallBack callback,String commodity_id,String address,String phone,String realname){
        Map map = new HashMap();        
        map.put("t", "CHANGE-SCORE");
        map.put("channelid", channelId);
        map.put("gameid", gameId);
        map.put("pchannelid", pChannelId);
        map.put("token", token);
        map.put("useruid", userUid);
        // The shipping details are sent as plain query parameters, so they are URL-encoded in the
        // URL and included raw in the signature like every other field.
        map.put("commodityid", commodity_id);
        map.put("address", address);
        map.put("phone", phone);
        map.put("realname", realname);
        String temp = buildUrl(map, "https://usercenter.example/usercenter");
        request(context, temp, null, callback);
	}
	
	/**
	 * 本周签到
	 * @param callback
	 * @param weekFlag
	 */
	public void getWeekSign(String weekFlag,ApiCallBack callback){
		Logger.d("ApiClient", "getSignIn");
		Map map = new HashMap();        
        map.put("t", "GET-WEEK-SIGN");
        map.put("channelid", channelId);
        map.put("gameid", gameId);
        map.put("pchannelid", pChannelId);
        map.put("token", token);
        map.put("useruid", userUid);
        map.put("weekflag", weekFlag);
        String temp = buildUrl(map, "https://usercenter.example/usercenter");
        request(context, temp, null, callback);
	}
	
	/**
	 * 校验充值
	 * @param callback
	 * @param billno
	 * @param order_type
	 */
	public void getLdbitNum(String billno, String order_type,ApiCallBack callback){
		Logger.d("ApiClient", "checkCoinRecharge");
		Map map = new HashMap();        
        map.put("t", "GET-LDBIT-NUM");
        map.put("channelid", channelId);
        map.put("gameid", gameId);
        map.put("pchannelid", pChannelId);
        map.put("token", token);
        map.put("useruid", userUid);
        map.put("billno", billno);
        // order_type is left out entirely when null, so it appears in neither the URL nor the
        // signed string. The other fields would instead be sent as "null".
        if(order_type!=null){
        	map.put("order_type", order_type);
        }
        String temp = buildUrl(map, "https://usercenter.example/usercenter");
        request(context, temp, null, callback);
	}

	/**
	 * 执行请求，请求内容在无异常情况下会返回到ApiCallback.onFinish(String content)中，无网络时返回空字符串
	 * @param url 请求的URL
	 */
	public static void request(Context context, String url, String version2, ApiCallBack callback) {
		// When offline, the callback runs synchronously on the calling thread with an empty
		// string, so callers have to treat "" as "no network". A null callback gets nothing.
		if(!isNetworkAvailable(context)){
			if (callback != null) {
				callback.onFinish("");
			}
		}else{
			// The handler carrying the callback is created here and handed to the RequestTask,
			// which ThreadManager executes; the response reaches the callback through that
			// handler.
			Handler handler = new CallbackHandler(callback);
			Runnable task = new RequestTask(url, handler);
			ThreadManager.getInstance().execute(task);
		}
	}
	public static boolean isNetworkAvailable(Context context)
	{
		// getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission. It returns null when
		// there is no default network, which the null check below covers.
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// A network that is still connecting counts as available, so a request may still fail once
		// it runs.
		return activeNetInfo != null && activeNetInfo.isConnectedOrConnecting();
	}
	
	/**
	 * 初始化参数，并且请求USERCENTER-LOAD
	 * @param callback
	 * @param signKey
	 * @param userUid
	 * @param token
	 */
	public void init(String gameId,String channelId,String pChannelId,String signKey, String userUid, String token,ApiCallBack callback){
		Logger.d("ApiClient", "init");
		// The fields are stored before the load map is built, so this request and every later one
		// use them. Calling init again replaces them for all subsequent requests.
		this.gameId = gameId;
		this.channelId = channelId;
		this.pChannelId = pChannelId;
		
		this.signKey = signKey;
		this.userUid = userUid;
		this.token = token;

		Map map = new HashMap();        
        map.put("t", "USERCENTER-LOAD");
        map.put("channelid", channelId);
        map.put("gameid", gameId);
        map.put("pchannelid", pChannelId);
		map.put("token", token);
        map.put("useruid", userUid);
        String temp = buildUrl(map, "https://usercenter.example/usercenter");
        request(context, temp, null, callback);
	}
	/**
	 * 查询活动信息
	 * @param callback
	 * @param activeId
	 */
	public void getActiveInfo(String activeId, ApiCallBack callback){
		Logger.d("ApiClient", "getSignIn");
        Map map = new HashMap();        
        map.put("t", "GET-ACTIVE-INFO");
        map.put("channelid", channelId);
        map.put("gameid", gameId);
        map.put("pchannelid", pChannelId);
        map.put("token", token);
        map.put("useruid", userUid);
        map.put("activeid", activeId);
        String temp = buildUrl(map, "https://usercenter.example/usercenter");
        request(context, temp, null, callback);
	}
	/**
	 * 查询一个任务的完成情况
	 * @param callback
	 * @param activeId
	 * @param taskId
	 */
	public void checkActiveTask(String activeId, String taskId, ApiCallBack callback){
		Logger.d("ApiClient", "checkCoinRecharge");
		Map map = new HashMap();        
        map.put("t", "CHECK-ACTIVE-TASK");
        map.put("channelid", channelId);
        map.put("gameid", gameId);
        map.put("pchannelid", pChannelId);
        map.put("token", token);
        map.put("useruid", userUid);
        map.put("activeid", activeId);
        map.put("taskid", taskId);
        String temp = buildUrl(map, "https://usercenter.example/usercenter");
        request(context, temp, null, callback);
	}
	
	/**
	 * Gives the same five shared fields that every request method adds. It has no "t" and no
	 * signature, so a caller has to add the action and pass the map through buildUrl.
	 */
	public Map getCommonParams() {
		Map map=new HashMap();
		map.put("channelid", channelId);
        map.put("gameid", gameId);
        map.put("pchannelid", pChannelId);
        map.put("token", token);
        map.put("useruid", userUid);
        return map;
	}
	
	/**
	 * 查询列表的数据
	 * @param callback
	 * @param logType
	 */
	public void getLog(String logType, ApiCallBack callback){
        Logger.d("ApiClient", "getActiveDetails");
        Map map = new HashMap();        
        map.put("t", "GET-LOG");
        map.put("channelid", channelId);
        map.put("gameid", gameId);
        map.put("pchannelid", pChannelId);
        map.put("token", token);
        map.put("useruid", userUid);
        map.put("logtype",logType);
        String temp = buildUrl(map, "https://usercenter.example/usercenter");
        request(context, temp, null, callback);
	}
	
	/**
	 * 查询活动列表
	 * @param callback
	 * @param pageno
	 * @param pagesize
	 */
	public void getActiveList(String pageno, String pagesize, ApiCallBack callback){
		Logger.d("ApiClient", "getSignIn");
        Map map = new HashMap();        
        map.put("t", "GET-ACTIVE-LIST");
        map.put("channelid", channelId);
        map.put("gameid", gameId);
        map.put("pchannelid", pChannelId);
        map.put("token", token);
        map.put("useruid", userUid);
        // Paging values are passed through as strings exactly as given; no range is checked here.
        map.put("pageno", pageno);
        map.put("pagesize", pagesize);
        String temp = buildUrl(map, "https://usercenter.example/usercenter");
        request(context, temp, null, callback);
	}
	
	/**
	 * 个人中心领取的任务接口
	 * @param callback
	 * @param taskId
	 */
	public void checkTask(String taskId, ApiCallBack callback){
		Logger.d("ApiClient", "getActiveTaskCheck");
        Map map = new HashMap();        
        map.put("t", "CHECK-TASK");
        map.put("channelid", channelId);
        map.put("gameid", gameId);
        map.put("pchannelid", pChannelId);
        map.put("token", token);
        map.put("useruid", userUid);
        map.put("taskid", taskId);
        String temp = buildUrl(map, "https://usercenter.example/usercenter");
        request(context, temp, null, callback);
	}	
	
	/**
	 * 更新用户昵称接口
	 * @param callback
	 * @param nickname
	 */
	public void updateNickname(String nickname, ApiCallBack callback){
        Logger.d("ApiClient", "checkCoinRecharge");
		Map map = new HashMap();        
        map.put("t", "UPDATE-NICKNAME");
        
        map.put("channelid", channelId);
        map.put("gameid", gameId);
        map.put("pchannelid", pChannelId);
        
        map.put("token", token);
        map.put("useruid", userUid);
        map.put("nickname", nickname);
        String temp = buildUrl(map, "https://usercenter.example/usercenter");
        request(context, temp, null, callback);
	}
	
}
