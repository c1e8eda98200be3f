/*
 * Checks the settings screens end to end against the test server, covering friend-request privacy,
 * new-message notices, quiet hours, the About page, the confirm dialog, the NumberLd page and
 * real-name verification with ID photo uploads. Tests sign a phone in, open screens with
 * Robolectric, click and type, and then read the server's `User` record or the RongIM client's
 * quiet-hours values to confirm what each screen wrote. Several screens first load the stored
 * settings and write them back, so tests wait for the loaded state and call `settle` before
 * flipping anything. `MyGlobal.user_id` decides whose identity the app acts under, and tests
 * switch it between users. Album picks are simulated by answering the screen's pick intent with a
 * small PNG from the cache.
 */
package com.jalrerex.guopintongfast.ui.actview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;

import com.alibaba.fastjson.JSONObject;
import com.jalrerex.guopintongfast.AppTestCase;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.global.MyGlobal;
import com.jalrerex.guopintongfast.server.User;
import com.jalrerex.guopintongfast.widget.MyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import io.rong.imlib.RongIMClient;

/** Privacy and notice settings, quiet hours, About and NumberLd (issue 8). */
public class SettingsTest extends AppTestCase {

    /**
     * Reads the live server record, so later reads see any write the screens made after the
     * lookup.
     */
    private static User user(String phone) {
        return server.store().userByPhone(phone);
    }

    /** The switch once the screen has shown the loaded settings and written them back. */
    private static Switch loaded(android.app.Activity screen, int id, boolean checked) {
        // Waiting for the expected checked state shows that the stored value has reached the
        // switch, and `settle` lets the write-back finish before a tap could race it.
        Switch sw = screen.findViewById(id);
        waitUntil(() -> sw.isChecked() == checked);
        settle();
        return sw;
    }

    /**
     * Acts as whoever `MyGlobal.user_id` names, opens the target's profile, asks to add them,
     * confirms, and returns the text of the next dialog that has a detail view.
     */
    private static String friendRequestReply(String to) {
        UserDetailsActivity profile = Robolectric.buildActivity(UserDetailsActivity.class,
                new Intent().putExtra("other_user_id", to)).setup().get();
        waitUntil(() -> "添加好友".equals(text(profile, R.id.tv_btn)));
        click(profile, R.id.tv_btn);
        android.app.Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.dialog_yes).performClick();
        // The new dialog must differ from the confirm dialog, or the wait would end at once and
        // read the wrong text.
        waitUntil(() -> ShadowDialog.getLatestDialog() != add
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_detail) != null);
        return dialogText(R.id.dialog_detail);
    }

    @Test
    public void addMeAsFriendOffRefusesRequestsAndOnAgain() {
        String a = signIn("13100000011");
        String b = signIn("13100000010");
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        // The switch loads as on, and one tap turns it off, which the server stores as "2".
        loaded(safe, R.id.sw_add_friend, true).performClick();
        waitUntil(() -> "2".equals(user("13100000010").add_friend_set));

        MyGlobal.user_id = a;
        // With the setting off, the request is refused and nothing is stored for the target user.
        assertEquals("对方已设置不允许添加好友", friendRequestReply(b));
        assertTrue(server.store().requestsTo(b).isEmpty());

        MyGlobal.user_id = b;
        SafeActivity again = Robolectric.buildActivity(SafeActivity.class).setup().get();
        waitForLoading();
        // The reopened screen now loads the switch as off, and a tap restores "1", so the same
        // request is sent.
        loaded(again, R.id.sw_add_friend, false).performClick();
        waitUntil(() -> "1".equals(user("13100000010").add_friend_set));
        MyGlobal.user_id = a;
        assertEquals("好友申请已发送", friendRequestReply(b));
    }

    @Test
    public void newMessageNoticeOffAndOn() {
        signIn("13100000020");
        NewMsgNoticeActivity notice = Robolectric.buildActivity(NewMsgNoticeActivity.class).setup().get();
        loaded(notice, R.id.sw_msg_notfaction, true).performClick();
        waitUntil(() -> "2".equals(user("13100000020").message_notify));
        // Turning notices off sets a quiet period that starts at midnight and lasts 1439 minutes,
        // one minute short of a full day of 1440.
        assertEquals("00:00:00", RongIMClient.getInstance().getQuietStart());
        assertEquals(1439, RongIMClient.getInstance().getQuietSpanMinutes());

        click(notice, R.id.sw_msg_notfaction);
        waitUntil(() -> "1".equals(user("13100000020").message_notify));
        // Turning notices back on clears the quiet period, so no start time remains.
        assertNull(RongIMClient.getInstance().getQuietStart());
    }

    /**
     * Opens the picker behind the label, sets the hour with zero minutes and confirms, which makes
     * the screen store the new time.
     */
    private static void pickTime(NewMsgNoticeDaoRaoActivity screen, int label, int hour) {
        click(screen, label);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void quietHoursTenPmToSevenAmAreKeptAndShownAgain() {
        signIn("13100000030");
        NewMsgNoticeDaoRaoActivity quiet = Robolectric.buildActivity(NewMsgNoticeDaoRaoActivity.class).setup().get();
        // The end time shows 08:00:00 once the stored settings have loaded, and the test waits for
        // that before touching the switch.
        waitUntil(() -> "08:00:00".equals(text(quiet, R.id.tv_over)));
        click(quiet, R.id.sw_msg_notfaction_daorao);
        assertEquals(View.VISIBLE, quiet.findViewById(R.id.is_show_notification).getVisibility());
        User u = user("13100000030");
        waitUntil(() -> "1".equals(u.message_free));
        pickTime(quiet, R.id.tv_begin, 22);
        waitUntil(() -> "22:00:00".equals(u.free_start_time));
        pickTime(quiet, R.id.tv_over, 7);
        // The period crosses midnight: 22:00 to 24:00 is 120 minutes, plus 7 hours is 420 minutes,
        // for 540 in total.
        waitUntil(() -> "07:00:00".equals(u.free_end_time) && 540 == RongIMClient.getInstance().getQuietSpanMinutes());
        assertEquals("22:00:00", RongIMClient.getInstance().getQuietStart());

        // A fresh screen reloads the stored times and switch state, which shows that the values
        // were kept on the server and not only on the first screen.
        NewMsgNoticeDaoRaoActivity reopened = Robolectric.buildActivity(NewMsgNoticeDaoRaoActivity.class).setup().get();
        waitUntil(() -> "22:00:00".equals(text(reopened, R.id.tv_begin)));
        assertEquals("07:00:00", text(reopened, R.id.tv_over));
        assertTrue(((Switch) reopened.findViewById(R.id.sw_msg_notfaction_daorao)).isChecked());
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.is_show_notification).getVisibility());
    }

    @Test
    public void aboutShowsVersionAgreementAndPrivacy() {
        signIn("13100000040");
        AboutFastActivity about = Robolectric.buildActivity(AboutFastActivity.class).setup().get();
        // The version text is present before loading ends, and the agreement links are checked
        // only after loading.
        assertEquals("1.0.0", text(about, R.id.tv_version));
        waitForLoading();
        opensAgreementAndPrivacy(about);
    }

    /** The confirm dialog hides a missing title or text and shows the rest. */
    @Test
    public void confirmDialogHidesAMissingTitleOrText() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // A null title hides the title view, and a null text hides the detail view.
        new MyDialog(screen, null, "是否清除缓存？").show();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title).getVisibility());
        assertEquals("是否清除缓存？", dialogText(R.id.dialog_detail));
        new MyDialog(screen, "提示", null).show();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_detail).getVisibility());
        assertEquals("提示", dialogText(R.id.dialog_title));
    }

    @Test
    public void numberLdShowsItsOwnHeaderAndNoEmptyList() {
        signIn("13100000050");
        NumberLdActivity ld = Robolectric.buildActivity(NumberLdActivity.class).setup().get();
        // The page hides the shared header and shows its own, whose back button finishes the page,
        // and its list stays hidden when there is nothing to show.
        assertEquals(View.GONE, ld.findViewById(R.id.base_head).getVisibility());
        assertEquals("我的靓号", text(ld, R.id.tv_num_my_ld));
        waitUntil(() -> ld.findViewById(R.id.ll_list).getVisibility() == View.GONE);
        click(ld, R.id.body_iv_left);
        assertTrue(ld.isFinishing());
    }

    /** A picture in the app's cache, as the album hands it over. */
    static Uri picture(int color) throws Exception {
        // The colour is part of the file name, so pictures of different colours never overwrite
        // each other.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + color + ".png");
        Bitmap picked = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picked.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(png)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(png);
    }

    /** Taps the view, picks the picture from the album in the dialog that opens. */
    static void pickPicture(Activity screen, int id, int color) throws Exception {
        click(screen, id);
        // The picture dialog may appear only after other work has run, so the test waits until it
        // is showing before tapping the album entry.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        // The screen starts the album for a result, so the pick is answered through
        // `receiveResult` with the cached picture.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(color)));
    }

    /** Picks a picture for the view and waits to be told the upload went wrong. */
    static void uploadRefused(Activity screen, int id) throws Exception {
        // Old toasts are cleared so that an earlier error toast cannot end the wait.
        ShadowToast.reset();
        pickPicture(screen, id, Color.GRAY);
        waitUntil(() -> "图片上传有误，请重新尝试".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The second side tapped while the first photo uploads; then uploads with an expired or no token. */
    @Test
    public void idPhotosLandInTheirSideAndFailedUploadsAreReported() throws Exception {
        signIn("13100000100");
        AuthCardImgActivity photos = open(AuthCardImgActivity.class, "name", "张三", "card", "110101199001011234");
        waitUntil(() -> photos.qiniuToken != null);
        pickPicture(photos, R.id.iv_img1, Color.RED);
        // The second side is picked without waiting for the first upload, yet each side must still
        // end with its own URL.
        pickPicture(photos, R.id.iv_img2, Color.BLUE);
        waitUntil(() -> photos.imageUrl1 != null && photos.imageUrl2 != null);
        // After the server expires its tokens, an upload with the old token is refused, and an
        // upload with no token is refused as well.
        server.store().expireUploadTokens();
        uploadRefused(photos, R.id.iv_img1);
        photos.qiniuToken = null;
        uploadRefused(photos, R.id.iv_img1);
    }

    @Test
    public void realNameVerificationFromCodeToCompleted() throws Exception {
        String phone = "13100000090";
        signIn(phone);
        MyGlobal.mobile = phone;
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The status reads as not verified once loaded, and tapping the row opens the code page.
        waitUntil(() -> "去认证".equals(text(setting, R.id.tv_auth_status)));
        click(setting, R.id.ll_auth);
        Intent toCode = shadowOf(setting).getNextStartedActivity();
        assertEquals(AuthCodeActivity.class.getName(), toCode.getComponent().getClassName());
        ActivityController<AuthCodeActivity> codePage = Robolectric.buildActivity(AuthCodeActivity.class, toCode).setup();
        AuthCodeActivity code = codePage.get();
        assertEquals(phone, text(code, R.id.tv_phone));
        click(code, R.id.tv_get_code);
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // A code that was never issued shows an error dialog and keeps the page open, and the real
        // code then moves on.
        type(code, R.id.et_code, "x");
        click(code, R.id.tv_submit);
        waitForLoading();
        assertEquals("验证码错误", dialogText(R.id.dialog_detail));
        type(code, R.id.et_code, server.smsCode(phone));
        click(code, R.id.tv_submit);
        waitUntil(code::isFinishing);
        // As on the registration page, five simulated seconds after destroy must leave the
        // countdown text unchanged.
        String shown = text(code, R.id.tv_get_code);
        codePage.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown, text(code, R.id.tv_get_code));

        // Each step's started intent builds the next screen, so the extras pass along the chain as
        // the app sends them.
        AuthCardActivity card = Robolectric.buildActivity(AuthCardActivity.class,
                shadowOf(code).getNextStartedActivity()).setup().get();
        type(card, R.id.et_name, "张三");
        type(card, R.id.et_card, "110101199001011234");
        click(card, R.id.tv_submit);
        AuthCardImgActivity photos = Robolectric.buildActivity(AuthCardImgActivity.class,
                shadowOf(card).getNextStartedActivity()).setup().get();
        waitUntil(() -> photos.qiniuToken != null);
        pickPicture(photos, R.id.iv_img1, Color.RED);
        waitUntil(() -> photos.imageUrl1 != null);
        pickPicture(photos, R.id.iv_img2, Color.BLUE);
        waitUntil(() -> photos.imageUrl2 != null);
        // The agreement box is checked before submitting, and the page then finishes once the
        // server accepts.
        click(photos, R.id.cb_xieyi);
        click(photos, R.id.tv_submit);
        waitUntil(photos::isFinishing);

        User u = user(phone);
        // After submission the user is stored with auth status "2", the typed name and the two
        // uploaded URLs, each in its own side.
        assertEquals("2", u.auth_status);
        assertEquals("张三", u.real_name);
        assertEquals(photos.imageUrl1, u.positive_id_url);
        assertEquals(photos.imageUrl2, u.reverse_id_url);
        assertTrue(u.reverse_id_url.startsWith("http://img.example/") && !u.reverse_id_url.equals(u.positive_id_url));
        AuthCompletedActivity done = Robolectric.buildActivity(AuthCompletedActivity.class,
                shadowOf(photos).getNextStartedActivity()).setup().get();
        waitUntil(() -> "张三".equals(text(done, R.id.tv_rename)));
        // The ID number is masked except for its first three and last four digits.
        assertEquals("110***********1234", text(done, R.id.tv_card));

        SettingActivity verified = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitUntil(() -> "已认证".equals(text(verified, R.id.tv_auth_status)));
        click(verified, R.id.ll_auth);
        assertEquals(AuthCompletedActivity.class.getName(), shadowOf(verified).getNextStartedActivity().getComponent().getClassName());
    }

    /** The screens write back what they load: every setting reads back exactly as written. */
    @Test
    public void settingsReadBackAsWrittenThroughTheScreens() {
        signIn("13100000060");
        // Pairs of setting name and value are written straight to the server, and the loop below
        // reads them back two entries at a time.
        String[] written = {"add_friend_set", "2", "add_group_set", "2", "message_notify", "2", "message_free", "1",
                "free_start_time", "23:30:00", "free_end_time", "06:15:00"};
        request(URLConstant.URL_USER_CHANGE_INFO, written);

        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        loaded(safe, R.id.sw_add_qun, true);
        assertFalse(((Switch) safe.findViewById(R.id.sw_add_friend)).isChecked());
        NewMsgNoticeActivity notice = Robolectric.buildActivity(NewMsgNoticeActivity.class).setup().get();
        waitForLoading();
        // The notice screen also loads and writes back, so it is left to finish before the next
        // screen opens.
        settle();
        NewMsgNoticeDaoRaoActivity quiet = Robolectric.buildActivity(NewMsgNoticeDaoRaoActivity.class).setup().get();
        loaded(quiet, R.id.sw_msg_notfaction_daorao, true);
        // Quiet hours of 23:30 to 06:15 cross midnight: 30 minutes to midnight plus 6 hours 15
        // minutes gives 405 minutes.
        assertEquals(405, RongIMClient.getInstance().getQuietSpanMinutes());

        JSONObject info = request(URLConstant.URL_USER_SETTING_INFO).getJSONObject("data").getJSONObject("info");
        // Each name at an even index is checked against the value after it, so a screen that
        // changed a value on write-back would fail here.
        for (int i = 0; i < written.length; i += 2) {
            assertEquals(written[i], written[i + 1], info.getString(written[i]));
        }
    }
}
