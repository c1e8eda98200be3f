/*
 * Fetches the video list from the server, registers each URL with Robolectric's media player
 * shadow, and checks that VideoListFragment shows the first title, plays it and moves on to the
 * next video when playback ends.
 */
package com.jalrerex.guopintongfast.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.jalrerex.guopintongfast.AppTestCase;
import com.jalrerex.guopintongfast.constant.URLConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class VideoListFragmentTest extends AppTestCase {

    @Test
    public void loadsTheServersVideosAndPlaysThemInTurn() {
        JSONArray videos = request(URLConstant.setTestOnline() + "app/user_next/wlx_video")
                .getJSONObject("data").getJSONArray("list");
        for (int i = 0; i < videos.size(); i++) {
            // Each URL gets a 1000 ms duration and no preparation delay, so a video ends exactly
            // 1000 ms after it starts.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videos.getJSONObject(i).getString("video_url")),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects each player's shadow as the fragment creates it, in creation order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new VideoListFragment()).commit();
        View root = host.getWindow().getDecorView();
        waitUntil(() -> findText(root, videos.getJSONObject(0).getString("title")) != null);
        waitUntil(() -> players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(videos.getJSONObject(0).getString("video_url")), players.get(0).getDataSource());

        // At the end of a video the next one plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        waitUntil(() -> findText(root, videos.getJSONObject(1).getString("title")) != null);
        // The first player now holds the second URL, so the fragment reuses one player for the
        // next video.
        assertEquals(DataSource.toDataSource(videos.getJSONObject(1).getString("video_url")), players.get(0).getDataSource());
    }
}
