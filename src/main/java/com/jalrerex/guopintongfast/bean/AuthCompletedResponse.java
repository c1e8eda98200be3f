/*
 * Typed response holding one InfoData record with the real name and id number as strings, reached
 * through getData().getInfo().
 */
package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

/**
 * 已提交的实名认证信息
 */
public class AuthCompletedResponse extends BaseResData {
    /**
     * Hides the base class's private data field; getData below returns this one.
     */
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
        private String real_name;
        /**
         * Kept as a String, so any leading zeros or letters stay unchanged.
         */
        private String id_number;

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getId_number() {
            return id_number;
        }

        public void setId_number(String id_number) {
            this.id_number = id_number;
        }
    }
}
