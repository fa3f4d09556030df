/*
 * Base for user center pages: a vertical LinearLayout whose subclasses supply a title and a
 * resetView refresh hook.
 */
package com.ld.sdk.account.ui.accountview;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 用户中心的一页: 标题与回到该页时的刷新
 */
public abstract class BaseAccountView extends LinearLayout {

    public BaseAccountView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public abstract String getTitle();

    public abstract void resetView();
}
