/*
 * Typed response with a single-field DataBean; getData returns it without a cast.
 */
package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

/**
 * 七牛上传凭证：data.token
 */
public class QiNiuResponse extends BaseResData {
    /**
     * Shadows BaseResData's private data field.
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
        private String token;

        public String getToken() {
            return token;
        }

        /**
         * Stores the value as given, including null.
         */
        public void setToken(String token) {
            this.token = token;
        }
    }
}
