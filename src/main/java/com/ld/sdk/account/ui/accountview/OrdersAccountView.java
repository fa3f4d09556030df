/*
 * Lists the user's top-up and payment records from AccountManager's order list in a RecyclerView.
 * The constructor only stores the context; the layout and adapter are built on the first
 * resetView. Each later resetView re-reads the order list and hands it to the same adapter. Each
 * row shows the product, a signed amount, a payment source mapped from chargeType, and the order
 * date.
 */
package com.ld.sdk.account.ui.accountview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.account.api.AccountManager;
import com.ld.sdk.account.info.usercenter.Order;

import java.util.List;

public class OrdersAccountView extends BaseAccountView {

    /**
     * These are the chargeType values the adapter's switch recognises. NoPay, and any value not
     * listed, shows "未知来源".
     */
    private static final int NoPay = 0X00;
    private static final int WeChatPay = 0X01;
    private static final int AlipayPay = 0X02;
    private static final int WeChatScanPay = 0X03;
    private static final int AlipayScanPay = 0X04;
    private static final int LDCoinPay = 0X05;
    private static final int CASH_COUPON = 0X06;

    private ImageView bkEmptyView;
    private OrdersAdapter adapter;
    private RecyclerView recyclerView;
    private Context mContext;

    public OrdersAccountView(Context context, OnClickListener viewListener) {
        super(context);
        // No layout exists until resetView calls initView.
        mContext = context;
    }

    @Override
    public String getTitle() {
        return "充值记录";
    }

    @Override
    public void resetView() {
        if (mContext != null) {
            initView(mContext);
        }
    }

    public void initView(Context context) {
        // recyclerView doubles as a built-once flag: inflation and adapter setup happen only on
        // the first call, so repeated resets do not attach the layout again.
        if (recyclerView == null) {
            View rootView = LayoutInflater.from(context).inflate(getResources().getIdentifier("ld_account_order", "layout", context.getPackageName()), this);
            bkEmptyView = (ImageView) rootView.findViewById(getResources().getIdentifier("bkEmptyView", "id", context.getPackageName()));
            recyclerView = (RecyclerView) rootView.findViewById(getResources().getIdentifier("recyclerView", "id", context.getPackageName()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new OrdersAdapter();

            recyclerView.setAdapter(adapter);
        }
        List<Order> list = AccountManager.getInstance().getOrderList();
        // The empty picture shows for both a null and an empty order list.
        if (list == null || list.isEmpty()) {
            bkEmptyView.setVisibility(View.VISIBLE);
        } else {
            bkEmptyView.setVisibility(View.INVISIBLE);
        }
        // A null list is accepted here; the adapter then reports zero rows.
        adapter.updateData(AccountManager.getInstance().getOrderList());
    }

    public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.ViewHolder> {

        /**
         * Set by updateData and null until the first update.
         */
        private List itemList;

        public OrdersAdapter() {
        }

        @Override
        public int getItemCount() {
            return this.itemList != null ? this.itemList.size() : 0;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (this.itemList != null && position < this.itemList.size()) {
                try {
                    Order order = (Order) this.itemList.get(position);
                    // Product codes containing "雷币充值" are shown in green with "+" and the raw
                    // amount string; for example, amount "600" shows "+600".
                    if (order.productCode.contains("雷币充值")) { // 判断是否为雷币充值，如果是，设置为绿色，并增加“+”号。
                        holder.amountView.setTextColor(Color.parseColor("#00CD00"));
                        holder.amountView.setText("+" + order.amount);
                    } else {
                        // All other orders divide the amount by 100 and show two decimals with a
                        // minus sign, so "1234" becomes "-12.34". A non-numeric amount throws
                        // here, and the exception is caught below.
                        float amount = Float.valueOf(order.amount) * 0.01f;
                        holder.amountView.setTextColor(Color.parseColor("#2b2b2b"));
                        holder.amountView.setText("-" + String.format("%.2f", amount));
                    }
                    holder.nameView.setText(order.productCode);
                    // Kept as the label when chargeType matches no known payment case.
                    String pay_source = "未知来源";
                    switch (order.chargeType) {
                        case WeChatPay: {
                            pay_source = "微信支付";
                        }
                        break;
                        case AlipayPay: {
                            pay_source = "支付宝支付";
                        }
                        break;
                        case WeChatScanPay: {
                            pay_source = "微信扫码支付";
                        }
                        break;
                        case AlipayScanPay: {
                            pay_source = "支付宝扫码支付";
                        }
                        break;
                        case LDCoinPay: {
                            pay_source = "雷币支付";
                        }
                        break;
                        case CASH_COUPON: {
                            pay_source = "现金券抵扣";
                        }
                        break;
                        case NoPay:
                        default:
                            break;
                    }
                    holder.pay_source.setText(pay_source);
                    holder.timeView.setText(order.orderDate);
                } catch (Exception e) {
                    // A failure while binding, such as a null productCode, a bad amount or a wrong
                    // item type, is logged, and the remaining fields keep their previous contents.
                    e.printStackTrace();
                }
            }
            // The divider rule runs even when binding failed: only the last row hides its divider.
            if (itemList != null && itemList.size() - 1 == position) {
                holder.orders_line.setVisibility(View.GONE);
            } else {
                holder.orders_line.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int ld_order_row_item = OrdersAccountView.this.getResources().getIdentifier("ld_account_order_item", "layout", parent.getContext().getPackageName());
            View convertView = LayoutInflater.from(parent.getContext()).inflate(ld_order_row_item, parent, false);
            return new ViewHolder(convertView, parent.getContext());
        }

        /**
         * Holds the given list reference and redraws every row.
         */
        public void updateData(List<Order> list) {
            this.itemList = list;
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView nameView;
            public TextView timeView;
            public TextView amountView;
            public TextView pay_source;
            public View orders_line;

            /**
             * Resolves every subview once per holder, so binding does no id lookups.
             */
            public ViewHolder(View itemView, Context context) {
                super(itemView);
                this.nameView = (TextView) itemView.findViewById(OrdersAccountView.this.getResources().getIdentifier("nameView", "id", context.getPackageName()));
                this.pay_source = (TextView) itemView.findViewById(OrdersAccountView.this.getResources().getIdentifier("pay_source", "id", context.getPackageName()));
                this.timeView = (TextView) itemView.findViewById(OrdersAccountView.this.getResources().getIdentifier("timeView", "id", context.getPackageName()));
                this.amountView = (TextView) itemView.findViewById(OrdersAccountView.this.getResources().getIdentifier("amountView", "id", context.getPackageName()));
                this.orders_line = itemView.findViewById(OrdersAccountView.this.getResources().getIdentifier("orders_line", "id", context.getPackageName()));

            }
        }
    }
}
