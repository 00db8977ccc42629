/*
 * Three nested levels follow the reply: data holds the red-dot flag, two heartbeat status ints,
 * the next interval and message_list, which in turn holds max_id, count and the items. Only
 * getters exist, so every value comes from parsing, and getClone is the one way to take a copy
 * apart from later replies.
 */
package com.sylevo.sdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The heartbeat's answer (BaseService.getURL_MSG_URL): the customer-service red dot, the heartbeat
 * settings and the player's messages.
 */
public class CustomerAndMsgBean extends BaseData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 1: 客服有新回复
         */
        private int custom_red_point;
        private int heart_custom_status;
        private int heart_message_status;
        /**
         * 下一次心跳的间隔，秒
         */
        private long heart_time;
        private MessageListBean message_list;

        public int getCustom_red_point() {
            return custom_red_point;
        }

        public int getHeart_custom_status() {
            return heart_custom_status;
        }

        public int getHeart_message_status() {
            return heart_message_status;
        }

        public long getHeart_time() {
            return heart_time;
        }

        public MessageListBean getMessage_list() {
            return message_list;
        }

        public static class MessageListBean {
            /**
             * 最新消息的id，比本地记录的大即为有新消息
             */
            private int max_id;
            private int count;
            private List<ListBean> list;

            public int getMax_id() {
                return max_id;
            }

            public int getCount() {
                return count;
            }

            public List<ListBean> getList() {
                return list;
            }

            /**
             * A copy with its own list, so a later heartbeat does not change a list on screen.
             */
            public MessageListBean getClone() {
                MessageListBean clone = new MessageListBean();
                clone.max_id = max_id;
                clone.count = count;
                // A null list becomes an empty one, so a clone's getList is never null. The copy
                // is shallow: the ListBean items are shared and only the list is new, so a clone
                // of 3 items can be cleared while the original keeps its 3.
                clone.list = list == null ? new ArrayList<ListBean>() : new ArrayList<>(list);
                return clone;
            }

            /**
             * Message item; NoticeBean.ListBean extends it, so notices use the same fields.
             */
            public static class ListBean {
                private String title;
                private String content;
                private String create_time;
                /**
                 * 点击消息打开的页面，可为空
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
    }
}
