package com.ld.sdk.active.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.active.ActiveModel;
import com.ld.sdk.active.adapter.CoinAndPointDetailsAdapter;
import com.ld.sdk.active.autolayout.utils.AutoUtils;
import com.ld.sdk.active.util.ResourceUtil;
import com.ld.sdk.active.weight.DividerItemDecoration;
import com.ld.sdk.common.util.DialogHelper;

public class DetailsDialog implements View.OnClickListener {
    Context context;
    RecyclerView recyclerView;
    TextView emptyView;
    CoinAndPointDetailsAdapter adapter;
    /**
     * 1 ==> integral  2==> ldb  3 ==  点券充值
     */
    int type;
    private Dialog dialog;

    public DetailsDialog(Context context, int type) {
        this.context = context;
        this.type = type;
        View dialogView = LayoutInflater.from(context).inflate(
                ResourceUtil.getResId(context, "layout", "ld_dialog_integral_details_layout"), null);
        TextView titleTv = (TextView) ResourceUtil.findView(context, "dialog_title_tv", dialogView);
        if (this.type == 1) {
            titleTv.setText(ResourceUtil.getResId(context, "string", "integral_details"));
        } else if (this.type == 2) {
            titleTv.setText(ResourceUtil.getResId(context, "string", "details_ldb"));
        } else if (this.type == 3) {
            titleTv.setText("点券充值明细");
        }

        View close = ResourceUtil.findView(context, "close_dialog_img", dialogView);
        close.setOnClickListener(this);
        emptyView = (TextView) ResourceUtil.findView(this.context, "integral_details_tv", dialogView);
        recyclerView = (RecyclerView) ResourceUtil.findView(this.context, "integral_details_recycler",
                dialogView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        recyclerView.addItemDecoration(new DividerItemDecoration(this.context,
                1));
        adapter = new CoinAndPointDetailsAdapter(context);
        loadDetails();
        dialog = new Dialog(context, ResourceUtil.getResId(context, "style", "package_code_dialog_shadow"));
        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(dialogView);
        dialog.show();
    }

    private void loadDetails() {
        Dialog progressDialog = DialogHelper.showProgress(context, "", false);
        ActiveModel.queryActiveDetails(context, String.valueOf(this.type), new DetailsCallback(this, progressDialog));
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getResId(context, "id", "close_dialog_img")) {
            dismiss();
        }
    }
}
