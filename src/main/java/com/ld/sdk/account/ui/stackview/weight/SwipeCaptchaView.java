/*
 * Draws a square gap and a movable square piece over the image, each a quarter of the shorter side
 * and centered vertically. createCaptcha places the gap, setProgress moves the piece from a
 * slider, and matchCaptcha passes when the two left edges are within 10 px. Until createCaptcha
 * has run, nothing is drawn and no match can succeed.
 */
package com.ld.sdk.account.ui.stackview.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

/**
 * 滑块验证图: 图上随机挖一个缺口, 滑块拖到缺口处即通过
 */
public class SwipeCaptchaView extends ImageView {
    private static final int TOLERANCE = 10;
    private final Paint gapPaint = new Paint();
    private final Paint piecePaint = new Paint();
    private final Random random = new Random();
    /**
     * -1 means no captcha has been created yet, which blocks both drawing and matching.
     */
    private int gapLeft = -1;
    private int pieceLeft;

    public SwipeCaptchaView(Context context) {
        this(context, null);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gapPaint.setColor(Color.argb(160, 0, 0, 0));
        piecePaint.setColor(Color.argb(220, 255, 255, 255));
    }

    private int pieceSize() {
        // A 400×200 view gives 50. The floor of 1 keeps the size positive before layout.
        return Math.max(1, Math.min(getWidth(), getHeight()) / 4);
    }

    /**
     * 重新随机缺口位置, 滑块回到最左
     */
    public void createCaptcha() {
        // The gap's left edge falls between pieceSize and width − pieceSize − 1. For width 400 and
        // piece 50 the range is 300, so gapLeft is 50..349. The floor of 1 keeps nextInt valid on
        // narrow views.
        int range = Math.max(1, getWidth() - pieceSize() * 2);
        gapLeft = pieceSize() + random.nextInt(range);
        pieceLeft = 0;
        invalidate();
    }

    /**
     * 滑条进度 0-max 对应滑块在图上的位置
     */
    public void setProgress(int progress, int max) {
        // Multiplies before dividing, so integer math keeps precision. Width 400, piece 50 and
        // progress 50 of 100 give 175; full progress reaches 350, the right edge.
        pieceLeft = (getWidth() - pieceSize()) * progress / Math.max(1, max);
        invalidate();
    }

    public boolean matchCaptcha() {
        return gapLeft >= 0 && Math.abs(pieceLeft - gapLeft) <= TOLERANCE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gapLeft >= 0) {
            int size = pieceSize();
            int top = (getHeight() - size) / 2;
            canvas.drawRect(gapLeft, top, gapLeft + size, top + size, gapPaint);
            canvas.drawRect(pieceLeft, top, pieceLeft + size, top + size, piecePaint);
        }
    }
}
