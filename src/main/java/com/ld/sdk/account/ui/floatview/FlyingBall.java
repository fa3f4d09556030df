/*
 * Keeps one process-wide floating button added straight to an activity's decor view. displayFull
 * creates the ball on first use, or rebuilds it when the activity changes after removing the old
 * one. disappear only hides the ball, while destroy detaches it and drops the reference. Red dot
 * state is held in redDotShown, so it carries over when the ball is rebuilt. A click hides the
 * ball and opens UserCenterPopupWindow for the last activity given to init or displayFull.
 */
package com.ld.sdk.account.ui.floatview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ld.sdk.UserCenterPopupWindow;
import com.ld.sdk.common.util.GetResouesId;

/**
 * 悬浮球: 登录后贴在游戏窗口左侧, 点击打开用户中心; 有未读消息时显示红点
 */
public class FlyingBall implements View.OnClickListener {
    private static FlyingBall instance;
    private Activity activity;
    private FrameLayout ball;
    private View redDot;
    /**
     * Kept apart from the view so that a ball built later starts with the right dot visibility.
     */
    private boolean redDotShown;

    public static synchronized FlyingBall getInstance() {
        if (instance == null) {
            instance = new FlyingBall();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    private FrameLayout createBall(Activity activity) {
        // 48 dp in pixels, for example 144 px at density 3.0, which makes the red dot a quarter of
        // that, 36 px.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        FrameLayout layout = new FrameLayout(activity);
        layout.setId(GetResouesId.getId(activity, "ld_flying_ball", "id"));
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#CC3399FF"));
        layout.setBackgroundDrawable(circle);
        // Places the ball at the start edge, centered vertically, inside the decor view.
        layout.setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        redDot = new View(activity);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        redDot.setBackgroundDrawable(dot);
        redDot.setVisibility(redDotShown ? View.VISIBLE : View.GONE);
        layout.addView(redDot, new FrameLayout.LayoutParams(size / 4, size / 4, Gravity.TOP | Gravity.END));
        // the ball shows by its colour alone, so it carries the word for what it opens
        TextView word = new TextView(activity);
        word.setText("用户中心");
        word.setTextColor(Color.WHITE);
        word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        layout.addView(word, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        layout.setOnClickListener(this);
        return layout;
    }

    public void displayFull(Activity activity) {
        this.activity = activity;
        // Rebuilt when the ball belongs to another activity, because a view can't be moved into a
        // different window. destroy detaches the old one first.
        if (ball == null || ball.getContext() != activity) {
            destroy();
            ball = createBall(activity);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(ball);
        }
        ball.setVisibility(View.VISIBLE);
    }

    public void disappear() {
        if (ball != null) {
            ball.setVisibility(View.GONE);
        }
    }

    public void destroy() {
        // Leaves the view hierarchy alone when there is no ball or it is already detached, and
        // clears the reference in every case.
        if (ball != null && ball.getParent() != null) {
            ((ViewGroup) ball.getParent()).removeView(ball);
        }
        ball = null;
    }

    public void hideRedDot() {
        displayRedDot(false, false);
    }

    /**
     * The dot shows only when both flags are true. The state is stored even when no ball exists
     * yet.
     */
    public void displayRedDot(boolean show, boolean hasNew) {
        redDotShown = show && hasNew;
        if (redDot != null) {
            redDot.setVisibility(redDotShown ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The ball stays hidden while the user center is open.
        disappear();
        new UserCenterPopupWindow(activity, true);
    }
}
