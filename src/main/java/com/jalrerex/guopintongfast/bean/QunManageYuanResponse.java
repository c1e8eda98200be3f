/*
 * Carries the group administrator reply in data, which holds two parts. info is one record with a
 * face, nick name and manage_count; list has one ListData per administrator. The two record types
 * share face and nick_name but are separate classes, so code that shows both must read each one.
 * info and list stay null unless filled, so check them before use or iteration.
 */
package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

import java.util.List;

/**
 * 群管理员列表
 */
public class QunManageYuanResponse extends BaseResData {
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
        /**
         * One entry per administrator; it may be null rather than empty when the reply carried no
         * list.
         */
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
        private String face;
        private String nick_name;
        /**
         * An int here, unlike the String count in QunManageResponse, so it needs no parsing and
         * reads 0 when unset.
         */
        private int manage_count;

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public int getManage_count() {
            return manage_count;
        }

        public void setManage_count(int manage_count) {
            this.manage_count = manage_count;
        }
    }

    public static class ListData {
        /**
         * user_id is the only identifying field of an entry; face and nick_name are display data.
         */
        private String user_id;
        private String face;
        private String nick_name;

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

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }
    }
}
