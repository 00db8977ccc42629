package com.sylevo.sdk.model;

import java.util.List;

/**
 * Answer of do=get_gg: nums is the count of unread notices (type=0), list the notices, newest
 * first (type=1).
 */
public class NoticeBean extends BaseData {

    private int nums;
    private List<ListBean> list;

    public int getNums() {
        return nums;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;
        /**
         * 公告内容，可以是简单的html
         */
        private String content;
        private String create_time;
        /**
         * 详情页面，可为空
         */
        private String url;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUrl() {
            return url;
        }
    }
}
