/*
 * Carries the reward-task submit reply as data.status and data.integral.
 */
package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

/**
 * 福利任务提交：status 为 1 时领取成功，integral 为本次积分
 */
public class SignFlSubmitResponse extends BaseResData {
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
         * Starts at 0 and stays there if unset, so a reply without status counts as not
         * successful.
         */
        private int status;
        /**
         * Points arrive as text; parse them before adding to a running total.
         */
        private String integral;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }
    }
}
