/*
 * Bridges the game's payment requests to ZenvoZaSDK and relays the outcome to QuickSDK's pay
 * notifier. pay stores the order and payment ids in instance fields, builds PayParams from the
 * order and the current role, and hands them to ZenvoZaSDK. The SDK later reports the result
 * through the event handler registered in SdkAdapter.init, which calls paySuccessed, payFailed or
 * payCanceled. Those methods read the stored fields, so they describe whichever order pay most
 * recently stored.
 */
package com.quicksdk.apiadapter.cyou;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zenvoza.usdk.api.ZenvoZaSDK;
import com.zenvoza.usdk.api.PayParams;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

public class PayAdapter implements IPayAdapter {
	private String tag = ActivityAdapter.tag;

	/**
	 * Order of the latest pay call, read by the result callbacks; it stays null until pay first
	 * receives an order.
	 */
	private OrderInfo orderInfo;
	private String payOrderId;

	public static PayAdapter getInstance() {
		return AdapterHolder.instance;
	}

	@Override
	public void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
	}

	public String getCallbackURL() {
		StringBuilder builder = new StringBuilder();
		builder.append("http://callback.vendor.example/callback/")
				.append(AppConfig.getInstance().getChannelType()).append("/")
				.append(AppConfig.getInstance().getProductCode());
		return builder.toString();
	}

	/**
	 * Prefixes the count only when it is not 1: count 1 with "Gold" gives "Gold", count 3 gives
	 * "3Gold".
	 */
	public String getGoodsDes() {
		// 商品描述
		return (orderInfo.getCount() == 1 ? "" : orderInfo.getCount()) + orderInfo.getGoodsName();
	}

	/**
	 * Uses the payment order id when it is set, and otherwise falls back to the game's own order
	 * id, so a null or empty payOrderId still yields an id.
	 */
	public String getOrderId() {
		return TextUtils.isEmpty(payOrderId) ? orderInfo.getCpOrderID() : payOrderId;
	}

	@Override
	public String getPayParams() {
		return null;
	}

	@Override
	public void pay(final Activity activity, String payOrderId, String payParams, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
		Log.d(tag, "pay");
		if (orderInfo == null) {
			Log.e(tag, "pay orderInfo is null error, return");
			// Runs before orderInfo is assigned, so payFailed(String) has to allow a null order.
			payFailed("没有订单信息");
			return;
		}

		// These fields must be set before ZenvoZaSDK.pay, because the event callbacks that report
		// the result read them.
		this.payOrderId = payOrderId;
		this.orderInfo = orderInfo;
		try {
			// Role info is set first so the CheckGameRoleInfo getters below read this call's role.
			CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
			PayParams param = new PayParams();
			// Converts the amount to the smallest currency unit, rounding rather than truncating:
			// 9.99 * 100 is not exactly 999 in floating point, and Math.round gives 999.
			param.setPrice((int) Math.round(orderInfo.getAmount() * 100));
			param.setOrderId(getOrderId());
			param.setRoleId(CheckGameRoleInfo.getGameRoleID());
			param.setRoleName(CheckGameRoleInfo.getGameRoleName());
			param.setExt1(getOrderId());
			param.setExt2(getOrderId());
			param.setServerId(CheckGameRoleInfo.getServerID());
			param.setRoleLevel(CheckGameRoleInfo.getGameRoleLevel());
			param.setServerName(CheckGameRoleInfo.getServerName());
			param.setProductId(orderInfo.getGoodsID());
			param.setProductName(orderInfo.getGoodsName());
			param.setBuyNum(orderInfo.getCount());

			ZenvoZaSDK.pay(activity, param);
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.PAY);
			payFailed(e);
		}
	}

	public void payCanceled() {
		Log.d(tag, "pay canceled");
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance().getPayNotifier().onCancel(orderInfo.getCpOrderID());
		}
	}

	public void payFailed(String message) {
		Log.e(tag, "pay failed: " + message);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			// Replaces a null order and a null message with empty strings.
			QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(), message==null?"":message, "");
		}
	}

	public void payFailed(Throwable e) {
		Log.e(tag, "pay failed");
		SdkAdapter.printThrowableInfo(e);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			// Unlike the String overload, this dereferences orderInfo without a check and may pass
			// a null message when the throwable has none.
			QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), e.getMessage(), "");
		}
	}

	public void paySuccessed() {
		Log.d(tag, "pay success");
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance().getPayNotifier()
					.onSuccess(payOrderId, orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
		}
	}

	private static class AdapterHolder {
		static PayAdapter instance = new PayAdapter();
	}
}
