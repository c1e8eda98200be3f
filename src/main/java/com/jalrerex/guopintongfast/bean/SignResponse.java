/*
 * Carries the sign-in page reply in data. It holds an int status for today and a month list with
 * one MCSignItemData per calendar day. week has one MCSignTopDayData per day of the current
 * seven-day round. Two strings give the streak length and the next reward. Calendar and week
 * entries are separate types, each with its own day or time label and a String status.
 */
package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

import java.util.List;

/**
 * 签到页数据：今日是否已签到、本月签到日历、本轮七天、连续签到天数、下次签到积分
 */
public class SignResponse extends BaseResData {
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
         * An int that reads 0 when unset, while the per-day statuses below are strings.
         */
        private int status;
        /**
         * Null when unset; code building a month grid must check it before iterating.
         */
        private List<MCSignItemData> list;
        private List<MCSignTopDayData> week;
        /**
         * The streak length and next reward are both text: show them directly or parse them before
         * comparing.
         */
        private String qian_num;
        private String next_int;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<MCSignItemData> getList() {
            return list;
        }

        public void setList(List<MCSignItemData> list) {
            this.list = list;
        }

        public List<MCSignTopDayData> getWeek() {
            return week;
        }

        public void setWeek(List<MCSignTopDayData> week) {
            this.week = week;
        }

        public String getQian_num() {
            return qian_num;
        }

        public void setQian_num(String qian_num) {
            this.qian_num = qian_num;
        }

        public String getNext_int() {
            return next_int;
        }

        public void setNext_int(String next_int) {
            this.next_int = next_int;
        }
    }

    public static class MCSignItemData {
        private String day;
        /**
         * A String status: == compares references and can be false for equal text, so compare with
         * equals.
         */
        private String status;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    public static class MCSignTopDayData {
        private String time;
        private String status;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
