/*
 * Lists redeemable point products in a RecyclerView and runs the point-exchange flow when a row is
 * tapped. onBindViewHolder fills each row from a PointProduct and stores that row's index in its
 * holder, and onClick later uses the index to fetch the same product from the shared mList. A tap
 * must pass the user-data check and a score comparison; type "6" products then go to
 * dealPointExchangePerimeter, which reads the saved delivery details and builds a confirmation
 * ExchangeDialog whose confirm button calls dealExchangeGiftFinish. A successful exchange stores
 * the returned score through ActiveModel and reports it to the optional listener set by
 * setNumberCallback.
 */
package com.ld.sdk.active.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.active.ActiveModel;
import com.ld.sdk.active.autolayout.utils.AutoUtils;
import com.ld.sdk.active.util.ImageOptions;
import com.ld.sdk.active.util.InputValidator;
import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.common.util.ToastUitl;
import com.ld.sdk.active.data.ChangeScoreResult;
import com.ld.sdk.active.data.LdbitNumResult;
import com.ld.sdk.active.data.PointProduct;
import com.ld.sdk.active.data.TaskRewardItem;
import com.ld.sdk.active.api.OnLdbitNumCallback;
import com.ld.sdk.active.api.OnChangeScoreCallback;
import com.ld.sdk.active.request.ActiveModel2;
import com.ld.sdk.active.request.ChargeCallback;
import com.ld.sdk.active.request.OrderResponse;
import com.ld.sdk.active.ui.dialog.ExchangeCallback;
import com.ld.sdk.active.ui.dialog.ExchangeDialog;
import com.ld.sdk.common.storage.prefs.PreferenceHelper;
import com.ld.sdk.common.util.DialogHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 积分兑换界面 周边RecyclerViewAdapter
 */
public class PointRechargePerimeterAdapter extends RecyclerView.Adapter<PointRechargePerimeterAdapter.RechargeAmountViewHolder> {
    /*QQ币充值标识*/
    private static final String QQ_BIT = "4";
    /*乐点周边标识*/
    private static final String LD_PERIMETER = "6";

    /**
     * Activity used for resource lookups by name, toasts, preference reads and every dialog this
     * adapter builds.
     */
    Activity mContext;
    /**
     * Raw list whose elements are cast to PointProduct in both onBindViewHolder and onClick, so
     * any other element type fails with ClassCastException.
     */
    List mList;
    /**
     * Null until setNumberCallback is called; each place that notifies it checks for null first.
     */
    CoinAndPointRechargeAdapter.OnNumberCallback mOnNumberCallback;

    public PointRechargePerimeterAdapter(Activity context, List list) {
        mContext = context;
        mList = list;
    }

    /**
     * Holds one row's three views plus the position it was last bound to, and handles taps
     * anywhere on the row.
     */
    public class RechargeAmountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ld_point_exchange_perimeter_img;
        TextView ld_point_exchange_perimeter_desc;
        TextView ld_point_exchange_perimeter_amount;
        /**
         * Written by updatePosition during binding; onClick depends on it to pick the right
         * product from mList.
         */
        private int position;

        RechargeAmountViewHolder(View view) {
            super(view);
            AutoUtils.auto(view);
            // The holder listens on the whole item view, so a tap on the image or on either text
            // reaches onClick.
            view.setOnClickListener(this);
            assignViews();
        }

        private void assignViews() {
            ld_point_exchange_perimeter_desc = (TextView) findViewById("ld_point_exchange_perimeter_desc");
            ld_point_exchange_perimeter_amount = (TextView) findViewById("ld_point_exchange_perimeter_amount");
            ld_point_exchange_perimeter_img = (ImageView) findViewById("ld_point_exchange_perimeter_img");
        }

        /**
         * Looks views up by resource name through GetResouesId with the "id" type instead of
         * generated R.id constants.
         */
        private View findViewById(String id) {
            return GetResouesId.getView(this.itemView, mContext, id, "id");
        }

        @Override
        public void onClick(View v) {
            // When the user-data check returns false the tap does nothing further.
            if (ActiveModel.getInstance().checkPerfectUserData(true)) {
                // 根据点击 item 的 position, 获取item对应的数据对象
                PointProduct p = (PointProduct) mList.get(position);
                // Both the balance and the price are strings parsed here, so a value that is not a
                // plain integer throws NumberFormatException. Example: balance "120" and points
                // "150" gives 120 < 150, so the shortage toast shows and no dialog is built.
                int userScore = Integer.parseInt(ActiveModel.getInstance().getActiveCenterResult().score);
                int score = Integer.parseInt(p.points);
                // 积分不足 直接返回
                if (userScore < score) {
                    ToastUitl.ToastMessage(mContext, "积分不足");
                    return;
                }
                /*QQ 币充值*/
                if (p.type.equals(QQ_BIT)) {
                    ToastUitl.ToastMessage(mContext, "暂未开放，请更新最新版！");
                    return;
                }
                /*周边商品兑换*/
                else if (p.type.equals(LD_PERIMETER)) {
                    dealPointExchangePerimeter(p);
                }
            }
        }

        public void updatePosition(int position) {
            this.position = position;
        }
    }

    /**
     * 周边 商品积分兑换
     */
    final void dealPointExchangePerimeter(final PointProduct item) {
        // 读取 收货人地址信息记录
        final String deliveryAddress = PreferenceHelper.getInstance().getString(mContext,
                "delivery_address", "");
        // The address is required; name and phone default to "" and may be empty in the text and
        // in the request.
        if (deliveryAddress == null || deliveryAddress.equals("")) {
            ToastUitl.ToastMessage(mContext, "请先填写收货地址信息");
            return;
        }
        final String deliveryName = PreferenceHelper.getInstance().getString(mContext,
                "delivery_name", "");
        final String deliveryPhone = PreferenceHelper.getInstance().getString(mContext,
                "delivery_phone_number",
                "");
        // Example: address "A", name "B", phone "C" appends a new line, the address label, then "A
        // (B) C" after the product summary.
        final String extra = "\n收货地址: " + deliveryAddress + " (" + deliveryName + ") " + deliveryPhone;
        ExchangeDialog exchangeDialog = new ExchangeDialog(mContext, getShowDialogData(item, extra), "积分兑换", new ExchangeCallback() {
            @Override
            public void onClick(boolean isCancel) {
                if (!isCancel) {
                    // Submits the values captured when the dialog was built, not fresh preference
                    // reads.
                    dealExchangeGiftFinish(item.productId, deliveryAddress, deliveryName, deliveryPhone);
                }
            }
        });
    }

    final void dealExchangeGiftFinish(String goodsInfoId, String address, String receiver, String receiverPhone) {
        // Dismissed first thing in the response callback, so every outcome clears it.
        final Dialog progress = DialogHelper.showProgress(mContext, "正在兑换...", false);
        // 提交兑换商品及收货人地址信息
        ActiveModel.getInstance().sendUserAddressInfo(mContext, goodsInfoId, address, receiverPhone, receiver, new OnChangeScoreCallback() {
            @Override
            public void callback(ChangeScoreResult result) {
                progress.dismiss();
                // A resultCode of 1 means success; any other code shows the server message as a
                // toast.
                if (result.resultCode == 1) {
                    TaskRewardItem item = new TaskRewardItem();
                    // The score from the response is turned into a string, stored through
                    // updateActiveUser, and the same string goes to the number listener; addScore
                    // is the amount shown as consumed.
                    item.score = String.valueOf(result.score);
                    // 更新用户信息，主要是积分币
                    ActiveModel.getInstance().updateActiveUser(item);
                    if (mOnNumberCallback != null) {
                        mOnNumberCallback.onCallback(item.score);
                    }
                    String content = "兑换成功！本次兑换消耗 " + result.addScore + " 积分\n" + result.message;
                    ExchangeDialog exchangeDialog = new ExchangeDialog(mContext, new SpannableStringBuilder(content), "积分兑换结果", null);
                } else {
                    ToastUitl.ToastMessage(mContext, result.message);
                }
            }
        });
    }

    /**
     * Q币 积分兑换处理
     */
    private void dealPointExchangeQBit(final PointProduct item) {
        final String qqNumber = ActiveModel.getInstance().getActiveCenterResult().qq;
        try {
            // 判断 是否绑定QQ 用于兑换Q币
            if (qqNumber == null || qqNumber.equals("")) {
                ToastUitl.ToastMessage(mContext, "请先绑定QQ号！");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // 显示一些提示信息
        ExchangeDialog exchangeDialog = new ExchangeDialog(mContext, getShowDialogData(item, ""), "积分兑换", new ExchangeCallback() {
            @Override
            public void onClick(boolean isCancel) {
                if (!isCancel) {
                    final Dialog progress = DialogHelper.showProgress(mContext, "正在获取商品...", false);
                    ActiveModel2.getInstance().submitOrder(mContext, new Handler(), item.productId, qqNumber, new ChargeCallback() {
                        @Override
                        public void callback(OrderResponse response) {
                            progress.dismiss();
                            PointRechargePerimeterAdapter.this.dealExchangeFinish(response, "qb");
                        }
                    });
                }
            }
        });
    }

    /**
     * Joins two string resources, the description, the points and extra, then highlights the
     * description via buildHighlightText. Example: description "Mug", points "300" and empty extra
     * give userSelect + "兑换 Mug " + consumption + " 300 积分".
     */
    private SpannableStringBuilder getShowDialogData(PointProduct item, String extra) {
        String userSelect = mContext.getString(GetResouesId.getId(mContext, "user_select", "string"));
        String consumption = mContext.getString(GetResouesId.getId(mContext, "consumption", "string"));
        String content = userSelect + "兑换 " + item.description + " " + consumption + " " + item.points + " 积分";
        content += extra;
        SpannableStringBuilder builder = InputValidator.buildHighlightText(mContext,
                content, item.description, 6);
        return builder;
    }

    /**
     * Checks run in order: a null response, then a non-zero status with the response message, then
     * a non-zero resultCode with resultMsg or a generic text when resultMsg is empty. Only when
     * all pass is the success dialog built.
     */
    final void dealExchangeFinish(final OrderResponse orderResponse, final String key) {
        String title = mContext.getString(GetResouesId.getId(mContext, "exchange", "string"));
        if (orderResponse == null) {
            ExchangeDialog exchangeDialog = new ExchangeDialog(mContext,
                    new SpannableStringBuilder("很遗憾，兑换失败，如有扣费请联系客服。"), title, null);
            return;
        } else {
            if (orderResponse.status != 0) {
                ExchangeDialog exchangeDialog = new ExchangeDialog(mContext,
                        new SpannableStringBuilder("积分兑换失败，" + orderResponse.message), title, null);
                return;
            } else if (orderResponse.resultCode != 0) {
                if (orderResponse.resultMsg != null && !orderResponse.resultMsg.equals("")) {
                    ExchangeDialog exchangeDialog = new ExchangeDialog(mContext, new SpannableStringBuilder("积分兑换失败，" + orderResponse.resultMsg), title, null);
                    return;
                }
                ExchangeDialog exchangeDialog = new ExchangeDialog(mContext,
                        new SpannableStringBuilder("很遗憾，兑换失败，如有扣费请联系客服。"), title, null);
                return;
            }
        }
        ExchangeDialog exchangeDialog = new ExchangeDialog(mContext, new SpannableStringBuilder("兑换成功！"), title, new ExchangeCallback() {
            @Override
            public void onClick(boolean isCancel) {
                // Runs on any button of the success dialog, because isCancel is not checked, and
                // re-queries the order by its billNo.
                ActiveModel.getInstance().queryToCheckOrder(mContext, orderResponse.billNo, key, new OnLdbitNumCallback() {
                    @Override
                    public void callback(LdbitNumResult result) {
                        // A null result or a code other than 1 is ignored without any message.
                        if (result != null && result.resultCode == 1) {
                            TaskRewardItem item = new TaskRewardItem();
                            item.score = result.score;
                            item.ldbit = result.ldbitNum;
                            // 更新用户信息，主要是积分币
                            ActiveModel.getInstance().updateActiveUser(item);
                            if (mOnNumberCallback != null) {
                                // Key "qb" reports the refreshed score; any other key reports the
                                // ldbit count instead.
                                if (key.equals("qb")) {
                                    mOnNumberCallback.onCallback(result.score);
                                } else {
                                    mOnNumberCallback.onCallback(result.ldbitNum);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public RechargeAmountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        /*  周边界面item 布局 */
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(GetResouesId.getId(mContext, "ld_point_exchange_perimeter_recycler_item_layout",
                        "layout"),
                        parent, false);
        return new RechargeAmountViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RechargeAmountViewHolder holder, int position) {
        // Stored before the views are filled so a later tap reads the product that this row
        // displays.
        holder.updatePosition(position);
        PointProduct model = (PointProduct) mList.get(position);
        holder.ld_point_exchange_perimeter_desc.setText(model.description);
        holder.ld_point_exchange_perimeter_amount.setText(model.points + "积分");
        // Universal Image Loader fetches the image asynchronously using the shared display
        // options.
        ImageLoader.getInstance().displayImage(model.imageUrl,
                holder.ld_point_exchange_perimeter_img, ImageOptions.getOptions(mContext));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 数值刷新 监听接口
     */
    public interface OnNumberCallback {
        /**
         * 数值 刷新回调
         * @param number    刷新后的数值
         */
        void onCallback(String number);
    }

    /**
     * 设置 数值刷新回调监听
     */
    public void setNumberCallback(CoinAndPointRechargeAdapter.OnNumberCallback onNumberCallback) {
        // Replaces any earlier listener; passing null stops all score notifications.
        this.mOnNumberCallback = onNumberCallback;
    }
}
