/*
 * Shows the points exchange page: the current score, the bound QQ number, a stored delivery
 * address, an introduction in a WebView and a grid of exchange items. initViews reads the results
 * ActiveModel holds when the view is created, and resetView re-reads them. The address comes from
 * PreferenceHelper. Clicks open the QQ binding, points details or delivery address dialogs. The
 * binding and address dialogs get BindResultListener and ConfirmListener, both built with this
 * fragment.
 */
package com.ld.sdk.active.ui.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.ld.sdk.active.ActiveModel;
import com.ld.sdk.active.PageManager;
import com.ld.sdk.active.adapter.PointRechargePerimeterAdapter;
import com.ld.sdk.active.autolayout.AutoLinearLayout;
import com.ld.sdk.active.autolayout.AutoRelativeLayout;
import com.ld.sdk.active.data.UserCenterInfo;
import com.ld.sdk.active.data.UserCenterInfo2;
import com.ld.sdk.active.ui.dialog.BindingResultListener;
import com.ld.sdk.active.ui.dialog.AddressListener;
import com.ld.sdk.active.ui.dialog.DeliveryAddressDialog;
import com.ld.sdk.active.ui.dialog.DetailsDialog;
import com.ld.sdk.active.ui.dialog.QqBindingDialog;
import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.common.util.ToastUitl;
import com.ld.sdk.active.weight.FullyGridLayoutManager;
import com.ld.sdk.active.weight.SpacesItemDecoration;
import com.ld.sdk.common.storage.prefs.PreferenceHelper;

public class PointExchangeFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    /**
     * RechargeNumberCallback writes into integralText directly, so the field stays
     * package-visible.
     */
    TextView integralText;
    View bindQqButton;
    private TextView qqNumberText;
    private AutoLinearLayout addAddressLayout;
    private TextView deliveryAddressText;
    private AutoRelativeLayout modifyAddressLayout;
    /**
     * Both listeners are created once with this fragment and reused by every dialog that onClick
     * opens.
     */
    private BindingResultListener qqBindCallback = new BindResultListener(this);
    private AddressListener addressCallback = new ConfirmListener(this);

    /**
     * With no stored address, only the add layout shows. Otherwise the text and modify layouts
     * show it. Example: address "A", name "B", phone "C" give "A  (B收)  C". Missing name or phone
     * fall back to "" and leave empty slots.
     */
    final void refreshDeliveryAddress() {
        final String fullAddress = PreferenceHelper.getInstance().getString(getActivity(), "delivery_address", "");
        if (fullAddress == null || fullAddress.equals("")) {
            deliveryAddressText.setVisibility(View.GONE);
            modifyAddressLayout.setVisibility(View.GONE);
            addAddressLayout.setVisibility(View.VISIBLE);
        } else {
            final StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(fullAddress)
                    .append("  (")
                    .append(PreferenceHelper.getInstance().getString(getActivity(), "delivery_name", ""))
                    .append("收)  ")
                    .append(PreferenceHelper.getInstance().getString(getActivity(), "delivery_phone_number", ""));
            deliveryAddressText.setText(stringBuilder.toString());
            deliveryAddressText.setVisibility(View.VISIBLE);
            modifyAddressLayout.setVisibility(View.VISIBLE);
            addAddressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * All views are looked up first. Everything that fills them runs only when ActiveModel holds a
     * center result, so with none the score, QQ number, address, introduction and grid stay empty.
     * The grid is built only when the init result has a scoreChangeList.
     */
    private void initViews(Context context) {
        final WebView introduceContent = (WebView) GetResouesId.getView(rootView, context, "ld_redeem_introduce_content_tv", "id");
        final TextView introduceTitle = (TextView) GetResouesId.getView(rootView, context, "ld_redeem_introduce_title_tv", "id");
        qqNumberText = (TextView) GetResouesId.getView(rootView, context, "binding_qq_number_tv", "id");
        integralText = (TextView) GetResouesId.getView(rootView, context, "current_integral_number_tv", "id");
        bindQqButton = GetResouesId.getView(rootView, context, "binding_qq_state_btn", "id");
        bindQqButton.setOnClickListener(this);
        final View integralDetailsBtn = GetResouesId.getView(rootView, context, "integral_details_btn", "id");
        integralDetailsBtn.setOnClickListener(this);
        addAddressLayout = (AutoLinearLayout) GetResouesId.getView(rootView, context, "add_news_delivery_address_layout", "id");
        addAddressLayout.setOnClickListener(this);
        deliveryAddressText = (TextView) GetResouesId.getView(rootView, context, "show_delivery_address_tv", "id");
        modifyAddressLayout = (AutoRelativeLayout) GetResouesId.getView(rootView, context, "modify_delivery_address_layout", "id");
        modifyAddressLayout.setOnClickListener(this);
        UserCenterInfo activeResult = ActiveModel.getInstance().getActiveCenterResult();
        UserCenterInfo2 initResult = ActiveModel.getInstance().getActiveInitResult();
        if (activeResult != null) {
            showQqNumber(activeResult.qq);
            refreshDeliveryAddress();
            introduceTitle.setText(initResult.qbitTitle);
            introduceContent.loadDataWithBaseURL(null, initResult.qbitContent, "text/html", "utf-8", null);
            integralText.setText(String.valueOf(activeResult.score));

            if (initResult.scoreChangeList != null) {
                RecyclerView redeemRecycler = (RecyclerView) GetResouesId.getView(rootView, context, "redeem_recycler", "id");
                // Landscape uses a four-column grid. Portrait uses two columns plus a spacing
                // decoration.
                if (getCurrentDirection() == Configuration.ORIENTATION_LANDSCAPE) {
                    redeemRecycler.setLayoutManager(new FullyGridLayoutManager(context, 4));
                } else {
                    redeemRecycler.setLayoutManager(new FullyGridLayoutManager(context, 2));
                    redeemRecycler.addItemDecoration(new SpacesItemDecoration(50, 2));
                }
                PointRechargePerimeterAdapter rechargeRedeemAdapter = new PointRechargePerimeterAdapter(getActivity(), initResult.scoreChangeList);
                redeemRecycler.setAdapter(rechargeRedeemAdapter);
                // The adapter reports each new number through this callback, and the callback
                // writes it into integralText. The score label then follows the adapter without
                // re-reading ActiveModel.
                rechargeRedeemAdapter.setNumberCallback(new RechargeNumberCallback(PointExchangeFragment.this));
            }
        }
    }

    /**
     * With no number, landscape hides the label and puts the bind prompt on the button, while
     * portrait puts the prompt in the label. With a number, the label shows it and the button's
     * tag holds it. setText receives a string resource id in the prompt branches.
     */
    public void showQqNumber(String qq) {
        if (qq == null || qq.equals("")) {
            if (PageManager.getInstance().getCurrentDirection() == Configuration.ORIENTATION_LANDSCAPE) {
                qqNumberText.setVisibility(View.GONE);
                ((Button) bindQqButton).setText(GetResouesId.getId(getActivity(), "go_binding_qq", "string"));
            } else {
                qqNumberText.setText(GetResouesId.getId(getActivity(), "go_binding_qq", "string"));
            }
        } else {
            qqNumberText.setText(qq);
            bindQqButton.setTag(qq);
            qqNumberText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getTitle() {
        return "我的积分";
    }

    @Override
    public void onClick(View v) {
        // The binding dialog opens only when the stored result has no QQ number. A bound number
        // gets a toast instead, because it can't be changed here.
        if (v.getId() == GetResouesId.getId(getActivity(), "binding_qq_state_btn", "id")) {
            final UserCenterInfo activeResult = ActiveModel.getInstance().getActiveCenterResult();
            if (activeResult != null && activeResult.qq != null && !activeResult.qq.equals("")) {
                ToastUitl.ToastMessage(getActivity(), getString(GetResouesId.getId(getActivity(), "not_support_modify_qq", "string")));
            } else {
                new QqBindingDialog(getActivity()).setListener(qqBindCallback);
            }
        } else if (v.getId() == GetResouesId.getId(getActivity(), "integral_details_btn", "id")) {
            new DetailsDialog(getActivity(), 1);
        } else if (v.getId() == GetResouesId.getId(getActivity(), "add_news_delivery_address_layout", "id") || v.getId() == GetResouesId.getId(getActivity(), "modify_delivery_address_layout", "id")) {
            new DeliveryAddressDialog(getActivity(), addressCallback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(GetResouesId.getId(getActivity(), "ld_point_exchange_perimeter_layout", "layout"), container, false);
        initViews(getActivity());
        return rootView;
    }

    /**
     * Refreshes only the score, QQ number and address, not the grid or introduction. It does
     * nothing when ActiveModel holds no center result.
     */
    @Override
    public void resetView(Bundle bundle) {
        super.resetView(bundle);
        UserCenterInfo activeResult = ActiveModel.getInstance().getActiveCenterResult();
        if (activeResult != null) {
            integralText.setText(String.valueOf(activeResult.score));
            showQqNumber(activeResult.qq);
            refreshDeliveryAddress();
        }
    }
}
