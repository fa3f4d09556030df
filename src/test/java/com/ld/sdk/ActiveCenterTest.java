/*
 * Exercises ActiveTaskActivity against the StandIn's user center, using an account that @Before
 * creates and logs in for each test. open() starts the center through SdkApiImpl.startActiveTask,
 * builds the activity from the intent that produces, and waits until the main data is visible. The
 * helpers find views in the front fragment, lay out lists so their rows exist, and build Callables
 * for waitUntil that check a toast or a fragment's text. Tests put state into the StandIn first
 * (balance, points, sign-ins, claims, ads, texts), then open the center and check both its screens
 * and what the StandIn recorded.
 */
package com.ld.sdk;

import static com.ld.sdk.LdSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.active.ActiveTaskActivity;
import com.ld.sdk.active.DownloadManager;
import com.ld.sdk.active.PageManager;
import com.ld.sdk.active.okdownload.TasksManagerDBController.TasksManagerModel;
import com.ld.sdk.active.ui.fragment.ActiveTaskListFragment;
import com.ld.sdk.active.ui.fragment.ActivityDetailsFragment;
import com.ld.sdk.active.ui.fragment.CoinWalletFragment;
import com.ld.sdk.active.ui.fragment.MainPageFragment;
import com.ld.sdk.active.ui.fragment.MainPageFragment2;
import com.ld.sdk.active.ui.fragment.SignInFragment;
import com.ld.sdk.active.weight.DownloadProgress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.util.concurrent.Callable;

import standin.Account;
import standin.UserCenter;

/** The active center, started as SdkApiImpl.startActiveTask starts it, against the stand-in user-center server. */
@RunWith(RobolectricTestRunner.class)
public class ActiveCenterTest {
    private LdSession ld;
    private Account.User user;
    private UserCenter center;
    private ActiveTaskActivity act;

    @Before
    public void login() throws Exception {
        // A new LdSession brings its own StandIn and game activity. The wait below ends once any
        // login result has arrived, so every test opens the center after that reply.
        ld = new LdSession();
        center = ld.standIn.userCenter();
        // The suffix is nanoTime modulo 1000000, keeping usernames apart between tests.
        String name = "act" + (System.nanoTime() % 1000000);
        user = ld.server().addAccount(name, "act1234", "");
        ld.login(name, "act1234");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !ld.results.isEmpty();
            }
        });
    }

    @After
    public void stop() throws Exception {
        ld.stop();
    }

    private void open(boolean loggedIn, Bundle launch) throws Exception {
        // When loggedIn is false, the username, uid and token all go as null, which is how
        // loggedOutShowsTheLoginEntry gets the not-logged-in view.
        SdkApiImpl.startActiveTask(ld.game, "42", "1", "100", "ld_app_secret", loggedIn ? user.username : null,
                loggedIn ? user.uid : null, loggedIn ? user.token : null, launch);
        act = Robolectric.buildActivity(ActiveTaskActivity.class, shadowOf(ld.game).getNextStartedActivity()).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return LdSession.view(act, "main_data_layout").getVisibility() == View.VISIBLE;
            }
        });
    }

    /**
     * As the tests use it, page id 3 opens the coin wallet, and page id 5 opens the details of the
     * activity whose id is passed; a null id is stored as is.
     */
    private static Bundle launch(int pageId, String activeId) {
        Bundle launch = new Bundle();
        launch.putInt(PageManager.TAG_LAUNCHER_PAGE_ID_INT, pageId);
        launch.putString(PageManager.TAG_LAUNCHER_ACITVE_ID_STRING, activeId);
        return launch;
    }

    /**
     * Gives the user a phone number and a nickname, so that the first daily task is ready to
     * claim, as dailyTaskIsClaimedAndShowsCompleted expects.
     */
    private void completeProfile() {
        user.phone = "13900000021";
        center.player(user.uid).nickname = "雷友";
    }

    /**
     * Returns the first fragment, in the manager's order, that is added and not hidden, or null
     * when there is none. The view helpers then throw, since they read front().getView() directly.
     */
    private Fragment front() {
        for (Fragment page : act.getSupportFragmentManager().getFragments()) {
            if (page != null && page.isAdded() && !page.isHidden()) {
                return page;
            }
        }
        return null;
    }

    private View view(String idName) {
        return front().getView().findViewById(LdSession.id(act, idName));
    }

    private View view(View root, String idName) {
        return root.findViewById(LdSession.id(act, idName));
    }

    private String text(View root, String idName) {
        return ((TextView) view(root, idName)).getText().toString();
    }

    private String text(String idName) {
        return text(front().getView(), idName);
    }

    private void tap(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A list has no rows until it is laid out, so it is measured 600 wide and up to 4000 high,
     * then laid out at its measured height. An index past the bound rows gives null.
     */
    private View row(String listId, int i) {
        ViewGroup list = (ViewGroup) view(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, list.getMeasuredHeight());
        return list.getChildAt(i);
    }

    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // String.valueOf keeps this false rather than throwing while no toast has been
                // shown yet.
                return String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text);
            }
        };
    }

    private Callable<Boolean> showing(final Class<?> page, final String idName, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // True only once the front fragment is of the given class, has its view, and the
                // TextView there reads exactly the text. This keeps a fragment that is still on
                // its way out from passing.
                View shown = page.isInstance(front()) && front().getView() != null ? view(idName) : null;
                return shown instanceof TextView && ((TextView) shown).getText().toString().equals(text);
            }
        };
    }

    /**
     * Opens the sign-in page, waits for its weekly reward text to show it is loaded, then taps the
     * sign-in button; callers wait for the resulting toast.
     */
    private void signInToday() throws Exception {
        tap(view("sign_in_img"));
        waitUntil(showing(SignInFragment.class, "week_sign_in_reward_tv", "(连续签到七天奖励100积分)"));
        tap(view("sign_in_port_iv"));
    }

    private void openActivityList() throws Exception {
        tap(view("more_activity_layout"));
        waitUntil(showing(ActiveTaskListFragment.class, "activity_task_title_tv", "新人福利"));
    }

    private void openFirstActivity() throws Exception {
        tap(view(row("tasks_recycler", 0), "attend_btn"));
        waitUntil(showing(ActivityDetailsFragment.class, "activity_task_name_tv", "新人福利"));
    }

    @Test
    public void mainPageShowsCoinsTasksAndWelfareAndRefreshReloads() throws Exception {
        ld.standIn.charge().setBalance(user.uid, 321);
        open(true, null);
        assertTrue(front() instanceof MainPageFragment2);
        assertEquals("321", text("total_coin_tv"));
        assertEquals(View.GONE, view("not_login_layout").getVisibility());
        ViewGroup welfare = (ViewGroup) view("welfare_linearLayout");
        assertEquals(2, welfare.getChildCount());
        assertEquals("英雄传说", text(welfare.getChildAt(0), "game_name_tv"));
        assertEquals("完善资料", text(row("daily_task_recycler", 0), "task_name_tv"));
        assertEquals("每日下载：英雄传说", text(row("daily_task_recycler", 1), "task_name_tv"));

        // Refresh must re-read the balance, now 500, while the welfare list still holds two
        // entries rather than being added to again.
        ld.standIn.charge().setBalance(user.uid, 500);
        tap(view("refresh_btn"));
        waitUntil(showing(MainPageFragment2.class, "total_coin_tv", "500"));
        assertEquals(2, welfare.getChildCount());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeMainPageShowsUserPointsWeekSignInAdsAndNotice() throws Exception {
        center.setPoints(user.uid, 80);
        ld.standIn.charge().setBalance(user.uid, 7);
        center.setToday("2026-12-09");
        center.player(user.uid).signs.add(LocalDate.parse("2026-12-07"));
        center.player(user.uid).signs.add(LocalDate.parse("2026-12-08"));
        open(true, null);
        assertTrue(front() instanceof MainPageFragment);
        assertEquals(user.username, text("user_name_tv"));
        assertEquals("积分：80", text("total_points_tv"));
        assertEquals("雷币：7", text("total_coin_tv"));
        assertEquals("已连续签到2天", text("week_sign_in_tx"));
        assertEquals(View.VISIBLE, view("perfect_user_info_btn").getVisibility());
        assertEquals(2, ((ViewGroup) view("welfare_linearLayout")).getChildCount());
        assertEquals("每日下载：英雄传说", text(row("daily_task_recycler", 1), "task_name_tv"));
        // The notice is loaded into the WebView with loadDataWithBaseURL, so its data is read from
        // that call.
        assertEquals("每日签到领积分", shadowOf((WebView) view("notice_webView")).getLastLoadDataWithBaseURL().data);
        tap(view("home_bottom_ad_img1"));
        waitUntil(showing(ActivityDetailsFragment.class, "activity_task_name_tv", "新人福利"));
    }

    @Test
    public void loggedOutShowsTheLoginEntry() throws Exception {
        // The center is opened with no user fields, and with LdService also marked logged out.
        LdService.loggedIn = false;
        open(false, null);
        assertEquals(View.VISIBLE, view("not_login_layout").getVisibility());
        tap(view("not_login_layout"));
        assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInMarksTodayOnceAndAddsPoints() throws Exception {
        completeProfile();
        open(true, null);
        signInToday();
        waitUntil(toast("签到成功"));
        // No today is set here, so the StandIn records the real current date. A second tap must
        // give the already-signed toast and leave points at 10.
        assertEquals(LocalDate.now().toString(), center.lastSignDay(user.uid));
        assertEquals(10, center.points(user.uid));
        tap(view("sign_in_port_iv"));
        waitUntil(toast("今天已经签到过了"));
        assertEquals(10, center.points(user.uid));
    }

    @Test
    public void dailyTaskIsClaimedAndShowsCompleted() throws Exception {
        completeProfile();
        open(true, null);
        assertEquals("领取奖励", text(row("daily_task_recycler", 0), "go_complete"));
        tap(view(row("daily_task_recycler", 0), "go_complete"));
        waitUntil(toast("任务完成，您获得50积分"));
        assertEquals(50, center.points(user.uid));
        // Claiming the first daily task adds 50 points and, as the StandIn shows, a balance of 5.
        assertEquals(5, ld.standIn.charge().balance(user.uid));
        assertTrue(center.player(user.uid).dailyClaims.containsKey("10001"));
        assertEquals("已完成", text(row("daily_task_recycler", 0), "go_complete"));
    }

    @Test
    public void downloadTaskDownloadsInstallsAndCompletes() throws Exception {
        completeProfile();
        open(true, null);
        DownloadProgress download = (DownloadProgress) view(row("daily_task_recycler", 1), "download_task_btn");
        assertEquals("下载游戏", download.getText());
        tap(download);
        final Intent[] installer = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Intent next = shadowOf(act).getNextStartedActivity();
                // Each poll takes the next started activity and keeps it only if it is an install
                // request. The first install intent found is kept, because later polls skip other
                // intents.
                installer[0] = next != null && Intent.ACTION_INSTALL_PACKAGE.equals(next.getAction()) ? next : installer[0];
                return installer[0] != null;
            }
        }, 100);
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        PackageInfo game = new PackageInfo();
        game.packageName = "com.standin.hero";
        // Installing the package in the shadow package manager and broadcasting PACKAGE_ADDED
        // plays the part of the installer finishing; the center must then claim task 10003 for 20
        // points.
        shadowOf(act.getPackageManager()).installPackage(game);
        act.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.standin.hero")));
        waitUntil(toast("任务完成，您获得20积分"));
        assertTrue(center.player(user.uid).dailyClaims.containsKey("10003"));
        assertEquals(20, center.points(user.uid));
        assertEquals("已完成", text(row("daily_task_recycler", 1), "go_complete"));
    }

    @Test
    public void installThatCannotStartLeavesTheGameToInstall() throws Exception {
        completeProfile();
        open(true, null);
        // Without the FileProvider the install intent cannot be built. The button must stop at the
        // install label and show no success toast. After the downloaded file is deleted, a second
        // tap must again end at the install label.
        shadowOf(act.getPackageManager()).removeProvider(new ComponentName(act, "com.ld.sdk.ApkFileProvider"));
        final DownloadProgress download = (DownloadProgress) view(row("daily_task_recycler", 1), "download_task_btn");
        Callable<Boolean> toInstall = new Callable<Boolean>() {
            public Boolean call() {
                return "安装".equals(download.getText());
            }
        };
        tap(download);
        waitUntil(toInstall, 100);
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("安装成功"));
        TasksManagerModel saved = DownloadManager.getInstance().getTaskModelByPackage("com.standin.hero");
        assertTrue(new File(saved.getPath() + saved.getFileName()).delete());
        tap(download);
        waitUntil(toInstall);
    }

    @Test
    public void activityListLoadsMoreAndDetailsClaimAReward() throws Exception {
        completeProfile();
        open(true, null);
        openActivityList();
        assertEquals(3, ((ViewGroup) view("tasks_recycler")).getChildCount());
        // Scrolling to the bottom triggers loading more. The list must end with the end-of-list
        // text and still hold exactly 3 rows, so nothing was appended twice.
        view("active_task_list_scrollView").scrollTo(0, 10000);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The second child of loading_view is the end-of-list text.
                View end = ((ViewGroup) view("loading_view")).getChildAt(1);
                return end instanceof TextView && end.isShown() && ((TextView) end).getText().toString().equals("没有更多了");
            }
        });
        assertEquals(3, ((ViewGroup) view("tasks_recycler")).getChildCount());
        openFirstActivity();
        tap(view(row("activity_details_recycler", 0), "activity_state_btn"));
        waitUntil(toast("任务完成"));
        // The reward claim is recorded under the key 2001_20011 and adds 20 points.
        assertTrue(center.player(user.uid).activeClaims.contains("2001_20011"));
        assertEquals(20, center.points(user.uid));
        assertEquals("已领取", text(row("activity_details_recycler", 0), "activity_state_btn"));
    }

    @Test
    public void launchBundleOpensTheCoinWallet() throws Exception {
        ld.standIn.charge().setBalance(user.uid, 66);
        open(true, launch(3, null));
        waitUntil(showing(CoinWalletFragment.class, "current_ldb_number_tv", "66"));
    }

    @Test
    public void launchBundleOpensAnActivitysDetails() throws Exception {
        open(true, launch(5, "2002"));
        waitUntil(showing(ActivityDetailsFragment.class, "activity_task_name_tv", "积分达人"));
    }

    @Test
    public void backPopsToThePreviousPageAndFinishesOnTheMainPage() throws Exception {
        completeProfile();
        open(true, null);
        openActivityList();
        openFirstActivity();
        View back = LdSession.view(act, "active_back_img");
        // Each back tap pops one page: details return to the list, which shows its title in the
        // title bar. The list returns to the main page, which hides the title bar. Only a tap on
        // the main page finishes the activity.
        tap(back);
        assertTrue(front() instanceof ActiveTaskListFragment);
        assertEquals("活动列表", ((TextView) LdSession.view(act, "active_title_tv")).getText().toString());
        tap(back);
        assertTrue(front() instanceof MainPageFragment2);
        assertEquals(View.GONE, LdSession.view(act, "active_title_bar").getVisibility());
        assertFalse(act.isFinishing());
        tap(back);
        assertTrue(act.isFinishing());
    }

    @Test
    public void signInWeekShowsSignedMissedAndComingDays() throws Exception {
        completeProfile();
        // One sign-in two days before today, then one today, makes a streak of 1, because the
        // missed day between them breaks it.
        center.setToday("2026-12-09");
        center.player(user.uid).signs.add(LocalDate.parse("2026-12-07"));
        open(true, null);
        signInToday();
        waitUntil(toast("签到成功"));
        assertEquals("已连续签到1天", text("continuous_sign_in_days_tv"));
        // Expected state image for each cell of the grid: signed, missed, signed today, then five
        // days still to come.
        String[] days = {"checked_in_img", "no_sign_in_img", "checked_in_img", "normal_check_in", "normal_check_in",
                "normal_check_in", "normal_check_in", "normal_check_in"};
        for (int i = 0; i < days.length; i++) {
            ImageView state = (ImageView) view(row("sign_in_gridview", i), "sign_in_state_img");
            // Each cell's drawable is compared by the resource id it was created from, which is
            // looked up from the drawable name.
            assertEquals("day " + i, act.getResources().getIdentifier(days[i], "drawable", act.getPackageName()),
                    shadowOf(state.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void claimedTasksCannotBeClaimedAgain() throws Exception {
        completeProfile();
        center.player(user.uid).dailyClaims.put("10001", LocalDate.now());
        center.player(user.uid).activeClaims.add("2001_20011");
        open(true, null);
        View daily = view(row("daily_task_recycler", 0), "go_complete");
        assertEquals("已完成", ((TextView) daily).getText().toString());
        assertFalse(daily.isEnabled());
        // performClick calls the click listener even on a disabled view, so these taps really test
        // that a claimed task gives nothing more: points stay at 0 and the reward tap only shows
        // the already-claimed toast.
        tap(daily);
        openActivityList();
        openFirstActivity();
        View reward = view(row("activity_details_recycler", 0), "activity_state_btn");
        assertEquals("已领取", ((TextView) reward).getText().toString());
        assertFalse(reward.isEnabled());
        tap(reward);
        waitUntil(toast("奖励已领取"));
        assertEquals(0, center.points(user.uid));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeMainPageWithOneLinkAdOpensItInABrowserAndShowsTheNoticeAsUtf8() throws Exception {
        center.setAds(new String[][]{{"4", "雷电官网", "2", "http://www.example/news", "http://usercenter.example/img/ad4.png"}});
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.standin.browser";
        browser.activityInfo.name = "com.standin.browser.Browser";
        // Registering a resolver for the ad's VIEW intent gives the app a browser to hand the link
        // to. checkActivities(true) makes starting an unresolvable intent fail instead of being
        // silently recorded.
        shadowOf(ld.game.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example/news")), browser);
        open(true, null);
        assertEquals("utf-8", shadowOf((WebView) view("notice_webView")).getLastLoadDataWithBaseURL().encoding);
        shadowOf(act.getApplication()).checkActivities(true);
        // With only one ad configured, tapping the third ad slot must leave the main page in
        // front; the first slot opens the ad's link.
        tap(view("home_bottom_ad_img3"));
        assertTrue(front() instanceof MainPageFragment);
        tap(view("home_bottom_ad_img1"));
        assertEquals("http://www.example/news", shadowOf(act).getNextStartedActivity().getDataString());
    }

    @Test
    public void shortActivityListEndsAtOnceAndALongGameIntroductionIsCollapsed() throws Exception {
        completeProfile();
        center.setGameDesc("第一行<br>第二行<br>第三行<br>第四行<br>第五行");
        open(true, null);
        openActivityList();
        View end = ((ViewGroup) view("loading_view")).getChildAt(1);
        assertTrue(end instanceof TextView && end.isShown());
        assertEquals("没有更多了", ((TextView) end).getText().toString());
        openFirstActivity();
        // The line breaks in the game description become newlines, and the text is cut to three
        // lines followed by the expand label.
        waitUntil(showing(ActivityDetailsFragment.class, "activity_game_introduce_tv", "第一行\n第二行\n第三行\n...<点击展开>"));
    }
}
