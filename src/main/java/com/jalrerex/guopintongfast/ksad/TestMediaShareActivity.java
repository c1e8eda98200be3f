/*
 * Opens a KsAdSDK content page for a shared video. launch checks that the share data carries a
 * media share URL and passes it with the placement id to this activity as Intent extras; onCreate
 * reads them back, asks the SDK load manager for a content page matching that schema and shows its
 * fragment in R.id.container.
 */
package com.jalrerex.guopintongfast.ksad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.jalrerex.guopintongfast.R;

/**
 * 分享跳转视频页面的demo
 */
public class TestMediaShareActivity extends FragmentActivity {
    public static final String TAG = "TestMediaShareActivity";

    private KsContentPage mContentPage;
    private Intent intent;

    public static void launch(Context context, long posId, KsShareData shareData) {
        String targetUrl = shareData.getMediaShareUrl();
        // TextUtils.isEmpty covers both the null left by a failed parse and the empty string from
        // a missing key, so no activity starts without a schema.
        if (TextUtils.isEmpty(targetUrl)) {
            Log.e(TAG, "shareSchema is null");
            return;
        }
        Intent intent = new Intent(context, TestMediaShareActivity.class);
        intent.putExtra("posId", posId);
        intent.putExtra("shareSchema", targetUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.test_activity_content_page);

        intent = getIntent();
        // Falls back to 0 when the activity is started without going through launch.
        long posId = intent.getLongExtra("posId", 0);
        String shareSchema = intent.getStringExtra("shareSchema");

        // 按分享schema拉取对应的视频
        KsScene scene = new KsScene.Builder(posId).build();
        mContentPage = KsAdSDK.getLoadManager().loadContentPageBySchema(scene, shareSchema);
        Log.d(TAG, "TestMediaShareActivity shareSchema= " + shareSchema);
        // commitAllowingStateLoss avoids an IllegalStateException if the activity state has
        // already been saved, at the cost of the transaction not being restored afterwards.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, mContentPage.getFragment())
                .commitAllowingStateLoss();

    }


}
