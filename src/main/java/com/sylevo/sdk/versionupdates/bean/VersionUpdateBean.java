/*
 * Carries the version check's answer: info holds whether there is an update, the prompt mode in
 * type, the download url, the prompt text and down_type, with the values listed in the class
 * comment.
 */
package com.sylevo.sdk.versionupdates.bean;

import com.sylevo.sdk.model.BaseData;

/**
 * do=forcedUpdate 的返回
 * info.update: 1 有新版本
 * info.type: "1" 后台静默预下载(不安装), "2" 弹出更新框(可稍后), "3" 弹出更新框(强制更新)
 * info.down_type: "2" 用浏览器打开下载地址, 其它在应用内下载
 */
public class VersionUpdateBean extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private int update;
        private String type;
        private String url;
        private String text;
        private String down_type;

        public InfoBean() {
        }

        public int getUpdate() {
            return update;
        }

        public String getType() {
            return type;
        }

        /**
         * The only setter, so the prompt mode can be changed after parsing while the other fields
         * stay read-only.
         */
        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public String getText() {
            return text;
        }

        public String getDown_type() {
            return down_type;
        }
    }
}
