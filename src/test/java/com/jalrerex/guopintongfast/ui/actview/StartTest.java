/*
 * Walks the app's start path and main screens: the splash with its consent dialog and countdown,
 * login and session restore, the main tabs and menu, the update dialog, the mine tab and the
 * settings screen's clear and logout actions. Outcomes are read from Robolectric shadows, namely
 * the next started intent and the latest dialog, toast and popup, and from static MyGlobal fields
 * and shared preferences. Setting baohu_flag to yps_fast marks consent as given, so the splash
 * goes straight to its countdown. Tests that change shared server store fields put them back in
 * finally blocks.
 */
package com.jalrerex.guopintongfast.ui.actview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalrerex.guopintongfast.AppTestCase;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.ad.AdRewardTestActivity;
import com.jalrerex.guopintongfast.global.MyGlobal;
import com.jalrerex.guopintongfast.utils.SDCardUtils;
import com.jalrerex.guopintongfast.utils.SharedPrefUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import io.rong.imkit.IMCenter;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class StartTest extends AppTestCase {

    /**
     * Pops the next started intent off the screen's queue and gives its class name, or null;
     * because it consumes the intent it is also called just to drain an earlier start.
     */
    private static String started(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Logs in on LoginActivity as a user does; the session lands in MyGlobal and the preferences. */
    private static LoginActivity login(String phone, String password) {
        // Each call builds a new LoginActivity, so earlier attempts stay open as separate screens.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_psw, password);
        click(login, R.id.tv_login);
        return login;
    }

    /**
     * Signs the phone in, marks consent given, opens MainActivity and lets pending work settle
     * before returning.
     */
    private static MainActivity main(String phone) {
        signIn(phone);
        SharedPrefUtility.setParam(RuntimeEnvironment.getApplication(), "baohu_flag", "yps_fast");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    @Test
    public void firstStartAsksConsentThenSplashCountsDownToLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The consent dialog shows after creation, so the test waits until its agreement link
        // exists.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_des1) != null);
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.tv_des1).performClick();
        // The agreement link opens WebShellActivity with a title and a body that contains that
        // title text.
        Intent agreement = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebShellActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("用户协议", agreement.getStringExtra("title"));
        assertTrue(agreement.getStringExtra("content").contains("用户协议"));
        consent.findViewById(R.id.tv_des2).performClick();
        assertEquals("隐私政策", shadowOf(splash).getNextStartedActivity().getStringExtra("title"));

        // Accepting stores the consent flag and starts the countdown.
        consent.findViewById(R.id.dialog_yes).performClick();
        assertEquals("yps_fast", SharedPrefUtility.getParam(splash, "baohu_flag", ""));
        waitUntil(() -> splash.findViewById(R.id.tv_goto).getVisibility() == View.VISIBLE);
        // Waits for the countdown to read 2 left; advancing the main looper's clock by 3 seconds
        // then runs it out and the splash starts LoginActivity.
        waitUntil(() -> "跳过 2".equals(text(splash, R.id.tv_goto)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginActivity.class.getName(), started(splash));
    }

    /** A splash picture that fails to load sends the user on at once. */
    @Test
    public void splashGoesOnWhenItsPictureFails() {
        // With an empty user id the jump goes to login; the splash picture points at a file the
        // server does not have.
        MyGlobal.user_id = "";
        SharedPrefUtility.setParam(RuntimeEnvironment.getApplication(), "baohu_flag", "yps_fast");
        server.store().splashPhoto = "missing.png";
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // No countdown runs here: the failed picture finishes the splash on its own.
            waitUntil(splash::isFinishing);
            assertEquals(LoginActivity.class.getName(), started(splash));
        } finally {
            // Restores the default picture even when an assertion fails.
            server.store().splashPhoto = "splash.png";
        }
    }

    /** Leaving the splash during its countdown stops the countdown and the jump that would follow. */
    @Test
    public void leavingSplashStopsItsCountdown() {
        SharedPrefUtility.setParam(RuntimeEnvironment.getApplication(), "baohu_flag", "yps_fast");
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        waitUntil(() -> splash.findViewById(R.id.tv_goto).getVisibility() == View.VISIBLE);
        // Drives the splash through pause, stop and destroy while the countdown runs.
        controller.pause().stop().destroy();
        String shown = text(splash, R.id.tv_goto);
        // Lets about 1.5 seconds of wall-clock time pass, then advances the looper by 3 seconds; a
        // countdown still alive would change the text or start a screen.
        long end = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > end);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, text(splash, R.id.tv_goto));
        assertEquals(null, started(splash));
    }

    @Test
    public void decliningConsentClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no) != null);
        // Declining finishes the splash and leaves the consent flag empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no).performClick();
        assertTrue(splash.isFinishing());
        assertEquals("", SharedPrefUtility.getParam(splash, "baohu_flag", ""));
    }

    @Test
    public void loginOpensMainAndTheNextStartRestoresTheSession() {
        // Clears the in-memory user id after signIn so the session has to come from the login
        // screen below.
        String id = signIn("12900000010");
        MyGlobal.user_id = "";
        SharedPrefUtility.setParam(RuntimeEnvironment.getApplication(), "baohu_flag", "yps_fast");
        // Empty fields and a missing password end in toasts; a wrong password reaches the server
        // and its refusal shows in a dialog.
        LoginActivity empty = login("", "");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        login("12900000010", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        login("12900000010", "wrong");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_detail) != null);
        assertEquals("账号或密码错误", dialogText(R.id.dialog_detail));

        // The password is pw followed by the phone; success finishes the screen, starts
        // MainActivity and connects the chat client as that user.
        LoginActivity login = login("12900000010", "pw12900000010");
        waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), started(login));
        assertEquals(id, RongIMClient.getInstance().getCurrentUserId());
        // The first attempt, with empty fields, left its own screen open.
        assertFalse(empty.isFinishing());

        // the next start: the process begins anew from what the preferences hold
        MyGlobal.user_id = "";
        MyGlobal.rongyun_token = "";
        // Re-running Application.onCreate reloads user_id from preferences, so the splash
        // countdown then leads to MainActivity instead of login.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(id, MyGlobal.user_id);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> splash.findViewById(R.id.tv_goto).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), started(splash));
    }

    @Test
    public void mainTabsShortcutsMenuAndProfileCheck() {
        MainActivity main = main("12900000020");
        assertEquals("消息", text(main, R.id.base_tv_title));
        // Opening main starts RuCunActivity at once; reading it also clears that intent from the
        // queue.
        assertEquals(RuCunActivity.class.getName(), started(main));

        click(main, R.id.ll_tab_2);
        assertEquals(View.GONE, main.findViewById(R.id.base_head).getVisibility());
        View pager = main.findViewById(R.id.main_viewpager);
        long t = SystemClock.uptimeMillis();
        // A leftward swipe from x 300 to 20 moves the pager one page on, whose title is 我的.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 205, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, 205, 0));
        assertEquals("我的", text(main, R.id.base_tv_title));
        click(main, R.id.ll_tab_1);
        assertEquals("消息", text(main, R.id.base_tv_title));

        // Each shortcut is paired by index with the screen it must start.
        int[] shortcuts = {R.id.tv_top2, R.id.tv_top3, R.id.tv_top4};
        Class<?>[] screens = {ContactsActivity.class, DisCoveryActivity.class, AddFriendActivity.class};
        for (int i = 0; i < shortcuts.length; i++) {
            click(main, shortcuts[i]);
            assertEquals(screens[i].getName(), started(main));
        }
        // The right icon opens a popup menu: adding a group is refused by toast, and scanning
        // opens ScanActivity.
        click(main, R.id.base_iv_right);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.re_addgroup).performClick();
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
        menu.findViewById(R.id.re_scan).performClick();
        assertEquals(ScanActivity.class.getName(), started(main));
    }

    @Test
    public void testButtonOpensTheRewardedAdTest() {
        MainActivity main = main("12900000060");
        // Drains the RuCunActivity intent so the next one read is the test screen's.
        started(main);
        assertTrue(main.findViewById(R.id.btn_test).isShown());
        click(main, R.id.btn_test);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AdRewardTestActivity.class.getName(), next.getComponent().getClassName());
        AdRewardTestActivity test;
        // Builds the ad test screen and clicks its two links while holding the store's monitor, so
        // server code synchronized on that object cannot run meanwhile; at that point the links
        // start no screen.
        synchronized (server.store()) {
            test = Robolectric.buildActivity(AdRewardTestActivity.class, next).setup().get();
            click(test, R.id.tv_xieyi);
            click(test, R.id.tv_yinsi);
        }
        assertNull(started(test));
        waitForLoading();
        assertEquals("1.0.0", text(test, R.id.tv_version));
        // The ad events arrive as toasts in this order; the test waits for the last one, then
        // checks that each was shown.
        String[] events = {"激励视频素材缓存成功！", "激励onRewardedAdShow！", "onRewardVerify！", "激励onRewardedAdClosed！"};
        waitUntil(() -> ShadowToast.showedToast(events[events.length - 1]));
        for (String event : events) {
            assertTrue(event, ShadowToast.showedToast(event));
        }
        opensAgreementAndPrivacy(test);
    }

    /** The update dialog of a newly started main screen, once it shows (past the mobile-data warning). */
    private static Dialog updateDialog() {
        // Remembers the current dialog so the wait only accepts one the new screen shows.
        Dialog before = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && (ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok_nei) != null
                || ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes) != null));
        // A mobile-data warning shown first is accepted so the update dialog can follow.
        if (ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes) != null) {
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        }
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The update dialog shows only for a higher version: a plain one closes, a forced one stays; the
     * in-app download lands where MainActivity looks.
     */
    @Test
    public void newerVersionOffersTheUpdate() {
        // With the store's version at 1.0.0 the main screen shows no update dialog.
        server.store().appVersion = "1.0.0";
        main("12900000030");
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok_nei) != null);

        // 1.0.1 is higher, so the dialog appears, and its close button dismisses it.
        server.store().appVersion = "1.0.1";
        try {
            Dialog plain = updateDialog();
            assertEquals("最新版本：1.0.1", dialogText(R.id.tv_update_title));
            plain.findViewById(R.id.tv_close).performClick();
            assertFalse(plain.isShowing());

            // 2.0 counts as higher too, though it has fewer parts; its title is read after the
            // close.
            server.store().appVersion = "2.0";
            updateDialog().findViewById(R.id.tv_close).performClick();
            assertEquals("最新版本：2.0", dialogText(R.id.tv_update_title));

            // A forced update hides the close button and ignores back and outside touches;
            // starting the download keeps it open until the package file appears under
            // updateVersion on the storage root.
            server.store().forcedUpdate = true;
            Dialog forced = updateDialog();
            assertEquals(View.GONE, forced.findViewById(R.id.tv_close).getVisibility());
            forced.onBackPressed();
            assertFalse(shadowOf(forced).isCancelableOnTouchOutside());
            forced.findViewById(R.id.ll_ok_nei).performClick();
            assertTrue(forced.isShowing());
            File apk = new File(SDCardUtils.getRootDirectory() + "/updateVersion" + "/weilexin.apk");
            waitUntil(apk::exists);
        } finally {
            // Resets version and forced flag for later tests, even on failure.
            server.store().appVersion = "1.0.0";
            server.store().forcedUpdate = false;
        }
    }

    /** The main screen's user provider, asked for a user by mobile, caches the answer under that id. */
    @Test
    public void userProviderCachesUnderTheAskedId() {
        // Registers the other user first, then opens main as 70; the provider's answer for 71 is
        // cached under 71 with the mobile number as its name.
        signIn("12900000071");
        main("12900000070");
        waitUntil(() -> RongUserInfoManager.getInstance().getUserInfo("12900000071") != null);
        assertEquals("12900000071", RongUserInfoManager.getInstance().getUserInfo("12900000071").getName());
    }

    @Test
    public void mineTabShowsUserAndOpensEntries() {
        MainActivity main = main("12900000040");
        click(main, R.id.ll_tab_3);
        // The name shows the phone until MyGlobal.nickname is changed and the update broadcast
        // sent, which redraws the tab.
        assertEquals("12900000040", text(main, R.id.tv_name));
        MyGlobal.nickname = "新昵称";
        com.jalrerex.guopintongfast.broadcast.BroadcastManager.getInstance(main).sendBroadcast("updata_main_user_info");
        waitUntil(() -> "新昵称".equals(text(main, R.id.tv_name)));

        int[] entries = {R.id.ll_user_info, R.id.ll_sign, R.id.ll_number_ld, R.id.ll_setting, R.id.ll_about};
        Class<?>[] screens = {AccountActivity.class, SignActivity.class, NumberLdActivity.class, SettingActivity.class, AboutFastActivity.class};
        // Drains the RuCunActivity intent so each entry's own start is read below.
        started(main);
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            assertEquals(screens[i].getName(), started(main));
        }
        click(main, R.id.ll_qr_code);
        // The QR dialog shows the new nickname.
        assertEquals("新昵称", dialogText(R.id.profile_tv_qr_info_main));
    }

    @Test
    public void settingClearsCacheAndHistoryAndLogsOut() {
        // friendsOf gives the two users' ids; the message creates the private conversation that
        // clearing history must remove.
        String[] friend = friendsOf("12900000050", "12900000051");
        IMCenter.getInstance().sendMessage(Message.obtain(friend[0], Conversation.ConversationType.PRIVATE,
                TextMessage.obtain("再见")), null, null, null);
        // The id is written to preferences so the logout can be seen clearing it.
        SharedPrefUtility.setParam(RuntimeEnvironment.getApplication(), "user_id", MyGlobal.user_id);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        click(setting, R.id.tv_clear_cache);
        // Each settings action asks for confirmation, given here with its yes button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        assertEquals("清理缓存成功", ShadowToast.getTextOfLatestToast());

        click(setting, R.id.tv_clear_msg);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        assertEquals(null, RongIMClient.getInstance().conversation(Conversation.ConversationType.PRIVATE, friend[0], false));

        click(setting, R.id.tv_quit);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        assertEquals("", MyGlobal.user_id);
        assertEquals("", SharedPrefUtility.getParam(setting, "user_id", ""));
        assertTrue(setting.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
