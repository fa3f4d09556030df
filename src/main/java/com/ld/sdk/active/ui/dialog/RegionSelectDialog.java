/*
 * Shows a two-column grid of regions for the user to pick from. The constructor builds the list,
 * hooks item clicks to a RegionItemClickListener holding this dialog and the caller's
 * StringPairCallback, then starts loading the server list with a progress dialog before showing
 * itself. The adapter starts empty and is filled by RegionLoadCallback, which gets the progress
 * dialog. The close image dismisses it.
 */
package com.ld.sdk.active.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.active.PageManager;
import com.ld.sdk.active.adapter.WZRYRegionAdapter;
import com.ld.sdk.active.autolayout.utils.AutoUtils;
import com.ld.sdk.active.request.ActiveModel2;
import com.ld.sdk.active.ui.fragment.StringPairCallback;
import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.active.weight.SpacesItemDecoration;
import com.ld.sdk.common.util.DialogHelper;

public class RegionSelectDialog implements View.OnClickListener {
    RecyclerView recyclerView;
    WZRYRegionAdapter adapter;
    Context context;
    private Dialog dialog;

    public RegionSelectDialog(Context context, StringPairCallback listener) {
        this.context = context;
        View dialogView = LayoutInflater.from(context).inflate(
                GetResouesId.getId(context, "ld_dialog_wzry_select_region_layout", "layout"), null);

        TextView titleTv = (TextView) GetResouesId.getView(dialogView, context, "dialog_title_tv", "id");
        titleTv.setText("请选择区服");


        View close = GetResouesId.getView(dialogView, context, "close_dialog_img", "id");
        close.setOnClickListener(this);
        recyclerView = (RecyclerView) GetResouesId.getView(dialogView, this.context, "wzry_select_region_recycler", "id");
        // Two columns; the span count passed to SpacesItemDecoration below matches it.
        recyclerView.setLayoutManager(new GridLayoutManager(this.context, 2));
        // The spacing depends on the orientation PageManager reports: 20 in landscape, 10
        // otherwise.
        if (PageManager.getInstance().getCurrentDirection() == Configuration.ORIENTATION_LANDSCAPE) {
            //间隔
            recyclerView.addItemDecoration(new SpacesItemDecoration(20, 2));
        } else {
            recyclerView.addItemDecoration(new SpacesItemDecoration(10, 2));
        }

        adapter = new WZRYRegionAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RegionItemClickListener(this, listener));
        // Loading starts before the dialog is built and shown, so the progress dialog appears
        // first and the reply may come at any time after.
        loadRegions();
        dialog = new Dialog(context, GetResouesId.getId(context, "package_code_dialog_shadow", "style"));
        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(dialogView);
        dialog.show();
    }

    private void loadRegions() {
        // The progress dialog is passed to RegionLoadCallback and kept nowhere else, so only that
        // callback can close it.
        Dialog progressDialog = DialogHelper.showProgress(context, "", false);
        ActiveModel2.getInstance().fetchServerList(context, new RegionLoadCallback(this, progressDialog));
    }

    /**
     * The reference is kept, so a later call dismisses the same dialog again.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close image is wired to this listener here; item clicks go through the adapter.
        if (v.getId() == GetResouesId.getId(context, "close_dialog_img", "id")) {
            dismiss();
        }
    }
}
