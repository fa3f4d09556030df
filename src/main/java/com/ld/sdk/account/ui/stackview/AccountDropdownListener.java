/*
 * Clears both login fields and closes the account dropdown when the adapter reports a clear,
 * writing directly to fields of the owning LoginAccountView.
 */
package com.ld.sdk.account.ui.stackview;

import com.ld.sdk.account.adapter.OnAccountClearListener;

class AccountDropdownListener implements OnAccountClearListener {
  final LoginAccountView ownerView;

  AccountDropdownListener(LoginAccountView loginAccountView) {
    this.ownerView = loginAccountView;
  }

  @Override
  public void onClear() {
    ownerView.usernameEdit.setText("");
    ownerView.passwordEdit.setText("");
    ownerView.accountPopup.dismiss();
  }
}
