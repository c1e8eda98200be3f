/*
 * Holds a video list as data.list. Each ListData carries a video id, a playable address, a cover
 * image address and a title, all as strings. The list is null until set, and any of the four
 * strings may be null, so a player or cover loader should check before use.
 */
package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

import java.util.List;

/**
 * 集选视频列表
 */
public class VideoJxListResponse extends BaseResData {
    public DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ListData> list;

        public List<ListData> getList() {
            return list;
        }

        public void setList(List<ListData> list) {
            this.list = list;
        }
    }

    public static class ListData {
        /**
         * Text here, not an int as in SignVideoResponse, so ids from the two lists compare
         * differently.
         */
        private String video_id;
        private String video_url;
        /**
         * Cover and video addresses are independent; one being set says nothing about the other.
         */
        private String cover_url;
        private String title;

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
