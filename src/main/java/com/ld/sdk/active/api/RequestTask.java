/*
 * Fetches a URL on whatever thread runs it, then posts the response body as a String message to
 * the given Handler, such as CallbackHandler.
 */
package com.ld.sdk.active.api;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.prilalor.charge.util.http.HttpClient;
import com.prilalor.charge.util.http.HttpRequest;
import com.prilalor.charge.util.http.HttpResponse;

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
		// A null response, a non-200 status, a null or empty body, or any exception all leave
		// content as the empty string, never null.
		String content = "";
		try {
			HttpRequest request = new HttpRequest(url);
			request.setTimeout(15000);
			HttpResponse response = HttpClient.execute(request);
			if (response != null && response.getStatusCode() == HttpURLConnection.HTTP_OK) {
				content = response.getBody();
			}
							
			if (TextUtils.isEmpty(content)) {
				content = "";
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		Message message = new Message();
		message.obj = content;
		// This is sent after the try block, so the handler gets a reply even when the request
		// failed.
		handler.sendMessage(message);

	}
}
