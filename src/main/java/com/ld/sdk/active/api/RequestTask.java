package com.ld.sdk.active.api;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.net.HttpURLConnection;

/**
 *	执行请求，请求内容在无异常情况下会返回到ApiCallback.onFinish()中，失败时返回空字符串
 */
final class RequestTask implements Runnable {

	final String url;
	final Handler handler;

	RequestTask(String url, Handler handler) {
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		String content = "";
		try {
			com.ld.sdk.common.a.a request = new com.ld.sdk.common.a.a(url);
			request.a(15000);
			com.ld.sdk.common.a.b response = com.ld.sdk.common.a.c.a(request);
			if (response != null && response.b() == HttpURLConnection.HTTP_OK) {
				content = response.a();
			}
							
			if (TextUtils.isEmpty(content)) {
				content = "";
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		Message message = new Message();
		message.obj = content;
		handler.sendMessage(message);

	}
}
