/*
 * Hosts KsContentFragment in a bare FragmentActivity and taps its three top tabs, checking which
 * page shows, which container is visible and how the selected tab is marked. Page texts are
 * searched across the whole window and awaited, since each page loads after its tap.
 */
package com.jalrerex.guopintongfast.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalrerex.guopintongfast.AppTestCase;
import com.jalrerex.guopintongfast.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class KsContentFragmentTest extends AppTestCase {

    /** How many views under root show this text. */
    private static int count(View root, String text) {
        // Counts recursively: a text view with exactly this text counts one, a view group adds its
        // children's counts, so 0 means absent and 2 a duplicate.
        int n = root instanceof TextView && text.equals(((TextView) root).getText().toString()) ? 1 : 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                n += count(((ViewGroup) root).getChildAt(i), text);
            }
        }
        return n;
    }

    @Test
    public void tabsSwitchBetweenContentHotspotAndFeed() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new KsContentFragment()).commit();
        View root = host.getWindow().getDecorView();
        waitUntil(() -> findText(root, "快手内容") != null);
        // The selected tab's colour, read once to compare against.
        int blue = host.getResources().getColor(R.color.rc_blue);

        click(host, R.id.ll_top2);
        waitUntil(() -> findText(root, "快手热榜") != null);
        assertEquals(View.VISIBLE, host.findViewById(R.id.ll_hot).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.container).getVisibility());
        assertEquals(blue, ((TextView) host.findViewById(R.id.tv_top2)).getCurrentTextColor());
        assertEquals(View.VISIBLE, host.findViewById(R.id.view_line_top2).getVisibility());
        // Another tap loads the hotspot page again in place of the one shown.
        click(host, R.id.ll_top2);
        settle();
        // Exactly one hotspot page remains after the second tap.
        assertEquals(1, count(root, "快手热榜"));

        click(host, R.id.ll_top3);
        waitUntil(() -> findText(root, "快手横版视频") != null);
        // The feed tab shows the container, hides the hotspot layout and removes the content page.
        assertEquals(View.VISIBLE, host.findViewById(R.id.container).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.ll_hot).getVisibility());
        assertNull(findText(root, "快手内容"));
        assertEquals(blue, ((TextView) host.findViewById(R.id.tv_top3)).getCurrentTextColor());

        click(host, R.id.ll_top1);
        waitUntil(() -> findText(root, "快手内容") != null);
        assertNull(findText(root, "快手横版视频"));
        // Back on the first tab, the third tab's underline is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, host.findViewById(R.id.view_line_top3).getVisibility());
    }
}
