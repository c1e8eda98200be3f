/*
 * Hosts a content feed page from the Ks ad SDK in a fragment and turns its video events into
 * sign-in progress. onCreate must call initContentPage first, because initContentPageListener and
 * initData both use mKsContentPage and would throw if it were still null. When a video plays to
 * the end, the screen posts a points claim and shows the reward in a dialog if the server reports
 * status 1. Every other video event sends the UPDATA_SIGN broadcast. The SDK page gets the first
 * chance to handle both the system back key and the on-screen back arrow.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.bean.SignFlSubmitResponse;
import com.jalrerex.guopintongfast.broadcast.BroadcastManager;
import com.jalrerex.guopintongfast.constant.BroadcastConstant;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.ksad.AppImmersiveUtils;
import com.jalrerex.guopintongfast.ksad.KsShareData;
import com.jalrerex.guopintongfast.ksad.TestMediaShareActivity;
import com.jalrerex.guopintongfast.ksad.TestPosId;
import com.jalrerex.guopintongfast.widget.MyDialog;

public class SignKsActivity extends BaseActivity {
    FrameLayout fragment_container;
    ImageView iv_back;

    /**
     * Set once in initContentPage; all listeners, the fragment and back handling read it from
     * here.
     */
    protected KsContentPage mKsContentPage;

    @Override
    public void onBackPressed() {
        // If the content page consumes the back press, for example to step back inside its own
        // navigation, the activity stays open; otherwise normal back handling finishes it.
        if (null != mKsContentPage && mKsContentPage.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Immersive mode is applied before the layout is inflated, using the hook below; with the
        // default false the light variant is requested.
        AppImmersiveUtils.startImmersiveMode(this, 0, isDarkImmersiveMode());
        setContentView(R.layout.activity_sign_ks);
        setTitle("");
        setHeadVisibility(View.GONE);
        initView();
        initConrtol();
        // The page is created before its listeners are attached and before its fragment is
        // committed in initData, so the first page and video events already reach this screen.
        initContentPage();
        initContentPageListener();
        initData();
    }

    public void initView() {
        fragment_container = findViewById(R.id.fragment_container);
        iv_back = findViewById(R.id.iv_back);
        // Taps go to this activity's onClick, which gives the back arrow the same behaviour as the
        // system back key.
        iv_back.setOnClickListener(this);
    }

    public void initData() {

        // The SDK page's fragment fills fragment_container, replacing one restored after a
        // recreation. commit() only schedules the transaction, so the fragment attaches after
        // onCreate returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, mKsContentPage.getFragment())
                .commit();

    }

    private void initConrtol() {

    }



    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                // The SDK page may consume the tap for its own navigation; only when it declines
                // does the screen close.
                if (null != mKsContentPage && mKsContentPage.onBackPressed()) {
                    return;
                } else {
                    finish();
                }
                break;
        }
    }


    /**
     * Protected hook read once in onCreate; a subclass can return true to ask for dark immersive
     * mode.
     */
    protected boolean isDarkImmersiveMode() {
        return false;
    }


    private void initContentPage() {
        // The scene carries only the content page position id, and the loader returns the page
        // object at once, ready for listeners and its fragment.
        KsScene scene = new KsScene.Builder(TestPosId.POSID_CONTENT_PAGE.posId).build();
        mKsContentPage = KsAdSDK.getLoadManager().loadContentPage(scene);
    }

    protected void initContentPageListener() {
        // Page lifecycle events are logged and passed to setFloatingPageStatus, and video events
        // to setFloatingVideoStatus with a status word.
        mKsContentPage.setPageListener(new KsContentPage.PageListener() {
            @Override
            public void onPageEnter(KsContentPage.ContentItem item) {
                Log.d("ContentPage", "页面Enter:" + item);
                setFloatingPageStatus(item, "Enter");
            }

            @Override
            public void onPageResume(KsContentPage.ContentItem item) {
                Log.d("ContentPage", "页面Resume:" + item);
                setFloatingPageStatus(item, "Resume");
            }

            @Override
            public void onPagePause(KsContentPage.ContentItem item) {
                Log.d("ContentPage", "页面Pause" + item);
                setFloatingPageStatus(item, "Pause");
            }

            @Override
            public void onPageLeave(KsContentPage.ContentItem item) {
                Log.d("ContentPage", "页面Leave: " + item);
                setFloatingPageStatus(item, "Leave");
            }
        });
        mKsContentPage.setVideoListener(new KsContentPage.VideoListener() {
            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem item) {
                Log.d("ContentPage", "视频PlayStart: " + item);
                setFloatingVideoStatus("PlayStart");
            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem item) {
                Log.d("ContentPage", "视频PlayPaused: " + item);
                setFloatingVideoStatus("PlayPaused");
            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem item) {
                Log.d("ContentPage", "视频PlayResume: " + item);
                setFloatingVideoStatus("PlayResume");
            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem item) {
                Log.d("ContentPage", "视频PlayCompleted: " + item);
                setFloatingVideoStatus("PlayCompleted");
            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem item, int what, int extra) {
                Log.d("ContentPage", "视频PlayError: " + item);
                setFloatingVideoStatus("PlayError");
            }
        });
        mKsContentPage.setShareListener(new KsContentPage.KsShareListener() {
            @Override
            public void onClickShareButton(String shareData) {
                Log.d("ContentPage", "TestContentAllianceActivity onClickShareButton shareData: " + shareData);
                // The share button opens the share screen with the same position id and the SDK's
                // raw share string wrapped in KsShareData.
                TestMediaShareActivity.launch(mContext, TestPosId.POSID_CONTENT_PAGE.posId, new KsShareData(shareData));
            }
        });
        // Both callbacks only log; no view is ever added to or removed from the container the SDK
        // hands over.
        mKsContentPage.setExternalViewControlListener(new KsContentPage.ExternalViewControlListener() {
            @Override
            public void addView(final ViewGroup container) {
                Log.d("ContentPage", "TestContentAllianceActivity addView");

            }

            @Override
            public void removeView(final ViewGroup container) {
                Log.d("ContentPage", "TestContentAllianceActivity removeView");

            }
        });
    }

    private void setFloatingPageStatus(KsContentPage.ContentItem item, String status) {
        if (item.materialType != 1 && item.materialType != 2) {
            int index = item.materialType;

        }
    }

    /**
     * The status word picks the action: "PlayCompleted" claims points, while PlayStart,
     * PlayPaused, PlayResume and PlayError each broadcast UPDATA_SIGN. Each completed video
     * triggers its own claim, so three finished videos send three requests.
     */
    private void setFloatingVideoStatus(String videoStatus) {
        Log.e("test", "videoStatus====" + videoStatus);
        if ("PlayCompleted".equals(videoStatus)) {
            initConrtolFlSubmit();
        } else {
            BroadcastManager.getInstance(mContext).sendBroadcast(BroadcastConstant.UPDATA_SIGN);
        }


    }

    /**
     * Posts type "0" to the sign-in points endpoint; only the success callback is overridden, so
     * this method handles no failed request.
     */
    private void initConrtolFlSubmit() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "0");
        getLoadData(URLConstant.URL_SIGN_JF_SUBMIT_DATA, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object o) {
                Gson gson = new Gson();
                SignFlSubmitResponse response = JsonMananger.jsonToBean(gson.toJson(o), SignFlSubmitResponse.class);
                // Only status 1 opens the reward dialog; any other status gives the user no
                // feedback.
                if (1 == response.getData().getStatus()) {
                    MyDialog myDialog = new MyDialog(mContext, "任务完成", "恭喜您成功领取" + response.getData().getIntegral() + "积分");
                    myDialog.show();
                    myDialog.setBtnOne();
                    // Both buttons only close the dialog, so the user stays on the feed.
                    myDialog.setOnClickInterface(new MyDialog.onClickInterface() {
                        @Override
                        public void clickYes() {
                            myDialog.dismiss();
                        }

                        @Override
                        public void clickNo() {
                            myDialog.dismiss();
                        }
                    });

                }
            }
        });
    }
}
