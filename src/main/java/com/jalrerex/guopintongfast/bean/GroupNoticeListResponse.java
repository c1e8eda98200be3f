/*
 * Typed response listing invitation notices as ListData entries, each with an id, face, group
 * name, time string, nickname and an int status, read through getData().getList().
 */
package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

import java.util.List;

/**
 * 用户通知：邀请入群，status 0 待处理、1 已同意
 */
public class GroupNoticeListResponse extends BaseResData {
    /**
     * A public field hiding BaseResData's private data; getData returns it typed as DataBean.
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
         * The only identifier on an entry; there is no user_id or group_id field here.
         */
        private String id;
        private String face;
        private String group_name;
        /**
         * The time is kept as a raw String, not parsed here.
         */
        private String crete_time;
        private String nickname;
        /**
         * An int status defaults to 0 when never set, which matches the pending code in the class
         * comment, so an unset entry looks pending.
         */
        private int status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getCrete_time() {
            return crete_time;
        }

        public void setCrete_time(String crete_time) {
            this.crete_time = crete_time;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
