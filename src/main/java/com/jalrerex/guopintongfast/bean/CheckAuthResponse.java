/*
 * Typed response whose single InfoData record holds the status code, the type flag and the
 * agreement text, reached through getData().getInfo().
 */
package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

/**
 * 实名认证状态：status 0 未认证、1 审核中、2 已认证、3 被驳回；type 1 可修改常住地址；xieyi 为认证服务协议
 */
public class CheckAuthResponse extends BaseResData {
    /**
     * Shadows the base class's private data field; the override below returns it with the concrete
     * type.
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
        /**
         * An int field defaults to 0 when never set, which is the same value the class comment
         * gives for unverified.
         */
        private int status;
        private int type;
        private String xieyi;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getXieyi() {
            return xieyi;
        }

        public void setXieyi(String xieyi) {
            this.xieyi = xieyi;
        }
    }
}
