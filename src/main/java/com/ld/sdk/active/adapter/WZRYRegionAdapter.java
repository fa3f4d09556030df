/*
 * Lists selectable server areas and reports a tapped area's id and name to an OnItemClickListener.
 * updateData swaps in a new list of ServerArea items and refreshes. On each bind, the holder
 * stores the area it shows, so its click handler reports the row's current area.
 */
package com.ld.sdk.active.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ld.sdk.active.autolayout.utils.AutoUtils;
import com.ld.sdk.active.request.ServerArea;
import com.ld.sdk.active.util.InputValidator;
import com.ld.sdk.common.util.GetResouesId;

import java.util.List;

public class WZRYRegionAdapter extends RecyclerView.Adapter<WZRYRegionAdapter.RegionHolder> {

    Context mContext;

    /**
     * ServerArea elements; null means no rows.
     */
    private List mWzryServerList;

    OnItemClickListener onItemClickListener;

    public WZRYRegionAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RegionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View regionView = LayoutInflater.from(parent.getContext()).inflate(
                GetResouesId.getId(mContext, "ld_wzry_select_region_item_layout", "layout"), parent, false);
        return new RegionHolder(regionView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RegionHolder holder, int position) {
        // A non-ServerArea element is logged and skipped, leaving the recycled row's text and
        // stored area unchanged.
        try {
            if (mWzryServerList != null) {
                ServerArea serverItem = (ServerArea) mWzryServerList.get(position);
                // Stores the area in the holder before setting the text, so a click always reports
                // what this row shows.
                holder.updateSelect(serverItem.areaId, serverItem.areaName);
                holder.regionTv.setText(InputValidator.formatText(serverItem.areaName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (mWzryServerList == null)
            return 0;
        return mWzryServerList.size();
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void updateData(List list) {
        mWzryServerList = list;
        notifyDataSetChanged();
    }

    public class RegionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView regionTv;

        String areaName;
        String areaId;

        RegionHolder(View convertView) {
            super(convertView);
            // The holder itself handles clicks, and every row gets the same selectable background
            // drawable.
            convertView.setOnClickListener(this);
            convertView.setBackgroundResource(GetResouesId.getId(mContext, "ld_wzry_select_region_item_bg", "drawable"));
            AutoUtils.auto(convertView);
            assignViews();
        }

        void updateSelect(String id, String name) {
            areaId = id;
            areaName = name;
        }

        private void assignViews() {
            this.regionTv = (TextView) findViewById("region_tv");
        }

        private View findViewById(String id) {
            return GetResouesId.getView(this.itemView, mContext, id, "id");
        }

        /**
         * setOnItemClickListener must be called before any row can be tapped, because the listener
         * is used here without a check.
         */
        @Override
        public void onClick(View v) {
            onItemClickListener.onClick(areaId, areaName);
        }
    }

    public interface OnItemClickListener {
        void onClick(String areaId, String areaName);
    }
}
