/*
 * Shows a grid of ten preset top-up amounts, an editable amount field and a confirm button, all
 * inflated from the "ld_pay_center" layout into this view. Tapping a preset highlights it, clears
 * the highlight on the others and copies its amount into the field, where the user may still edit
 * it. The confirm button passes its click to the listener given at construction only when the
 * field holds text. getMoney reads the field directly, so a typed amount counts just like a chosen
 * preset.
 */
package com.prilalor.charge.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.common.util.GetResouesId;
import com.prilalor.charge.ChargeActivity;
import com.prilalor.charge.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class ChargeNoMoneyView extends LinearLayout implements View.OnClickListener {
    public View mView;
    ChargeActivity activity;
    /**
     * Preset amounts in the same order as the ten TextViews: the view tagged i shows position i-1,
     * so tag 1 gives "10" and tag 10 gives "5000".
     */
    private String[] count = {"10", "20", "30", "50", "100", "200", "500", "1000", "2000", "5000"};
    private TextView kkk_money_01;
    private TextView kkk_money_02;
    private TextView kkk_money_03;
    private TextView kkk_money_04;
    private TextView kkk_money_05;
    private TextView kkk_money_06;
    private TextView kkk_money_07;
    private TextView kkk_money_08;
    private TextView kkk_money_09;
    private TextView kkk_money_10;
    private Drawable clickP;
    private Drawable clickN;
    /**
     * Raw list of the ten amount views; its order decides each view's tag, so it must stay in step
     * with count.
     */
    private List textViews = new ArrayList();
    private Button agree;
    private LinearLayout fee_ll;
    private EditText feeEt;

    /**
     * Last preset picked by onClick; getMoney and the confirm check read the edit field instead,
     * so this may differ from what is submitted after the user edits the amount.
     */
    private String money;

    public ChargeNoMoneyView(Context context, OnClickListener onClickListener) {
        super(context);
        initView(context, onClickListener);
    }

    public ChargeNoMoneyView(Context context) {
        super(context);
        initView(context, null);
    }

    private void initView(Context context, OnClickListener onClickListener) {
        // The hosting context must be a ChargeActivity, otherwise this cast throws
        // ClassCastException; the activity is later used as the toast context.
        activity = (ChargeActivity) context;
        clickP = context.getResources().getDrawable(GetResouesId.getId(context, "ld_button_bg_yellow", "drawable"));
        clickN = context.getResources().getDrawable(GetResouesId.getId(context, "ld_button_bg_while", "drawable"));
        // Because this view is passed as the root, the layout is attached to it and inflate
        // returns this view, so mView and this hold the same children.
        mView = LayoutInflater.from(context).inflate(context.getResources().getIdentifier("ld_pay_center", "layout", context.getPackageName()), this);
        kkk_money_01 = (TextView) mView.findViewById(context.getResources().getIdentifier("kkk_money_01", "id", context.getPackageName()));
        kkk_money_02 = (TextView) mView.findViewById(context.getResources().getIdentifier("kkk_money_02", "id", context.getPackageName()));
        kkk_money_03 = (TextView) mView.findViewById(context.getResources().getIdentifier("kkk_money_03", "id", context.getPackageName()));
        kkk_money_04 = (TextView) mView.findViewById(context.getResources().getIdentifier("kkk_money_04", "id", context.getPackageName()));
        kkk_money_05 = (TextView) mView.findViewById(context.getResources().getIdentifier("kkk_money_05", "id", context.getPackageName()));
        kkk_money_06 = (TextView) mView.findViewById(context.getResources().getIdentifier("kkk_money_06", "id", context.getPackageName()));
        kkk_money_07 = (TextView) mView.findViewById(context.getResources().getIdentifier("kkk_money_07", "id", context.getPackageName()));
        kkk_money_08 = (TextView) mView.findViewById(context.getResources().getIdentifier("kkk_money_08", "id", context.getPackageName()));
        kkk_money_09 = (TextView) mView.findViewById(context.getResources().getIdentifier("kkk_money_09", "id", context.getPackageName()));
        kkk_money_10 = (TextView) mView.findViewById(context.getResources().getIdentifier("kkk_money_10", "id", context.getPackageName()));
        fee_ll = (LinearLayout) mView.findViewById(context.getResources().getIdentifier("kkk_fee_ll", "id", context.getPackageName()));
        feeEt = (EditText) mView.findViewById(context.getResources().getIdentifier("kkk_fee", "id", context.getPackageName()));
        agree = (Button) mView.findViewById(context.getResources().getIdentifier("kkk_agree", "id", context.getPackageName()));
        textViews.add(kkk_money_01);
        textViews.add(kkk_money_02);
        textViews.add(kkk_money_03);
        textViews.add(kkk_money_04);
        textViews.add(kkk_money_05);
        textViews.add(kkk_money_06);
        textViews.add(kkk_money_07);
        textViews.add(kkk_money_08);
        textViews.add(kkk_money_09);
        textViews.add(kkk_money_10);
        // Tags run from 1 to 10 in list order, and onClick and changeTextState both rely on these
        // values.
        for (int i = 0; i < textViews.size(); i++) {
            ((TextView) textViews.get(i)).setTag(i + 1);
            ((TextView) textViews.get(i)).setOnClickListener(this);
        }
        agree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field stops the click here with a toast, so the outer listener only
                // sees confirm clicks when an amount is present, whether chosen or typed.
                if (TextUtils.isEmpty(getMoney()))
                    ToastHelper.showToast(activity, "请输入金额");
                else
                    onClickListener.onClick(view);
            }
        });
    }

    /**
     * Selects by tag, not by list position; an index outside 1..10 matches no view and leaves all
     * ten in the unselected style.
     */
    public void changeTextState(int index) {
        for (int i = 0; i < textViews.size(); i++) {
            TextView textView = (TextView) textViews.get(i);
            if ((int) textView.getTag() == index) {
                textView.setBackgroundDrawable(clickP);
                textView.setTextColor(Color.WHITE);
            } else {
                textView.setBackgroundDrawable(clickN);
                textView.setTextColor(Color.BLACK);
            }
        }
    }

    public String getMoney() {
        return feeEt.getText().toString();
    }

    @Override
    public void onClick(View view) {
        // The tag is an Integer boxed in initView and is unboxed here; only the ten amount views
        // use this view as their click listener.
        int index = (int) view.getTag();
        changeTextState(index);
        // Maps tag n to count[n-1], e.g. tapping the fourth view (tag 4) sets money to "50".
        switch (index) {
            case 1:
                money = count[0];
                break;
            case 2:
                money = count[1];
                break;
            case 3:
                money = count[2];
                break;
            case 4:
                money = count[3];
                break;
            case 5:
                money = count[4];
                break;
            case 6:
                money = count[5];
                break;
            case 7:
                money = count[6];
                break;
            case 8:
                money = count[7];
                break;
            case 9:
                money = count[8];
                break;
            case 10:
                money = count[9];
                break;
        }
        // Replaces whatever the user typed with the chosen preset.
        feeEt.setText(money);

    }
}
