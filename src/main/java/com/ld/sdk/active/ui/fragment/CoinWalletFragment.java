/*
 * Shows the user's coin balance, an HTML introduction and a grid of recharge amounts, built from
 * the center and init results held by ActiveModel. onCreateView inflates the layout and then runs
 * initViews, which fills every view once. Later, resetView refreshes only the balance text from
 * the center result. The details button opens a DetailsDialog, and grid selections come back
 * through a RechargeNumberListener bound to this fragment.
 */
package com.ld.sdk.active.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.active.ActiveModel;
import com.ld.sdk.active.adapter.CoinAndPointRechargeAdapter;
import com.ld.sdk.active.data.UserCenterInfo2;
import com.ld.sdk.active.data.UserCenterInfo;
import com.ld.sdk.active.ui.dialog.DetailsDialog;
import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.active.weight.FullyGridLayoutManager;
import com.ld.sdk.active.weight.SpacesItemDecoration;

public class CoinWalletFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Kept as a field so resetView can update the balance without rebuilding the page.
     */
    TextView balanceText;
    private View rootView;

    @Override
    public String getTitle() {
        return "我的雷币";
    }

    private void initViews() {

        ImageView logo = (ImageView) GetResouesId.getView(rootView, getActivity(), "ld_ldb_page_user_avatar_img", "id");

        WebView descView = (WebView) GetResouesId.getView(rootView, getActivity(), "ld_wallet_introduce_content_tv", "id");
        TextView descText = (TextView) GetResouesId.getView(rootView, getActivity(), "ld_wallet_introduce_title_tv", "id");

        balanceText = (TextView) GetResouesId.getView(rootView, getActivity(), "current_ldb_number_tv", "id");

        GetResouesId.getView(rootView, getActivity(), "ldb_details_btn", "id").setOnClickListener(this);

        // Both results are read from the shared ActiveModel instance.
        UserCenterInfo active = ActiveModel.getInstance().getActiveCenterResult();
        UserCenterInfo2 activeInit = ActiveModel.getInstance().getActiveInitResult();

        // Everything below, including the intro from the init result, is filled only when the
        // center result exists; otherwise the layout keeps its defaults.
        if (active != null) {
            descText.setText(activeInit.ldbTitle);
            // The intro content is rendered as UTF-8 HTML with no base URL.
            descView.loadDataWithBaseURL(null, activeInit.ldbContent, "text/html", "utf-8", null);
            balanceText.setText(String.valueOf(active.ldbit));
            // The recharge grid is set up only when the init result carries an amount list.
            if (activeInit.ldbitList != null) {
                RecyclerView rechargeRecycler = (RecyclerView) GetResouesId.getView(rootView, getActivity(), "recharge_amount_recycler", "id");

                // Landscape shows four columns without spacing decoration; portrait shows two
                // vertical columns with spacing 50.
                if (getCurrentDirection() == Configuration.ORIENTATION_LANDSCAPE) {
                    rechargeRecycler.setLayoutManager(new FullyGridLayoutManager(getActivity(), 4));
                } else {
                    rechargeRecycler.setLayoutManager(new FullyGridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL,
                            false));
                    rechargeRecycler.addItemDecoration(new SpacesItemDecoration(50, 2));
                }
                CoinAndPointRechargeAdapter adapter = new CoinAndPointRechargeAdapter(getActivity(), CoinAndPointRechargeAdapter.PRODUCT_TYPE_COIN, activeInit.ldbitList);
                rechargeRecycler.setAdapter(adapter);

                // Amount selections in the grid are reported to this fragment through
                // RechargeNumberListener.
                adapter.setNumberCallback(new RechargeNumberListener(this));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == GetResouesId.getId(getActivity(), "ldb_details_btn", "id")) {
            // The dialog is constructed with type 2 and no reference to it is kept.
            new DetailsDialog(getActivity(), 2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(GetResouesId.getId(getActivity(), "ld_ldb_recharge_layout", "layout"), container, false);
        initViews();
        return rootView;
    }

    @Override
    public void resetView(Bundle args) {
        // Only the balance is refreshed; the intro and recharge grid stay as initViews built them.
        super.resetView(args);
        UserCenterInfo userCenterResult = ActiveModel.getInstance().getActiveCenterResult();
        // If no center result is available the previous balance text stays.
        if (userCenterResult != null) {
            balanceText.setText(String.valueOf(userCenterResult.ldbit));
        }
    }
}
