/*
 * Shows the user's gift packages in a RecyclerView, filled from AccountManager's package list at
 * construction and again on each resetView. Each row shows an image loaded from the item's URL or,
 * if there is none, the host app's own icon, along with the name, redemption period and content.
 * Rows without a code get a claim button that opens InstallAppDialog with the item key, and only
 * for a user with a non-empty id. Rows with a code get a button that copies the code to the
 * clipboard. Layouts and view ids are looked up by name through getIdentifier against the host
 * package.
 */
package com.ld.sdk.account.ui.accountview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.LdService;
import com.ld.sdk.account.api.AccountManager;
import com.ld.sdk.account.data.UserInfo2;
import com.ld.sdk.account.info.usercenter.GiftItem;
import com.ld.sdk.account.ui.dialog.InstallAppDialog;
import com.ld.sdk.active.util.ImageOptions;
import com.ld.sdk.common.util.ToastUitl;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GiftBagAccountView extends BaseAccountView {

    Context mContext;
    private RecyclerView recyclerView;
    private ImageView bkEmptyView;


    public GiftBagAccountView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Loads the launcher icon of the named installed package. Any failure, such as an unknown
     * package name, is logged and yields null, which the adapter then passes straight to
     * setImageDrawable.
     */
    static Drawable getAppIcon(Context context, String packageName) {
        Drawable drawable;
        try {
            PackageManager packageManager = context.getPackageManager();
            drawable = packageManager.getApplicationInfo(packageName, 0).loadIcon(packageManager);
        } catch (Exception e) {
            e.printStackTrace();
            drawable = null;
        }
        return drawable;
    }


    @Override
    public String getTitle() {
        return "礼包";
    }


    private void initView(Context context) {
        mContext = context;
        // Inflating with this view as the root attaches the layout to it directly. The layout is
        // found by name in the calling app's package, so a layout with that name must exist there.
        View rootView = LayoutInflater.from(context).inflate(getResources().getIdentifier("ld_account_giftbag", "layout", context.getPackageName()), this);
        bkEmptyView = (ImageView) rootView.findViewById(getResources().getIdentifier("bkEmptyView", "id", context.getPackageName()));
        recyclerView = (RecyclerView) rootView.findViewById(getResources().getIdentifier("recyclerView", "id", context.getPackageName()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        setGiftBagView();
    }

    private void setGiftBagView() {
        List<GiftItem> list = AccountManager.getInstance().getPackageList();
        // Only a null list shows the empty picture. An empty but non-null list hides the picture
        // and installs an adapter with zero rows.
        if (list == null) {
            bkEmptyView.setVisibility(View.VISIBLE);
        } else {
            bkEmptyView.setVisibility(View.INVISIBLE);
            // A new adapter is built on every refresh, so the app icon is loaded again each time
            // resetView runs.
            GiftBagAdapter giftBagAdapter = new GiftBagAdapter(list);
            recyclerView.setAdapter(giftBagAdapter);
        }
    }

    @Override
    public void resetView() {
        // Refreshes only once initView has found the list view.
        if (recyclerView != null) {
            setGiftBagView();
        }
    }

    class GiftBagAdapter extends RecyclerView.Adapter<GiftBagAdapter.ViewHolder> {

        /**
         * The host app's icon, fetched once per adapter and shown for any item that has no image
         * URL.
         */
        private Drawable appIconDrawable;

        /**
         * Untyped list; each entry is cast to GiftItem when it is bound.
         */
        private List itemList;

        public GiftBagAdapter(List itemList) {
            this.itemList = itemList;
            appIconDrawable = GiftBagAccountView.getAppIcon(GiftBagAccountView.this.getContext(), GiftBagAccountView.this.getContext().getPackageName());
        }

        /**
         * Sets up the row's button from the exact label text: "领取" gets the claim style, and any
         * other label gets the copy style. Holders are recycled, so each branch sets the
         * description's visibility and the click listener itself rather than relying on the
         * previous state. Exceptions are logged, which can leave the button only partly
         * configured.
         */
        private void setOnClickListener(ViewHolder holder, String buttonState, final GiftItem giftItem) {
            try {
                holder.copyView.setText(buttonState);
                holder.gift_receive_desc.setVisibility(View.VISIBLE);
                if (buttonState.equals("领取")) {
                    holder.copyView.setTextColor(Color.parseColor("#333333"));
                    holder.copyView.setBackgroundResource(GiftBagAccountView.this.getResources().getIdentifier("ld_org_btn_selector", "drawable", GiftBagAccountView.this.mContext.getPackageName()));
                    UserInfo2 userInfo = LdService.userInfo;
                    // Clears any listener left over from a recycled copy row, so that when the
                    // user has no id, tapping the claim button does nothing.
                    holder.copyView.setOnClickListener(null);
                    // Claiming requires a user id; a null or empty id leaves the button without a
                    // listener.
                    if (userInfo.userId != null && !userInfo.userId.equals("")) {
                        holder.copyView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new InstallAppDialog(GiftBagAccountView.this.mContext, giftItem.key);
                            }
                        });
                    }
                } else {
                    // Copy rows hide the receive description that claim rows show.
                    holder.gift_receive_desc.setVisibility(View.GONE);
                    holder.copyView.setTextColor(Color.parseColor("#f4c51c"));
                    holder.copyView.setBackgroundResource(GiftBagAccountView.this.getResources().getIdentifier("ld_yellow_stroke_corners_shape", "drawable", GiftBagAccountView.this.mContext.getPackageName()));
                    holder.copyView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClipboardManager mClipboardManager = (ClipboardManager) GiftBagAccountView.this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            if (mClipboardManager != null) {
                                // Puts the code on the clipboard as plain text with no label and
                                // confirms with a toast; if the clipboard service is unavailable,
                                // a failure toast is shown instead.
                                mClipboardManager.setPrimaryClip(ClipData.newPlainText(null, giftItem.code));
                                ToastUitl.ToastMessage(GiftBagAccountView.this.getContext(), "已复制到剪贴板");
                            } else {
                                ToastUitl.ToastMessage(GiftBagAccountView.this.getContext(), "复制失败");
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return this.itemList != null ? this.itemList.size() : 0;
        }

        /**
         * 初始化礼包
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (this.itemList != null && position < this.itemList.size()) {
                try {
                    GiftItem giftItem = (GiftItem) this.itemList.get(position);
                    // 显示礼包图标
                    if (giftItem.imageUrl != null) {
                        // ImageLoader loads the URL asynchronously into the icon view, using the
                        // display options from ImageOptions.
                        ImageLoader.getInstance().displayImage(giftItem.imageUrl, holder.iconView, ImageOptions.getDisplayOptions(GiftBagAccountView.this.mContext));
                    } else {
                        holder.iconView.setImageDrawable(this.appIconDrawable);
                    }
                    // 显示礼包名称
                    holder.nameView.setText(giftItem.name);
                    //显示礼包兑换期限
                    holder.numberView.setText("兑换期限: " + giftItem.desc);
                    // 显示礼包的描述信息
                    holder.contentView.setText(giftItem.content);

                    //设置按钮的状态：领取 、复制兑换码
                    if (giftItem.code == null || giftItem.code.equals("")) {
                        // A null or empty code selects the claim state; for example, code "" shows
                        // "领取", while code "ABC" shows "复制兑换码" and copies "ABC" when tapped.
                        setOnClickListener(holder, "领取", giftItem);
                    } else {
                        setOnClickListener(holder, "复制兑换码", giftItem);
                    }
                    // Only the last row hides its divider. Every other row sets it visible
                    // explicitly, because a recycled holder may still have it hidden.
                    if (position == this.itemList.size() - 1) {
                        holder.giftbag_line.setVisibility(View.GONE);
                    } else {
                        holder.giftbag_line.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // A bad entry, such as an item of the wrong type, is logged, and the holder
                    // keeps whatever it was showing before.
                    e.printStackTrace();
                }
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row layout is looked up by name in the package of the parent's context.
            int ld_giftbag_row_item = GiftBagAccountView.this.getResources().getIdentifier("ld_account_giftbag_item", "layout", parent.getContext().getPackageName());
            View convertView = LayoutInflater.from(parent.getContext()).inflate(ld_giftbag_row_item, parent, false);
            return new ViewHolder(convertView, parent.getContext());
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView nameView;
            public TextView numberView;
            public TextView contentView;
            public ImageView iconView;
            public Button copyView;
            public View giftbag_line;
            public TextView gift_receive_desc;

            /**
             * Resolves every subview once per holder, so binding does no id lookups.
             */
            public ViewHolder(View itemView, Context context) {
                super(itemView);
                this.iconView = (ImageView) itemView.findViewById(GiftBagAccountView.this.getResources().getIdentifier("iconView", "id", context.getPackageName()));
                this.nameView = (TextView) itemView.findViewById(GiftBagAccountView.this.getResources().getIdentifier("nameView", "id", context.getPackageName()));
                this.numberView = (TextView) itemView.findViewById(GiftBagAccountView.this.getResources().getIdentifier("numberView", "id", context.getPackageName()));
                this.copyView = (Button) itemView.findViewById(GiftBagAccountView.this.getResources().getIdentifier("copyView", "id", context.getPackageName()));
                this.contentView = (TextView) itemView.findViewById(GiftBagAccountView.this.getResources().getIdentifier("contentView", "id", context.getPackageName()));
                this.giftbag_line = itemView.findViewById(GiftBagAccountView.this.getResources().getIdentifier("giftbag_line", "id", context.getPackageName()));

                this.gift_receive_desc = (TextView) itemView.findViewById(GiftBagAccountView.this.getResources().getIdentifier("gift_receive_desc", "id", context.getPackageName()));

            }
        }
    }
}
