/*
 * Holds the reward-task counters in data.info as six strings in two parallel groups of three. ad1,
 * ad1_num and integral1 belong to one task; ad2, ad2_num and integral2 belong to the other. Every
 * value is text, so checking today's count against the daily limit means parsing two fields and
 * comparing the numbers.
 */
package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

/**
 * 福利任务：看视频（ad1）与激励广告（ad2）今日完成数、每日上限、每次积分
 */
public class SignJfResponse extends BaseResData {
    public DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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
         * The 1-suffixed fields belong together; mixing a field from one group with one from the
         * other compares unrelated tasks.
         */
        private String ad1;
        private String ad1_num;
        /**
         * A null here means the reply omitted the value, not that it is zero.
         */
        private String integral1;
        private String ad2;
        private String ad2_num;
        private String integral2;

        public String getAd1() {
            return ad1;
        }

        public void setAd1(String ad1) {
            this.ad1 = ad1;
        }

        public String getAd1_num() {
            return ad1_num;
        }

        public void setAd1_num(String ad1_num) {
            this.ad1_num = ad1_num;
        }

        public String getIntegral1() {
            return integral1;
        }

        public void setIntegral1(String integral1) {
            this.integral1 = integral1;
        }

        public String getAd2() {
            return ad2;
        }

        public void setAd2(String ad2) {
            this.ad2 = ad2;
        }

        public String getAd2_num() {
            return ad2_num;
        }

        public void setAd2_num(String ad2_num) {
            this.ad2_num = ad2_num;
        }

        public String getIntegral2() {
            return integral2;
        }

        public void setIntegral2(String integral2) {
            this.integral2 = integral2;
        }
    }
}
