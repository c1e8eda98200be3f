/*
 * Runs a sign-in screen that loads three things from the server: today's sign-in state, two
 * bonus-task counters and a grid of video tasks. Rewarded ads pay out the tasks. Tapping a grid
 * item or the first bonus row stores the choice in mPos (and flType), then startLoadAd builds a
 * fresh AdRewardManager. Its cache callback calls showRewardAd, which attaches the listeners, and
 * onRewardVerify submits either the bonus task or the video item depending on mPos. Each submit
 * reloads its own section afterwards. An UPDATA_SIGN broadcast reloads the bonus counters, and
 * onDestroy releases both that receiver and the ad manager.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.msdk.adapter.TToast;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.google.gson.Gson;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.ad.AdRewardManager;
import com.jalrerex.guopintongfast.adapter.SignVideoAdapter;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.bean.SignFlSubmitResponse;
import com.jalrerex.guopintongfast.bean.SignJfResponse;
import com.jalrerex.guopintongfast.bean.SignResponse;
import com.jalrerex.guopintongfast.bean.SignSpSubmitResponse;
import com.jalrerex.guopintongfast.bean.SignSubmitResponse;
import com.jalrerex.guopintongfast.bean.SignVideoResponse;
import com.jalrerex.guopintongfast.broadcast.BroadcastManager;
import com.jalrerex.guopintongfast.constant.BroadcastConstant;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.LoadingUtils;
import com.jalrerex.guopintongfast.utils.ToastUtils;
import com.jalrerex.guopintongfast.widget.DialogSignSp;
import com.jalrerex.guopintongfast.widget.MyDialog;
import com.jalrerex.guopintongfast.widget.SignDate;
import com.jalrerex.guopintongfast.widget.SignTopDay;

import java.util.List;
import java.util.Map;

/**
 * Builds on BaseActivity and uses its getLoadData requests, loadFailureDialog, onClick dispatch,
 * head-bar text view, mContext and TAG.
 */
public class SignActivity extends BaseActivity {
    SignDate signDate;
    TextView tv_sign_state;
    SignTopDay signTopDay;
    TextView con_day, con_jf;
    RecyclerView recyclerView;
    LinearLayout ll_ad;
    LinearLayout ll_video_fuli1;
    TextView tv_fuli_num1;
    TextView tv_fuli_integral_num1;
    LinearLayout ll_video_fuli2;
    TextView tv_fuli_num2;
    TextView tv_fuli_integral_num2;
    SignVideoAdapter adapter;
    /**
     * Latest sign-in state from URL_SIGN_DATA. It stays null until the first successful load, and
     * loadFailureDialog reads it to decide the sign button's state.
     */
    SignResponse.DataBean msSigndata;
    private AdRewardManager mAdRewardManager;
    private GMRewardedAdListener mGMRewardedAdListener;
    /**
     * Attached as the play-again listener in showRewardAd. It only shows toasts and never submits
     * a task.
     */
    private GMRewardedAdListener mGMRewardedPlayAgainListener;
    /**
     * Set true by startLoadAd so that onRewardVideoCached plays the ad as soon as it is cached.
     */
    private boolean mIsLoadedAndShow;
    /**
     * Sent as the "type" field by initConrtolFlSubmit. The first bonus row sets it to "1", and the
     * second row sets it to "0" before opening SignKsActivity.
     */
    String flType = "1";
    /**
     * Cleared by initConrtolJf when a row's done count equals its limit. Tapping a row while its
     * flag is false shows a dialog instead of starting an ad.
     */
    boolean isCanClickFl1 = true, isCanClickFl2 = true;

    /**
     * Chooses what a verified reward submits: 10000 marks the bonus task, any other value is a
     * video item id. It is -1 until something is tapped.
     */
    int mPos = -1;
    private String mAdUnitVerticalId = "YOUR_AD_UNIT_ID";
    /**
     * True from a successful load or cache until the ad is shown. showRewardAd refuses to play
     * while it is false and clears it after playing, so one load plays once.
     */
    private boolean mLoadSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        setTitle("签到");
        initView();
        initData();
        // The three startup requests are independent, so each section fills in as its own response
        // arrives.
        initConrtol();
        initConrtolJf();
        initConrtolSp();
        mHeadRightText.setVisibility(View.VISIBLE);
        mHeadRightText.setText("签到记录");
        mHeadRightText.setOnClickListener(this);

        // Registered under the same UPDATA_SIGN key that onDestroy passes to destroy. A broadcast
        // with this action refreshes only the bonus counters.
        BroadcastManager.getInstance(mContext).addAction(BroadcastConstant.UPDATA_SIGN, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initConrtolJf();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The receiver and ad manager are released before super.onDestroy so that neither outlives
        // the activity.
        BroadcastManager.getInstance(mContext).destroy(BroadcastConstant.UPDATA_SIGN);
        if (mAdRewardManager != null) {
            mAdRewardManager.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void loadFailureDialog(String msg) {
        super.loadFailureDialog(msg);
        // A refused or failed request leaves the sign button usable again unless today is signed.
        tv_sign_state.setEnabled(msSigndata == null || msSigndata.getStatus() != 1);
    }

    public void initView() {
        signDate = findViewById(R.id.signDate);
        tv_sign_state = findViewById(R.id.tv_sign_state);
        tv_sign_state.setOnClickListener(this);
        signTopDay = findViewById(R.id.signTopDay);
        con_day = findViewById(R.id.con_day);
        con_jf = findViewById(R.id.con_jf);

        recyclerView = findViewById(R.id.recyclerView);

        ll_ad = findViewById(R.id.ll_ad);
        ll_video_fuli1 = findViewById(R.id.ll_video_fuli1);
        ll_video_fuli1.setOnClickListener(this);

        ll_video_fuli2 = findViewById(R.id.ll_video_fuli2);
        ll_video_fuli2.setOnClickListener(this);

        tv_fuli_num1 = findViewById(R.id.tv_fuli_num1);
        tv_fuli_num2 = findViewById(R.id.tv_fuli_num2);

        tv_fuli_integral_num1 = findViewById(R.id.tv_fuli_integral_num1);
        tv_fuli_integral_num2 = findViewById(R.id.tv_fuli_integral_num2);

    }

    public void initData() {
        // The video tasks are shown in a two-column grid.
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(manager);
        adapter = new SignVideoAdapter(R.layout.item_mcsign_sp_list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemButtonClick(new SignVideoAdapter.OnItemButtonClick() {
            @Override
            public void onButtonClickDes(SignVideoResponse.ListData data, View view) {
                // Stores the tapped item's id so that onRewardVerify, which goes to
                // initConrtolSpSubmit for any value other than 10000, submits this item.
                mPos = data.getId();
                startLoadAd();

            }
        });
    }

    private void initConrtol() {
        JSONObject params = new JSONObject();
        getLoadData(URLConstant.URL_SIGN_DATA, params, new BaseLoadListener() {
            // Reads today's sign-in state. A status of 1 means the user has already signed in, so
            // the button is greyed and disabled. Any other status resets the background and
            // re-enables the button, so a failed sign-in can be tried again.
            @Override
            public void loadSuccess(Object obj) {
                // The base listener hands over an untyped object. It is turned back into JSON with
                // Gson and then parsed into the typed bean.
                String json = new Gson().toJson(obj);
                SignResponse response = JsonMananger.jsonToBean(json, SignResponse.class);
                msSigndata = response.getData();
                if (msSigndata.getStatus() == 1) {
                    tv_sign_state.setBackgroundResource(R.drawable.mc_sign_btn_pressed);
                    tv_sign_state.setEnabled(false);
                } else {
                    tv_sign_state.setBackgroundResource(R.drawable.mc_sign_btn_normal);
                    tv_sign_state.setEnabled(true);
                }

                // Fills the calendar with the month's sign entries, the week strip, the
                // consecutive-day count and the points for the next sign-in.
                List<SignResponse.MCSignItemData> rilist = msSigndata.getList();
                signDate.setSignData(rilist);
                signTopDay.setData(msSigndata.getWeek());
                con_day.setText(String.valueOf(msSigndata.getQian_num()));
                con_jf.setText(String.valueOf(msSigndata.getNext_int()));
            }
        });
    }

    private void initConrtolJf() {
        JSONObject params = new JSONObject();
        getLoadData(URLConstant.URL_SIGN_JF_DATA, params, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object obj) {
                String json = new Gson().toJson(obj);
                SignJfResponse response = JsonMananger.jsonToBean(json, SignJfResponse.class);
                // The rows are mapped crosswise: the second row shows ad1 counters and the first
                // row shows ad2. For example, ad1 "2" and ad1_num "5" show "2/5".
                tv_fuli_num2.setText(response.getData().getInfo().getAd1() + "/" + response.getData().getInfo().getAd1_num());
                tv_fuli_integral_num2.setText(response.getData().getInfo().getIntegral1());

                tv_fuli_num1.setText(response.getData().getInfo().getAd2() + "/" + response.getData().getInfo().getAd2_num());
                tv_fuli_integral_num1.setText(response.getData().getInfo().getIntegral2());
                // Equal values mean the limit is reached. With ad1 "5" and ad1_num "5",
                // isCanClickFl2 becomes false, so the second row shows the finished dialog.
                if (response.getData().getInfo().getAd1().equals(response.getData().getInfo().getAd1_num())) {
                    isCanClickFl2 = false;
                } else {
                    isCanClickFl2 = true;
                }
                if (response.getData().getInfo().getAd2().equals(response.getData().getInfo().getAd2_num())) {
                    isCanClickFl1 = false;
                } else {
                    isCanClickFl1 = true;
                }
            }
        }, false);
    }


    private void initConrtolSp() {
        JSONObject params = new JSONObject();
        getLoadData(URLConstant.URL_SIGN_VIDEO_LIST, params, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object obj) {
                String json = new Gson().toJson(obj);
                SignVideoResponse response = JsonMananger.jsonToBean(json, SignVideoResponse.class);
                // A non-empty list replaces the adapter data and shows the ll_ad section. A null
                // or empty list hides that section and marks loading as ended.
                if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                    adapter.setNewData(response.getData().getList());

                    adapter.loadMoreComplete();
                    ll_ad.setVisibility(View.VISIBLE);
                } else {
                    ll_ad.setVisibility(View.GONE);
                    adapter.loadMoreEnd();
                }
            }
        }, false);
    }

    private void initConrtolSignSubmit() {
        JSONObject params = new JSONObject();
        getLoadData(URLConstant.URL_SIGNING_DATA, params, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object obj) {
                String json = new Gson().toJson(obj);
                SignSubmitResponse response = JsonMananger.jsonToBean(json, SignSubmitResponse.class);
                // The state is re-read so its status check sets the button's final look. The
                // server message is shown through loadFailureDialog, which also sets the button's
                // enabled state from msSigndata.
                initConrtol();
                loadFailureDialog(response.getMsg());

            }
        });
    }


    private void initConrtolSpSubmit() {
        JSONObject params = new JSONObject();
        // Sends the id stored in mPos by the grid click. After success the grid is reloaded and a
        // dialog shows now_int, zong_int and is_end.
        params.put("id", mPos);
        getLoadData(URLConstant.URL_SIGN_VIDEO_SUBMIT, params, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object obj) {
                String json = new Gson().toJson(obj);
                SignSpSubmitResponse response = JsonMananger.jsonToBean(json, SignSpSubmitResponse.class);
                initConrtolSp();
                DialogSignSp dialogSignSp = new DialogSignSp(mContext);
                dialogSignSp.show();
                dialogSignSp.setData(response.getData().getInfo().getNow_int(), response.getData().getInfo().getZong_int(), response.getData().getInfo().getIs_end());


            }
        });
    }


    private void initConrtolFlSubmit() {
        JSONObject params = new JSONObject();
        // Only the flType value is sent. The counters are refreshed on every success, but the
        // points dialog appears only when the returned status is 1.
        params.put("type", flType);
        getLoadData(URLConstant.URL_SIGN_JF_SUBMIT_DATA, params, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object obj) {
                String json = new Gson().toJson(obj);
                SignFlSubmitResponse response = JsonMananger.jsonToBean(json, SignFlSubmitResponse.class);
                initConrtolJf();
                if (1 == response.getData().getStatus()) {
                    MyDialog myDialog = new MyDialog(mContext, "任务完成", "恭喜您成功领取" + response.getData().getIntegral() + "积分");
                    myDialog.show();
                    myDialog.setBtnOne();
                    myDialog.setOnClickInterface(new MyDialog.onClickInterface() {
                        @Override
                        public void clickNo() {
                            myDialog.dismiss();
                        }

                        @Override
                        public void clickYes() {
                            myDialog.dismiss();
                        }
                    });
                }
            }
        });
    }


    private void startLoadAd() {
        // The loading overlay stays up until showRewardAd or the load-failure callback closes it.
        LoadingUtils.getInstance().show(mContext, "广告素材加载中···");
        // The listeners are rebuilt on each load. They read mPos when the reward is verified, not
        // when they are created.
        initListener();
        // The previous manager is destroyed before it is replaced, so its ad is released too.
        if (mAdRewardManager != null) {
            mAdRewardManager.destroy();
        }
        initAdLoader();
        // Flags are reset before loading so that a success left over from an earlier ad cannot
        // trigger a show.
        mLoadSuccess = false;
        mIsLoadedAndShow = true;
        //加载广告
        mAdRewardManager.laodAdWithCallback(mAdUnitVerticalId, 1);
    }


    @Override
    public void onClick(View v) {
        // The base class handles its own views first. The cases below cover only this screen's
        // views.
        super.onClick(v);
        switch (v.getId()) {
            // The right header text opens the sign-in record list.
            case R.id.base_tv_right:
                startActivity(new Intent(mContext, SignRecordListActivity.class));
                break;
            case R.id.tv_sign_state:
                // Disabled at once to stop a double submit while the request runs. initConrtol's
                // status check, or a failed request, sets the final state.
                tv_sign_state.setEnabled(false);
                initConrtolSignSubmit();

                break;
            case R.id.ll_video_fuli1:
                if (isCanClickFl1) {
                    flType = "1";
                    // 10000 makes onRewardVerify choose initConrtolFlSubmit rather than the
                    // video-item submit.
                    mPos = 10000;
                    startLoadAd();
                } else {
                    MyDialog myDialog = new MyDialog(mContext, "", "当天任务已完成");
                    myDialog.show();
                    myDialog.setBtnOne();
                    myDialog.setOnClickInterface(new MyDialog.onClickInterface() {
                        @Override
                        public void clickNo() {
                            myDialog.dismiss();
                        }

                        @Override
                        public void clickYes() {
                            myDialog.dismiss();
                        }
                    });

                }
                break;
            case R.id.ll_video_fuli2:
                if (isCanClickFl2) {
                    // This row plays no ad here: it opens SignKsActivity and leaves mPos
                    // unchanged.
                    flType = "0";
                    startActivity(new Intent(mContext, SignKsActivity.class));

                } else {
                    MyDialog myDialog = new MyDialog(mContext, "", "当天任务已完成");
                    myDialog.show();
                    myDialog.setBtnOne();
                    myDialog.setOnClickInterface(new MyDialog.onClickInterface() {
                        @Override
                        public void clickNo() {
                            myDialog.dismiss();
                        }

                        @Override
                        public void clickYes() {
                            myDialog.dismiss();
                        }
                    });

                }

                break;


            default:
                break;
        }
    }


    public void initListener() {
        mGMRewardedAdListener = new GMRewardedAdListener() {
            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                Map<String, Object> customData = rewardItem.getCustomData();
                // The ad network name is read, but no case acts on it, so the submit below runs
                // for every network.
                if (customData != null) {
                    String adnName = (String) customData.get("adnName");
                    switch (adnName) {
                        case "gdt"://优量汇
                            break;

                        default:
                            break;
                    }
                }
                // mPos 为 10000 时是福利任务视频，否则是列表中的视频
                if (mPos == 10000) {
                    initConrtolFlSubmit();
                } else {
                    initConrtolSpSubmit();
                }

            }

            @Override
            public void onRewardClick() {
            }

            @Override
            public void onVideoError() {
            }

            @Override
            public void onRewardedAdShow() {
            }

            @Override
            public void onRewardedAdShowFail(AdError error) {
            }

            @Override
            public void onRewardedAdClosed() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onSkippedVideo() {
            }
        };
        // Used only after a play-again. It reports events as toasts and submits nothing.
        mGMRewardedPlayAgainListener = new GMRewardedAdListener() {
            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                Map customData = rewardItem.getCustomData();
                if (customData != null) {
                    String adnName = (String) customData.get("adnName");
                    switch (adnName) {
                        case "gdt"://优量汇
                            ToastUtils.show(mContext, "rewardItem gdt: " + customData.get("transId"));
                            break;

                        default:
                            break;
                    }
                }
                ToastUtils.show(mContext, "onRewardVerify！");
            }

            @Override
            public void onRewardedAdShow() {
                ToastUtils.show(mContext, "激励onRewardedAdShow！");
            }

            @Override
            public void onRewardedAdShowFail(AdError error) {
                // A null error is ignored, so the message line never dereferences it.
                if (error == null) {
                    return;
                }
                ToastUtils.show(mContext, "onRewardedAdShowFail---play again, errCode: " + error.code + ", errMsg: " + error.message);
            }

            @Override
            public void onRewardClick() {
                ToastUtils.show(mContext, "激励onRewardClick！");
            }

            @Override
            public void onRewardedAdClosed() {
                ToastUtils.show(mContext, "激励onRewardedAdClosed！");
            }

            @Override
            public void onVideoComplete() {
                ToastUtils.show(mContext, "激励onVideoComplete！");
            }

            @Override
            public void onVideoError() {
                ToastUtils.show(mContext, "激励onVideoError！");
            }

            @Override
            public void onSkippedVideo() {
            }
        };
    }

    /**
     * 初始化广告加载对象
     */
    public void initAdLoader() {
        // A new manager is built for each load with this callback. A load failure closes the
        // overlay and toasts, and a successful load only marks success; cache success is what
        // shows the ad.
        mAdRewardManager = new AdRewardManager(this, new GMRewardedAdLoadCallback() {
            /**
             * 加载失败回调
             */
            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                mLoadSuccess = false;
                Log.e(TAG, "load RewardVideo ad error : " + adError.code + ", " + adError.message);
                // Logs the details of each network that failed, for diagnosing an empty fill.
                mAdRewardManager.printLoadFailAdnInfo();
                TToast.show(mContext, "暂无广告，请稍后重试");
                LoadingUtils.getInstance().close();
            }

            @Override
            public void onRewardVideoAdLoad() {
                mLoadSuccess = true;
                Log.e(TAG, "load RewardVideo ad success !");
                mAdRewardManager.printLoadAdInfo();
                mAdRewardManager.printLoadFailAdnInfo();
            }

            /**
             * 视频缓存成功的回调，在此回调后，直接播放广告
             */
            @Override
            public void onRewardVideoCached() {
                mLoadSuccess = true;
                Log.d(TAG, "onRewardVideoCached....缓存成功");
                // The ad plays only when startLoadAd asked for load-and-show. Otherwise a cached
                // ad stays unplayed with mLoadSuccess true.
                if (mIsLoadedAndShow) {
                    showRewardAd();
                }
            }
        });
    }

    /**
     * 展示广告
     */
    private void showRewardAd() {
        // The overlay is closed before any check, so it never stays open when showing is refused.
        LoadingUtils.getInstance().close();
        if (!mLoadSuccess || mAdRewardManager == null) {
            TToast.show(this, "请先加载广告");
            return;
        }
        // The ad must exist and report ready. The listeners are attached before showRewardAd so
        // that verification reaches onRewardVerify and submits the task.
        if (mAdRewardManager.getGMRewardAd() != null && mAdRewardManager.getGMRewardAd().isReady()) {
            mAdRewardManager.getGMRewardAd().setRewardAdListener(mGMRewardedAdListener);
            //点击PlayAgain之后的回调
            mAdRewardManager.getGMRewardAd().setRewardPlayAgainListener(mGMRewardedPlayAgainListener);

            mAdRewardManager.getGMRewardAd().showRewardAd(SignActivity.this);
            mAdRewardManager.printSHowAdInfo();
            // Cleared after playing, so a second call without a new load shows the "load first"
            // toast.
            mLoadSuccess = false;
        } else {
            TToast.show(SignActivity.this, "当前广告不满足展示的条件");
        }
    }


}
