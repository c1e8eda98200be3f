/*
 * Typed response listing groups as ListData entries of group id, name and face strings, nested
 * under DataBean and read with getData().getList().
 */
package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

import java.util.List;

/**
 * 群聊列表
 */
public class GroupListResponse extends BaseResData {
    /**
     * Shadows the inherited private data so callers get a DataBean without casting.
     */
    public DataBean data;

    /**
     * Dispatch reaches this override even through a BaseResData reference.
     */
    @Override
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null until set; an empty list and a missing one are different states for callers.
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
        private String group_id;
        private String group_name;
        private String face;

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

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
    }
}
