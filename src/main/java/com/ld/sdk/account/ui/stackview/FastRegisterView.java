/*
 * Builds the quick-registration screen from the "ld_fast_register_account" layout, pre-fills both
 * fields with generated values, and routes the register and back taps to the listener the caller
 * supplies. The constructor stores that listener before calling initViews, because initViews
 * attaches it to both controls.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.common.util.Utils;

public class FastRegisterView extends AccountView {
  private EditText usernameEdit;
  private EditText passwordEdit;
  private View.OnClickListener clickListener;

  public FastRegisterView(Activity activity, View.OnClickListener clickListener) {
    super(activity, "ld_fast_register_account");
    this.clickListener = clickListener;
    initViews(activity);
  }

  private void initViews(Context context) {
    this.usernameEdit = (EditText) this.view.findViewById(GetResouesId.getId(context, "register_account_username", "id"));
    this.passwordEdit = (EditText) this.view.findViewById(GetResouesId.getId(context, "register_account_password", "id"));
    // Each field gets the result of its own call to the generator, and the user can still edit
    // either value before tapping register.
    this.usernameEdit.setText(Utils.getRandomUserNameOrPassword());
    this.passwordEdit.setText(Utils.getRandomUserNameOrPassword());
    TextView textView = (TextView) view.findViewById(GetResouesId.getId(context, "register_account_agreement", "id"));
    Button button = (Button) view.findViewById(GetResouesId.getId(context, "register_account_register", "id"));
    // The integer tag is what lets the shared listener tell this button apart from the back row,
    // which carries a different tag.
    button.setTag(Integer.valueOf(25));
    button.setOnClickListener(this.clickListener);
    LinearLayout layout = (LinearLayout) view.findViewById(GetResouesId.getId(context, "account_back", "id"));
    layout.setTag(Integer.valueOf(11));
    layout.setOnClickListener(this.clickListener);
  }
}
