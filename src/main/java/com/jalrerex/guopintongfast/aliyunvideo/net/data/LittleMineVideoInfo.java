/*
 * Holds the data for one video in the player's list. The URL and id are fixed at construction.
 * Censor status, cover URL and the source list item are set afterwards. AlivcVideoPlayViewNew
 * keeps only entries whose status equals "success" and reads the title from item.
 */
package com.jalrerex.guopintongfast.aliyunvideo.net.data;

import com.jalrerex.guopintongfast.bean.VideoJxListResponse;

/**
 * 小视频信息
 */
public class LittleMineVideoInfo {

    /**
     * 播放列表中的一条视频
     */
    public static class VideoListBean {
        private String videoUrl;
        private String videoId;
        private String censorStatus;//审核状态，success 为审核通过
        private String coverUrl;
        /**
         * Must be set before the bean reaches the play view, which calls getItem().getTitle() for
         * every video it plays.
         */
        private VideoJxListResponse.ListData item;

        public VideoListBean(String videoUrl, String videoId) {
            this.videoUrl = videoUrl;
            this.videoId = videoId;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getCensorStatus() {
            return censorStatus;
        }

        public void setCensorStatus(String censorStatus) {
            this.censorStatus = censorStatus;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public VideoJxListResponse.ListData getItem() {
            return item;
        }

        public void setItem(VideoJxListResponse.ListData item) {
            this.item = item;
        }
    }
}
