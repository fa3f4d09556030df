/*
 * Hosts the activity center's pages. It inflates its layout through resource-name lookups, then
 * hands its fragment manager to the PageManager singleton, which owns page navigation from then
 * on. Back presses and the title bar's back image both go to PageManager. Activity results are
 * forwarded to it so that install-screen results can reach ApkManager.
 */
package com.ld.sdk.active;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.common.util.GetResouesId;

/**
 * 活动中心: 各页面 (BaseFragment) 由 PageManager 按栈管理, 返回键弹出当前页, 栈空时关闭
 */
public class ActiveTaskActivity extends FragmentActivity {
    View mTitleBar;
    TextView mTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GetResouesId.getId(this, "ld_active_task_activity", "layout"));
        mTitleBar = findViewById(GetResouesId.getId(this, "active_title_bar", "id"));
        mTitleTv = (TextView) findViewById(GetResouesId.getId(this, "active_title_tv", "id"));
        findViewById(GetResouesId.getId(this, "active_back_img", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // PageManager must have this activity and fragment manager before any page is pushed, so
        // init comes first and the listener is set before the first page appears.
        PageManager pageManager = PageManager.getInstance();
        pageManager.init(this, getSupportFragmentManager());
        pageManager.setPageListener(new ActivePageSwitchListener(this));
        // If the launching intent does not select a page, page 1 is pushed as the default start
        // page.
        if (!pageManager.jumpLauncherPage(this, getIntent())) {
            pageManager.pushView2Stack(pageManager.getFragment(1, this));
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity closes only through PageManager's
        // stack handling.
        PageManager.getInstance().popViewFromStack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, including the system installer's, whose request codes start
        // at ApkManager.REQUEST_CODE_INSTALL.
        PageManager.getInstance().dealActivityResult(requestCode, resultCode, data);
    }
}
