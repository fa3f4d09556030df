/*
 * Builds the payment screen for one order: a header showing order number, product, total and
 * coupon status, plus a RecyclerView listing payment methods whose types come from
 * params.chargeList. init inflates the layout and fills the header through setChargeView. It then
 * attaches the adapter, passing the coin balance and the order's coin cost that decide whether the
 * coin payment row is enabled. Choices reach the host through the CouponCallback: onPay with a pay
 * type from a row or the direct-pay button, and onFailure(106) from the coupon selector. resetView
 * applies or clears a coupon, swapping the price labels and toggling between the direct-pay button
 * and the list.
 */
package com.prilalor.charge.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ld.sdk.active.weight.FullyLinearLayoutManager;
import com.ld.sdk.common.util.MoneyConvert;
import com.ld.sdk.common.util.GetResouesId;
import com.prilalor.charge.ChargeParams;
import com.prilalor.charge.Coupon;
import com.prilalor.charge.listener.CouponCallback;

import java.util.ArrayList;
import java.util.List;

public class ChargeListView extends BaseChargeView {
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;

    TextView orderView;//订单号
    TextView productNameView;//充值描述
    TextView productContentView;//赠送描述
    TextView amountView;//总计实际付款金额
    TextView couponsView;//优惠券数量
    TextView oldAmountView;//原价
    Button cashcoupon_pay;//直接支付
    View couponsClickView;//代金券点击
    /**
     * Number of available coupons, counted once in setChargeView; resetView(null) reuses it to
     * restore the coupon label.
     */
    int availableCount = 0;

    /**
     * Order total in currency units, i.e. params.amount divided by 100.
     */
    float amountMoney;//总计金额
    /**
     * Total formatted with two decimals, reused as the struck-through original price when a coupon
     * or coin price replaces it.
     */
    String amount;//总计金额,用户选择代金券时，直接支付时，更改适用
    String gameId = "";//游戏id
    public static final String LDQ_GAME_ID = "10086";//雷币充值的游戏id


    /**
     * Inflates nothing and sets no fields; only the four-argument constructor builds a usable
     * screen.
     */
    public ChargeListView(Context context) {
        super(context);

    }

    public ChargeListView(final Context context, ChargeParams params, final CouponCallback callback, boolean landscape) {
        super(context);
        init(context, params, callback);
    }

    private void init(final Context context, ChargeParams params, CouponCallback callback) {
        // With no params or callback the view stays empty and every view field remains null.
        if (params == null || callback == null)
            return;
        gameId = params.gameId;
        View mView = LayoutInflater.from(context).inflate(getResources().getIdentifier("ld_charge_list", "layout", context.getPackageName()), this);
        mRecyclerView = (RecyclerView) mView.findViewById(getResources().getIdentifier("recyclerView", "id", context.getPackageName()));
        mRecyclerView.setHasFixedSize(true);
        // The header is filled before the adapter exists, so a resetView call made inside
        // setChargeView skips notifyDataSetChanged because mAdapter is still null.
        setChargeView(context, mView, params, callback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With nested scrolling off, the list does not hand its scroll events to a
            // nested-scrolling parent; this is applied only from Lollipop on.
            mRecyclerView.setNestedScrollingEnabled(false);
        }
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(false);
        // use a linear layout manager
        RecyclerView.LayoutManager layoutManager = new FullyLinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        int coins = 0; //雷币余额
        int payAmountCoin = 0;//本次充值金额
        try {
            // An empty or missing balance counts as 0. A non-numeric string throws and is caught
            // below, keeping whatever was already assigned, so coins may be set while
            // payAmountCoin stays 0.
            coins = (params.response.coinBalance != null && !params.response.coinBalance.equals("")) ? Integer.valueOf(params.response.coinBalance) : 0;
            // The order amount is converted to coins by MoneyConvert before parsing; the adapter
            // disables the coin row when coins is below this value.
            payAmountCoin = (params.amount!= null && !params.amount.equals("")) ? Integer.valueOf(MoneyConvert.ldRMBToldCoin(params.amount)) : 0;

        } catch (Exception e) {
            e.printStackTrace();

        }
        // specify an adapter
        mAdapter = new RecyclerViewAdapter(params.chargeList, coins, payAmountCoin, callback);//充值列表
        mRecyclerView.setAdapter(mAdapter);

    }

    private void setChargeView(final Context context, View mView, final ChargeParams params, final CouponCallback callback) {
        orderView = (TextView) mView.findViewById(GetResouesId.getId(context, "orderView", "id"));//订单号
        productNameView = (TextView) mView.findViewById(GetResouesId.getId(context, "productNameView", "id"));//充值描述
        amountView = (TextView) mView.findViewById(GetResouesId.getId(context, "amountView", "id"));//总计实际付款金额
        couponsView = (TextView) mView.findViewById(GetResouesId.getId(context, "couponsView", "id"));//优惠券数量
        oldAmountView = (TextView) mView.findViewById(GetResouesId.getId(context, "oldAmountView", "id"));//原价
        cashcoupon_pay = (Button) mView.findViewById(GetResouesId.getId(context, "cashcoupon_pay", "id"));//直接支付
        productContentView = (TextView) mView.findViewById(GetResouesId.getId(context, "productContentView", "id"));//赠送描述
        couponsClickView = mView.findViewById(GetResouesId.getId(context, "couponsClickView", "id"));//代金券点击

        //设置中划线
        oldAmountView.setPaintFlags(oldAmountView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        if (orderView != null && params.response != null) {
            orderView.setText(params.response.orderId);
        }
        if (productNameView != null) {
            productNameView.setText(params.productName);
        }
        // params.amount is in hundredths, so "1234" gives 12.34 and the label "12.34"; it must be
        // a numeric string for this parse.
        amountMoney = Float.valueOf(params.amount) * .01f;
        if (amountView != null) {
            amount = String.format("%.2f", amountMoney);
            amountView.setText(amount);
        }

        // For the game id in LDQ_GAME_ID, the coupon selector is hidden and the header compares
        // the response's coin amount with the paid amount, both in hundredths.
        if (gameId.equals(LDQ_GAME_ID)) {
            couponsClickView.setVisibility(GONE);
            if (params.response.coinAmount != null && !params.response.coinAmount.equals("0") && !params.response.coinAmount.equals("")) {
                int oldAmounts = Integer.parseInt(params.response.coinAmount);
                int payAmount = Integer.parseInt(params.amount);
                // A coin amount below the paid amount shows the paid total struck through and the
                // coin amount as the price: amount "1000" with coinAmount "800" shows 10.00
                // crossed out and 8.00. Equal values change nothing.
                if (oldAmounts < payAmount) {
                    String newText = String.format("%.2f", Float.valueOf(params.response.coinAmount) * .01f);
                    oldAmountView.setText(amount);
                    amountView.setText(newText);
                    oldAmountView.setVisibility(VISIBLE);
                } else if (oldAmounts > payAmount) {
                    productContentView.setVisibility(VISIBLE);
                    productNameView.setText(oldAmounts + "雷币");
                    productContentView.setText("(满" + payAmount + "送" + (oldAmounts - payAmount) + ")");
                }
            }

        }

        //点击去选择代金券
        if (couponsClickView != null) {
            couponsClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Coupon selection is not handled in this class; the click only passes code
                    // 106 to the callback.
                    callback.onFailure(106);
                }
            });
        }
        boolean isOnlyLDCoin = false;
        try {
            // A missing or non-numeric flag throws and is caught, so it then counts as false.
            isOnlyLDCoin = Integer.valueOf(params.ldCoinRecharge) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Coupons are counted only when the order is not coin-only, and only entries flagged
        // available are counted.
        if (!isOnlyLDCoin) {
            if (params.response != null && params.response.coupons != null && !params.response.coupons.isEmpty()) {
                for (int i = 0; i < params.response.coupons.size(); i++) {
                    if (params.response.coupons.get(i).available)//有可用代金券
                    {
                        availableCount++;
                    }
                }
            }
        } else {
            // This must come after setOnClickListener above, because setting a click listener
            // makes a view clickable again.
            couponsClickView.setClickable(false);

        }

        // A positive count is shown in red, otherwise a grey "无"; resetView(null) repeats this
        // logic to restore the label.
        if (availableCount > 0) {
            couponsView.setText(String.valueOf(availableCount) + "张优惠券可用");
            couponsView.setTextColor(Color.parseColor("#ff1e1e"));
        } else {
            couponsView.setTextColor(Color.parseColor("#8a8a8a"));
            couponsView.setText("无");
        }
        // Outside the coin-recharge game, the cheapest available coupon is pre-applied. Its id and
        // record id are stored in params.couponId joined by an underscore, e.g. id 12 and recordId
        // 34 give "12_34".
        if (!gameId.equals(LDQ_GAME_ID) && params.response != null && params.response.coupons != null && !params.response.coupons.isEmpty()) {
            Coupon item = getDefaultCoupons(amountMoney, params.response.coupons);//代金券
            if (item != null) {
                params.couponId = item.id + "_" + item.recordId;
                resetView(item);
            }
        }
        //代金券直接支付
        cashcoupon_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports pay type 6, a value outside the 1–5 types the list rows send.
                callback.onPay(6);
            }
        });
    }


    @Override
    public String getTitle() {
        return gameId.equals(LDQ_GAME_ID) ? "雷币充值" : "游戏支付";
    }
    /**
     * Coupon most recently passed non-null to resetView.
     */
    public Coupon currentCouponsItem;

    /**
     * With a coupon, shows its name, its pay amount as the price (converted by MoneyConvert unless
     * it is "0") and the order total struck through. A type-4 coupon that brings the price to "0"
     * swaps the payment list for the direct-pay button. With null, restores the original total,
     * hides the struck price, shows the list and rebuilds the coupon-count label. In both cases
     * the list is rebound so rows redraw.
     */
    public void resetView(Coupon t) {
        if (t != null) {
            currentCouponsItem = t;
            couponsView.setText(t.name);
            couponsView.setTextColor(Color.parseColor("#8a8a8a"));
            String moneyText = t.payAmount;
            // A zero pay amount is shown as the bare "0" without conversion.
            if (!t.payAmount.equals("0"))
                moneyText = MoneyConvert.ldRMBToRMB(t.payAmount);

            amountView.setText(moneyText);

            oldAmountView.setText(amount);
            oldAmountView.setVisibility(View.VISIBLE);
            //类型4且抵扣后无需付款时直接支付
            if (t.type == 4 && t.payAmount != null && t.payAmount.equals("0")) {
                cashcoupon_pay.setVisibility(VISIBLE);
                mRecyclerView.setVisibility(GONE);
            } else {
                cashcoupon_pay.setVisibility(GONE);
                mRecyclerView.setVisibility(VISIBLE);
            }
        } else {
            cashcoupon_pay.setVisibility(GONE);
            mRecyclerView.setVisibility(VISIBLE);
            oldAmountView.setVisibility(View.GONE);
            amountView.setText(amount);
            if (availableCount > 0) {
                couponsView.setText(String.valueOf(availableCount) + "张优惠券可用");
                couponsView.setTextColor(Color.parseColor("#ff1e1e"));
            } else {
                couponsView.setTextColor(Color.parseColor("#8a8a8a"));
                couponsView.setText("无");
            }
        }

        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the available coupon with the smallest integer payAmount and marks it selected,
     * changing that list entry. Ties keep the earliest, since only a strictly smaller value
     * replaces the pick, and entries whose payAmount does not parse are skipped. For available
     * payAmounts "500", "300", "300" it picks index 1. Returns null when the list is null or
     * nothing qualifies.
     */
    private static Coupon getDefaultCoupons(float coins, List<Coupon> list) {
        if (list != null) {
            int defaultSelect = -1;
            int minPayAmount = Integer.MAX_VALUE;
            for (int i = 0; i < list.size(); i++) {
                try {
                    Coupon item = list.get(i);
                    if (item != null && item.available)//可用
                    {
                        int payAmount = Integer.valueOf(item.payAmount);
                        if (minPayAmount > payAmount) {
                            defaultSelect = i;
                            minPayAmount = payAmount;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (defaultSelect == -1 || defaultSelect >= list.size())
                return null;
            Coupon item = list.get(defaultSelect);
            if (item != null) {
                item.selected = true;
                return item;
            }
        }
        return null;
    }

    /**
     * Binds one row per pay-type Integer in chargeList; the coin totals decide whether the coin
     * row is clickable.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        private ArrayList chargeList;
        CouponCallback onItemClick;
        private int totalCoins;
        private int payAmountCoin;

        public RecyclerViewAdapter(ArrayList chargeList, int totalCoins, int payAmountCoin, CouponCallback onItemClick) {
            this.chargeList = chargeList;
            this.onItemClick = onItemClick;
            this.totalCoins = totalCoins;
            this.payAmountCoin = payAmountCoin;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(ChargeListView.this.getResources().getIdentifier("ld_charge_list_item", "layout", parent.getContext().getPackageName()), parent, false);

            ViewHolder vh = new ViewHolder(v, parent.getContext());
            return vh;
        }

        @Override
        public void onBindViewHolder(ChargeListView.RecyclerViewAdapter.ViewHolder holder, int position) {
            // Positions past the list end bind nothing. A non-Integer entry throws on the cast and
            // is caught, leaving the row as the recycled holder had it.
            if (chargeList != null && position < chargeList.size()) {
                try {
                    final int payType = (Integer) chargeList.get(position);
                    // The pay type is captured per binding, so a recycled holder sends the type of
                    // its current position.
                    holder.payItemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClick != null) {
                                onItemClick.onPay(payType);
                            }
                        }
                    });

                    // Holders are reused, so visibility, enabled state and the note are reset
                    // before each bind; otherwise a row hidden or disabled for type 5 would carry
                    // that state into another type.
                    holder.payDesView.setVisibility(GONE);
                    holder.payItemLayout.setEnabled(true);
                    holder.payItemLayout.setVisibility(VISIBLE);
                    switch (payType) {
                        case 1:
                            holder.payNameView.setText("微信支付");
                            holder.payDesView.setText("（安装插件）");
                            holder.payItemLayout.setBackgroundResource(GetResouesId.getId(ChargeListView.this.getContext(),"ld_green_shape", "drawable"));
                            break;
                        case 2:
                            holder.payNameView.setText("微信扫码支付");
                            holder.payItemLayout.setBackgroundResource(GetResouesId.getId(ChargeListView.this.getContext(),"ld_green_shape", "drawable"));
                            break;
                        case 3:
                            holder.payNameView.setText("支付宝支付");
                            holder.payItemLayout.setBackgroundResource(GetResouesId.getId(ChargeListView.this.getContext(),"ld_blue_shape", "drawable"));
                            break;
                        case 4:
                            holder.payNameView.setText("支付宝扫码支付");
                            holder.payItemLayout.setBackgroundResource(GetResouesId.getId(ChargeListView.this.getContext(),"ld_blue_shape", "drawable"));
                            break;
                        case 5:
                            // The coin payment row is hidden for the coin-recharge game itself.
                            if (gameId.equals(LDQ_GAME_ID)) {
                                holder.payItemLayout.setVisibility(GONE);
                            } else {
                                holder.payNameView.setText("雷电支付");
                                holder.payDesView.setVisibility(VISIBLE);
                                holder.payItemLayout.setBackgroundResource(GetResouesId.getId(ChargeListView.this.getContext(),"ld_org_btn_selector", "drawable"));
                                holder.payDesView.setText("（余额:" + totalCoins + "雷币）");
                                // Disabled when the balance cannot cover the order, e.g. a balance
                                // of 50 against a cost of 100; equal amounts stay enabled.
                                if (totalCoins < payAmountCoin) {
                                    holder.payItemLayout.setEnabled(false);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows.
            return chargeList != null ? chargeList.size() : 0;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            View payItemLayout;
            TextView payNameView;
            TextView payDesView;

            public ViewHolder(View v, Context context) {
                super(v);
                // Looks up the three row views by name, so the item layout must define
                // payItemLayout, payNameView and payDesView.
                payItemLayout = v.findViewById(GetResouesId.getId(context, "payItemLayout", "id"));
                payNameView = (TextView) v.findViewById(GetResouesId.getId(context, "payNameView", "id"));
                payDesView = (TextView) v.findViewById(GetResouesId.getId(context, "payDesView", "id"));

            }
        }
    }
}
