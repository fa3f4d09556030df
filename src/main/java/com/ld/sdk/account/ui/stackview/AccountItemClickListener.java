/*
 * Fills the username and password fields from the account picked in the dropdown, then closes the
 * popup, using the owning view's accountList, usernameEdit, passwordEdit and accountPopup.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;
import android.widget.AdapterView;

import com.ld.sdk.account.data.NameValue;

class AccountItemClickListener implements AdapterView.OnItemClickListener {
  final LoginAccountView ownerView;

  AccountItemClickListener(LoginAccountView loginAccountView) {
    this.ownerView = loginAccountView;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    // With no account list the click is ignored and the popup stays open; position must index into
    // accountList, so the list has to match what the adapter shows.
    if (ownerView.accountList != null) {
      NameValue item = (NameValue) ownerView.accountList.get(position);
      String usernameStr = item.name;
      String passwordStr = item.value;
      ownerView.usernameEdit.setText(usernameStr);
      ownerView.passwordEdit.setText(passwordStr);
      ownerView.accountPopup.dismiss();
    }
  }
}
