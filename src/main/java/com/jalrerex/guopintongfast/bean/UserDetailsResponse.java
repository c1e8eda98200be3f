/*
 * Carries a user profile reply in data: three int relationship flags next to info, the profile
 * record. info has user_id, face, nickname, a remark name, sex, three app_-prefixed strings and
 * account. Callers read the flags to decide what actions apply and info for display. Every int
 * reads 0 when nothing set it; every String, and info itself, stays null until filled.
 */
package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

/**
 * 用户详情：status 1 为好友，is_block 1 为已拉黑，is_add_friend 0 为不可添加
 */
public class UserDetailsResponse extends BaseResData {
    public DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int status;
        private int is_block;
        /**
         * Defaults to 0, which under these flags' meanings is the cannot-add state, so a reply
         * missing this key blocks adding. status and is_block likewise default to not a friend and
         * not blocked.
         */
        private int is_add_friend;
        private InfoData info;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIs_block() {
            return is_block;
        }

        public void setIs_block(int is_block) {
            this.is_block = is_block;
        }

        public int getIs_add_friend() {
            return is_add_friend;
        }

        public void setIs_add_friend(int is_add_friend) {
            this.is_add_friend = is_add_friend;
        }

        public InfoData getInfo() {
            return info;
        }

        public void setInfo(InfoData info) {
            this.info = info;
        }
    }

    public static class InfoData {
        private String user_id;
        private String face;
        /**
         * nickname has no underscore, unlike nick_name in the group classes, so these records do
         * not share a getter name.
         */
        private String nickname;
        /**
         * May be null or empty when no remark is set; a display that prefers it needs to fall back
         * to nickname.
         */
        private String remarks_name;
        /**
         * Its values are not defined in this class, and 0 is also what an unset field reads.
         */
        private int sex;
        private String app_private_id;
        private String app_city_id;
        private String app_sign;
        private String account;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getRemarks_name() {
            return remarks_name;
        }

        public void setRemarks_name(String remarks_name) {
            this.remarks_name = remarks_name;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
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

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }
    }
}
