/*
 * Fills a RecyclerView with detail log rows, one per LogEntry, and adds a single footer row once
 * the list holds more than six entries. updateData must be called before the view asks for counts,
 * because mDetailsInfoList stays null until then; it swaps the list and type and triggers a full
 * rebind. getItemViewType marks the extra last position as the footer, onCreateViewHolder inflates
 * the matching layout by resource name, and onBindViewHolder fills only content rows.
 */
package com.ld.sdk.active.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ld.sdk.active.autolayout.utils.AutoUtils;
import com.ld.sdk.active.data.LogEntry;
import com.ld.sdk.common.util.GetResouesId;

import java.util.List;

/**
 * 积分、雷币详情Adapter
 */

public class CoinAndPointDetailsAdapter extends RecyclerView.Adapter<CoinAndPointDetailsAdapter.IntegralDetailsHolder> {

    /**
     * These two constants serve as view-type codes; FOOT_COUNT is also the number of footer rows
     * appended.
     */
    private final static int CONTENT_COUNT = 2;
    private final static int FOOT_COUNT = 1;

    private final static int ONE_SCREEN = 6;//超过此条数时显示底部项

    private List mDetailsInfoList;
    Context mContext;
    private int mDetailsType;

    public CoinAndPointDetailsAdapter(Context context){
        this.mContext=context;
    }

    @Override
    public int getItemCount() {
        // For example, 7 entries give 8 items with the footer at index 7, while 6 entries give
        // exactly 6 items and no footer.
        return mDetailsInfoList.size()>ONE_SCREEN
                ?mDetailsInfoList.size()+FOOT_COUNT:mDetailsInfoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int dataItemCount = mDetailsInfoList.size();
        if (dataItemCount > ONE_SCREEN && position == dataItemCount) {
            return FOOT_COUNT;
        } else {
            return CONTENT_COUNT;
        }
    }

    public boolean isFoot(int position){
        // Comparing only against size is enough because a position equal to size exists only when
        // the footer was added.
        return position==mDetailsInfoList.size();
    }

    @Override
    public IntegralDetailsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType==FOOT_COUNT) {
            View view= LayoutInflater.from(parent.getContext()).inflate
                    (GetResouesId.getId(mContext, "ld_dialog_details_recycler_foot_item_layout", "layout"), parent, false);
            return new IntegralDetailsHolder(view);
        }else {
            View view= LayoutInflater.from(parent.getContext()).inflate
                    (GetResouesId.getId(mContext, "ld_dialog_details_recycler_item_layout", "layout"), parent, false);
            return new IntegralDetailsHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(IntegralDetailsHolder holder, int position) {
        // Footer rows get no binding, so their layout shows its inflated content unchanged.
        if (!isFoot(position)) {
            LogEntry logEntry=(LogEntry) mDetailsInfoList.get(position);
            holder.integralDetailsNameTv.setText(logEntry.desc);
            holder.integralDetailsTimeTv.setText(logEntry.createTime);
            // Type 3 shows the HTML-rendered status text in place of the amount.
            if (mDetailsType== 3) {
                holder.integralDetailsNumberTv.setText(Html.fromHtml(logEntry.statusDesc));
            }else {
                // The amount string is parsed as an int, so a non-numeric value throws
                // NumberFormatException; "5" becomes orange "+ 5", while "0" or "-3" show as-is in
                // dark grey.
                if (Integer.parseInt(logEntry.amount)>0) {
                    holder.integralDetailsNumberTv.setText(Html.fromHtml("+ "+logEntry.amount));//设置数量
                    holder.integralDetailsNumberTv.setTextColor(Color.parseColor("#ff9314"));
                }else {
                    holder.integralDetailsNumberTv.setText(Html.fromHtml(logEntry.amount));//设置数量
                    holder.integralDetailsNumberTv.setTextColor(Color.parseColor("#333333"));
                }
            }
        }

    }

    /**
     * 刷新适配器
     * @param integralDetailsInfoList 数据集合
     * @param dialogType 数据类型
     */
    public void updateData(List integralDetailsInfoList, int dialogType){
        this.mDetailsInfoList=integralDetailsInfoList;
        this.mDetailsType=dialogType;
        notifyDataSetChanged();

    }

    public class IntegralDetailsHolder extends RecyclerView.ViewHolder {

        TextView integralDetailsNameTv;//名字
        TextView integralDetailsTimeTv;//时间
        TextView integralDetailsNumberTv;//数量

        IntegralDetailsHolder(View itemView) {
            super(itemView);
            // AutoUtils.auto runs on the item view before the text views are looked up.
            AutoUtils.auto(itemView);
            assignViews();
        }

        private void assignViews() {
            integralDetailsNameTv=(TextView)findViewById("integral_details_name_tv");
            integralDetailsTimeTv=(TextView)findViewById("integral_details_time_tv");
            integralDetailsNumberTv=(TextView)findViewById("integral_details_number_tv");
        }

        private View findViewById(String id) {
            // Resolves the id name through GetResouesId, using the adapter's context rather than
            // the parent's.
            return GetResouesId.getView(itemView, mContext, id, "id");
        }


    }

}
