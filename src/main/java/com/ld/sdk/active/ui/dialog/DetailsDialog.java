/*
 * Builds and at once shows a details dialog whose title depends on type, then asks ActiveModel for
 * the records of that type and lets DetailsCallback fill the list when they arrive. The
 * list-related fields are package-private because the callback writes to them directly, so the
 * adapter must exist before the query starts.
 */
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
import com.ld.sdk.common.util.GetResouesId;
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
                GetResouesId.getId(context, "ld_dialog_integral_details_layout", "layout"), null);
        TextView titleTv = (TextView) GetResouesId.getView(dialogView, context, "dialog_title_tv", "id");
        // Types 1 and 2 take their titles from string resources and type 3 uses a fixed text; any
        // other value leaves the layout's own title.
        if (this.type == 1) {
            titleTv.setText(GetResouesId.getId(context, "integral_details", "string"));
        } else if (this.type == 2) {
            titleTv.setText(GetResouesId.getId(context, "details_ldb", "string"));
        } else if (this.type == 3) {
            titleTv.setText("点券充值明细");
        }

        View close = GetResouesId.getView(dialogView, context, "close_dialog_img", "id");
        close.setOnClickListener(this);
        emptyView = (TextView) GetResouesId.getView(dialogView, this.context, "integral_details_tv", "id");
        recyclerView = (RecyclerView) GetResouesId.getView(dialogView, this.context, "integral_details_recycler",
                "id");
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        recyclerView.addItemDecoration(new DividerItemDecoration(this.context,
                DividerItemDecoration.VERTICAL_LIST));
        // Created before loadDetails because the callback sets this adapter on the list.
        adapter = new CoinAndPointDetailsAdapter(context);
        // The query and its progress dialog start before the details dialog itself is built and
        // shown.
        loadDetails();
        dialog = new Dialog(context, GetResouesId.getId(context, "package_code_dialog_shadow", "style"));
        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(dialogView);
        dialog.show();
    }

    private void loadDetails() {
        Dialog progressDialog = DialogHelper.showProgress(context, "", false);
        // The type goes to the server as its decimal string, so 3 becomes "3". The progress dialog
        // is handed to the callback, which dismisses it.
        ActiveModel.queryActiveDetails(context, String.valueOf(this.type), new DetailsCallback(this, progressDialog));
    }

    public void dismiss() {
        // The field is not cleared, so later calls dismiss the same Dialog again.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The close view's id is looked up by resource name on each click and compared with the
        // clicked view.
        if (v.getId() == GetResouesId.getId(context, "close_dialog_img", "id")) {
            dismiss();
        }
    }
}
