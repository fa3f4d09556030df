/*
 * Shows the real-name verification screen for the logged-in user. If the session already holds a
 * non-empty real name, the name and ID card fields are masked, made read-only, and the submit
 * button is hidden. Otherwise submit validates the input locally and sends it with the user id and
 * token. On success it writes the values back into the session and rebuilds the view, which then
 * takes the masked branch.
 */
package com.ld.sdk.account.ui.accountview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ld.sdk.LdService;
import com.ld.sdk.account.api.AccountApi;
import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.account.data.ApiResult;
import com.ld.sdk.account.data.UserInfo2;
import com.ld.sdk.common.util.ToastUitl;
import com.ld.sdk.common.util.Utils;

public class VerifyIdCardView extends BaseAccountView {

    EditText verify_name;
    EditText verify_id_card;

    public VerifyIdCardView(Context context, final OnClickListener listener,boolean isLandscape) {
        super(context);
        initView(context);
    }

    /**
     * Replaces characters from start up to end with one asterisk each, greys the field and blocks
     * editing; for an 18-character ID with start 3 and end 14, the first 3 and last 4 stay and 11
     * asterisks fill the middle.
     */
    private void replaceSymbol(EditText editText,String cardId,int start,int end){
        try {
            StringBuilder card_start_and_end = new StringBuilder();
            for (int i = start; i < end; i++) {
                card_start_and_end.append("*");
            }
            editText.setText(cardId.replace(cardId.substring(start, end), card_start_and_end.toString()));
            editText.setTextColor(Color.parseColor("#a2a2a2"));
            editText.setCursorVisible(false);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        }catch (Exception e ){
            editText.setText(cardId);
        }

    }
    @Override
    public String getTitle() {
        return "实名认证";
    }

    public void initView(final Context context) {

        View view = LayoutInflater.from(context).inflate(getResources().getIdentifier("ld_account_verify_id_card", "layout", context
                .getPackageName()), this);
        verify_name = (EditText) view.findViewById(getResources().getIdentifier("verify_name", "id", context.getPackageName()));
        verify_id_card = (EditText) view.findViewById(getResources().getIdentifier("verify_id_card", "id", context.getPackageName()));
        Button submitVerifyBtn = (Button) view.findViewById(getResources().getIdentifier("submit_verify_btn", "id", context.getPackageName()));

        final UserInfo2 session = LdService.userInfo;
        if(session!=null&&session.realName!=null&&!session.realName.equals("")){
            // Masking from index 1 to the end keeps only the first character of the name, so "ABC"
            // shows as "A**".
            replaceSymbol(verify_name,session.realName,1,session.realName.length());
            replaceSymbol(verify_id_card,session.cardId,3,session.cardId.length()-4);
            submitVerifyBtn.setVisibility(GONE);
        }else if(session!=null){
            submitVerifyBtn.setVisibility(VISIBLE);
            submitVerifyBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String name = verify_name.getText().toString();
                    final String id = verify_id_card.getText().toString();
                    if (Utils.verifyIdCard(context, id, name)) {
                        AccountApi.getInstance(context).verifyIdCard(session.userId
                                , session.token, id, name, new ApiCallBack() {
                            @Override
                            public void onFinish(String response) {
                                ApiResult result = ApiResult.parse(response,"verify");
                                // Only type 1 counts as success; the toast below shows the server
                                // message for success and failure alike.
                                if (result.type == 1) {
                                    session.realName = name;
                                    session.cardId = id;
                                    LdService.userInfo = session;
                                    // The layout is inflated straight into this view, so old
                                    // children must be removed first, or a second copy would stack
                                    // under the first.
                                    removeAllViews();
                                    initView(context);
                                }
                                ToastUitl.ToastMessage(context,result.info);
                            }
                        });
                    }
                }
            });
        }else{
            ToastUitl.ToastMessage(context,"登录信息异常");
        }

    }



    @Override
    public void resetView() {

    }
}
