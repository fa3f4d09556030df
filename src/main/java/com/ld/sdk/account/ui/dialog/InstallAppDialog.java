/*
 * Builds and shows a modal dialog as soon as it is constructed, offering to open an external app
 * or download it. At construction it checks whether a fixed package is installed and sets the
 * description and confirm label for the open or download case. All views, the layout and the style
 * are looked up by resource name through GetResouesId, so those names must exist in the host
 * resources. The cancel button and close icon only dismiss the dialog. Confirm rechecks the
 * install state, then either launches the app's splash activity with the package id or opens a
 * browser link, and dismisses in both cases.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.account.api.AccountManager;
import com.ld.sdk.account.info.usercenter.UserCenter;
import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.common.util.ToastUitl;
import com.ld.sdk.common.util.Utils;

public class InstallAppDialog implements View.OnClickListener{

    /**
     * Passed unchanged as the "packageId" extra to the launched activity.
     */
    private String packageId;
    private Dialog dialog;
    private Context context;

    public InstallAppDialog(Context context,String packId){
        this.context = context;
        this.packageId = packId;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the wrap-content params given to setContentView below
        // decide the root size.
        View layout = inflater.inflate((GetResouesId.getId(context, "ld_dialog_install_app_layout", "layout")), null);

        TextView title = (TextView) GetResouesId.getView(layout, context, "install_app_title", "id");
        title.setText("领取礼包");
        ImageView close_dialog_img = (ImageView) GetResouesId.getView(layout, context, "close_dialog_img", "id");
        Button installAppClear = (Button) GetResouesId.getView(layout, context, "install_app_clear_btn", "id");
        Button installAppConfirm = (Button) GetResouesId.getView(layout, context, "install_app_confirm_btn", "id");
        TextView installDesc = (TextView) GetResouesId.getView(layout, context, "install_app_desc", "id");
        // The install state at construction picks the texts. The click handler checks it again, so
        // the label can be stale if the app is installed or removed while the dialog is open.
        if(isAppInstalled()){////打开APP
            installDesc.setText("即将前往星云APP领取礼包");
            installAppConfirm.setText("立刻打开");
        }else{////下载APP
            installDesc.setText("需要先安装星云APP才能领取礼包");
            installAppConfirm.setText("立刻下载");
        }
        
        installAppClear.setOnClickListener(this);
        installAppConfirm.setOnClickListener(this);
        close_dialog_img.setOnClickListener(this);

        // The dialog theme is resolved by name, like the views.
        this.dialog = new Dialog(context, GetResouesId.getId(context, "package_code_dialog_shadow", "style"));
        this.dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Shown straight away, so callers never call show, and every construction puts up another
        // dialog.
        this.dialog.show();
    }

    /**
     * 判断APP是否安装
     */
    private boolean isAppInstalled(){
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which leaves
            // packageInfo null and yields false.
            packageInfo = context.getPackageManager().getPackageInfo("com.ld.dianquan",0);
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if(packageInfo != null){
            return true;
        }
        return false;
    }

    
    public void dismiss() {
        if (dialog != null) {
            this.dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click, because the generated R ids are not referenced
        // here.
        if (v.getId() == GetResouesId.getId(context, "install_app_clear_btn", "id") ||
                v.getId() == GetResouesId.getId(context, "close_dialog_img", "id")) {
            dismiss();
        }else if(v.getId() == GetResouesId.getId(context,"install_app_confirm_btn","id")){
            // Rechecked at click time so the action matches the current install state, not the
            // label.
            if(isAppInstalled()){
                try {
                    ComponentName componentName = new ComponentName("com.ld.dianquan", "com.ld.dianquan.SplashActivity");
                    Intent intent = new Intent();
                    intent.setComponent(componentName);
                    // NEW_TASK lets the start work when the context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("packageId",packageId);
                    context.startActivity(intent);
                }catch (Exception e){
                    ToastUitl.ToastMessage(context,"跳转App出错，请手动打开！");
                    e.printStackTrace();
                }
            }else{
                // The download URL comes from the account user center. With no user center, or a
                // null or empty URL, nothing opens, but the dialog is still dismissed below.
                UserCenter userCenter = AccountManager.getInstance().getUserCenter();
                if(userCenter != null){
                    if(userCenter.ldqUrl != null && !userCenter.ldqUrl.equals("")){
                        Utils.intentBrowser(context,"1",userCenter.ldqUrl);
                    }
                }
            }


            // Reached after both the open and the download branch, including when the launch
            // failed.
            dismiss();
        }

    }
}
