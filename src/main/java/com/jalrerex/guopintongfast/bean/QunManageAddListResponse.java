/*
 * Typed response listing ListData entries of user id, face and nickname plus a boolean select
 * flag, read with getData().getList(); it has the same shape as GroupSelectFriendListResponse.
 */
package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

import java.util.List;

/**
 * 添加群管理员（群成员列表）
 */
public class QunManageAddListResponse extends BaseResData {
    /**
     * Hides the inherited private data so getData can return a DataBean.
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
         * user_id is a String and is the only key on an entry.
         */
        private String user_id;
        private String face;
        private String nickname;
        /**
         * Starts false on each new entry; setSelect changes it in place for the list that holds
         * the entry.
         */
        private boolean select;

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

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
