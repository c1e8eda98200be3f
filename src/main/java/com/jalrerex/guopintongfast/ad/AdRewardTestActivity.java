/*
 * Shows an about screen with the app version and links to the user agreement and privacy policy,
 * and loads a rewarded video ad that plays itself once cached. onCreate builds the views, starts
 * the agreement request, creates both show listeners, then creates the AdRewardManager with a load
 * callback and asks it to load the ad unit. The load callback records success in mLoadSuccess.
 * When caching finishes and mIsLoadedAndShow is set, it calls showRewardAd, which attaches the two
 * listeners and shows the ad. Each ad event is reported to the user with a toast.
 */
package com.jalrerex.guopintongfast.ad;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.msdk.adapter.TToast;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.google.gson.Gson;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.bean.AboutFastResponse;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.ui.actview.MyWebViewActivity;
import com.jalrerex.guopintongfast.utils.ToastUtils;

import java.util.Map;

public class AdRewardTestActivity extends BaseActivity {
    TextView tv_version;
    AboutFastResponse aboutFastResponse;

    /**
     * 激励视频广告展示回调
     */
    private GMRewardedAdListener mGMRewardedAdListener;
    /**
     * 激励视频再玩一次广告回调
     */
    private GMRewardedAdListener mGMRewardedPlayAgainListener;

    /**
     * Created in initAdLoader; it holds the loaded ad, is read by showRewardAd and is destroyed in
     * onDestroy.
     */
    private AdRewardManager mAdRewardManager;

    /**
     * Set by the load callbacks and cleared after each show, so one successful load allows at most
     * one show.
     */
    private boolean mLoadSuccess;//加载是否成功
    private boolean mIsLoadedAndShow;//是否加载完自动展示
    /**
     * Ad unit ID passed to the manager's load call in onCreate.
     */
    private String mAdUnitVerticalId ="948289372";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_fast);
        setTitle("关于喂乐信");

        // View lookup must run before initData, which writes the version name into tv_version.
        initView();
        initData();
        initConrtol();

        // Listeners are built before the manager and the load request, so they already exist when
        // the cache callback may call showRewardAd.
        initListener();
        initAdLoader();

        // Flags are set before the load request, so the load callbacks read the intended values;
        // with mIsLoadedAndShow true the ad shows as soon as its video is cached.
        mLoadSuccess = false;
        mIsLoadedAndShow = true;
        //加载激励视频
        mAdRewardManager.laodAdWithCallback(mAdUnitVerticalId,1);

    }

    /**
     * Builds the two listeners that showRewardAd attaches, one for the first play and one for the
     * play-again play; both only toast each event and ignore skips.
     */
    public void initListener() {
        //激励视频广告展示回调
        mGMRewardedAdListener = new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {

                ToastUtils.show(mContext,"激励onRewardedAdShow！");
            }

            @Override
            public void onRewardedAdShowFail(AdError adError) {
                // A null error is dropped without a toast, so its code and message fields are
                // never read from a null object.
                if (adError == null){
                    return;
                }
                ToastUtils.show(mContext,"激励onRewardedAdShowFail！ errCode: " + adError.code + ", errMsg: " + adError.message);
            }

            @Override
            public void onRewardClick() {

                ToastUtils.show(mContext,"激励onRewardClick！");
            }

            @Override
            public void onRewardedAdClosed() {

                ToastUtils.show(mContext,"激励onRewardedAdClosed！");

            }

            @Override
            public void onVideoComplete() {

                ToastUtils.show(mContext,"激励onVideoComplete！");
            }

            @Override
            public void onVideoError() {

                ToastUtils.show(mContext,"激励onVideoError！");
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                // Only a reward whose custom data names the "gdt" network gets an extra toast with
                // its transaction ID; a null map skips straight to the generic toast.
                Map<String, Object> customData = rewardItem.getCustomData();
                if(customData != null){
                    String adnName = (String) customData.get("adnName");
                    switch (adnName) {
                        case "gdt":
                            ToastUtils.show(mContext,"rewardItem gdt: " + customData.get("transId"));
                            break;
                    }
                }
                ToastUtils.show(mContext,"onRewardVerify！");
            }

            @Override
            public void onSkippedVideo() {

            }
        };
        //激励视频再玩一次广告监听
        mGMRewardedPlayAgainListener = new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {

                ToastUtils.show(mContext,"激励onRewardedAdShow！");
            }

            @Override
            public void onRewardedAdShowFail(AdError error) {
                // Same null guard as the first listener, with a message that marks the play-again
                // play.
                if (error == null){
                    return;
                }
                ToastUtils.show(mContext,"onRewardedAdShowFail---play again, errCode: " + error.code + ", errMsg: " + error.message);

            }

            @Override
            public void onRewardClick() {

                ToastUtils.show(mContext,"激励onRewardClick！");

            }

            @Override
            public void onRewardedAdClosed() {

                ToastUtils.show(mContext,"激励onRewardedAdClosed！");
            }

            @Override
            public void onVideoComplete() {

                ToastUtils.show(mContext,"激励onVideoComplete！");

            }

            @Override
            public void onVideoError() {

                ToastUtils.show(mContext,"激励onVideoError！");
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                Map<String, Object> customData = rewardItem.getCustomData();
                if(customData != null){
                    String adnName = (String) customData.get("adnName");
                    switch (adnName) {
                        case "gdt":
                            ToastUtils.show(mContext,"rewardItem gdt: " + customData.get("transId"));
                            break;
                    }
                }
                ToastUtils.show(mContext,"onRewardVerify！");
            }

            @Override
            public void onSkippedVideo() {

            }
        };
    }

    /**
     * 初始化代码位加载
     */
    public void initAdLoader() {
        // The manager is built with this activity and a load callback; it must exist before the
        // load call in onCreate, which goes through this field.
        mAdRewardManager = new AdRewardManager(this, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoLoadFail(AdError loadAdError) {
                mLoadSuccess = false;
                Log.e(TAG, "load RewardVideo ad error : " + loadAdError.code + ", " + loadAdError.message);
                // After a failed load, asks the manager to log which ad networks failed.
                mAdRewardManager.printLoadFailAdnInfo();
            }

            /**
             * 视频广告加载成功
             */
            @Override
            public void onRewardVideoAdLoad() {
                // Loaded but not yet cached; showing is triggered only from onRewardVideoCached.
                mLoadSuccess = true;
                Log.e(TAG, "load RewardVideo ad success !");
                mAdRewardManager.printLoadAdInfo();
                mAdRewardManager.printLoadFailAdnInfo();
            }

            /**
             * 视频广告加载后，视频资源缓存成功的回调
             */
            @Override
            public void onRewardVideoCached() {
                mLoadSuccess = true;
                Log.d(TAG, "onRewardVideoCached....缓存成功");
                TToast.show(mContext, "激励视频素材缓存成功！");

                // Auto-show flag set in onCreate; when it is false, caching completes without
                // showing the ad.
                if (mIsLoadedAndShow) {
                    showRewardAd();
                }
            }
        });
    }

    /**
     * 激励视频将要展示，需要先判断加载是否成功.
     */
    private void showRewardAd() {
        // With nothing loaded or no manager, the user gets a toast and nothing is shown.
        if (!mLoadSuccess || null == mAdRewardManager) {
            TToast.show(this, "请先加载广告");
            return;
        }

        // The ad must exist and report ready, and both listeners are attached before showRewardAd,
        // so the events of this show reach them.
        if (mAdRewardManager.getGMRewardAd() != null && mAdRewardManager.getGMRewardAd().isReady()) {
            mAdRewardManager.getGMRewardAd().setRewardAdListener(this.mGMRewardedAdListener);
            mAdRewardManager.getGMRewardAd().setRewardPlayAgainListener(this.mGMRewardedPlayAgainListener);
            mAdRewardManager.getGMRewardAd().showRewardAd(this);
            //广告展示时的参数打印
            mAdRewardManager.printSHowAdInfo();
            // Clearing the flag makes any later call fail the guard until a new load succeeds.
            mLoadSuccess = false;
        } else {
            TToast.show(this, "当前广告不满足show的条件");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad held by the manager when the activity is destroyed.
        if (null != mAdRewardManager) {
            mAdRewardManager.destroy();
        }
    }

    public void initView() {
        tv_version = findViewById(R.id.tv_version);

        // Both links are handled by this activity's onClick.
        findViewById(R.id.tv_xieyi).setOnClickListener(this);
        findViewById(R.id.tv_yinsi).setOnClickListener(this);
    }

    public void initData() {
        // Shows element 1, the version name; it is null if the package lookup failed.
        tv_version.setText(getVersionInfo()[1]);
    }

    private void initConrtol() {
        JSONObject jobj = new JSONObject();
        // The response field stays null until this request calls loadSuccess; the agreement and
        // privacy links read it and do nothing until then.
        getLoadData(URLConstant.URL_AGREEMENT, jobj, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object object) {
                // The generic result object is turned back into JSON text and parsed into the
                // typed AboutFastResponse bean.
                String s = new Gson().toJson(object);
                aboutFastResponse = JsonMananger.jsonToBean(s, AboutFastResponse.class);
            }
        });
    }

    //获取当前版本号和版本名
    private String[] getVersionInfo() {
        // Index 0 holds versionCode as text and index 1 holds versionName; versionCode 3 with name
        // "1.0.2" gives {"3", "1.0.2"}.
        String[] version = new String[2];
        PackageManager pm = this.getPackageManager();
        PackageInfo pinfo;
        try {
            pinfo = pm.getPackageInfo(this.getPackageName(), 0);
            version[0] = String.valueOf(pinfo.versionCode);
            version[1] = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    public void onClick(View view) {
        // The base class handling runs first, then the two link views open the web page with
        // the user agreement (content) or the privacy policy (title).
        super.onClick(view);
        // 协议数据尚未加载完成
        if (aboutFastResponse == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_xieyi:
                Intent intent = new Intent(mContext, MyWebViewActivity.class);
                intent.putExtra("title", "《用户协议》");
                intent.putExtra("content", aboutFastResponse.getData().getInfo().getContent());
                startActivity(intent);
                break;
            case R.id.tv_yinsi:
                Intent intentyinsi = new Intent(mContext, MyWebViewActivity.class);
                intentyinsi.putExtra("title", "《隐私政策》");
                intentyinsi.putExtra("content", aboutFastResponse.getData().getInfo().getTitle());
                startActivity(intentyinsi);
                break;
        }
    }
}
