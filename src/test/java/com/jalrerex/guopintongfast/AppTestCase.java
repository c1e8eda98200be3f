package com.jalrerex.guopintongfast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalrerex.guopintongfast.server.ApiServer;
import com.jalrerex.guopintongfast.utils.LoadingUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the API server stand-in on 127.0.0.1 for the whole test JVM, with
 * api.base pointing at it before the app's classes load, and helpers that wait as a user waits.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static ApiServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("api.base", server.baseUrl());
        }
    }

    /** The loading dialog is a process-wide singleton: leave none behind for the next test. */
    @After
    public void closeLoading() {
        LoadingUtils.getInstance().close();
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

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
