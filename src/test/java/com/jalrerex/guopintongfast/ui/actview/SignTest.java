/*
 * Drives the sign-in screen and its record list against the test server, then checks both the
 * views and the server store's points and sign days. Each test signs in its own phone number, and
 * some steps call the server endpoints directly with request(...) to set up or cross-check state
 * the screen cannot reach. A round of seven days pays 1 to 7 points by day, a rewarded ad pays 10
 * up to five a day, and the content-page video pays 5. store.nextDay() moves the server's day on.
 */
package com.jalrerex.guopintongfast.ui.actview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalrerex.guopintongfast.AppTestCase;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.widget.DialogSignSp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SignTest extends AppTestCase {

    /**
     * Builds the screen through create, start and resume and returns it; its data comes later, so
     * callers wait on the views rather than asserting at once.
     */
    private static SignActivity open() {
        return Robolectric.buildActivity(SignActivity.class).setup().get();
    }

    /** Waits for the latest dialog to show this text in the view with id. */
    private static void waitForDialog(int id, String text) {
        // Polls because the dialog appears only after the server reply; the null and isShowing
        // checks keep the cast and getText from running on a dialog that is closed or lacks the
        // view.
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null
                    && text.equals(((TextView) dialog.findViewById(id)).getText().toString());
        });
    }

    @Test
    public void signInShowsTheWeekAndDayCount() {
        String me = signIn("13300000001");
        SignActivity sign = open();
        // Once the week data has loaded, day one shows +1 and day seven +7; tv_day1 holds two
        // digits, a dot and two digits.
        waitUntil(() -> "+1".equals(text(sign, R.id.tv_day1_status)));
        assertEquals("+7", text(sign, R.id.tv_day7_status));
        assertTrue(text(sign, R.id.tv_day1).matches("\\d\\d\\.\\d\\d"));
        // Before signing, con_day counts days already signed (0) and con_jf the points the next
        // sign-in pays (1); after it they read 1 and 2.
        assertEquals("0", text(sign, R.id.con_day));
        assertEquals("1", text(sign, R.id.con_jf));

        click(sign, R.id.tv_sign_state);
        waitForDialog(R.id.dialog_detail, "签到成功，已连续签到1天，获得1积分");
        waitUntil(() -> "1".equals(text(sign, R.id.con_day)));
        assertEquals("2", text(sign, R.id.con_jf));
        // The button is disabled only after a successful sign-in; a refused one leaves it enabled.
        assertFalse(sign.findViewById(R.id.tv_sign_state).isEnabled());
        assertEquals(1, server.store().signDays(me).size());
        assertEquals(1, server.store().points(me));
    }

    @Test
    public void rewardedAdSubmitsLookAdAndAddsPoints() {
        String me = signIn("13300000002");
        SignActivity sign = open();
        // The rewarded-ad counter reads done/limit, 0/5 before any ad, and each ad pays 10.
        waitUntil(() -> "0/5".equals(text(sign, R.id.tv_fuli_num1)));
        assertEquals("10", text(sign, R.id.tv_fuli_integral_num1));

        click(sign, R.id.ll_video_fuli1);
        waitForDialog(R.id.dialog_detail, "恭喜您成功领取10积分");
        waitUntil(() -> "1/5".equals(text(sign, R.id.tv_fuli_num1)));
        assertEquals(10, server.store().points(me));
    }

    @Test
    public void contentPageVideoEndSubmitsTheTask() {
        String me = signIn("13300000003");
        SignActivity sign = open();
        waitUntil(() -> "0/3".equals(text(sign, R.id.tv_fuli_num2)));
        // Tapping the content-page panel opens SignKsActivity instead of paying directly.
        click(sign, R.id.ll_video_fuli2);
        Intent next = shadowOf(sign).getNextStartedActivity();
        assertEquals(SignKsActivity.class.getName(), next.getComponent().getClassName());

        // The captured intent is replayed into a new SignKsActivity; once its content page shows,
        // the reward dialog comes up without a further tap.
        SignKsActivity ks = Robolectric.buildActivity(SignKsActivity.class, next).setup().get();
        waitUntil(() -> findText(ks.getWindow().getDecorView(), "快手内容") != null);
        waitForDialog(R.id.dialog_detail, "恭喜您成功领取5积分");
        assertEquals(5, server.store().points(me));
        // The panel's ad1 field reads back 1, the content-page videos submitted today.
        assertEquals("1", request(URLConstant.URL_SIGN_JF_DATA).getJSONObject("data").getJSONObject("info").getString("ad1"));
    }

    @Test
    public void recordsListNewestFirstPageByPage() {
        String me = signIn("13300000004");
        // Twenty-one sign-ins with the day advanced after each make three full rounds, 3 × 28 = 84
        // points.
        for (int i = 0; i < 21; i++) {
            request(URLConstant.URL_SIGNING_DATA);
            server.store().nextDay();
        }
        // Three rounds of seven days: 1 + 2 + ... + 7 each.
        assertEquals(84, server.store().points(me));

        SignActivity sign = open();
        click(sign, R.id.base_tv_right);
        SignRecordListActivity records = Robolectric.buildActivity(SignRecordListActivity.class,
                shadowOf(sign).getNextStartedActivity()).setup().get();
        // The first page holds 20 records, so the 21st arrives only with the next page.
        waitUntil(() -> records.adapter.getData().size() == 20);
        // Newest first: day 21 is the seventh day of the third round, so it shows +7.
        TextView newest = rowOf(records, "连续签到21天", R.id.tv_integral).findViewById(R.id.tv_integral);
        assertEquals("+7", newest.getText().toString());
        // Scrolling far past the end loads the next page, which holds the oldest record, day 1 at
        // +1.
        records.recyclerView.scrollTo(0, 100_000);
        waitUntil(() -> records.adapter.getData().size() == 21);
        TextView oldest = rowOf(records, "连续签到1天", R.id.tv_integral).findViewById(R.id.tv_integral);
        assertEquals("+1", oldest.getText().toString());
    }

    @Test
    public void taskVideoPaysOnceAndPointsAddUp() {
        String me = signIn("13300000005");
        SignActivity sign = open();
        // Tapping a video row opens DialogSignSp; the first video pays 20 and the dialog offers to
        // go on watching.
        rowOf(sign, "果树修剪入门", R.id.ll_item).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogSignSp);
        waitForDialog(R.id.tv_jf_all, "20积分");
        assertEquals("20", dialogText(R.id.tv_jf));
        assertEquals("继续看视频", dialogText(R.id.tv_end));
        View row = rowOf(sign, "果树修剪入门", R.id.ll_item);
        waitUntil(() -> "已观看".equals(((TextView) row.findViewById(R.id.tv_status)).getText().toString()));

        // The same video id again on the same day is refused with a message and adds nothing.
        assertEquals("该视频今日已看过", request(URLConstant.URL_SIGN_VIDEO_SUBMIT, "id", "1").getString("msg"));
        request(URLConstant.URL_SIGNING_DATA);
        request(URLConstant.URL_SIGN_JF_SUBMIT_DATA, "type", "1");
        request(URLConstant.URL_SIGN_JF_SUBMIT_DATA, "type", "0");
        // Video 20 + sign-in day 1 + rewarded ad 10 + content video 5.
        assertEquals(36, server.store().points(me));
        // The total so far is 20 + 1 + 10 + 5 = 36; videos 2, 3 and 4 then add 60 in all for 96.
        for (String id : new String[]{"2", "3"}) {
            request(URLConstant.URL_SIGN_VIDEO_SUBMIT, "id", id);
        }
        // The fourth video's reply sets is_end to 1, the last one in the run.
        assertEquals("1", request(URLConstant.URL_SIGN_VIDEO_SUBMIT, "id", "4")
                .getJSONObject("data").getJSONObject("info").getString("is_end"));
        assertEquals(96, server.store().points(me));
    }

    /** Once a day: a second sign-in is refused; the next day counts on in the round. */
    @Test
    public void signInOnceADay() {
        String me = signIn("13300000006");
        // The first direct sign-in pays 1; a second on the same day is refused and the total stays
        // 1.
        request(URLConstant.URL_SIGNING_DATA);
        assertEquals("今日已签到，明天再来吧", request(URLConstant.URL_SIGNING_DATA).getString("msg"));
        assertEquals(1, server.store().points(me));

        server.store().nextDay();
        SignActivity sign = open();
        // On the next day con_day shows the one day already signed and con_jf the 2 points day two
        // pays; signing brings the total to 1 + 2 = 3.
        waitUntil(() -> "1".equals(text(sign, R.id.con_day)));
        assertTrue(sign.findViewById(R.id.tv_sign_state).isEnabled());
        assertEquals("2", text(sign, R.id.con_jf));
        click(sign, R.id.tv_sign_state);
        waitForDialog(R.id.dialog_detail, "签到成功，已连续签到2天，获得2积分");
        assertEquals(3, server.store().points(me));
    }

    /** A refused sign-in (done meanwhile elsewhere) shows the server's word and leaves the button usable. */
    @Test
    public void refusedSignInCanBeTriedAgain() {
        signIn("13300000008");
        SignActivity sign = open();
        // Waits for the screen's first load so the direct sign-in below lands after the button is
        // shown enabled; the click then meets the server's refusal.
        waitForLoading();
        request(URLConstant.URL_SIGNING_DATA);
        click(sign, R.id.tv_sign_state);
        waitForDialog(R.id.dialog_detail, "今日已签到，明天再来吧");
        assertTrue(sign.findViewById(R.id.tv_sign_state).isEnabled());
    }

    /** Rewarded ads pay up to five a day; the panel then refuses; the count starts over the next day. */
    @Test
    public void rewardedAdsCountedPerDay() {
        String me = signIn("13300000007");
        // Five submissions of type 1 pay 5 × 10 = 50; the sixth reply's status 0 marks the
        // refusal.
        for (int i = 0; i < 5; i++) {
            request(URLConstant.URL_SIGN_JF_SUBMIT_DATA, "type", "1");
        }
        assertEquals("0", request(URLConstant.URL_SIGN_JF_SUBMIT_DATA, "type", "1")
                .getJSONObject("data").getString("status"));
        assertEquals(50, server.store().points(me));

        SignActivity sign = open();
        waitUntil(() -> "5/5".equals(text(sign, R.id.tv_fuli_num1)));
        click(sign, R.id.ll_video_fuli1);
        // At 5/5 a tap on the panel brings up the task-done dialog.
        assertEquals("当天任务已完成", dialogText(R.id.dialog_detail));

        server.store().nextDay();
        // After nextDay the ad2 field, the rewarded-ad count, is back to 0.
        assertEquals("0", request(URLConstant.URL_SIGN_JF_DATA).getJSONObject("data").getJSONObject("info").getString("ad2"));
    }
}
