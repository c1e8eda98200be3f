/*
 * Drives the registration screen and the two web pages that show its agreement texts, all inside
 * Robolectric against the test server reached through `server`. Each test builds an activity,
 * types into and clicks its views with the `AppTestCase` helpers, and then checks the toasts,
 * dialogs, started intents and the server's stored users. `waitForLoading` follows each step that
 * calls the server, so that the reply has been handled before anything is asserted. The main flow
 * runs in a fixed order: request a code, read it back from the server, check the agreement box,
 * submit, then log in.
 */
package com.jalrerex.guopintongfast.ui.actview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.jalrerex.guopintongfast.AppTestCase;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.constant.URLConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class RegisterActivityTest extends AppTestCase {

    /**
     * Builds the activity through its whole setup and waits for any loading it starts, so a test
     * begins on a settled screen.
     */
    private RegisterActivity open() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        waitForLoading();
        return activity;
    }

    @Test
    public void registersWithSmsCode() {
        RegisterActivity activity = open();
        assertEquals("用户注册", text(activity, R.id.base_tv_title));

        // Ten digits are refused before any request is sent, while the eleven-digit number below
        // is accepted.
        type(activity, R.id.et_phone, "1380000000");
        click(activity, R.id.btn_get_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_phone, "13800000001");
        click(activity, R.id.btn_get_code);
        // Runs the posted main-looper work so that the countdown has written its first tick to the
        // button before the button's text is checked.
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(text(activity, R.id.btn_get_code).matches("\\d+s"));
        assertFalse(activity.findViewById(R.id.btn_get_code).isClickable());
        waitForLoading();
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());

        // The code is read from the server's record for this phone, so the submit carries the code
        // that was actually issued.
        type(activity, R.id.et_code, server.smsCode("13800000001"));
        type(activity, R.id.et_password, "secret1");
        click(activity, R.id.btn_submit);
        // The agreement box is still unchecked, so the submit stops at a toast, and the null
        // lookup shows that no user was created.
        assertEquals("请阅读并同意《注册协议》和《隐私条款》", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().userByPhone("13800000001"));

        ((CheckBox) activity.findViewById(R.id.cb_xieyi)).setChecked(true);
        click(activity, R.id.btn_submit);
        waitForLoading();
        assertEquals("注册成功", dialogText(R.id.dialog_detail));
        // Confirming the success dialog closes the page, and the stored password shows that the
        // typed value reached the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("secret1", server.store().userByPhone("13800000001").password);

        // user_login, sent as the app sends every request (encrypted "code" query), now succeeds
        JSONObject login = request(URLConstant.URL_LOGIN, "phone", "13800000001", "password", "secret1");
        assertEquals(200, login.getIntValue("code"));
        assertEquals(server.store().userByPhone("13800000001").user_id,
                login.getJSONObject("data").getJSONObject("info").getString("user_id"));
    }

    /** Leaving the page during the code countdown stops it: the closed page's button ticks no more. */
    @Test
    public void leavingStopsTheCodeCountdown() {
        // The controller is kept so that the page can be driven through pause, stop and destroy.
        ActivityController<RegisterActivity> page = Robolectric.buildActivity(RegisterActivity.class).setup();
        waitForLoading();
        type(page.get(), R.id.et_phone, "13800000003");
        click(page.get(), R.id.btn_get_code);
        waitForLoading();
        String shown = text(page.get(), R.id.btn_get_code);
        page.pause().stop().destroy();
        // Five seconds of simulated time would change a running countdown's text, so an unchanged
        // text means the timer stopped when the page was destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown, text(page.get(), R.id.btn_get_code));
    }

    @Test
    public void wrongCodeShowsServerMessage() {
        RegisterActivity activity = open();
        type(activity, R.id.et_phone, "13800000002");
        // This code was never issued for the phone, so the server refuses it, the page stays open
        // and no user is stored.
        type(activity, R.id.et_code, "000000");
        type(activity, R.id.et_password, "secret2");
        ((CheckBox) activity.findViewById(R.id.cb_xieyi)).setChecked(true);
        click(activity, R.id.btn_submit);
        waitForLoading();
        assertEquals("提示", dialogText(R.id.dialog_title));
        assertEquals("验证码错误", dialogText(R.id.dialog_detail));
        assertEquals("返回", dialogText(R.id.dialog_yes));
        assertFalse(activity.isFinishing());
        assertNull(server.store().userByPhone("13800000002"));
    }

    @Test
    public void agreementLinksShowServerTexts() {
        RegisterActivity activity = open();
        click(activity, R.id.tv_xieyi1);
        // Tapping the first agreement link starts the web page with the agreement text in the
        // "content" extra, and that page then loads exactly this text.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("content").contains("用户协议"));

        MyWebViewActivity web = Robolectric.buildActivity(MyWebViewActivity.class, intent).setup().get();
        assertEquals("《注册协议》", text(web, R.id.base_tv_title));
        assertEquals(intent.getStringExtra("content"),
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webView_link)).getLastLoadDataWithBaseURL().data);

        // The second link uses the same page with the privacy title and the privacy text.
        click(activity, R.id.tv_xieyi2);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals("《隐私条款》", privacy.getStringExtra("title"));
        assertNotNull(privacy.getStringExtra("content"));
        assertTrue(privacy.getStringExtra("content").contains("隐私政策"));
    }

    @Test
    public void webShellShowsContentUnderTitle() {
        Intent intent = new Intent().putExtra("title", "用户协议").putExtra("content", "<p>条款正文</p>");
        WebShellActivity web = Robolectric.buildActivity(WebShellActivity.class, intent).setup().get();
        assertEquals("用户协议", text(web, R.id.base_tv_title));
        assertEquals("<p>条款正文</p>",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webView_link)).getLastLoadDataWithBaseURL().data);
    }

    /** Both web pages show the progress bar while content loads, hide it once loaded, and keep links inside. */
    @Test
    public void webPagesShowLoadProgress() {
        Intent intent = new Intent().putExtra("title", "用户协议").putExtra("content", "<p>条款正文</p>");
        // The same checks run on both web activities with the same intent.
        for (Activity page : new Activity[]{Robolectric.buildActivity(MyWebViewActivity.class, intent).setup().get(),
                Robolectric.buildActivity(WebShellActivity.class, intent).setup().get()}) {
            WebView web = page.findViewById(R.id.webView_link);
            WebViewClient client = shadowOf(web).getWebViewClient();
            // The client's callbacks are called directly, so no real page load is needed to see
            // the progress bar toggle.
            client.onPageStarted(web, "about:blank", null);
            assertEquals(View.VISIBLE, page.findViewById(R.id.progressbar).getVisibility());
            client.onPageFinished(web, "about:blank");
            assertEquals(View.GONE, page.findViewById(R.id.progressbar).getVisibility());
            assertTrue(client.shouldOverrideUrlLoading(web, "https://example.com/"));
        }
    }
}
