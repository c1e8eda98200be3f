/*
 * Shows a full-screen video player fed by a list of videos fetched from the server. initData sizes
 * the player to the display, and fetchData sends the request, turns each returned entry into a
 * VideoListBean and hands the collected list to the player. The host can resume or pause playback
 * through videoPlay and videoStop, and the lifecycle overrides pause and finally destroy the
 * player.
 */
package com.jalrerex.guopintongfast.ui.fragment;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.aliyunvideo.net.data.LittleMineVideoInfo;
import com.jalrerex.guopintongfast.aliyunvideo.view.video.AlivcVideoPlayViewNew;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.bean.VideoJxListResponse;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.http.JsonMananger;

import java.util.ArrayList;

public class VideoListFragment extends LazyLoadFragment {

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_video_list;
    }

    @Override
    protected void injectPresenter() {

    }

    AlivcVideoPlayViewNew video_play_detail_view;

    @Override
    protected void initView(View view) {
        video_play_detail_view = view.findViewById(R.id.video_play_detail_view);
    }


    /**
     * The cast requires mContext to be an Activity. The metrics are in pixels, so a 1080×2340
     * display gives the player layout params of 1080 by 2340.
     */
    @Override
    protected void initData() throws NullPointerException {
        //播放视图铺满整个屏幕
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // RelativeLayout params only take effect if the player's parent in fragment_video_list is
        // a RelativeLayout.
        RelativeLayout.LayoutParams aspectParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        video_play_detail_view.setLayoutParams(aspectParams);
    }

    /**
     * Collects beans across fetches; nothing here clears it, so each call to initConrtol appends
     * to the earlier entries.
     */
    ArrayList<LittleMineVideoInfo.VideoListBean> videoListBean = new ArrayList<>();

    public void initConrtol() {
        // Posts an empty JSON object to the "app/user_next/wlx_video" path appended to the base
        // URL from URLConstant.setTestOnline().
        getLoadData(URLConstant.setTestOnline() + "app/user_next/wlx_video", new JSONObject(), new BaseLoadListener() {

            @Override
            public void loadSuccess(Object result) {
                // The result is serialized back to JSON with Gson and parsed again into
                // VideoJxListResponse.
                VideoJxListResponse videoListResponse = JsonMananger.jsonToBean(new Gson().toJson(result), VideoJxListResponse.class);
                // A null or empty list leaves the player untouched.
                if (videoListResponse.getData().getList() != null && videoListResponse.getData().getList().size() > 0) {
                    for (int i = 0; i < videoListResponse.getData().getList().size(); i++) {
                        LittleMineVideoInfo.VideoListBean videoBean = new LittleMineVideoInfo.VideoListBean(videoListResponse.getData().getList().get(i).getVideo_url()
                                , videoListResponse.getData().getList().get(i).getVideo_id());
                        // Each bean is marked with censor status "success" and also carries the
                        // cover URL and the raw response item.
                        videoBean.setCensorStatus("success");
                        videoBean.setCoverUrl(videoListResponse.getData().getList().get(i).getCover_url());
                        videoBean.setItem(videoListResponse.getData().getList().get(i));
                        videoListBean.add(videoBean);
                    }
                    // Passes the whole accumulated list, not just the entries from this response.
                    video_play_detail_view.refreshVideoList1(videoListBean);
                }
            }
        });
    }

    @Override
    public void fetchData() {
        initConrtol();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    /**
     * The null check covers calls from the host that arrive before initView has found the player.
     */
    public void videoPlay(){
        if (video_play_detail_view!=null) {
            video_play_detail_view.onResume();
        }
    }
    public void videoStop(){
        if (video_play_detail_view!=null) {
            video_play_detail_view.onPause();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        video_play_detail_view.onPause();
    }

    @Override
    public void onPause() {
        super.onPause();
        video_play_detail_view.onPause();
    }

    @Override
    public void onDestroy() {
        // The player is destroyed before the fragment's own teardown runs.
        video_play_detail_view.onDestroy();
        super.onDestroy();

    }
}
