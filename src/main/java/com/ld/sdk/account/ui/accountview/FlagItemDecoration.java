/*
 * Paints a filled cyan strip beside every visible child of a RecyclerView. Because onDraw runs
 * before the children are drawn and getItemOffsets reserves no extra space, the strip lands in
 * whatever right margin the item layout already has.
 */
package com.ld.sdk.account.ui.accountview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 在每个子项右侧绘制一个色块标记
 */
public class FlagItemDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;

    public FlagItemDecoration(){
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.CYAN);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Leaves outRect at the default zero insets, so the strip is visible only where the
        // child's right margin leaves room for it.
        super.getItemOffsets(outRect, view, parent, state);
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        draw(c, parent);
    }

    // 绘制示意flag
    private void draw(Canvas c, RecyclerView parent) {
        int childcount = parent.getChildCount();
        for (int i = 0; i < childcount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip runs from the child's right edge plus its right margin to 10 px further
            // right, and from the child's top to 10 px below its bottom; for example, right 300
            // and rightMargin 20 give x from 320 to 330.
            int top = child.getTop();
            int bottom = child.getBottom()+10;
            int right = child.getRight();
            int left = right + params.rightMargin;
            int right2 = left + 10;
            if (mPaint != null) {
                c.drawRect(left, top, right2, bottom, mPaint);
            }
        }
    }
}
