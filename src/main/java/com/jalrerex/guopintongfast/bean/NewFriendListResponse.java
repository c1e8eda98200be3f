/*
 * Typed response listing friend requests as ListData entries with mail_list_id, user_id, nickname,
 * face, message, an int status and addtime, nested under DataBean and read through
 * getData().getList().
 */
package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

import java.util.List;

/**
 * 新的朋友：收到的好友申请，status 0 待处理、1 已同意、2 已拒绝
 */
public class NewFriendListResponse extends BaseResData {
    /**
     * A public field hiding BaseResData's private data so callers get a DataBean.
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
        private List<ListData> list;

        public List<ListData> getList() {
            return list;
        }

        public void setList(List<ListData> list) {
            this.list = list;
        }
    }

    public static class ListData {
        /**
         * Each entry has two separate string ids, mail_list_id and user_id; code acting on an
         * entry must pick the right one.
         */
        private String mail_list_id;
        private String user_id;
        private String nickname;
        private String face;
        private String message;
        /**
         * An int status defaults to 0 when never set, which is the pending code in the class
         * comment, so an unset entry looks pending.
         */
        private int status;
        /**
         * addtime is held as a raw String with no parsing.
         */
        private String addtime;

        public String getMail_list_id() {
            return mail_list_id;
        }

        public void setMail_list_id(String mail_list_id) {
            this.mail_list_id = mail_list_id;
        }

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

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Setting status only changes this object; nothing here reports the change elsewhere.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }
    }
}
