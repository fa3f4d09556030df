/*
 * Implements IReportApi over the TeaAgent/AppLog analytics library. init reads an app id and key
 * from the manifest metadata and configures TeaAgent with them and the given channel, while the
 * other methods pass their arguments straight to TeaAgent, AppLogNewUtils or EventUtils. TeaAgent
 * is configured only in init, and a failed check there returns early with a toast instead of
 * throwing.
 */
package com.ld.sdk.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfig;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.AppLogNewUtils;
import com.ss.android.common.lib.EventUtils;

import org.json.JSONObject;

public class TTDataReport implements IReportApi {



    public void init(Context context, InitInfo info) {
        try {
            // These sentinels stay in place when the manager, application info or metadata is
            // missing, so the check below catches that case.
            String key = "";
            int id = -1;


            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        // Missing keys fall back to the same sentinels; Bundle.getInt returns the
                        // default for a non-integer entry, so an id stored as a string also reads
                        // as -1.
                        id = applicationInfo.metaData.getInt("LD_APP_ID", -1);
                        key = applicationInfo.metaData.getString("LD_APP_KEY", "");
                    }
                }
            }

            // Either value missing shows a long toast and returns without configuring TeaAgent.
            if (id == -1 || key.equals("")) {
                Toast.makeText(context, "参数错误!", Toast.LENGTH_LONG).show();
                return;
            }


            String channel = info.channel;
            final TeaConfig config = TeaConfigBuilder.create(context)
                .setAppName(key)
                .setChannel(channel)
                .setAid(id).createTeaConfig();

            TeaAgent.init(config);
        }  catch (Exception e) {
            Toast.makeText(context, "获取包信息异常!", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    public void onPause(Context context) {
        TeaAgent.onPause(context);
    }

    public void onResume(Context context) {
        TeaAgent.onResume(context);
    }

    public void reportUserBehavior(JSONObject jsonObject) {
        // Every custom behavior report goes out under one fixed event name, with the caller's JSON
        // as its parameters.
        AppLogNewUtils.onEventV3("botton_click", jsonObject);
    }

    public void setPurchase(PurchaseInfo purchaseInfo) {
        EventUtils.setPurchase(
                purchaseInfo.content_type,
                purchaseInfo.content_name,
                purchaseInfo.content_id,
                purchaseInfo.content_num,
                purchaseInfo.payment_channel,
                purchaseInfo.currency,
                purchaseInfo.is_success,
                purchaseInfo.currency_amount);
    }

    public void setRegister(RegInfo registerInfo) {
        EventUtils.setRegister(registerInfo.method, registerInfo.isSuccess);
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        EventUtils.setUpdateLevel(roleInfo.level);
    }

    public void setUserUniqueID(String uid) {
        TeaAgent.setUserUniqueID(uid);
    }
}
