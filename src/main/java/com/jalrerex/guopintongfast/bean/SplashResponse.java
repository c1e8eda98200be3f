/*
 * Carries the splash choice in data.video_type and an image address in data.info.photo.
 */
package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

/**
 * 启动页：video_type 为 2 时展示开屏广告，否则展示图片
 */
public class SplashResponse extends BaseResData {
    public DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Defaults to 0, so a reply that omits it falls into the branch for any value other than 2
         * and expects info.photo; info may still be null then.
         */
        private int video_type;
        private InfoData info;

        public int getVideo_type() {
            return video_type;
        }

        public void setVideo_type(int video_type) {
            this.video_type = video_type;
        }

        public InfoData getInfo() {
            return info;
        }

        public void setInfo(InfoData info) {
            this.info = info;
        }
    }

    public static class InfoData {
        private String photo;

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
