/*
 * Implements the public SDK API for the game. Init validates its arguments, resolves the game and
 * channel ids and starts LdService; the other calls build on the static login state held in
 * LdService. Login goes through doLogin, which either reuses stored credentials or opens
 * LoginActivity. Results come back through adapter classes that post to the handler, and a
 * successful login starts a chain of post-login dialogs shown one at a time. Charge, task and exit
 * screens use the ids gathered in init, so those calls only carry resolved ids after init has run.
 */
package com.ld.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.ld.sdk.account.api.AccountApi;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.LoginResultCallback;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.data.Message;
import com.ld.sdk.account.data.MessageList;
import com.ld.sdk.account.ui.dialog.AnnouncementDialog;
import com.ld.sdk.account.ui.dialog.BaseDialog;
import com.ld.sdk.account.ui.dialog.CouponsDialog;
import com.ld.sdk.account.ui.dialog.DismissCallback;
import com.ld.sdk.account.ui.dialog.AnnouncementDialog2;
import com.ld.sdk.account.ui.dialog.TipsDialog;
import com.ld.sdk.account.ui.dialog.VerifyIdCardDialog;
import com.ld.sdk.account.ui.dialog.VipNoticeDialog;
import com.ld.sdk.account.ui.floatview.FlyingBall;
import com.ld.sdk.active.ActiveTaskActivity;
import com.ld.sdk.common.storage.prefs.PreferenceHelper;
import com.ld.sdk.common.util.ChannelUtil;
import com.ld.sdk.common.util.DialogHelper;
import com.ld.sdk.common.util.Logger;
import com.ld.sdk.common.util.SpChannelUtil;
import com.ld.sdk.common.util.Utils;
import com.ld.sdk.report.InitInfo;
import com.prilalor.charge.ChargeActivity;
import com.prilalor.charge.ChargeParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class SdkApiImpl implements ISdkApi {
	/**
	 * The activity given to init; LdService init in showLoginView and DoRelease use it rather than
	 * the caller's activity or context.
	 */
	private Activity activity;
	/**
	 * The game id and the two channel ids below are resolved in init from manifest meta-data,
	 * possibly overridden by packaged channel markers, and then passed to LdService, the charge
	 * screen and the task screen.
	 */
	private String gameId;
	private String channelId;
	private String sunChannelId;
	private String appSecret;
	/**
	 * Created in init on the calling thread. The callback adapters post to it, so game callbacks
	 * run on that thread. It is null until init gets that far.
	 */
	Handler handler;
	/**
	 * Set at the end of init; later init calls then return at once without calling back.
	 */
	private boolean initialized;
	/**
	 * Each of the five Shown flags lets its post-login dialog appear at most once for this
	 * instance.
	 */
	private boolean channelDialogShown;
	private boolean accountDialogShown;
	private boolean vipDialogShown;
	private boolean noticeDialogShown;
	private boolean msgDialogShown;

	// Shows the next pending post-login dialog; dismissing it calls back here for the next one.
	final void showPendingDialogs(Activity activity) {
		// The same callback goes to whichever dialog is shown, so that dialog's dismissal
		// re-enters this method and picks the next dialog whose flag is still unset.
		DismissCallback continueCallback = new ContinueCallback(this, activity);

		// Priority order is ID card verification for level 2 users with no card id, then the VIP
		// notice, announcement, channel notice and coupons. At most one dialog is shown per call.
		if (!accountDialogShown && LdService.userInfo.level == 2
				&& (LdService.userInfo.cardId == null || LdService.userInfo.cardId.equals(""))) {
			accountDialogShown = true;
			new VerifyIdCardDialog(activity, 2, null, null, continueCallback);
		} else if (!vipDialogShown && LdService.pushInfo != null && LdService.pushInfo.enabled) {
			vipDialogShown = true;
			new VipNoticeDialog(activity, LdService.pushInfo, continueCallback);
		} else {
			MessageList messageList = LdService.messageList;
			// The announcement shows only when the stored msgId differs from the first message's
			// id: stored 7 with first id 8 shows it, while stored 8 skips it.
			if (!msgDialogShown && messageList != null && messageList.messages.size() > 0
					&& PreferenceHelper.getInstance().getInt(activity, "msgId", 0) != ((Message) messageList.messages
							.get(0)).id) {
				msgDialogShown = true;
				new AnnouncementDialog(activity, continueCallback);
			} else if (!channelDialogShown && LdService.sdkConfig != null && LdService.sdkConfig.pnEnabled
					&& LdService.sdkConfig.pnInfo != null) {
				channelDialogShown = true;
				new AnnouncementDialog2(activity, LdService.sdkConfig.pnInfo, continueCallback);
			} else if (!noticeDialogShown && LdService.pushInfo != null && LdService.pushInfo.items != null
					&& !LdService.pushInfo.items.isEmpty()) {
				noticeDialogShown = true;
				new CouponsDialog(activity, LdService.pushInfo.items, continueCallback);
			}
		}
	}

	/**
	 * Shows a message dialog whose listener reports back through the pay callback; showChargeView
	 * uses it when no user is logged in.
	 */
	private static void showPayFallback(final Activity activity, String message,
			final PayCallback payCallback) {
		BaseDialog.create(activity, message, new MessageDialogListener(payCallback,
				message)).show();
	}

	/**
	 * Launches the charge screen. The pay callback is stored statically in LdService, replacing
	 * any earlier one, and every id and order field is copied into ChargeParams.
	 */
	public static void startCharge(Activity activity, String gameId, String channelId, String sunChannelId,
			String appSecret, String username, String uid, LdPayInfo payInfo, PayCallback payCallback) {
		LdService.payCallback = payCallback;
		ChargeParams chargeParams = new ChargeParams();
		chargeParams.username = username;
		chargeParams.uid = uid;
		chargeParams.gameId = gameId;
		chargeParams.channel = channelId;
		chargeParams.sunchannel = sunChannelId;
		chargeParams.appSecret = appSecret;
		chargeParams.orderId = payInfo.orderId;
		chargeParams.amount = payInfo.amount;
		chargeParams.productId = payInfo.productId;
		chargeParams.productDesc = payInfo.productDesc;
		chargeParams.productName = payInfo.productName;
		chargeParams.roleId = payInfo.roleId;
		chargeParams.roleName = payInfo.roleName;
		chargeParams.serverId = payInfo.serverId;
		chargeParams.serverName = payInfo.serverName;
		chargeParams.chargeList = new DefaultChargeList();

		// A LdCoinRecharge entry in reserved takes precedence; only when it is absent can the
		// ldbitPay config flag add option 5 to the charge list.
		if (payInfo.reserved != null && payInfo.reserved.containsKey("LdCoinRecharge")) {
			chargeParams.ldCoinRecharge = (String) payInfo.reserved.get("LdCoinRecharge");
		} else if (LdService.sdkConfig != null && LdService.sdkConfig.ldbitPay) {
				chargeParams.chargeList.add(5);
		}

		// A null intent from toIntent leads to a parameter error dialog instead of the charge
		// screen.
		Intent intent = ChargeParams.toIntent(chargeParams, new Intent(activity, ChargeActivity.class));
		if (intent != null) {
			activity.startActivity(intent);
		}else {
			BaseDialog.create(activity, "", new ParamErrorListener(payCallback)).show();
		}
	}

	/**
	 * Opens the activity task screen with the ids and user fields as extras. Null user fields are
	 * passed as they are, and launch exceptions are caught and printed.
	 */
	public static void startActiveTask(Activity activity, String gameId, String channelId, String sunChannelId,
			String appSecret, String username, String uid, String token, Bundle bundle) {
		try {
			Intent intent = new Intent(activity, ActiveTaskActivity.class);

			intent.putExtra("gameId", gameId);
			intent.putExtra("channelId", channelId);
			intent.putExtra("sunChannelId", sunChannelId);
			intent.putExtra("appSecret", appSecret);
			intent.putExtra("username", username);
			intent.putExtra("uid", uid);
			intent.putExtra("token", token);
			// An empty bundle is not attached.
			if (bundle != null && !bundle.isEmpty()) {
				intent.putExtra("launchBundle", bundle);
			}
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Entry point of a login attempt. It registers fresh result and status adapters in LdService,
	 * replacing earlier ones, and clears loggedIn until a new result arrives.
	 */
	void doLogin(Activity activity, boolean showLogin, LoginCallBack loginCallBack) {
		LoginResultAdapter adapter = new LoginResultAdapter(this, activity, loginCallBack);
		AuthCallbackAdapter authCallbackAdapter = new AuthCallbackAdapter(this, activity, loginCallBack);
		LdService.loginResultCallback = adapter;
		LdService.statusCallback = authCallbackAdapter;
		LdService.loggedIn = false;

		// With showLogin false and a stored account, the stored credentials are reused silently;
		// otherwise the login screen opens, and launch exceptions are caught and printed.
		if (!showLogin && LdService.userInfo != null) {
			loginWithPassword(activity, LdService.userInfo.userName, LdService.userInfo.password, adapter);
		} else {
			try {
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clears the login state first, so the float window call below takes its hide branch. It then
	 * destroys the ball and stops LdService using the init activity.
	 */
	@Override
	public void DoRelease(Context context) {
		LdService.loggedIn = false;
		LdService.userInfo = null;
		showFloatWindow(activity, false);
		FlyingBall.getInstance().destroy();
		context.stopService(new Intent(context, LdService.class));
	}

	/**
	 * Returns false only when a credential is null, after reporting code 1 synchronously. A true
	 * result means the request went to AccountApi, and the outcome arrives later through
	 * LoginCallback.
	 */
	protected boolean loginWithPassword(Activity activity, String username, String password,
			LoginResultCallback callback) {
		boolean success = true;

		if (username == null || password == null) {
			callback.onResult(1, null, null, null, "账号密码为空！");
			success = false;
		} else {
			AccountApi.getInstance(activity).login(username, password, new LoginCallback(this,
					callback, username, password, activity));
		}
		return success;
	}

	/**
	 * Asks the server for role info for the logged-in user. Code 1 is reported when gameInfo has
	 * no uid or no user is logged in; other codes come from EnterGameCallback.
	 */
	@Override
	public void enterGame(Context context, LdGameInfo gameInfo, EntryCallback callback) {
		if (gameInfo == null || gameInfo.uid == null || gameInfo.uid.equals("")) {
			if (callback != null) {
				Logger.d("", "");
				callback.callback(1, "");
			}

		} else if (gameInfo == null || !LdService.loggedIn || LdService.userInfo == null
				|| LdService.userInfo.userId == null) {
			if (callback != null) {
				Logger.d("", "");
				callback.callback(1, "");
			}
		} else {
			AccountApi.getInstance(context).getRoleInfo(LdService.userInfo.userId, gameInfo,
					new EnterGameCallback(this, callback));
		}
	}

	@Override
	public void exitGame(Context context, LdGameInfo gameInfo) {

	}

	/**
	 * Builds a fresh LdUserInfo from the stored account on each call. It returns null when no user
	 * is logged in or when an exception occurs.
	 */
	@Override
	public LdUserInfo getUserInfo() {
		if (LdService.userInfo == null || !LdService.loggedIn) {
			return null;
		}
		try {
			LdUserInfo info = new LdUserInfo();
			info.username = LdService.userInfo.userName;
			info.uid = LdService.userInfo.userId;
			info.phoneNumber = LdService.userInfo.phone;
			info.avatar = LdService.userInfo.avatarUrl;
			// Fields with no source in the stored account are set to empty strings rather than
			// null.
			info.password = "";
			info.email = "";
			info.nickName = "";
			info.realName = "";
			info.birthday = "";
			// A user counts as authenticated when the card id is non-empty; only then is the
			// birthday derived from it.
			info.isAuthenticated = LdService.userInfo.cardId != null && !LdService.userInfo.cardId.equals("");
			if (info.isAuthenticated) {
				info.birthday = Utils.getIdCardDate(LdService.userInfo.cardId);
			}

			return info;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sets up the SDK once. Invalid arguments report code 1, empty resolved ids report 2, a
	 * meta-data read exception reports 3 and a service start exception reports 4; the first three
	 * return before initialized is set.
	 */
	@Override
	public void init(Activity activity, LdInfo info, InitCallBack initCallBack) {
		if (initialized) {
			return;
		} else if (activity == null || info == null || info.gameId == null || info.channel == null
				|| info.sunChannel == null || info.appSecret == null || initCallBack == null) {
			if (initCallBack != null) {
				initCallBack.callback(1, "");
			}
			return;
		} else {
			// The handler binds to the calling thread's looper, so every callback posted to it
			// later runs on this thread.
			this.handler = new Handler();
			this.activity = activity;
			this.appSecret = info.appSecret;
			AccountApi.getInstance(activity).setHandler(new Handler());

			try {
				PackageManager packageManager = activity.getPackageManager();
				if (packageManager != null) {
					ApplicationInfo appInfo = packageManager.getApplicationInfo(activity.getPackageName(),
							PackageManager.GET_META_DATA);
					if (appInfo != null && appInfo.metaData != null) {
						// Integer meta-data is tried first, with LD_GAME_ID preferred over
						// GAME_ID; -1 marks a missing value.
						int gameId = appInfo.metaData.getInt("LD_GAME_ID", -1);
						if (gameId == -1) {
							gameId = appInfo.metaData.getInt("GAME_ID", -1);
						}

						int channelId = appInfo.metaData.getInt("CHANNEL_ID", -1);
						int sunChannelId = appInfo.metaData.getInt("SUN_CHANNEL_ID", -1);
						if (gameId != -1 && channelId != -1 && sunChannelId != -1) {
							this.gameId = String.valueOf(gameId);
							this.channelId = String.valueOf(channelId);
							this.sunChannelId = String.valueOf(sunChannelId);
						} else {
							// If any integer is missing, all three ids are re-read as strings,
							// each defaulting to empty.
							this.gameId = appInfo.metaData.getString("GAME_ID", "");
							this.channelId = appInfo.metaData.getString("CHANNEL_ID", "");
							this.sunChannelId = appInfo.metaData.getString("SUN_CHANNEL_ID", "");
						}

						// For example, a GAME_ID given only as a string reads -1 as an integer and
						// is then found by the string branch, but an empty SUN_CHANNEL_ID ends
						// init with code 2.
						if (this.gameId.equals("") || this.channelId.equals("") || this.sunChannelId.equals("")) {
							initCallBack.callback(2, "");
							return;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				initCallBack.callback(3, "");
				return;
			}

			// A packaged channel of the form "channel-sunchannel" overrides the meta-data ids:
			// "12-34" sets channel 12 and sun channel 34. A value with no dash is ignored.
			String channel = ChannelUtil.getChannel(activity);
			if (channel != null && !channel.equals("")) {
				String[] channelParts = channel.split("-");
				if (channelParts.length >= 2) {
					this.channelId = channelParts[0];
					this.sunChannelId = channelParts[1];
				}
			}

			// The SP channel is applied after that one, so when both are present its ids win.
			String spChannel = SpChannelUtil.getSpChannel(this.activity.getPackageName());
			if (spChannel != null && !spChannel.equals("")) {
				String[] spChannelParts = spChannel.split("-");
				if (spChannelParts.length >= 2) {
					this.channelId = spChannelParts[0];
					this.sunChannelId = spChannelParts[1];
				}
			}

			Logger.d("SdkApiImpl", "gameId:" + this.gameId);
			Logger.d("SdkApiImpl", "channelId:" + this.channelId);
			Logger.d("SdkApiImpl", "" + this.sunChannelId);
			// A mismatch with the ids the game passed is only logged; the resolved ids stay in
			// use.
			if (!info.gameId.equals(this.gameId) || !info.channel.equals(this.channelId)
					|| !info.sunChannel.equals(this.sunChannelId)) {
				Logger.d("SdkApiImpl", "note:repackage channel id!!");
			}

			// The image loader and the floating ball are set up before LdService starts.
			ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(activity);
			ImageLoader.getInstance().init(config);
			FlyingBall.getInstance().init(activity);

			try {
				Intent intent = new Intent(this.activity, LdService.class);
				this.activity.startService(intent);
				// The init result reaches the game through InitCallbackAdapter, which posts it to
				// the handler.
				LdService.init(this.activity, this.gameId, this.channelId, this.sunChannelId, this.appSecret,
						new InitCallbackAdapter(this, initCallBack));
			} catch (Exception e) {
				e.printStackTrace();
				initCallBack.callback(4, "");
			}

			// Data reporting gets the final channel id, after any overrides.
			InitInfo initInfo = new InitInfo();
			initInfo.channel = this.channelId;
			DataReport.getInstance().init(activity, initInfo);

			this.initialized = true;
		}

	}

	@Override
	public boolean isLogin() {
		return LdService.loggedIn;
	}

	@Override
	public void setDebuggable(boolean isDebug) {
		// Sets the static Logger.DEBUG flag, which applies to every Logger user in the process.
		if (isDebug) {
			Logger.DEBUG = true;
		} else {
			Logger.DEBUG = false;
		}
	}

	@Override
	public void showActiveView(Activity activity, Bundle bundle) {
		// With no logged-in user the task screen still opens, with null user name, id and token.
		if (LdService.userInfo != null && LdService.loggedIn) {
			startActiveTask(activity, this.gameId, this.channelId, this.sunChannelId, this.appSecret,
					LdService.userInfo.userName, LdService.userInfo.userId, LdService.userInfo.token, bundle);
		} else {
			startActiveTask(activity, this.gameId, this.channelId, this.sunChannelId, this.appSecret, null, null,
					null, bundle);
		}
	}

	@Override
	public void showChargeView(Activity activity, LdPayInfo payInfo, PayCallback payCallback) {
		// With no logged-in user a fallback dialog is shown. A missing payInfo, or one that fails
		// its check, gets a parameter error dialog. Charging starts only after both checks pass.
		if (LdService.userInfo == null || !LdService.loggedIn) {
			showPayFallback(activity, "", payCallback);
			return;
		}
		if ((payInfo == null) || (payInfo.checkError())) {
			BaseDialog.create(activity, "", new ParamErrorDialogListener(this, payCallback)).show();
			return;
		}
		startCharge(activity, this.gameId, this.channelId, this.sunChannelId, this.appSecret,
				LdService.userInfo.userName, LdService.userInfo.userId, payInfo, payCallback);
	}

	@Override
	public void showExitView(Activity activity, ExitCallBack exitCallBack) {
		// Confirming the tips dialog reports code 0 to exitCallBack, and closing it reports 1.
		TipsDialog tipsDialog = DialogHelper.showTipsOnlyNoClose(activity);
		tipsDialog.setExitCallback(new ExitConfirmListener(this, exitCallBack));
		tipsDialog.setCloseCallback(new ExitCancelListener(this, exitCallBack));
	}

	@Override
	public void showFloatWindow(Activity activity, boolean isShow) {
		// The ball shows only when asked for and a logged-in user exists; every other case hides
		// it.
		if (isShow && LdService.loggedIn && LdService.userInfo != null) {
			FlyingBall.getInstance().displayFull(activity);
		} else {
			FlyingBall.getInstance().disappear();
		}
	}

	@Override
	public void showLoginView(Activity activity, boolean showLogin, LoginCallBack loginCallBack) {
		// When LdService is not initialised, a progress dialog covers a fresh init.
		// LoginFlowCallback then either continues to doLogin or reports failure.
		if (LdService.isInit) {
			doLogin(activity, showLogin, loginCallBack);
		} else {
			Dialog progressDialog = DialogHelper.showProgress(activity, "", false);
			// This init uses the activity stored by init, while the caller's activity is kept for
			// the dialog and the login.
			LdService.init(this.activity, this.gameId, this.channelId, this.sunChannelId, this.appSecret,
					new LoginFlowCallback(this, progressDialog, activity, showLogin, loginCallBack));
		}
	}

	@Override
	public void showReLoginView(Activity activity, LoginCallBack loginCallBack) {

	}

}
