/*
 * Typed response whose DataBean carries only is_auth, read with getData().getIs_auth().
 */
package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

/**
 * 是否已实名认证：is_auth 0 未认证、1 已认证、2 认证中、3 被驳回
 */
public class IsAuthResponse extends BaseResData {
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
         * Held as a String, not an int, so compare it with string values such as "1", not with
         * numbers.
         */
        private String is_auth;

        public String getIs_auth() {
            return is_auth;
        }

        public void setIs_auth(String is_auth) {
            this.is_auth = is_auth;
        }
    }
}
