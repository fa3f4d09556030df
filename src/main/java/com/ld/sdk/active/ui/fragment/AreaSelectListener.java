/*
 * Receives the area chosen in the region dialog and saves its id and name under the wzry_recharge
 * preference keys. It then switches the fragment's region prompt to 换区 and shows the formatted
 * area name.
 */
package com.ld.sdk.active.ui.fragment;

import android.content.Context;

import com.ld.sdk.active.util.InputValidator;
import com.ld.sdk.common.storage.prefs.PreferenceHelper;

class AreaSelectListener implements StringPairCallback {
	final WzryExchangeFragment fragment;
	final Context context;

	AreaSelectListener(WzryExchangeFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public void onResult(String areaId, String areaName) {

		fragment.regionSelectTv.setText("换区");
		PreferenceHelper.getInstance().putString(context, "wzry_recharge_areaId", areaId);
		PreferenceHelper.getInstance().putString(context, "wzry_recharge_areaName", areaName);
		fragment.regionShowTv.setText(InputValidator.formatText(areaName));
	}
}
