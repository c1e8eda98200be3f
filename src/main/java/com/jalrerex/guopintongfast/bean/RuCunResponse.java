/*
 * Carries one int flag in data.info. An int field starts at 0, so a reply that never sets info
 * reads the same as the value meaning the profile must be completed.
 */
package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

/**
 * 是否已填写常驻地址：info 为 0 时需完善资料
 */
public class RuCunResponse extends BaseResData {
    public DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int info;

        public int getInfo() {
            return info;
        }

        public void setInfo(int info) {
            this.info = info;
        }
    }
}
