package com.prilalor.charge.util;

import android.content.Context;

public class ToastHelper {

	public static void showToast(Context context, String msg) {
		android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
	}

}
