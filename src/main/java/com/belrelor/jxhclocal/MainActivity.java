/*
 * Hosts the game inside DownlocalSdk. onCreate sets up the window through DownlocalSdk and
 * initializes it with the BuildConfig hosts and folder plus Config.XXTEA_KEY. It then registers
 * JsInterface with the page under Config.JsName and links JsInterface and SdkInterface to each
 * other. Lifecycle, intent, permission, activity-result and state callbacks are forwarded to
 * SdkInterface, and resume and pause also go to JsInterface; most handlers call hideBar again.
 * Back is handed to JsInterface, and endGame asks for confirmation before SdkInterface exits.
 */
package com.belrelor.jxhclocal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.belrelor.downlocal.DownlocalSdk;

public class MainActivity extends Activity {
	/**
	 * Same object as this; kept so the anonymous dialog listeners in endGame can pass the activity
	 * to hideBar.
	 */
	private MainActivity mActivity = null;
	private JsInterface jsface = null;
	private SdkInterface sdkface = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		jsface = new JsInterface();
		sdkface = new SdkInterface();
		
	    DownlocalSdk.hideBar(this);
	    
	    DownlocalSdk.keepLight(this);
    
	    DownlocalSdk.setCode(false);
	    
	    DownlocalSdk.setDownload(false);
		
		DownlocalSdk.init(this, BuildConfig.RES_HOST, BuildConfig.GAME_HOST, BuildConfig.CLIENT_HOST, BuildConfig.RES_FOLDER, Config.XXTEA_KEY);
		DownlocalSdk.addJavascriptInterface(jsface, Config.JsName);
		DownlocalSdk.setNegectFormat(Config.NegectFormat);

		// Both interfaces are initialized only after DownlocalSdk.init and the page registration,
		// each holding a reference to the other, with the web view taken from DownlocalSdk.
		jsface.init(this, DownlocalSdk.getWebView(), sdkface);
		sdkface.init(this, jsface);
	}

	@Override
	protected void onRestart() {
		sdkface.onRestart();
		DownlocalSdk.hideBar(this);
		super.onRestart();
	}

	@Override
	protected void onStart() {
		sdkface.onStart();
		DownlocalSdk.hideBar(this);
		super.onStart();
	}

	@Override
	protected void onResume() {
		sdkface.onResume();
		jsface.onResume();
		DownlocalSdk.hideBar(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		sdkface.onPause();
		jsface.onPause();
    	super.onPause();
	}

	@Override
	protected void onStop() {
		sdkface.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		sdkface.onDestroy();
		DownlocalSdk.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sdkface.onNewIntent(intent);
		DownlocalSdk.hideBar(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		sdkface.onConfigurationChanged(newConfig);
		DownlocalSdk.hideBar(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		sdkface.onRequestPermissionsResult(requestCode, permissions, grantResults);
		DownlocalSdk.hideBar(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sdkface.onActivityResult(requestCode, resultCode, data);
		DownlocalSdk.hideBar(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		sdkface.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		sdkface.onRestoreInstanceState(savedInstanceState);
		DownlocalSdk.hideBar(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) { 
	    	Log.d(Config.TAG, "onKeyDown: KEYCODE_BACK = " + KeyEvent.KEYCODE_BACK);
			jsface.onBackPressed();
		    // Consuming Back stops the activity from finishing on its own, so the page decides
		    // what Back does through jsface.onBackPressed.
		    return true;
		}
	    // Any other key is reported as unhandled without calling super.onKeyDown, so Activity's
	    // default key handling is skipped.
	    return false;
	}

	/**
	 * Only the positive button calls sdkExit; the negative button and a cancel both just call
	 * hideBar again and leave the game running.
	 */
	public void endGame() {
    	new AlertDialog.Builder(MainActivity.this)
   			.setTitle("退出")
			.setMessage("是否退出游戏?")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	    		@Override
	    		public void onClick(DialogInterface dialog, int which)
				{
					sdkface.sdkExit();
	    		}
	    	})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	    		@Override
	    		public void onClick(DialogInterface dialog, int which) {
	    			DownlocalSdk.hideBar(mActivity);
	    		}
	    	})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					DownlocalSdk.hideBar(mActivity);
				}
			})
			.show();
	}
}
