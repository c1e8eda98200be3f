/*
 * Drives the app from its launcher entry and logs what a user would see. start resolves the
 * launcher intent for the app's own package and then loops. Each pass lets requests land for 300
 * ms, follows any activity the current screen started if it resolves in this app, and prints a
 * description when it differs from the last one printed. The loop ends after five seconds with no
 * change in that description, so a screen whose texts keep changing keeps the run going. describe
 * and visibleTexts walk the view tree depth first, collecting the non-empty texts of shown views.
 */
package com.jalrerex.guopintongfast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): runs the app under Robolectric from the manifest's launcher
 * activity, against the API server stand-in on 127.0.0.1, and prints each screen it reaches (the
 * activity and its visible texts, and a dialog over it) until the app waits for the user.
 * Not a test: the default test run leaves it out; `mvn -B test -Dtest=StartApp` runs it.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = open(launch);
        String shown = "";
        long quietSince = System.currentTimeMillis();
        // quietSince is reset on every change, so the five seconds count from the last new
        // description, not from the start.
        while (System.currentTimeMillis() - quietSince < 5000) {
            settle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Only intents that resolve to an activity in this package are followed; others leave
            // the current screen in place.
            if (next != null && RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0) != null) {
                screen = open(next);
            }
            String now = describe(screen);
            if (!now.equals(shown)) {
                System.out.println(now);
                shown = now;
                quietSince = System.currentTimeMillis();
            }
        }
        System.out.println("[start] waiting for the user");
    }

    private static Activity open(Intent intent) throws Exception {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // Unlike the inherited class-based open, this takes an intent and loads the resolved class
        // by name, so the launcher's activity needn't be known here.
        Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String describe(Activity screen) {
        List<String> texts = new ArrayList<>();
        visibleTexts(screen.getWindow().getDecorView(), texts);
        // A screen that finished stays described, marked " (closed)", until it starts another one
        // that can be followed.
        String line = "[screen] " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (closed)" : "") + " " + texts;
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            List<String> dialogTexts = new ArrayList<>();
            visibleTexts(dialog.getWindow().getDecorView(), dialogTexts);
            line += "\n[dialog] " + dialogTexts;
        }
        return line;
    }

    private static void visibleTexts(View view, List<String> texts) {
        // isShown also checks every ancestor, so a hidden parent cuts off its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
