/*
 * Holds a user settings reply whose payload is nested as data, then info: four integer settings
 * and two time strings. getData overrides the base class accessor with the narrower DataBean type,
 * so the settings are reached through getData().getInfo() without a cast.
 */
package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

public class UserSettingResponse extends BaseResData {

    public static class DataBean {
        private InfoData info;

        public InfoData getInfo() {
            return info;
        }

        public void setInfo(InfoData info) {
            this.info = info;
        }
    }

    public static class InfoData {
        /**
         * Plain ints default to 0, so a setting that was never filled in reads as 0 and cannot be
         * told apart from a real 0.
         */
        private int add_friend_set;
        private int add_group_set;
        private int message_notify;
        private int message_free;
        /**
         * Kept as plain strings; no time format is checked or parsed here.
         */
        private String free_start_time;
        private String free_end_time;

        public int getAdd_friend_set() {
            return add_friend_set;
        }

        public void setAdd_friend_set(int add_friend_set) {
            this.add_friend_set = add_friend_set;
        }

        public int getAdd_group_set() {
            return add_group_set;
        }

        public void setAdd_group_set(int add_group_set) {
            this.add_group_set = add_group_set;
        }

        public int getMessage_notify() {
            return message_notify;
        }

        public void setMessage_notify(int message_notify) {
            this.message_notify = message_notify;
        }

        public int getMessage_free() {
            return message_free;
        }

        public void setMessage_free(int message_free) {
            this.message_free = message_free;
        }

        public String getFree_start_time() {
            return free_start_time;
        }

        public void setFree_start_time(String free_start_time) {
            this.free_start_time = free_start_time;
        }

        public String getFree_end_time() {
            return free_end_time;
        }

        public void setFree_end_time(String free_end_time) {
            this.free_end_time = free_end_time;
        }
    }

    /**
     * Public, and also exposed through the getter and setter; both paths use this one field, which
     * stays null until something sets it.
     */
    public DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
}
