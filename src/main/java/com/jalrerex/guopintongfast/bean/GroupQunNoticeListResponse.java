/*
 * Typed response listing group join requests as ListData entries with id, tx, nickname, addtime,
 * message and an int status, read through getData().getList(). All values are plain fields with
 * getters and setters and no validation.
 */
package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

import java.util.List;

/**
 * 群通知：入群申请
 */
public class GroupQunNoticeListResponse extends BaseResData {
    /**
     * Hides the inherited private data; the override below returns this DataBean.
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
         * id is the only identifier on each entry and is a String.
         */
        private String id;
        private String tx;
        private String nickname;
        /**
         * addtime is a raw String; no time parsing happens in this class.
         */
        private String addtime;
        /**
         * Free-text message carried with each entry, kept as a String.
         */
        private String message;
        /**
         * An int, so it reads 0 when never set.
         */
        private int status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTx() {
            return tx;
        }

        public void setTx(String tx) {
            this.tx = tx;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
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

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
