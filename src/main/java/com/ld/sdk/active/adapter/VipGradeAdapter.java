/*
 * Shows one row per VIP rule, each with a level badge and a description. The rules come from a
 * list passed to the constructor and held by reference. onBindViewHolder parses each entry's
 * vipLevel and picks one of ten drawables for the badge.
 */
package com.ld.sdk.active.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.active.autolayout.utils.AutoUtils;
import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.active.data.VipInfo;

import java.util.List;

public class VipGradeAdapter extends RecyclerView.Adapter<VipGradeAdapter.VipGradeViewHolder> {

    private List mVipRuleList;

    Context mContext;

    /**
     * The list is not copied, so later changes to it show up only after a notify call.
     */
    public VipGradeAdapter(Context context, List vipRuleList) {

        this.mContext = context;
        this.mVipRuleList = vipRuleList;
    }

    @Override
    public VipGradeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View vipGradeView = LayoutInflater.from(parent.getContext()).inflate(
                GetResouesId.getId(mContext, "ld_vip_grade_recycler_item_layout", "layout"), parent, false);
        return new VipGradeViewHolder(vipGradeView);
    }

    @Override
    public void onBindViewHolder(VipGradeViewHolder holder, int position) {
        // If an element is not a VipInfo or its vipLevel is not an integer, the exception is
        // logged and the row keeps its recycled content.
        if (mVipRuleList != null) {
            try {
                VipInfo vipGradeInfo = (VipInfo) mVipRuleList.get(position);
                int vipGrade = Integer.parseInt(vipGradeInfo.vipLevel);
                setVipGradeView(mContext, holder, vipGrade);
                holder.vipGradeInstructionsTv.setText(vipGradeInfo.vipDesc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list displays as empty rather than failing.
        if (mVipRuleList == null)
            return 0;
        return mVipRuleList.size();
    }

    public class VipGradeViewHolder extends RecyclerView.ViewHolder {
        TextView vipGradeInstructionsTv;
        ImageView vipGradeImg;

        VipGradeViewHolder(View convertView) {
            // AutoUtils.auto runs on the whole row before the child views are looked up.
            super(convertView);
            AutoUtils.auto(convertView);
            assignViews();
        }

        private void assignViews() {
            this.vipGradeInstructionsTv = (TextView) findViewById("vip_grade_instructions_tv");
            this.vipGradeImg = (ImageView) findViewById("vip_grade_img");
        }

        /**
         * Resolves the view by resource name through GetResouesId, scoped to this row.
         */
        private View findViewById(String id) {
            return GetResouesId.getView(this.itemView, mContext, id, "id");
        }
    }

    /**
     * Levels 1 to 10 map to the ld_vip1 to ld_vip10 drawables. Any other level leaves the image
     * unchanged, so a recycled row keeps the previous badge.
     */
    private static void setVipGradeView(Context context, VipGradeViewHolder holder, int vipGrade) {
        switch (vipGrade) {
            case 1:
                holder.vipGradeImg.setImageResource(GetResouesId.getId(context, "ld_vip1", "drawable"));
                break;
            case 2:
                holder.vipGradeImg.setImageResource(GetResouesId.getId(context, "ld_vip2", "drawable"));
                break;
            case 3:
                holder.vipGradeImg.setImageResource(GetResouesId.getId(context, "ld_vip3", "drawable"));
                break;
            case 4:
                holder.vipGradeImg.setImageResource(GetResouesId.getId(context, "ld_vip4", "drawable"));
                break;
            case 5:
                holder.vipGradeImg.setImageResource(GetResouesId.getId(context, "ld_vip5", "drawable"));
                break;
            case 6:
                holder.vipGradeImg.setImageResource(GetResouesId.getId(context, "ld_vip6", "drawable"));
                break;
            case 7:
                holder.vipGradeImg.setImageResource(GetResouesId.getId(context, "ld_vip7", "drawable"));
                break;
            case 8:
                holder.vipGradeImg.setImageResource(GetResouesId.getId(context, "ld_vip8", "drawable"));
                break;
            case 9:
                holder.vipGradeImg.setImageResource(GetResouesId.getId(context, "ld_vip9", "drawable"));
                break;
            case 10:
                holder.vipGradeImg.setImageResource(GetResouesId.getId(context, "ld_vip10", "drawable"));
                break;
        }
    }
}
