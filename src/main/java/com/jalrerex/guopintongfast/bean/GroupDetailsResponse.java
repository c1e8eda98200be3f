/*
 * Typed response holding one InfoData record for a group: name, face, an int existing_number, a
 * role code, descriptive text and a time string, reached through getData().getInfo().
 */
package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

/**
 * 群资料：role 0 群主、1 成员、2 管理员
 */
public class GroupDetailsResponse extends BaseResData {
    /**
     * Hides BaseResData's private data field; the covariant getData returns it.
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

    public static class InfoData {
        private String group_name;
        private String face;
        /**
         * An int, so it defaults to 0 when never set.
         */
        private int existing_number;
        /**
         * Defaults to 0 when never set, which is the same value the class comment assigns to the
         * owner, so an unset role cannot be told apart from owner.
         */
        private int role;
        private String group_content;
        /**
         * Kept as a raw String; no parsing or formatting of the time happens here.
         */
        private String group_time;

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public int getExisting_number() {
            return existing_number;
        }

        public void setExisting_number(int existing_number) {
            this.existing_number = existing_number;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public String getGroup_content() {
            return group_content;
        }

        public void setGroup_content(String group_content) {
            this.group_content = group_content;
        }

        public String getGroup_time() {
            return group_time;
        }

        public void setGroup_time(String group_time) {
            this.group_time = group_time;
        }
    }
}
