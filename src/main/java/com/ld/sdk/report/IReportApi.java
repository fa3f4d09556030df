/*
 * Reporting hooks an analytics backend implements: setup with a Context and channel, pause/resume,
 * user identity, and registration, purchase, level and custom-event reports.
 */
package com.ld.sdk.report;

import android.content.Context;

import org.json.JSONObject;

public interface IReportApi {

	public void init(Context context,InitInfo info);

	public void setUserUniqueID(String uid);


	public void onResume(Context context);

	public void onPause(Context context);

	public void setRegister(RegInfo registerInfo);

	public void setPurchase(PurchaseInfo purchaseInfo);

	public void setRoleInfo(RoleInfo roleInfo);

	public void reportUserBehavior(JSONObject jsonObject);

}
