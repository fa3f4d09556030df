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
import com.ld.sdk.common.util.ResIdManger;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 提示框+广告位
 */
public class TipsDialog extends Dialog {

    ExitCallback exitCallback;
    DownloadCallback downloadCallback;
    CloseCallback closeCallback;

    public TipsDialog(Context context) {
          super(context, ResIdManger.getResId(context, "style", "KKKDialog"));
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate((ResIdManger.getResId(context,"layout","ld_dialog_tips")),null);
        setContentView(v);

        ImageView close_dialog_img = (ImageView) findViewById(ResIdManger.getResId(context,"id","kkk_dialog_close"));
        ImageView tipsAdImg = (ImageView) v.findViewById(ResIdManger.getResId(context,"id","image_ad"));
        Button exit_button = (Button) v.findViewById(ResIdManger.getResId(context,"id","exit"));
        Button downloadButton = (Button) v.findViewById(ResIdManger.getResId(context,"id","download_app"));

        if(LdService.adInfo != null && LdService.adInfo.adImageUrl != null && !LdService.adInfo.adImageUrl.equals("")){
            ImageLoader.getInstance().displayImage(LdService.adInfo.adImageUrl,tipsAdImg);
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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
