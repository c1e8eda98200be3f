/*
 * Carries the sign-in history as data.list; each ListData holds a title, integral points and an
 * addtime stamp. All three are strings, so a screen can show them as they are, but sums or date
 * sorting need parsing first.
 */
package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

import java.util.List;

/**
 * 签到记录列表
 */
public class SignRecordListResponse extends BaseResData {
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
        private String title;
        /**
         * Kept as text; Integer.parseInt throws on null or empty input, so guard it before
         * arithmetic.
         */
        private String integral;
        /**
         * Sorting these as text matches time order only when every value has the same fixed-width
         * format.
         */
        private String addtime;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }
    }
}
