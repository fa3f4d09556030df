/*
 * Lists the coupons held by AccountManager in a RecyclerView inside the shared "ld_account_order"
 * layout. A new CouponsAdapter is built on every resetView, and isLandscape is only handed on to
 * that adapter.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.ld.sdk.account.adapter.CouponsAdapter;
import com.ld.sdk.account.api.AccountManager;
import com.ld.sdk.common.util.GetResouesId;

import java.util.List;

/**
 * 我的优惠券
 */
public class CouponsAccountView extends BaseAccountView {
    private final Activity activity;
    private final boolean isLandscape;
    private final RecyclerView recyclerView;

    public CouponsAccountView(Activity activity, OnClickListener listener, boolean isLandscape) {
        super(activity);
        this.activity = activity;
        this.isLandscape = isLandscape;
        LayoutInflater.from(activity).inflate(GetResouesId.getId(activity, "ld_account_order", "layout"), this);
        recyclerView = (RecyclerView) findViewById(GetResouesId.getId(activity, "recyclerView", "id"));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Runs once here, after the recycler has its layout manager, and again whenever the page
        // is reset.
        resetView();
    }

    @Override
    public String getTitle() {
        return "我的优惠券";
    }

    @Override
    public void resetView() {
        List coupons = AccountManager.getInstance().getCouponList();
        // A null or empty list shows the empty view, and the list is still passed to the adapter
        // even when it is null.
        findViewById(GetResouesId.getId(activity, "bkEmptyView", "id")).setVisibility(coupons == null || coupons.isEmpty() ? VISIBLE : GONE);
        recyclerView.setAdapter(new CouponsAdapter(activity, isLandscape, coupons));
    }
}
