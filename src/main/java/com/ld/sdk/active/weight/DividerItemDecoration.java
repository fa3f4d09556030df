/*
 * Draws divider lines between RecyclerView items using the list divider drawable from the current
 * theme. getItemOffsets reserves a gap the size of that drawable, below each item in vertical mode
 * or to its right in horizontal mode. onDraw paints the drawable into those gaps, calling
 * drawVertical or drawHorizontal according to the orientation stored by setOrientation.
 */
package com.ld.sdk.active.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    public static final int HORIZONTAL_LIST = LinearLayout.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayout.VERTICAL;
    private Drawable mDivider;
    private int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        // Retrieve the listDivider from the current theme.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        // The TypedArray is released right after its single value is read; the drawable stays in
        // mDivider for every later draw.
        mDivider = a.getDrawable(0);
        a.recycle();
        // Set orientation
        setOrientation(orientation);
    }

    /*绘制水平方向 LayoutManager为 LinearLayoutManager  */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        //得到本次需要绘制分割线的个数
        int childCount = parent.getChildCount();
        // Every attached child gets a divider, the last one included, spanning the parent's height
        // inside its top and bottom padding.
        for (int i = 0; i < childCount; i++) {
            //从RecyclerView中获取子View
            View child = parent.getChildAt(i);
            //从参数中获得布局参数
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The divider starts just past the child's right margin and is as wide as the
            // drawable's intrinsic width.
            int left = child.getRight() + params.rightMargin;
            int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            //绘制图片
            mDivider.draw(c);
        }
    }

    /*绘制垂直方向   LayoutManager为  LinearLayoutManager*/
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // Stops one short of the child count, so the last attached child gets no line beneath it,
        // although getItemOffsets still reserves its gap.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            //得到一个空的RecyclerView
            new RecyclerView(parent.getContext());
            //LayoutParams的子类ViewGroup.MarginLayoutParams具有bottomMargin属性
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Example: a child whose bottom is 200, with a bottom margin of 8 and a drawable 2
            // pixels high, gets a divider from 208 to 210, across the parent's width inside its
            // left and right padding.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    //rect保存矩形四个点的边界
    //每个item相对这个矩形的位置
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        //垂直方向
        if (mOrientation == VERTICAL_LIST) {
            // These offsets use the same intrinsic sizes as the drawing methods, so each painted
            // divider exactly fills the gap reserved here.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());

        } else {
            //水平方向，右侧空出 mDivider.getIntrinsicWidth() 的大小
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    /*
    绘制
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * 设置方向
     */
    public void setOrientation(int orientation) {
        // Only the two LinearLayout orientation constants are accepted and any other value throws,
        // so onDraw never meets a third case.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }
}
