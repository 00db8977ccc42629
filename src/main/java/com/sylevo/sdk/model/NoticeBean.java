/*
 * Notice reply whose items subclass the message item without adding fields, so code that takes
 * message items also accepts notice items.
 */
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

    /**
     * A notice has a message's fields (title, content that may be simple html, create_time, url).
     */
    public static class ListBean extends CustomerAndMsgBean.DataBean.MessageListBean.ListBean {
    }
}
