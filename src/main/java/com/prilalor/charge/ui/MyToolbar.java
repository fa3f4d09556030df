/*
 * Builds a title bar by inflating a layout, looked up by resource name, into itself and keeping
 * its left image, centre title and right text button. Every constructor runs init, so setters can
 * be called right after construction. The left image starts visible, while the right button stays
 * hidden until its text or click listener is set.
 */
package com.prilalor.charge.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.common.util.GetResouesId;

public class MyToolbar extends LinearLayout implements View.OnClickListener {
    ImageView navLeftText;
    TextView navRightTextButton;
    TextView centerTitle;

    public MyToolbar(Context context) {
        super(context);
        init();
    }

    public MyToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        final Context context = getContext();
        // Resource ids are resolved by name at runtime; if the layout lacks one of these ids,
        // findViewById returns null and later calls on that field throw.
        LayoutInflater.from(context).inflate(GetResouesId.getId(context, "ld_my_toolbar", "layout"), this);
        navLeftText = findViewById(GetResouesId.getId(context, "nav_left_text", "id"));
        centerTitle = findViewById(GetResouesId.getId(context, "center_title", "id"));
        navRightTextButton = findViewById(GetResouesId.getId(context, "nav_right_text_button", "id"));
        navLeftText.setVisibility(VISIBLE);
        // Stays hidden until setNavRightText or setNavRightClickListener makes it visible.
        navRightTextButton.setVisibility(GONE);
    }

    public TextView getNavRight() {
        return navRightTextButton;
    }

    public MyToolbar getToolBar() {
        return this;
    }

    public void setTitle(int i) {
        centerTitle.setText(i);
    }

    public void setTitle(String title) {
        centerTitle.setText(title);
    }

    public void setNavLeftText(int i) {
        navLeftText.setVisibility(VISIBLE);
    }

    public void setNavLeftText(String title) {
        navLeftText.setVisibility(VISIBLE);
    }

    public void setNavRightText(int i) {
        navRightTextButton.setText(i);
        navRightTextButton.setVisibility(VISIBLE);
    }

    public void setNavRightText(String title) {
        navRightTextButton.setText(title);
        navRightTextButton.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {

    }

    public void setNavLeftClickListener(OnClickListener l) {
        navLeftText.setOnClickListener(l);
        navLeftText.setVisibility(VISIBLE);
    }

    public void setNavRightClickListener(OnClickListener l) {
        // Setting a listener also shows the button, even if no text has been set.
        navRightTextButton.setOnClickListener(l);
        navRightTextButton.setVisibility(VISIBLE);
    }
}
