/*
 * Turns messages posted for a PayThread into payment actions on the handler's thread. A what of
 * -100 shows the progress dialog. Any other message is dropped once the cancelled flag is set;
 * otherwise it dismisses the dialog and dispatches on what. Codes 1 to 4 parse the payload into
 * owner.payment and either start WeChat or Alipay payment or pass a code URL to the callback, and
 * codes 5 and 6 hand a parsed PayResult to an order query starter.
 */
package com.prilalor.charge;

import android.os.Handler;
import android.os.Message;

import com.prilalor.charge.impl.AlipayPayer;
import com.prilalor.charge.impl.OrderQueryStarter;
import com.prilalor.charge.impl.SimpleOrderQueryStarter;
import com.prilalor.charge.impl.WeiXinPayImpl;
import com.prilalor.charge.response.PayResult;
import com.prilalor.charge.response.WechatPayInfo;
import com.prilalor.charge.ui.BaseHintDialog;
import com.prilalor.charge.util.ToastHelper;

class PayHandler extends Handler {
	final PayThread owner;

	PayHandler(PayThread payThread) {
		owner = payThread;
	}

	@Override
	public void handleMessage(Message message) {
		// The show request is served even after cancellation and needs no payload.
		if (message.what == -100) {
			if (owner.progressDialog != null)
				owner.progressDialog.show();
		} else if (!owner.cancelled) {
			owner.dismissDialog(owner.progressDialog);
			// A null payload stops here with a toast, so the parse calls below never receive null.
			if (message.obj == null) {
				ToastHelper.showToast(owner.activity, "");
				return;
			}
			// Codes outside 1 to 6 only dismiss the dialog.
			switch (message.what) {
			case 1: // wechat
				// Cases 1 and 2 both parse WeChat data; 1 starts payment through WeiXinPayImpl,
				// while 2 only delivers the code URL.
				owner.payment = WechatPayInfo.parseWechatPay(message.obj
						.toString());
				if (owner.payment == null) {
					BaseHintDialog
							.toastPayErr(
									owner.activity,
									"对不起，服务器数据错误，如需帮助请联系客服!");
					return;
				}
				// Only a value of 0 lets the order proceed; any other value is reported as an
				// order error.
				if (owner.payment.value != 0) {
					BaseHintDialog
							.toastPayErr(
									owner.activity,
									"对不起，订单错误，如需帮助请联系客服!");

					return;
				}
				owner.wxPay = new WeiXinPayImpl(owner.activity,
						owner.payment, owner.callback);

				// A false return means the payment could not be launched.
				if (!owner.wxPay.launchPayment()) {
					BaseHintDialog
							.toastPayErr(
									owner.activity,
									"");
				}
				break;
			case 2:
				owner.payment = WechatPayInfo.parseWechatPay(message.obj
						.toString());
				if (owner.payment == null) {
					BaseHintDialog
							.toastPayErr(
									owner.activity,
									"对不起，服务器数据错误，如需帮助请联系客服!");
					return;
				}
				if (owner.payment.value != 0) {
					BaseHintDialog
							.toastPayErr(
									owner.activity,
									"对不起，订单错误，如需帮助请联系客服!");
					return;
				}
				// With no callback the code URL is not delivered anywhere.
				if (owner.callback != null)
					owner.callback.onResult(owner.payment.codeUrl, message.what);
				break;

			case 3: // alipay
				// Cases 3 and 4 use parseOrderState instead; 3 starts Alipay with the result, and
				// 4 delivers its code URL as case 2 does.
				owner.payment = WechatPayInfo.parseOrderState(message.obj
						.toString());
				if (owner.payment == null) {
					BaseHintDialog
							.toastPayErr(
									owner.activity,
									"对不起，服务器数据错误，如需帮助请联系客服!");
					return;
				}
				if (owner.payment.value != 0) {
					BaseHintDialog
							.toastPayErr(
									owner.activity,
									"对不起，订单错误，如需帮助请联系客服!");
					return;
				}

				final AlipayPayer aliPayer = new AlipayPayer(owner.activity,
						owner.payment, owner.callback);
				aliPayer.pay();
				break;
			case 4:
				owner.payment = WechatPayInfo.parseOrderState(message.obj
						.toString());
				if (owner.payment == null) {
					BaseHintDialog
							.toastPayErr(
									owner.activity,
									"对不起，服务器数据错误，如需帮助请联系客服!");
					return;
				}
				if (owner.payment.value != 0) {
					BaseHintDialog
							.toastPayErr(
									owner.activity,
									"对不起，订单错误，如需帮助请联系客服!");
					return;
				}
				if (owner.callback != null)
					owner.callback.onResult(owner.payment.codeUrl, message.what);
				break;

			case 5:
				// Cases 5 and 6 pass the parsed result, the game id and the callback to a query
				// starter's constructor; no other call is made on the starter here.
				PayResult payResult = PayResult.parse(message.obj.toString());
				final SimpleOrderQueryStarter orderQuery = new SimpleOrderQueryStarter(owner.activity,owner.params.gameId, payResult,owner.callback);
				break;

			case 6:
				PayResult payResult2 = PayResult.parse(message.obj.toString());
				final OrderQueryStarter orderQuery2 = new OrderQueryStarter(owner.activity,owner.params.gameId, payResult2,owner.callback);
				break;
			}
		}
	}
}
