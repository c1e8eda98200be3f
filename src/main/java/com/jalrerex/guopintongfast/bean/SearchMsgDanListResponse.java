/*
 * Holds chat-history search hits as data.list. Each ListData has the conversation target id,
 * sender name and face, message text and send time. It extends BaseResData like the network
 * replies, yet app code fills it through the setters.
 */
package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

import java.util.List;

/**
 * 聊天记录搜索结果（本地由融云搜索结果组装，无接口）
 */
public class SearchMsgDanListResponse extends BaseResData {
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
         * Null until a caller sets it; an empty search should set an empty list so adapters can
         * iterate without a null check.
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
        private String target_id;
        private String user_name;
        private String face;
        private String content;
        /**
         * The only camelCase field, and a long, so times above the int limit of 2147483647 fit
         * without overflow.
         */
        private long sentTime;

        public String getTarget_id() {
            return target_id;
        }

        public void setTarget_id(String target_id) {
            this.target_id = target_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getSentTime() {
            return sentTime;
        }

        public void setSentTime(long sentTime) {
            this.sentTime = sentTime;
        }
    }
}
