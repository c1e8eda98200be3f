/*
 * Holds a server reply whose payload is nested as data, then info, with three string values.
 * getData overrides the base class accessor with the narrower DataBean type, so callers reach
 * getData().getInfo() without a cast.
 */
package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

public class SignSpSubmitResponse extends BaseResData {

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
         * All three values are kept as strings, so any numeric or flag test on them is up to the
         * caller.
         */
        private String is_end;
        private String zong_int;
        private String now_int;

        public String getIs_end() {
            return is_end;
        }

        public void setIs_end(String is_end) {
            this.is_end = is_end;
        }

        public String getZong_int() {
            return zong_int;
        }

        public void setZong_int(String zong_int) {
            this.zong_int = zong_int;
        }

        public String getNow_int() {
            return now_int;
        }

        public void setNow_int(String now_int) {
            this.now_int = now_int;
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
