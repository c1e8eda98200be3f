/*
 * Plays a list of videos one after another in a loop with the platform MediaPlayer, drawn on a
 * SurfaceView. The cover image stays on top until playback is prepared, and the title sits along
 * the bottom. refreshVideoList1 filters the list and starts playback at the first entry, and
 * onCompletion moves to the next one. The host must forward onResume, onPause and onDestroy, and
 * the surface callbacks attach or detach the display whenever the surface comes and goes.
 */
package com.jalrerex.guopintongfast.aliyunvideo.view.video;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrerex.guopintongfast.aliyunvideo.net.data.LittleMineVideoInfo;
import com.jalrerex.guopintongfast.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放视图：用系统 MediaPlayer 依次循环播放列表中的视频，准备好之前显示封面，底部显示标题
 */
public class AlivcVideoPlayViewNew extends FrameLayout implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static final String TAG = "AlivcVideoPlayViewNew";
    private ImageView iv_cover;
    private TextView tv_title;
    private SurfaceHolder mSurfaceHolder;
    private MediaPlayer mMediaPlayer;
    /**
     * Holds only approved entries, so mIndex always counts within this filtered list.
     */
    private List<LittleMineVideoInfo.VideoListBean> mVideoList = new ArrayList<>();
    private int mIndex;
    /**
     * True only between onPrepared and the next reset, error or release. Start and pause calls are
     * guarded by it.
     */
    private boolean mPrepared;
    /**
     * Records the host's pause state, so a video that finishes preparing while paused does not
     * start.
     */
    private boolean mPaused;

    public AlivcVideoPlayViewNew(Context context) {
        super(context);
        init();
    }

    public AlivcVideoPlayViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(getContext());
        surfaceView.getHolder().addCallback(this);
        // Children are stacked in the order they are added: the surface at the bottom, the cover
        // over it, and the title on top.
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        iv_cover = new ImageView(getContext());
        iv_cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(iv_cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tv_title = new TextView(getContext());
        tv_title.setTextColor(Color.WHITE);
        tv_title.setTextSize(16);
        // Converts 16 dp to pixels. At density 3 that is 48 px, with a bottom padding of 144 px to
        // lift the title.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        tv_title.setPadding(padding, padding, padding, padding * 3);
        addView(tv_title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * 刷新播放列表：只放审核通过的视频，从第一条开始播
     */
    public void refreshVideoList1(List<LittleMineVideoInfo.VideoListBean> list) {
        // A new list replaces the old one, so the caller's list is never changed. An empty or
        // fully unapproved input leaves the current player as it is.
        mVideoList = new ArrayList<>();
        for (LittleMineVideoInfo.VideoListBean bean : list) {
            if ("success".equals(bean.getCensorStatus())) {
                mVideoList.add(bean);
            }
        }
        if (mVideoList.size() > 0) {
            play(0);
        }
    }

    private void play(int index) {
        // The modulo wraps playback around, so with 3 videos, index 3 plays entry 0 again.
        mIndex = index % mVideoList.size();
        LittleMineVideoInfo.VideoListBean bean = mVideoList.get(mIndex);
        tv_title.setText(bean.getItem().getTitle());
        // The cover is shown again for every new video and hidden in onPrepared, so it hides the
        // gap while the next video loads.
        iv_cover.setVisibility(VISIBLE);
        ImageLoader.getInstance().displayImage(bean.getCoverUrl(), iv_cover, ImageUtils.getDisplayImageOptions());
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
        }
        // reset is required before setDataSource on a reused player, and it also stops whatever
        // was playing.
        mMediaPlayer.reset();
        mPrepared = false;
        // The surface may not exist yet. In that case surfaceCreated attaches it later.
        if (mSurfaceHolder != null) {
            mMediaPlayer.setDisplay(mSurfaceHolder);
        }
        try {
            mMediaPlayer.setDataSource(bean.getVideoUrl());
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Failures from setDataSource or prepareAsync go through the same path as playback
            // errors.
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        iv_cover.setVisibility(GONE);
        // When paused during preparing, start is left to onResume, which checks mPrepared.
        if (!mPaused) {
            mp.start();
        }
    }

    //播完一条接着播下一条，最后一条后回到第一条
    @Override
    public void onCompletion(MediaPlayer mp) {
        play(mIndex + 1);
    }

    //播放出错：停在这一条，封面和标题留着
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not call onCompletion and
        // playback does not move on.
        Log.e(TAG, "视频 " + mVideoList.get(mIndex).getVideoId() + " 播放失败：" + what + ", " + extra);
        mPrepared = false;
        return true;
    }

    public void onResume() {
        mPaused = false;
        // The mPrepared guard also covers the time after onDestroy, when mMediaPlayer is null and
        // mPrepared is false.
        if (mPrepared && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    public void onPause() {
        mPaused = true;
        if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void onDestroy() {
        if (mMediaPlayer != null) {
            // After release a later play call creates a new player, because mMediaPlayer is set
            // back to null here.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept so that a player created later in play can attach to an existing surface.
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The display is detached so the player does not keep drawing to a destroyed surface.
        // Audio and playback state are left as they are.
        mSurfaceHolder = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }
}
