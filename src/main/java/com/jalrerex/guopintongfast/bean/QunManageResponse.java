/*
 * Holds the group-management settings reply, reached as data, then info, then the field. info
 * carries one count and three int flags. Either link can be null, since nothing here creates them.
 * The int flags read 0 whenever nothing set them.
 */
package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

/**
 * 群管理设置
 */
public class QunManageResponse extends BaseResData {
    public DataBean data;

    /**
     * Overrides the base getter with the narrower DataBean return type, so callers holding this
     * class need no cast.
     */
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
        /**
         * Kept as a String although it is a count; parse it before any arithmetic, and expect a
         * parse error on null or non-numeric text.
         */
        private String guanli_count;
        private int type;
        private int group_user_friend;
        private int block_status;

        public String getGuanli_count() {
            return guanli_count;
        }

        public void setGuanli_count(String guanli_count) {
            this.guanli_count = guanli_count;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getGroup_user_friend() {
            return group_user_friend;
        }

        public void setGroup_user_friend(int group_user_friend) {
            this.group_user_friend = group_user_friend;
        }

        public int getBlock_status() {
            return block_status;
        }

        public void setBlock_status(int block_status) {
            this.block_status = block_status;
        }
    }
}
