/*
 * Typed response listing ListData entries of face, nickname and addtime strings, read with
 * getData().getList().
 */
package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

import java.util.List;

/**
 * 退群成员列表
 */
public class QunManageQuitMemberListResponse extends BaseResData {
    /**
     * A public field shadowing BaseResData's private data with a concrete DataBean.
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
         * Null until set, so callers should check before iterating.
         */
        private List<ListData> list;

        public List<ListData> getList() {
            return list;
        }

        public void setList(List<ListData> list) {
            this.list = list;
        }
    }

    /**
     * Entries carry no user id, so they cannot be matched to other user records by id.
     */
    public static class ListData {
        private String face;
        private String nickname;
        /**
         * addtime is a raw String; no parsing is done here.
         */
        private String addtime;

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

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }
    }
}
