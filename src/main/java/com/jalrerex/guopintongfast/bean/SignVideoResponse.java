/*
 * Holds the task video list as data.list. Each ListData gives an int id, a title, an image
 * address, the integral reward and a status string. The id is the only numeric field, so it can be
 * passed around without parsing, while the reward and status need parsing or equals checks.
 */
package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

import java.util.List;

/**
 * 任务视频列表
 */
public class SignVideoResponse extends BaseResData {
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
         * Reads 0 when the reply leaves it out, which cannot be told apart from a real id of 0.
         */
        private int id;
        private String title;
        private String img;
        /**
         * Reward points come as text, like every integral field in these replies.
         */
        private String integral;
        private String status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
