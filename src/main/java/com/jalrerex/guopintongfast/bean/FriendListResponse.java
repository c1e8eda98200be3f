/*
 * Typed response shared by several listing screens: its DataBean carries both an InfoData summary
 * and a list of ListData people. InfoData holds two int message counters and an identity value,
 * while each ListData holds user id, face, nickname, remark name, account and its own identity.
 * Callers read getData().getInfo() for the summary and getData().getList() for the rows; either is
 * null if never set.
 */
package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

import java.util.List;

/**
 * 好友列表 / 搜索用户 / 群成员列表
 */
public class FriendListResponse extends BaseResData {
    /**
     * A public field that hides BaseResData's private data, so the typed payload lives here.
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
        /**
         * Info and list are independent references; neither is derived from the other.
         */
        private InfoData info;
        private List<ListData> list;

        public InfoData getInfo() {
            return info;
        }

        public void setInfo(InfoData info) {
            this.info = info;
        }

        public List<ListData> getList() {
            return list;
        }

        public void setList(List<ListData> list) {
            this.list = list;
        }
    }

    public static class InfoData {
        /**
         * Both counters are ints and default to 0 when never set, so zero cannot be told apart
         * from an unset value.
         */
        private int user_new_message;
        private int group_new_message;
        private int identity;

        public int getUser_new_message() {
            return user_new_message;
        }

        public void setUser_new_message(int user_new_message) {
            this.user_new_message = user_new_message;
        }

        public int getGroup_new_message() {
            return group_new_message;
        }

        public void setGroup_new_message(int group_new_message) {
            this.group_new_message = group_new_message;
        }

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }
    }

    public static class ListData {
        private String user_id;
        private String face;
        private String nickname;
        /**
         * Held separately from nickname; nothing here falls back from one to the other, so display
         * code must choose which to show.
         */
        private String remarks_name;
        private String account;
        /**
         * Identity for each entry, separate from the identity in InfoData.
         */
        private int identity;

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

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }
    }
}
