/*
 * Submits the SMS code on PhoneVerifyView when Enter is pressed in the code field; it consumes
 * both the key-down and the key-up but acts only on the key-down.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.KeyEvent;
import android.widget.TextView;

class PhoneVerifyEditorListener implements TextView.OnEditorActionListener {
  final PhoneVerifyView ownerView;

  PhoneVerifyEditorListener(PhoneVerifyView phoneVerifyView) {
    this.ownerView = phoneVerifyView;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
      return false;
    }
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      ownerView.submitVerifyCode();
    }
    return true;
  }
}
