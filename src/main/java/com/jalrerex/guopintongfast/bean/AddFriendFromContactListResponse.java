/*
 * Typed response whose payload is a DataBean wrapping a list of ListData entries, each carrying a
 * user id, face and nickname as strings; callers reach the entries through getData().getList().
 */
package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

import java.util.List;

/**
 * 通讯录中已注册的用户
 */
public class AddFriendFromContactListResponse extends BaseResData {
    /**
     * A public field of the same name hides the private data in BaseResData, so this field, not
     * the base one, holds the typed payload.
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
         * Null until set, so callers iterating it should check for null first.
         */
        private List<ListData> list;

        public List<ListData> getList() {
            return list;
        }

        public void setList(List<ListData> list) {
            this.list = list;
        }
    }

    public static class ListData {
        private String user_id;
        private String face;
        private String nickname;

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
    }
}
