/*
 * Modal tips dialog with an ad image, an exit button and a download button. The constructor
 * inflates a layout found by resource name, loads the ad image from LdService.sdkConfig when a URL
 * is configured, and gives each button a listener object that receives this dialog. Callbacks set
 * through the setters live in package-private fields that those listeners can read. Outside
 * touches and the back key do not close it.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.ld.sdk.LdService;
import com.ld.sdk.common.util.GetResouesId;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 提示框+广告位
 */
public class TipsDialog extends Dialog {

    /**
     * Package-private so the click listener classes in this package can read them through the
     * dialog they hold.
     */
    ExitCallback exitCallback;
    DownloadCallback downloadCallback;
    CloseCallback closeCallback;

    public TipsDialog(Context context) {
          super(context, GetResouesId.getId(context, "KKKDialog", "style"));
        setCanceledOnTouchOutside(false);
        // Must come before setContentView; Android rejects window features requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate((GetResouesId.getId(context,"ld_dialog_tips","layout")),null);
        setContentView(v);

        // Found through the dialog rather than the inflated view; this works because
        // setContentView has already run.
        ImageView close_dialog_img = (ImageView) findViewById(GetResouesId.getId(context,"kkk_dialog_close","id"));
        ImageView tipsAdImg = (ImageView) v.findViewById(GetResouesId.getId(context,"image_ad","id"));
        Button exit_button = (Button) v.findViewById(GetResouesId.getId(context,"exit","id"));
        Button downloadButton = (Button) v.findViewById(GetResouesId.getId(context,"download_app","id"));

        // Needs sdkConfig present and a non-empty URL; otherwise no image is loaded and the
        // download button is relabelled to continue playing.
        if(LdService.sdkConfig != null && LdService.sdkConfig.imgUrl != null && !LdService.sdkConfig.imgUrl.equals("")){
            ImageLoader.getInstance().displayImage(LdService.sdkConfig.imgUrl,tipsAdImg);
        }else{
            downloadButton.setText("继续游戏");
        }

        close_dialog_img.setOnClickListener(new TipsCloseClickListener(this));
        exit_button.setOnClickListener(new TipsExitClickListener(this));
        downloadButton.setOnClickListener(new TipsDownloadClickListener(this,downloadButton,context));

    }

    public void setExitCallback(ExitCallback callback){
        this.exitCallback = callback;
    }

    public void setCloseCallback(CloseCallback callback){
        this.closeCallback = callback;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it never reaches the default handling that
        // would cancel the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
