/*
 * Shows a list of purchasable products and runs the purchase flow for the product kind the adapter
 * was built with. Each row shows the product name and a price made from the converted price plus a
 * pay-type label, and the holder remembers its bound position so a tap reads the same product. A
 * tap passes ActiveModel's profile check, then mProductType picks the coin recharge, points
 * exchange or WZRY third-party flow. Each flow confirms in a dialog, submits through ActiveModel
 * or ActiveModel2, reports the outcome in an ExchangeDialog and, on success, writes the new
 * balance back to ActiveModel and the optional OnNumberCallback.
 */
package com.ld.sdk.active.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.active.ActiveModel;
import com.ld.sdk.active.api.OnLdbitNumCallback;
import com.ld.sdk.active.autolayout.utils.AutoUtils;
import com.ld.sdk.active.util.ImageOptions;
import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.common.util.ToastUitl;
import com.ld.sdk.active.data.LdbitNumResult;
import com.ld.sdk.active.data.PayProduct;
import com.ld.sdk.active.data.TaskRewardItem;
import com.ld.sdk.active.data.UserCenterInfo;
import com.ld.sdk.active.request.ActiveModel2;
import com.ld.sdk.active.request.ChargeCallback;
import com.ld.sdk.active.request.OrderResponse;
import com.ld.sdk.active.ui.dialog.ConfirmClickListener;
import com.ld.sdk.active.ui.dialog.ExchangeCallback;
import com.ld.sdk.active.ui.dialog.ExchangeDialog;
import com.ld.sdk.active.ui.dialog.PayQrCodeDialog;
import com.ld.sdk.active.ui.dialog.PayResultCallback;
import com.ld.sdk.active.ui.dialog.RechargeConfirmDialog;
import com.ld.sdk.common.storage.prefs.PreferenceHelper;
import com.ld.sdk.common.util.DialogHelper;
import com.ld.sdk.common.util.MoneyConvert;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 雷币充值与积分兑换的适配器
 *
 * @Description 功能描述: 雷币充值与积分兑换的适配器
 */
public class CoinAndPointRechargeAdapter extends RecyclerView.Adapter<CoinAndPointRechargeAdapter.RechargeAmountViewHolder> {

    /**
     * 积分
     */
    private final static int PAY_TYPE_POINT = 1;
    /**
     * 雷币
     */
    private final static int PAY_TYPE_COIN = 2;
    /**
     * 人民币
     */
    private final static int PAY_TYPE_RMB = 3;

    /**
     * 创建子项商品的类型——雷币
     */
    public final static int PRODUCT_TYPE_COIN = 2;
    /**
     * 创建子项商品的类型——积分
     */
    public final static int PRODUCT_TYPE_POINT = 4;
    /**
     * 创建子项商品的类型——王者荣耀
     */
    public final static int PRODUCT_TYPE_WZRY = 5;

    /**
     * Host activity, used for every dialog, toast, string lookup and resource-id lookup by name.
     */
    Activity mContext;
    /**
     * Raw list whose elements are cast to PayProduct both when binding and on click, so every
     * element must be a PayProduct.
     */
    List mList;
    /**
     * Fixed per adapter, so every row takes the same display branch in onBindViewHolder; on click,
     * a value other than the three PRODUCT_TYPE constants does nothing.
     */
    int mProductType;

    /**
     * Keeps the given list reference itself; later changes to that list change what getItemCount
     * and the click handler see.
     */
    public CoinAndPointRechargeAdapter(Activity context, int productType, List list) {
        mContext = context;
        mList = list;
        mProductType = productType;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(RechargeAmountViewHolder holder, final int position) {
        // Stored first so the holder's click handler reads the product for the position it is now
        // showing, not one from an earlier, recycled binding.
        holder.updatePosition(position);

        final PayProduct product = (PayProduct) mList.get(position);

        holder.ldbAmountTv.setText(product.name);//商品名称

        String priceStr = "";
        // The price string is the converted price followed by the pay-type label, e.g. converted
        // price plus the coin label when payType is 2; an unknown payType adds an empty label.
        String rmbStr = MoneyConvert.ldRMBToRMB(product.price);
        String payType = getPayTypeStr(product.payType);
        priceStr = rmbStr + payType;
        // WZRY rows show a struck-through original cost derived from amount using integer division
        // by 10, e.g. amount "500" gives "原价: 50元" and "105" gives 10; a non-numeric amount makes
        // parseInt throw.
        if (mProductType == PRODUCT_TYPE_WZRY) {//王者荣耀
            holder.ldWzryStampsOriginalCostTv.setVisibility(View.VISIBLE);
            holder.ldWzryStampsOriginalCostTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.ldWzryStampsOriginalCostTv.getPaint().setAntiAlias(true);
            //原价为 10RMB = 100
            String originalCost = "原价: " + (Integer.parseInt(product.amount) / 10) + "元";
            holder.ldWzryStampsOriginalCostTv.setText(originalCost);

            // In the WZRY branch the price is drawn in orange and prefixed with the discount label
            // instead of showing the icon.
            holder.ldbPriceTv.setTextColor(Color.parseColor("#ff9314"));
            priceStr = "优惠价: " + priceStr;
        } else {
            holder.ldbLogImg.setVisibility(View.VISIBLE);

            // iconUrl must be non-null because trim is called on it before the image loader gets
            // the URL.
            ImageLoader.getInstance().displayImage(product.iconUrl.trim(), holder.ldbLogImg, ImageOptions.getDisplayOptions(mContext));
            // Only RMB-priced products get the localized "price" label in front; coin and point
            // prices show just the amount and unit.
            if (Integer.parseInt(product.payType) == PAY_TYPE_RMB) {
                priceStr = mContext.getString(GetResouesId.getId(mContext, "price", "string")) + " " + priceStr;
            }
        }
        holder.ldbPriceTv.setText(priceStr);
    }

    /**
     * Caches the row's views and turns a tap into the purchase flow that matches the adapter's
     * product type.
     */
    public class RechargeAmountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * 商品描述
         */
        TextView ldbAmountTv;
        /**
         * 商品价格
         */
        TextView ldbPriceTv;
        /**
         * 商品类型logo
         */
        ImageView ldbLogImg;
        /**
         * 王者荣耀商品的原价显示
         */
        TextView ldWzryStampsOriginalCostTv;

        /**
         * 当前子项的索引值
         */
        private int position;

        /**
         * Instantiates a new Recharge amount view holder.
         *
         * @param itemView the item view
         */
        RechargeAmountViewHolder(View itemView) {
            super(itemView);

            // AutoUtils.auto is applied to the whole row before the child views are looked up.
            AutoUtils.auto(itemView);
            // The whole row, not a button inside it, starts the purchase.
            itemView.setOnClickListener(this);
            assignViews();
        }

        /**
         * Child views are found by resource-name strings at runtime through GetResouesId, so these
         * names must match the ids in the item layout.
         */
        private void assignViews() {
            ldbLogImg = (ImageView) findViewById("ldb_log_img");
            ldbAmountTv = (TextView) findViewById("ldb_amount_tv");
            ldbPriceTv = (TextView) findViewById("ldb_price_tv");
            ldWzryStampsOriginalCostTv = (TextView) findViewById("wzry_stamps_original_cost_tv");
        }

        private View findViewById(String name) {
            return GetResouesId.getView(itemView, mContext, name, "id");
        }

        @Override
        public void onClick(View view) {
            //验证资料是否完善
            if (ActiveModel.getInstance().checkPerfectUserData(true)) {//已经登录，数据已完善
                // The center info supplies the current coin balance (ldbit) and point balance
                // (score) passed into the flows.
                UserCenterInfo centerResult = ActiveModel.getInstance().getActiveCenterResult();

                // Uses the position stored by updatePosition during the last bind.
                final PayProduct product = (PayProduct) mList.get(position);
                //判断是哪种类型的商品——王者荣耀
                if (mProductType == PRODUCT_TYPE_WZRY) {
                    dealWZRYRecharge(product, centerResult.ldbit);
                    //积分兑换
                } else if (mProductType == PRODUCT_TYPE_POINT) {
                    dealPointExchange(product, centerResult.score);
                    //雷币充值
                } else if (mProductType == PRODUCT_TYPE_COIN) {
                    dealCoinRecharge(product);
                }
            }
        }

        /**
         * 设置当前子项的索引值
         *
         * @param pos the pos
         */
        public void updatePosition(int pos) {
            position = pos;
        }
    }

    @Override
    public RechargeAmountViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(GetResouesId.getId(mContext, "ld_ldb_recharge_recycler_item_layout", "layout"), parent, false);

        return new RechargeAmountViewHolder(view);
    }

    /**
     * 处理雷币充值
     *
     * @param product 商品详情
     */
    final void dealCoinRecharge(final PayProduct product) {
        String selectStr = mContext.getString(GetResouesId.getId(mContext, "user_select", "string"));
        final String rechargeLDStr = mContext.getString(GetResouesId.getId(mContext, "recharge_ldb", "string"));
        String amountStr = product.amount;
        String unitType = getConsumptionTypeStr(product.amountType);

        String showInfo = selectStr + rechargeLDStr + " " + amountStr + " " + unitType + "，需支付 "
                + MoneyConvert.ldRMBToRMB(product.price) + " " + getPayTypeStr(product.payType);
        SpannableStringBuilder spannableStringBuilder = setTextColor(showInfo, amountStr);
        new ExchangeDialog(mContext, spannableStringBuilder, rechargeLDStr, new ExchangeCallback() {
            @Override
            public void onClick(boolean isCancel) {
                if (!isCancel) {
                    // The title string is passed on so the result dialog uses the same title as
                    // the confirmation.
                    submitCoinRecharge(product.productId, product.amount, product.price, rechargeLDStr);
                }
            }
        });
    }

    /**
     * Sends the recharge through ActiveModel. A null result shows nothing, resultCode 1 counts as
     * success, and any other code shows the failure message.
     */
    final void submitCoinRecharge(String productId, final String amount, String price, final String actionTitle) {
        ActiveModel.getInstance().queryCoinRecharge(mContext, productId, amount, price, new OnLdbitNumCallback() {
            @Override
            public void callback(LdbitNumResult result) {
                if (result != null) {
                    if (result.resultCode == 1) {
                        //交易成功
                        String message = "您已成功充值 " + amount + " 雷币";
                        // In "您已成功充值 " the six characters before the space put the span from index
                        // 6, so with amount "100" it covers indices 6 to 9: the space and "100".
                        SpannableStringBuilder spannableStringBuilder = setTextColor(message, amount);
                        new ExchangeDialog(mContext, spannableStringBuilder, actionTitle, null);
                        // Only ldbit is set on the reward item, so updateActiveUser gets just the
                        // new coin balance returned by the server.
                        TaskRewardItem item = new TaskRewardItem();
                        item.ldbit = result.ldbitNum;
                        ActiveModel.getInstance().updateActiveUser(item);

                        if (mOnNumberCallback != null) {
                            mOnNumberCallback.onCallback(result.ldbitNum);
                        }
                    } else {
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("很遗憾，充值失败，如有扣费请联系客服。");
                        new ExchangeDialog(mContext, spannableStringBuilder, actionTitle, null);
                    }
                }
            }
        });
    }

    /**
     * 处理王者充值的业务
     * <p>
     * 先读取已保存的QQ和区服信息，弹出充值确认对话框，提交订单后弹出二维码对话框。
     * </p>
     *
     * @param product 带支付的商品，内部封装了相关的信息。
     * @param ldbit   雷币的余额
     */
    final void dealWZRYRecharge(final PayProduct product, final String ldbit) {
        final String qq = PreferenceHelper.getInstance().getString(mContext, "wzry_recharge_qq", "");
        final String areaId = PreferenceHelper.getInstance().getString(mContext, "wzry_recharge_areaId", "");
        final String serviceProvider = PreferenceHelper.getInstance().getString(mContext, "wzry_recharge_areaName", "");
        //QQ和区服信息未填写时，就需要提醒客户填写相应的信息.
        if (qq == null || qq.equals("") || areaId == null || areaId.equals("") || serviceProvider == null || serviceProvider.equals("")) {
            ToastUitl.ToastMessage(mContext, "请先填写要充值的QQ号和区服信息！");
            return;
        }

        //所有相关信息已经具备，弹出充值确认对话框.
        final RechargeConfirmDialog rechargeConfirmDialog = new RechargeConfirmDialog(mContext, qq, serviceProvider,
                product.amount, product.price, new ConfirmClickListener() {
            // The listener gets -1 when no recharge should happen; any other value is a product
            // type passed to the order and the QR-code dialog.
            @Override
            public void onClick(int productType) {
                //为-1时不做处理，否则提交qq和区服充值.
                if (productType != -1) {
                    // A progress dialog that stays up until the order callback dismisses it.
                    final Dialog mDialog = DialogHelper.showProgress(mContext, "正在获取商品...", false);
                    // Created inside the listener, so it binds to the looper of the thread running
                    // the listener.
                    Handler mHandler = new Handler();
                    ActiveModel2.getInstance().submitThirdPartyOrder(mContext, mHandler, product.productId, qq, areaId, "dq", productType, new ChargeCallback() {
                        @Override
                        public void callback(OrderResponse response) {
                            // The progress dialog is dismissed first on every path, including a
                            // null response.
                            mDialog.dismiss();
                            String exchangeStr = mContext.getString(GetResouesId.getId(mContext, "exchange", "string"));

                            if (response == null) {
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("很遗憾，兑换失败，如有扣费请联系客服。");
                                new ExchangeDialog(mContext, spannableStringBuilder, exchangeStr, null);
                            } else if (response.status == 0 || response.billNo == null || response.codeUrl == null) {
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(response.message);
                                new ExchangeDialog(mContext, spannableStringBuilder, exchangeStr, null);
                            } else {
                                //confirm PayQrCodeDialog
                                new PayQrCodeDialog(mContext, product.productId, qq, areaId, response.billNo, response.codeUrl, productType, new PayResultCallback() {
                                    @Override
                                    public void callback(int payResult, String message) {
                                        //显示支付结果
                                        new ExchangeDialog(mContext, new SpannableStringBuilder(message), exchangeStr, null);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Exchanges points for the product using the QQ number bound in the active center data. Any
     * exception in the checks, such as a non-numeric score or price, prints the trace and returns
     * silently.
     */
    final void dealPointExchange(PayProduct product, String score) {
        //绑定的QQ号
        String qq = ActiveModel.getInstance().getActiveCenterResult().qq;


        try {
            if (qq == null || qq.equals("")) {
                ToastUitl.ToastMessage(mContext, "请先绑定QQ号！");
                return;
            }
            //积分不够,提示
            int points = Integer.parseInt(score);
            int price = Integer.parseInt(product.price);
            // Example: score "80" and price "100" give 80 < 100, so the toast "积分不足" is shown and
            // no dialog opens.
            if (points < price) {
                ToastUitl.ToastMessage(mContext, "积分不足");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }


        String selectStr = mContext.getString(GetResouesId.getId(mContext, "user_select", "string"));
        String consumptionStr = mContext.getString(GetResouesId.getId(mContext, "consumption", "string"));
        final String exchangeStr = mContext.getString(GetResouesId.getId(mContext, "exchange", "string"));
        String amountStr = product.amount;//获得的金额
        String unitType = getConsumptionTypeStr(product.amountType);//获得的金额类型
        String priceStr = product.price;//消耗的数量
        String payTypeStr = getPayTypeStr(product.payType);//消耗的数量类型
        // Shows what is received (amount and its unit) and what is spent (price and its unit); the
        // highlight uses the same fixed offset 6 as the coin flow.
        String showInfo = selectStr + exchangeStr + " " + amountStr + " " + unitType + consumptionStr + " " + priceStr + " " + payTypeStr;
        SpannableStringBuilder spannableStringBuilder = setTextColor(showInfo, amountStr);
        new ExchangeDialog(mContext, spannableStringBuilder, exchangeStr, new ExchangeCallback() {
            @Override
            public void onClick(boolean isCancel) {
                if (!isCancel) {//确定提交
                    final Dialog mDialog = DialogHelper.showProgress(mContext, "正在获取商品...", false);
                    Handler mHandler = new Handler();
                    ActiveModel2.getInstance().submitOrder(mContext, mHandler, product.productId, qq, new ChargeCallback() {
                        @Override
                        public void callback(OrderResponse response) {
                            mDialog.dismiss();
                            // Point exchanges are always finished with type "qb", which makes
                            // dealExchangeFinish report the new point balance.
                            dealExchangeFinish(response, "qb");
                        }
                    });
                }
            }
        });
    }

    /**
     * Branches are checked in order: null response, success (status 0 and resultCode 0), nonzero
     * status with the server message, nonzero resultCode with a non-empty resultMsg, and otherwise
     * the generic failure. The generic failure is reached when status is 0, resultCode is nonzero
     * and resultMsg is null or empty.
     */
    final void dealExchangeFinish(OrderResponse response, final String productType) {
        String exchangeStr = mContext.getString(GetResouesId.getId(mContext, "exchange", "string"));
        if (response == null) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("很遗憾，兑换失败，如有扣费请联系客服。");
            new ExchangeDialog(mContext, spannableStringBuilder, exchangeStr, null);
        } else if (response.status == 0 && response.resultCode == 0) {
            //交易成功
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("兑换成功！");
            // The success dialog's callback ignores isCancel, so closing it either way starts the
            // order check with the bill number.
            new ExchangeDialog(mContext, spannableStringBuilder, exchangeStr, new ExchangeCallback() {
                @Override
                public void onClick(boolean isCancel) {
                    //兑换成功后拉取用户信息
                    ActiveModel.getInstance().queryToCheckOrder(mContext, response.billNo,
                            productType, new OnLdbitNumCallback() {
                                @Override
                                public void callback(LdbitNumResult ldbitNumResult) {
                                    //更新用户信息
                                    if (ldbitNumResult != null && ldbitNumResult.resultCode == 1) {
                                        TaskRewardItem rewardItem = new TaskRewardItem();
                                        rewardItem.score = ldbitNumResult.score;
                                        rewardItem.ldbit = ldbitNumResult.ldbitNum;
                                        ActiveModel.getInstance().updateActiveUser(rewardItem);
                                        if (mOnNumberCallback != null) {
                                            if (productType.equals("qb")) {
                                                mOnNumberCallback.onCallback(ldbitNumResult.score);
                                            } else {
                                                mOnNumberCallback.onCallback(ldbitNumResult.ldbitNum);
                                            }
                                        }
                                    }
                                }
                            });
                }
            });
        } else if (response.status != 0) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("积分兑换失败，" + response.message);
            new ExchangeDialog(mContext, spannableStringBuilder, exchangeStr, null);
        } else if (response.resultCode != 0 && response.resultMsg != null && !response.resultMsg.equals("")) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("积分兑换失败，" + response.resultMsg);
            new ExchangeDialog(mContext, spannableStringBuilder, exchangeStr, null);
        } else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("很遗憾，兑换失败，如有扣费请联系客服。");
            new ExchangeDialog(mContext, spannableStringBuilder, exchangeStr, null);
        }
    }

    /**
     * Maps an amount-type code to its unit label: 2 gives the coin label and 4 the Q-coin label.
     * Any other number gives an empty string, and a non-numeric or null code makes parseInt throw.
     */
    private String getConsumptionTypeStr(String unitType) {
        String result = "";
        switch (Integer.parseInt(unitType)) {
            case PAY_TYPE_COIN: {
                result = mContext.getString(GetResouesId.getId(mContext, "coin", "string"));
                break;
            }
            case PRODUCT_TYPE_POINT: {
                result = mContext.getString(GetResouesId.getId(mContext, "q_coin", "string"));
                break;
            }
        }
        return result;
    }

    /**
     * Maps a pay-type code to its unit label: 1 gives points, 2 coins and 3 yuan. Any other number
     * gives an empty string, and a non-numeric or null code makes parseInt throw.
     */
    private String getPayTypeStr(String unitType) {
        String result = "";
        switch (Integer.parseInt(unitType)) {
            case PAY_TYPE_POINT: {
                result = mContext.getString(GetResouesId.getId(mContext, "integral", "string"));//积分
                break;
            }
            case PAY_TYPE_COIN: {
                result = mContext.getString(GetResouesId.getId(mContext, "coin", "string"));
                break;
            }
            case PAY_TYPE_RMB: {
                result = mContext.getString(GetResouesId.getId(mContext, "yuan", "string"));
                break;
            }
        }
        return result;
    }

    /**
     * Colors a fixed range, not a searched one: from index 6 to 6 + highlight.length() + 1, one
     * character past the highlight. allMsg must be at least that long, or setSpan throws.
     */
    final SpannableStringBuilder setTextColor(String allMsg, String highlight) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(allMsg);
        // The highlight color is resolved by resource name from the app's color resources.
        int highlightId = GetResouesId.getId(mContext, "default_yellow_color", "color");
        int color = ContextCompat.getColor(mContext, highlightId);
        ForegroundColorSpan colorFromSpan = new ForegroundColorSpan(color);//字体颜色设置
        spannableStringBuilder.setSpan(colorFromSpan, 6, 6 + highlight.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Receives the new balance as a string after a successful coin recharge or exchange.
     */
    public interface OnNumberCallback {
        void onCallback(String number);
    }

    /**
     * Optional; every call site checks it for null before use.
     */
    OnNumberCallback mOnNumberCallback;

    /**
     * Replaces any listener set earlier; passing null turns the balance notifications off.
     */
    public void setNumberCallback(OnNumberCallback onNumberCallback) {
        mOnNumberCallback = onNumberCallback;
    }
}
