/*
 * Handles the image loader's success callback for the swipe captcha: it marks the owning dialog as
 * loaded, shows the downloaded bitmap and builds the captcha puzzle from it.
 */
package com.ld.sdk.account.ui.stackview;

import android.graphics.Bitmap;
import android.view.View;

import com.ld.sdk.account.ui.stackview.weight.SwipeCaptchaView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class CaptchaImageListener extends SimpleImageLoadingListener {
  final ResultDialogView owner;
  final SwipeCaptchaView captchaView;

  CaptchaImageListener(ResultDialogView resultDialogView, SwipeCaptchaView swipeCaptchaView) {
    this.owner = resultDialogView;
    this.captchaView = swipeCaptchaView;
  }

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    // Setting this flag makes DefaultCaptchaLoader skip its bundled fallback image if it runs
    // after the download.
    owner.captchaLoaded = true;
    captchaView.setImageBitmap(loadedImage);
    captchaView.createCaptcha();
  }
}
