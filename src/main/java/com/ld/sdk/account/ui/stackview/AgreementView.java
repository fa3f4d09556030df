/*
 * Shows the agreement screen from the ld_account_agreement layout and wires its back area to the
 * shared click listener. The tag set on the back area depends on which agreement-showing view id
 * is passed in, so the listener can branch on it.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.ld.sdk.common.util.GetResouesId;

public class AgreementView extends AccountView {
    public AgreementView(Activity activity, View.OnClickListener listener) {
        super(activity, "ld_account_agreement");
    }

    public void bindAgreementListener(Activity activity, View.OnClickListener listener, int agreementSource) {
        LinearLayout backArea = (LinearLayout) this.view.findViewById(GetResouesId.getId(activity, "account_back", "id"));
        // The tag is 8 or 6 only when the source matches one of the two register ids; any other
        // source leaves the tag unchanged.
        if (agreementSource == GetResouesId.getId(activity, "register_phone_show_agreement", "id")) {
            backArea.setTag(8);
        } else if (agreementSource == GetResouesId.getId(activity, "register_user_show_agreement", "id")) {
            backArea.setTag(6);
        }
        backArea.setOnClickListener(listener);
    }
}
