/*
 * Holds the version-update reply as data.info. It has the server's version string, three int
 * flags, intro text and two addresses, web_url and url. The flags read 0 when unset, so a reply
 * missing one acts as if it sent 0.
 */
package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

/**
 * 版本更新
 */
public class UpdataApkResponse extends BaseResData {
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
        /**
         * Kept as text, and string order misorders versions: "1.10".compareTo("1.9") is negative.
         * Split the string and compare the numeric parts instead.
         */
        private String version;
        private int is_updates;
        private int is_url;
        private int is_ben;
        /**
         * May be null when absent; guard before setting it on a view.
         */
        private String intro;
        private String web_url;
        private String url;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getIs_updates() {
            return is_updates;
        }

        public void setIs_updates(int is_updates) {
            this.is_updates = is_updates;
        }

        public int getIs_url() {
            return is_url;
        }

        public void setIs_url(int is_url) {
            this.is_url = is_url;
        }

        public int getIs_ben() {
            return is_ben;
        }

        public void setIs_ben(int is_ben) {
            this.is_ben = is_ben;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getWeb_url() {
            return web_url;
        }

        public void setWeb_url(String web_url) {
            this.web_url = web_url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
