/*
 * Typed response whose single InfoData record holds the user's profile and tokens as strings: user
 * id, nickname, face, app_private_id, app_city_id, app_sign, sex, app_token, mobile and cun_name.
 * Callers reach it through getData().getInfo(); any link in that chain may be null, since nothing
 * here sets defaults.
 */
package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

/**
 * 登录：用户资料与融云 token
 */
public class LoginResponse extends BaseResData {
    /**
     * Hides the private data field inherited from BaseResData; getData returns this typed
     * DataBean.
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

    /**
     * Every field is a String, including sex and mobile, so any numeric value is held as text.
     */
    public static class InfoData {
        private String user_id;
        private String nickname;
        private String face;
        /**
         * app_private_id, app_city_id and app_sign are held as plain strings with no checks.
         */
        private String app_private_id;
        private String app_city_id;
        private String app_sign;
        private String sex;
        /**
         * The only token field on the record; it is stored and returned as given.
         */
        private String app_token;
        private String mobile;
        private String cun_name;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public String getApp_private_id() {
            return app_private_id;
        }

        public void setApp_private_id(String app_private_id) {
            this.app_private_id = app_private_id;
        }

        public String getApp_city_id() {
            return app_city_id;
        }

        public void setApp_city_id(String app_city_id) {
            this.app_city_id = app_city_id;
        }

        public String getApp_sign() {
            return app_sign;
        }

        public void setApp_sign(String app_sign) {
            this.app_sign = app_sign;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getApp_token() {
            return app_token;
        }

        /**
         * A plain setter with no trimming or validation, so an empty or null token is stored
         * unchanged.
         */
        public void setApp_token(String app_token) {
            this.app_token = app_token;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        /**
         * Returns null when never set.
         */
        public String getCun_name() {
            return cun_name;
        }

        public void setCun_name(String cun_name) {
            this.cun_name = cun_name;
        }
    }
}
