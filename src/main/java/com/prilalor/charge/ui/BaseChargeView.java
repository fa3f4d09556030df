/*
 * A page base whose constructor fixes vertical orientation, so the children a subclass adds stack
 * from top to bottom.
 */
package com.prilalor.charge.ui;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 支付界面的一页, 标题显示在 MyToolbar 上
 */
public abstract class BaseChargeView extends LinearLayout {

    public BaseChargeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public abstract String getTitle();
}
