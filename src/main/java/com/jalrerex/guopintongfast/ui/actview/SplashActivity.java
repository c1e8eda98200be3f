/*
 * Runs the launch sequence: consent, then a splash, then either the main or the login screen. If
 * "baohu_flag" is missing from shared preferences, it fetches agreement data and shows a guide
 * dialog; accepting saves the flag, declining closes the app screen. The splash config then
 * chooses between an SDK splash ad (video_type 2) and an image with a 3-second countdown and a
 * skip button. Each splash path ends in goToMain when MyGlobal.user_id is set, otherwise in
 * goToLogin. The fields isGo, timer, handler and runnable are shared by the countdown, the skip
 * button, navigation and onDestroy.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.msdk.adapter.TToast;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.ad.AdSplashManager;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.bean.RegisterLinkResponse;
import com.jalrerex.guopintongfast.bean.SplashResponse;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.global.MyGlobal;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.MyUtils;
import com.jalrerex.guopintongfast.utils.SharedPrefUtility;
import com.jalrerex.guopintongfast.utils.ToastUtils;
import com.jalrerex.guopintongfast.widget.DialogGuide;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {
    private Handler handler = new Handler();
    private Runnable runnable;

    private ImageView iv_bg;
    /**
     * Cleared by the skip button; once false, queued countdown ticks and the delayed jump do
     * nothing.
     */
    private boolean isGo = true;
    private Timer timer = new Timer();
    /**
     * Each timer tick lowers this value before showing it, so after 1 s, 2 s, 3 s and 4 s it shows
     * 2, 1, 0 and then -1, and at -1 the timer stops and the label hides.
     */
    private int recLen = 3;//跳过倒数3秒
    private TextView tv_goto;
    private FrameLayout mSplashContainer;
    private AdSplashManager mAdSplashManager;
    private GMSplashAdListener mSplashAdListener;
    /**
     * Kept in a field because a failed ad show reloads the same unit.
     */
    private String mAdUnitId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setHeadVisibility(View.GONE);
        initView();
        initData();
        // The stored consent flag is copied into the global; an empty value means consent has not
        // yet been given.
        MyGlobal.baohu_flag = (String) SharedPrefUtility.getParam(mContext, "baohu_flag", "");
        if (!TextUtils.isEmpty(MyGlobal.baohu_flag)) {
            initConrtol();
        } else {
            initConrtolRegisterLink();
        }

    }

    private void initConrtolRegisterLink() {
        JSONObject jsonObject = new JSONObject();
        // The request sends a fixed app_id of "5".
        jsonObject.put("app_id", "5");
        getLoadData(URLConstant.URL_REGISTER_LINK, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object o) {
                Gson gson = new Gson();
                RegisterLinkResponse response = JsonMananger.jsonToBean(gson.toJson(o), RegisterLinkResponse.class);
                // The flag is read again when the response arrives; if it is no longer empty, this
                // callback does nothing at all.
                MyGlobal.baohu_flag = (String) SharedPrefUtility.getParam(mContext, "baohu_flag", "");
                if (TextUtils.isEmpty(MyGlobal.baohu_flag)) {
                    DialogGuide dialogGuide = new DialogGuide(mContext);
                    dialogGuide.show();
                    dialogGuide.setOnItemButtonClick(new DialogGuide.OnItemButtonClick() {
                        @Override
                        public void onButtonClickNo(View view) {
                            dialogGuide.dismiss();
                            finish();
                        }

                        @Override
                        public void onButtonClickYes(View view) {
                            dialogGuide.dismiss();
                            // The saved value makes the next launch skip the dialog and go
                            // straight to the splash config.
                            SharedPrefUtility.setParam(mContext, "baohu_flag", "yps_fast");
                            initConrtol();
                        }

                        @Override
                        public void onButtonClickXY(View view) {
                            Intent intent = new Intent(mContext, WebShellActivity.class);
                            intent.putExtra("title", "用户协议");
                            // The agreement text from the response is passed to WebShellActivity
                            // under "content"; the guide dialog stays open behind it.
                            intent.putExtra("content", response.getData().getInfo().getContent());
                            startActivity(intent);

                        }

                        @Override
                        public void onButtonClickYS(View view) {
                            Intent intent = new Intent(mContext, WebShellActivity.class);
                            intent.putExtra("title", "隐私政策");
                            intent.putExtra("content", response.getData().getInfo().getTitle());
                            startActivity(intent);
                        }
                    });
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK splash ad when one was created; the image path never creates it.
        if (mAdSplashManager != null) {
            mAdSplashManager.destroy();
        }
        // The countdown thread and the pending jump end with the screen.
        timer.cancel();
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    private void initAdLoader() {
        // A load failure or a load timeout routes on immediately.
        mAdSplashManager = new AdSplashManager(this, false, new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadFail(AdError adError) {
                TToast.show(SplashActivity.this, "广告加载失败");
                if (!TextUtils.isEmpty(MyGlobal.user_id)) {
                    goToMain();
                } else {
                    goToLogin();
                }
            }

            @Override
            public void onSplashAdLoadSuccess() {
                // On load success the ad shows inside mSplashContainer; leaving the screen then
                // waits for the ad listener's dismiss or skip.
                mAdSplashManager.printInfo();
                mAdSplashManager.getSplashAd().showAd(mSplashContainer);
            }

            @Override
            public void onAdLoadTimeout() {
                if (!TextUtils.isEmpty(MyGlobal.user_id)) {
                    goToMain();
                } else {
                    goToLogin();
                }
            }
        }, mSplashAdListener);
    }

    private void initListener() {
        // Must be created before initAdLoader, which passes this field to the manager's
        // constructor.
        mSplashAdListener = new GMSplashAdListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdShowFail(AdError adError) {
                // A failed show loads the same unit again, and the next successful load shows it
                // again.
                if (mAdSplashManager != null) {
                    mAdSplashManager.loadSplashAd(mAdUnitId);
                }
            }

            @Override
            public void onAdClicked() {
            }

            // Dismissing or skipping the ad routes on by login state.
            @Override
            public void onAdDismiss() {
                if (!TextUtils.isEmpty(MyGlobal.user_id)) {
                    goToMain();
                } else {
                    goToLogin();
                }
            }

            @Override
            public void onAdSkip() {
                if (!TextUtils.isEmpty(MyGlobal.user_id)) {
                    goToMain();
                } else {
                    goToLogin();
                }
            }
        };
    }


    public void initView() {
        tv_goto = findViewById(R.id.tv_goto);
        tv_goto.setOnClickListener(this);
        iv_bg = findViewById(R.id.iv_bg);
        mSplashContainer = findViewById(R.id.splash_container);
    }

    public void initData() {

    }


    private void initConrtol() {
        JSONObject jsonObject = new JSONObject();
        getLoadData(URLConstant.URL_SPLASH_ADV, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object o) {
                Gson gson = new Gson();
                SplashResponse response = JsonMananger.jsonToBean(gson.toJson(o), SplashResponse.class);
                // video_type 2 selects the SDK ad; any other value shows the configured image.
                if (2 == response.getData().getVideo_type()) {
                    mSplashContainer.setVisibility(View.VISIBLE);
                    initListener();
                    initAdLoader();
                    // The unit id is read after the manager is built but before the first load,
                    // which is the first place it is needed.
                    mAdUnitId = getResources().getString(R.string.splash_unit_id);
                    if (mAdSplashManager != null) {
                        mAdSplashManager.loadSplashAd(mAdUnitId);
                    }
                } else {
                    // Skips image loading if the activity is already being torn down, because the
                    // listener would touch views and start activities.
                    if (!MyUtils.isDestroy((Activity) mContext)) {
                        ImageLoader.getInstance().displayImage(response.getData().getInfo().getPhoto(), iv_bg, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                // Without the image there is no countdown; the app goes on at once.
                                if (!TextUtils.isEmpty(MyGlobal.user_id)) {
                                    goToMain();
                                } else {
                                    goToLogin();
                                }
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                // The countdown and the automatic jump start only after the image
                                // loads. A failed load routes on at once; on a cancelled load,
                                // nothing here schedules navigation.
                                tv_goto.setVisibility(View.VISIBLE);
                                // The first tick comes 1000 ms after the image loads and the next
                                // ones every 1000 ms; see recLen for the values shown.
                                timer.schedule(task, 1000, 1000);
                                handler = new Handler();
                                // The runnable is kept in the field so that the skip button, both
                                // navigation methods and onDestroy can remove it before it fires.
                                handler.postDelayed(runnable = new Runnable() {
                                    public void run() {
                                        if (isGo) {
                                            if (!TextUtils.isEmpty(MyGlobal.user_id)) {
                                                goToMain();
                                            } else {
                                                goToLogin();
                                            }
                                        }
                                    }
                                }, 3000L);

                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });

                    }
                }


            }
        });
    }


    /**
     * Each tick hops to the UI thread because it changes the label text and visibility.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (isGo) {
                        recLen--;
                        tv_goto.setText("跳过 " + recLen);
                        if (recLen < 0) {
                            timer.cancel();
                            tv_goto.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    };

    /**
     * Connects the IM client with the stored token before opening MainActivity. Success and error
     * both open it and finish this screen, so a failed IM login only adds a toast with the error
     * code.
     */
    private void goToMain() {
        RongIM.connect(MyGlobal.rongyun_token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
                // Removing the pending jump stops a second navigation from firing after the screen
                // has already moved on.
                if (runnable != null) {
                    handler.removeCallbacks(runnable);
                }
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {
                ToastUtils.show(mContext, "IM登录失败原因：" + connectionErrorCode.getValue());
                tv_goto.setEnabled(true);
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
                if (runnable != null) {
                    handler.removeCallbacks(runnable);
                }
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

            }
        });

    }


    /**
     * Login needs no IM connection, so MainActivity's connect step is skipped and navigation
     * happens at once.
     */
    private void goToLogin() {
        startActivity(new Intent(mContext, LoginActivity.class));
        finish();
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_goto:
                // Disabling the button blocks repeated taps, and clearing isGo stops ticks already
                // queued. Together with the cancelled timer and the removed runnable, only this
                // tap routes the user on.
                tv_goto.setEnabled(false);
                isGo = false;
                timer.cancel();
                if (runnable != null) {
                    handler.removeCallbacks(runnable);
                }
                if (!TextUtils.isEmpty(MyGlobal.user_id)) {
                    goToMain();
                } else {
                    goToLogin();
                }
                break;
        }
    }


}
