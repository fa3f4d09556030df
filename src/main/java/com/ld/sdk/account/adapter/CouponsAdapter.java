/*
 * RecyclerView adapter that binds Coupon items into ld_coupon_item rows, looking up the layout and
 * view ids by name through GetResouesId. Each row shows the value, the description, and either the
 * date or an expiry notice.
 */
package com.ld.sdk.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ld.sdk.account.info.usercenter.Coupon;
import com.ld.sdk.common.util.GetResouesId;

import java.util.List;

/**
 * 优惠券列表: 折扣券显示几折, 代金券显示面值
 */
public class CouponsAdapter extends RecyclerView.Adapter<CouponsAdapter.ViewHolder> {
    private final Context context;
    private final boolean isLandscape;
    private final List list;

    public CouponsAdapter(Context context, boolean isLandscape, List list) {
        this.context = context;
        this.isLandscape = isLandscape;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(GetResouesId.getId(context, "ld_coupon_item", "layout"), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Coupon coupon = (Coupon) list.get(position);
        // couponType 1 shows a discount, so value 8 gives "8折"; any other type shows an amount,
        // "¥8".
        holder.valueView.setText(coupon.couponType == 1 ? coupon.value + "折" : "¥" + coupon.value);
        holder.descView.setText(coupon.desc);
        // Expired coupons show 已过期 in place of minDate.
        holder.dateView.setText(coupon.expired ? "已过期" : coupon.minDate);
        // Set on every bind because rows are recycled; landscape allows one date line and portrait
        // allows two.
        holder.dateView.setMaxLines(isLandscape ? 1 : 2);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Keeps the three text views found once per inflated row, so binding skips the lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView valueView;
        final TextView descView;
        final TextView dateView;

        ViewHolder(View itemView) {
            super(itemView);
            valueView = (TextView) itemView.findViewById(GetResouesId.getId(itemView.getContext(), "coupon_value", "id"));
            descView = (TextView) itemView.findViewById(GetResouesId.getId(itemView.getContext(), "coupon_desc", "id"));
            dateView = (TextView) itemView.findViewById(GetResouesId.getId(itemView.getContext(), "coupon_date", "id"));
        }
    }
}
