/*
 * Reads the username row's measured width and height and opens the account dropdown at that size.
 * Measured sizes are zero until the row has been laid out, so this must run after layout.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;

class DropdownPositionTask implements Runnable {
  final LoginAccountView ownerView;
  final Activity activity;

  DropdownPositionTask(LoginAccountView loginAccountView, Activity activity) {
    this.ownerView = loginAccountView;
    this.activity = activity;
  }

  @Override
  public void run() {
    int pop_width = ownerView.usernameLayout.getMeasuredWidth();
    int pop_height = ownerView.usernameLayout.getMeasuredHeight();
    ownerView.showAccountDropdown(activity, pop_width, pop_height);
  }
}
