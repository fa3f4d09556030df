/*
 * A broadcast receiver whose onReceive takes no action for any intent it gets.
 */
package com.ld.sdk.active.apk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ApkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
