/*
 * Process-wide singleton that drives the fragment pages of one activity. init binds it to an
 * activity and FragmentManager and clears the page stack and page cache. getFragment creates each
 * page once per init, adds it to the fragment_layout container and caches it by id. pushView2Stack
 * and popViewFromStack then switch pages by hiding and showing them and notify every registered
 * OnActivePageListener. init must run before getFragment or the stack methods, because they use
 * the stored FragmentManager.
 */
package com.ld.sdk.active;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ld.sdk.active.api.OnActivePageListener;
import com.ld.sdk.active.apk.ApkManager;
import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.active.ui.fragment.ActiveTaskListFragment;
import com.ld.sdk.active.ui.fragment.ActivityDetailsFragment;
import com.ld.sdk.active.ui.fragment.BaseFragment;
import com.ld.sdk.active.ui.fragment.CoinWalletFragment;
import com.ld.sdk.active.ui.fragment.MainPageFragment;
import com.ld.sdk.active.ui.fragment.MainPageFragment2;
import com.ld.sdk.active.ui.fragment.NoticeFragment;
import com.ld.sdk.active.ui.fragment.PointExchangeFragment;
import com.ld.sdk.active.ui.fragment.SignInFragment;
import com.ld.sdk.active.ui.fragment.VipGradeFragment;
import com.ld.sdk.active.ui.fragment.WzryExchangeFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 管理段落界面类： 1.Fragment界面堆栈管理 2.Fragment的创建和初始化 3.Activity和Fragment的通讯 4.
 * 统一Fragment之间的跳向(Fragment之间不存在相互依赖性)
 */
public class PageManager {

    // 跳转参数控制的字条
    public static final String TAG_LAUNCHER_BUNDLE = "launchBundle";
    /**
     * Key in the launch bundle that holds the requested page id; readers use -1 as the default
     * when it is absent.
     */
    public static final String TAG_LAUNCHER_PAGE_ID_INT = "launchPageId";
    public static final String TAG_LAUNCHER_ACITVE_ID_STRING = "activeid";
    private static PageManager instance;
    /**
     * Top entry is the page currently shown; the raw type means entries are cast to BaseFragment
     * when read.
     */
    private Stack fragmentStack = new Stack();// 堆栈,用于管理fragment界面的切换
    /**
     * Keyed by boxed page id; getFragment reuses a cached page, so its view state survives being
     * hidden and shown.
     */
    private Map fragmentMap = new HashMap();// 映射管理,通过ID可获取,避免重复创建
    /**
     * Called in registration order; init does not clear this list, so listeners from an earlier
     * activity stay registered.
     */
    private List mOnPageListener = new ArrayList();// 页面切换监听
    private FragmentManager fragmentManager;// 用于控制页面的切换
    private Activity activity;
    /**
     * One Bundle shared by all pages; setPageArguments replaces it rather than merging into it.
     */
    private Bundle mArguments;// 界面处理参数
    /**
     * Read once in init and compared with ORIENTATION_LANDSCAPE to choose page classes; also
     * passed to each page's setOnClickListener.
     */
    private int mCurrentDirection;// 屏幕方向，需要根据屏幕方向的取值动态加载不同的Fragment
    /**
     * Created on the first page creation and then shared by every page, keeping the context from
     * that first call.
     */
    private View.OnClickListener clickListener;

    private PageManager() {
    }

    /**
     * 添加一个Fragment到界面FrameLayout中
     */
    private void addFragment(Fragment f, Context context) {
        // Pages are only added here; later visibility is handled by hide and show in the stack
        // methods. commitAllowingStateLoss still commits after the activity state was saved, but
        // that change may be lost on restore.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(GetResouesId.getId(context, "fragment_layout", "id"), f);
        ft.commitAllowingStateLoss();
    }

    /**
     * Lazy singleton; synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static PageManager getInstance() {
        if (instance == null) {
            instance = new PageManager();
        }
        return instance;
    }

    public static void launcherByPageId(Context pageContext, int launchPageId,
                                        Bundle bundle) {
        // -1 means there is nothing to launch.
        if (launchPageId == -1)
            return;
        Bundle args = new Bundle();
        args.putInt(TAG_LAUNCHER_PAGE_ID_INT, launchPageId);
        // Keys in the caller's bundle override the page id put just before, including
        // TAG_LAUNCHER_PAGE_ID_INT.
        args.putAll(bundle);
        PageManager.getInstance().setPageArguments(args);
        // Page 1 is always the one pushed, and launchPageId only travels in the arguments. Because
        // this is the instance cached under key 1, the push clears the stack first and leaves it
        // as the only page.
        PageManager.getInstance().pushView2Stack(
                PageManager.getInstance().getFragment(1, pageContext));
    }

    public void dealActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled result with a request code at or above ApkManager.REQUEST_CODE_INSTALL
        // has an effect: the matching install task is removed and the front page is redrawn with
        // the current arguments.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode >= ApkManager.REQUEST_CODE_INSTALL) {
                ApkManager.getInstance().removeTask(requestCode);
                PageManager.getInstance().refreshFrontFragment();
            }
        }
    }

    /** 清空数据结束Activity **/
    public void finishSelf() {
        try {
            // Clearing the reference after finish means a second call does nothing.
            if (activity != null) {
                activity.finish();
                activity = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ActivePageSwitchListener uses this to skip title updates in landscape.
     */
    public int getCurrentDirection() {
        return mCurrentDirection;
    }

    /**
     * 根据页面ID创建对应的Fragment
     */
    public BaseFragment getFragment(final int id, Context context) {
        // Returns the cached page when one exists; otherwise builds it, attaches the shared click
        // listener, adds it to the container and caches it.
        BaseFragment f = null;
        if (fragmentMap.containsKey(id)) {
            f = (BaseFragment) fragmentMap.get(id);
        } else {
            switch (id) {
                // Ids 0 and 1 both give the main page, and orientation picks MainPageFragment or
                // MainPageFragment2. They are cached under separate keys, so each id gets its own
                // instance.
                case 0:
                case 1:
                    if (mCurrentDirection == Configuration.ORIENTATION_LANDSCAPE)
                        f = new MainPageFragment();
                    else
                        f = new MainPageFragment2();
                    break;
                case 2:
                    f = new ActiveTaskListFragment();
                    break;
                case 3:
                    f = new CoinWalletFragment();
                    break;
                case 4:
                    f = new PointExchangeFragment();
                    break;
                case 5:
                    f = new ActivityDetailsFragment();
                    break;
                case 6:
                    f = new VipGradeFragment();
                    break;
                case 7:
                    f = new SignInFragment();
                    break;
                case 8:
                    f = new WzryExchangeFragment();
                    break;
                case 9:
                    f = new NoticeFragment();
                    break;
            }

            if (clickListener == null) {
                clickListener = new PageClickListener(this, context);
            }
            // An unknown id leaves f null: nothing is added or cached and null is returned, so the
            // same id is tried again on the next call.
            if (f != null) {
                f.setOnClickListener(clickListener, mCurrentDirection);
                addFragment(f, context);
                fragmentMap.put(id, f);
            }
        }
        return f;
    }

    /** 获取页面参数 **/
    public Bundle getPageArguments() {
        return mArguments;
    }

    /**
     * 初始化PageManager
     */
    public void init(Activity activity, FragmentManager f) {
        // The stack and cache are cleared, so pages from an earlier activity are not reused;
        // listeners and arguments are kept.
        fragmentStack.clear();
        fragmentMap.clear();
        fragmentManager = f;
        this.activity = activity;
        // Set only here, so a later rotation does not change which page classes getFragment
        // creates.
        mCurrentDirection = activity.getResources().getConfiguration().orientation;
    }

    /** 跳转到指定界面 **/
    public boolean jumpLauncherPage(Context context, Intent it) {
        // Returns true only when the launch bundle carries a page id other than -1 or 1; in that
        // case the main page is pushed.
        if (it != null) {
            try {
                Bundle bd = it.getBundleExtra(TAG_LAUNCHER_BUNDLE);
                if (bd != null && bd.containsKey(TAG_LAUNCHER_PAGE_ID_INT)) {
                    int pageId = Integer.valueOf(bd.getInt(
                            TAG_LAUNCHER_PAGE_ID_INT, -1));
                    // Id 1 is the main page itself and -1 is the default for a missing key, so
                    // neither counts as a jump.
                    if (pageId == -1 || pageId == 1)
                        return false;
                    String uid = it.getStringExtra("uid");
                    String token = it.getStringExtra("token");

                    // The launch bundle becomes the page arguments only when uid and token are
                    // both non-empty; otherwise the earlier arguments stay.
                    if (uid == null || uid.equals("") || token == null || token.equals("")) {
                    } else {
                        PageManager.getInstance().setPageArguments(bd);
                    }
                    PageManager.getInstance().pushView2Stack(
                            PageManager.getInstance().getFragment(1, context));
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * 弹出当前栈顶界面,主要用来回退
     */
    public BaseFragment popViewFromStack() {
        BaseFragment frontPage = null;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // With two or more pages, the top page is popped and hidden and the page below is shown.
        // With one page or none, the stack is left as it is and listeners get onStackEmpty, which
        // ActivePageSwitchListener turns into finishing the activity.
        if (fragmentStack.size() > 1) {
            BaseFragment currentPage = (BaseFragment) fragmentStack.pop();// 弹出当前页面
            ft.hide(currentPage);
            // 获取下个界面
            frontPage = (BaseFragment) fragmentStack.peek();
            ft.show(frontPage);// 显示前一个Fragment
            ft.commitAllowingStateLoss();
            if (mOnPageListener != null) {
                for (int i = 0; i < mOnPageListener.size(); i++) {
                    OnActivePageListener l = (OnActivePageListener) mOnPageListener
                            .get(i);
                    l.onPageSwitch(currentPage, frontPage);
                }
            }
        } else {
            // 栈会被清空，通知所有监听者进行操作
            if (mOnPageListener != null) {
                for (int i = 0; i < mOnPageListener.size(); i++) {
                    OnActivePageListener l = (OnActivePageListener) mOnPageListener
                            .get(i);
                    l.onStackEmpty();
                }
            }
        }
        // Null means no page was switched to.
        return frontPage;
    }

    /**
     * 讲Fragment加入管理器
     *
     * <p>
     * 1.隐藏之前界面
     *
     * <p>
     * 2.加入新的界面到堆栈
     * <p>
     */
    public void pushView2Stack(BaseFragment f) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        BaseFragment backPage = null;
        // The old top is hidden in the same transaction that shows f, so only one page is visible
        // after the commit.
        if (fragmentStack.size() > 0) {
            backPage = (BaseFragment) fragmentStack.peek();
            ft.hide(backPage);// 压入新界面时,将之前界面隐藏
        }
        // 主界面入栈时清空堆栈
        try {
            BaseFragment f1 = (BaseFragment) fragmentMap.get(1);
            // Pushing the page cached under id 1 resets the history. backPage was read before the
            // clear, so listeners still see the old top as the page left behind.
            if (f1 == f) {
                fragmentStack.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A page already in the stack is pushed again rather than moved, so it appears twice.
        fragmentStack.push(f);
        ft.show(f);// 压入新Fragmen后会显示
        ft.commitAllowingStateLoss();

        if (mOnPageListener != null) {
            for (int i = 0; i < mOnPageListener.size(); i++) {
                OnActivePageListener l = (OnActivePageListener) mOnPageListener
                        .get(i);
                // On the first push backPage is null.
                l.onPageSwitch(backPage, f);
            }
        }
    }

    /** 刷新当前页面 **/
    public void refreshFrontFragment() {
        // Needs at least one pushed page, because Stack.peek throws EmptyStackException on an
        // empty stack.
        BaseFragment f = (BaseFragment) fragmentStack
                .peek();
        if (f != null)
            f.refreshView(getPageArguments());
    }

    /** 设置界面的参数 **/
    public void setPageArguments(Bundle bundle) {
        // 更新界面参数
        mArguments = bundle;
    }

    /** 设置页面切换监听器 **/
    public void setPageListener(OnActivePageListener l) {
        // A listener added twice is notified twice.
        mOnPageListener.add(l);
    }
}
