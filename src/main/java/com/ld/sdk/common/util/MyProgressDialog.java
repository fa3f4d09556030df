/*
 * A loading dialog shown over the screen with a transparent, untitled window and a 60% dim behind
 * it, displaying a message text and an animated image from the ld_loading layout. The constructor
 * inflates that layout and keeps the text view and the image's AnimationDrawable; setMessage,
 * startAnimation and stopAnimation then act on those two fields.
 */
package com.ld.sdk.common.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

class MyProgressDialog extends Dialog {

    private TextView mMessage;
    private AnimationDrawable animationDrawable;

    public MyProgressDialog(Context context, float alpha) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setDimAmount(0.6f);
        // This must come before setContentView below, because Android rejects window feature
        // requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View contentView = LayoutInflater.from(context).inflate(
                GetResouesId.getId(context, "ld_loading", "layout"), null);
        mMessage = (TextView) contentView.findViewById(GetResouesId.getId(
                context, "kkk_loading_message", "id"));

        ImageView imageView = (ImageView) contentView.findViewById(GetResouesId.getId(
                context, "kkk_loading_img", "id"));
        // The cast requires the image's drawable to be an AnimationDrawable, or it throws; a null
        // drawable leaves the field null, and the start and stop methods check for that.
        animationDrawable = (AnimationDrawable) imageView.getDrawable();

        setContentView(contentView);
    }

    void setMessage(String msg) {
        mMessage.setText(msg);
    }

    /**
     * The running checks let this be called repeatedly without restarting, and a null drawable
     * makes it a no-op.
     */
    void startAnimation() {
        if (animationDrawable != null) {
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        }
    }

    void stopAnimation() {
        if (animationDrawable != null) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }

}
