/*
 * Fallback task that shows a bundled default image in the swipe captcha. It shares the
 * captchaLoaded flag with CaptchaImageListener, so the default is skipped once the downloaded
 * image has arrived.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ld.sdk.account.ui.stackview.weight.SwipeCaptchaView;
import com.ld.sdk.common.util.GetResouesId;

class DefaultCaptchaLoader implements Runnable {
  final ResultDialogView owner;
  final Activity activity;
  final SwipeCaptchaView captchaView;

  DefaultCaptchaLoader(ResultDialogView resultDialogView, Activity activity, SwipeCaptchaView swipeCaptchaView) {
    this.owner = resultDialogView;
    this.activity = activity;
    this.captchaView = swipeCaptchaView;
  }

  @Override
  public void run() {
    // The flag is set before decoding, so a second run of this task does nothing.
    if (!owner.captchaLoaded) {
      owner.captchaLoaded = true;
      // The drawable is looked up by name at run time, and createCaptcha needs the bitmap set
      // first.
      Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),
              GetResouesId.getId(activity, "ld_image_verify_default_img", "drawable"));
      captchaView.setImageBitmap(bitmap);
      captchaView.createCaptcha();
    }
  }
}
