package com.ld.sdk.active.weight;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 放在可滚动容器里的列表: 高度随全部条目展开
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
