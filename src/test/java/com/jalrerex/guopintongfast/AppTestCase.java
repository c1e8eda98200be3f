package com.jalrerex.guopintongfast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jalrerex.guopintongfast.base.BaseResData;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.global.MyGlobal;
import com.jalrerex.guopintongfast.http.HttpUtils;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.server.ApiServer;
import com.jalrerex.guopintongfast.ui.actview.MyWebViewActivity;
import com.jalrerex.guopintongfast.utils.LoadingUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the API server stand-in on 127.0.0.1 for the whole test JVM, with
 * api.base pointing at it before the app's classes load, and helpers that wait as a user waits.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static ApiServer server;

    /**
     * Runs in each sandbox before its first Application starts: MyApplication (Qiniu) and URLConstant
     * read api.base, which must name this class loader's server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
        }
        System.setProperty("api.base", server.baseUrl());
    }

    /**
     * Lets requests still on their way land in this test, not in the next one's main looper, and
     * leaves no loading dialog (a process-wide singleton) behind.
     */
    @After
    public void drain() {
        settle();
        LoadingUtils.getInstance().close();
    }

    /** Waits 300 ms with the main looper running, as a user pauses: requests under way land. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /**
     * A registered user, logged in as LoginActivity leaves the session: registers the phone when
     * new, logs in through the app's own request path and fills MyGlobal from the answer.
     */
    protected static String signIn(String phone) {
        if (server.store().userByPhone(phone) == null) {
            request(URLConstant.URL_SEND_SMS, "phone", phone);
            request(URLConstant.URL_REGISTER, "phone", phone, "password", "pw" + phone,
                    "scode", server.smsCode(phone), "fid", "");
        }
        JSONObject info = request(URLConstant.URL_LOGIN, "phone", phone, "password", "pw" + phone)
                .getJSONObject("data").getJSONObject("info");
        MyGlobal.user_id = info.getString("user_id");
        MyGlobal.nickname = info.getString("nickname");
        MyGlobal.rongyun_token = info.getString("app_token");
        RongIM.connect(MyGlobal.rongyun_token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode code) {
                throw new AssertionError("IM connect refused " + code);
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {
            }
        });
        return MyGlobal.user_id;
    }

    /** Users with these phones, each a friend of owner; owner stays logged in. Returns their ids. */
    protected static String[] friendsOf(String owner, String... phones) {
        String[] ids = new String[phones.length];
        for (int i = 0; i < phones.length; i++) {
            ids[i] = signIn(phones[i]);
        }
        String me = signIn(owner);
        for (String id : ids) {
            request(URLConstant.URL_ADD_FRIEND, "from_user_id", me, "to_user_id", id, "remarks_name", "", "message", "hi");
        }
        for (int i = 0; i < phones.length; i++) {
            String you = signIn(phones[i]);
            String requestId = server.store().requestsTo(you).get(0).id;
            request(URLConstant.URL_NEW_FRIEND_AGREE, "mail_list_id", requestId, "status", "1");
        }
        signIn(owner);
        return ids;
    }

    /** A group of the logged-in user with these members, made as CreateGroupActivity makes it. */
    protected static String newGroup(String name, String... memberIds) {
        String userIds = MyGlobal.user_id + "," + String.join(",", memberIds);
        return request(URLConstant.URL_CREATE_GROUP, "group_name", name, "user_list", "\"" + userIds + "\"")
                .getJSONObject("data").getString("group_id");
    }

    /** The screen, started with these string extras. */
    protected static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** One request sent as the app sends it; the answer's envelope as JSON. */
    protected static JSONObject request(String url, String... keyValues) {
        JSONObject params = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        BaseResData reply = HttpUtils.getLoadData(url + JsonMananger.beanToJson(params)).blockingFirst();
        return JsonMananger.jsonToBean(new Gson().toJson(reply), JSONObject.class);
    }

    /** Idles the main looper until the condition holds; requests finish on real threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * The user's steps while the server stand-in holds back its answers, as on a slow network
     * (every endpoint waits for the store's lock): what the steps post runs too, then the answers land.
     */
    protected static void slowServer(Runnable steps) {
        synchronized (server.store()) {
            steps.run();
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
    }

    /** Waits until the loading spinner of the last request has gone. */
    protected static void waitForLoading() {
        waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The text of a view in the latest dialog shown. */
    protected static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** The view showing this text, searched under root; null when none shows it. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row that shows this text: its nearest ancestor holding a view with childId. */
    protected static View rowOf(Activity activity, String text, int childId) {
        waitUntil(() -> findText(activity.getWindow().getDecorView(), text) != null);
        View v = findText(activity.getWindow().getDecorView(), text);
        while (v.findViewById(childId) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** A finger pulling the list down by 200px, as a user pulls to refresh. */
    protected static void pull(View swipe) {
        long t = android.os.SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 70; y <= 250; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 250, 0));
    }

    /** Whether the image view shows a loaded picture of about this colour (JPEG shifts it a little). */
    protected static boolean shows(ImageView view, int color) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        int pixel = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
        return Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color))
                + Math.abs(Color.blue(pixel) - Color.blue(color)) < 48;
    }

    /** Whether a receiver for this action is still registered in the app. */
    protected static boolean registered(String action) {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.intentFilter.hasAction(action));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen's 《用户协议》 link opens the agreement's content, its 《隐私政策》 link the title. */
    protected static void opensAgreementAndPrivacy(Activity screen) {
        JSONObject info = request(URLConstant.URL_AGREEMENT).getJSONObject("data").getJSONObject("info");
        String[][] links = {{"《用户协议》", "content"}, {"《隐私政策》", "title"}};
        for (int i = 0; i < 2; i++) {
            click(screen, i == 0 ? R.id.tv_xieyi : R.id.tv_yinsi);
            MyWebViewActivity page = Robolectric.buildActivity(MyWebViewActivity.class,
                    shadowOf(screen).getNextStartedActivity()).setup().get();
            assertEquals(links[i][0], text(page, R.id.base_tv_title));
            WebView web = page.findViewById(R.id.webView_link);
            assertEquals(info.getString(links[i][1]), shadowOf(web).getLastLoadDataWithBaseURL().data);
        }
    }
}
