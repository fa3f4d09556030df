/*
 * Toggles the remember-login checkbox on each click of the attached view, through the owning
 * RememberLoginPanel's checkBox field.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

class CheckboxToggleListener implements View.OnClickListener {
  final RememberLoginPanel ownerView;

  CheckboxToggleListener(RememberLoginPanel loginPanel) {
    this.ownerView = loginPanel;
  }

  @Override
  public void onClick(View v) {
    ownerView.checkBox.setChecked(!ownerView.checkBox.isChecked());
  }
}
