/*
 * Typed response whose DataBean holds only the new group's id as a string, read via
 * getData().getGroup_id().
 */
package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

/**
 * 创建群聊：返回群ID
 */
public class CreateGroupResponse extends BaseResData {
    /**
     * Hides BaseResData's private data so getData returns this typed value.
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
        private String group_id;

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }
    }
}
